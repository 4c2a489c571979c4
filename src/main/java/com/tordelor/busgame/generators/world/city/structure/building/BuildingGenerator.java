package com.tordelor.busgame.generators.world.city.structure.building;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.fossa.utils.Log;

import java.util.Random;

public abstract class BuildingGenerator extends Generator {

	protected int parcelWidth;
	protected int parcelHeight;
	
	public BuildingGenerator(Random rand) {
		super(rand);
	}

	/**
	 * 
	 * @return {@link Building} instance
	 */
	@Override
	public Object generate() {
		BuildingDescription descr = prepareDescription();
		return makeBuilding(descr);
	}
	
	/**
	 * Sizes are in parcel units and are multiplied by SplitNode.UNIT_SIZE_PX to get pixels. Must
	 * be called before generate(), which reads them.
	 */
	public void setParcelSize(int parcelWidth, int parcelHeight) {
		this.parcelWidth = parcelWidth;
		this.parcelHeight = parcelHeight;
	}
	
	/**
	 * Generates description of building. Generation is based on random number generator of the class and
	 * widths/heights of background textures.
	 * @return building description
	 */
	protected abstract BuildingDescription prepareDescription();
	/**
	 * Creates appropriate building for given description
	 * @param descr
	 * @return building
	 */
	protected abstract Building makeBuilding(BuildingDescription descr);
	
	/**
	 * Centres the building horizontally: a 128 px parcel and a 100 px building give a shift of 14.
	 * A building that fills or overflows the parcel gets shift 0 and an error log.
	 */
	protected void determineShift(BuildingDescription descr) {
		descr.shiftX = (int) (parcelWidth * SplitNode.UNIT_SIZE_PX - descr.buildingWidth)/2;
		if(descr.shiftX <= 0) {
			Log.e("Building is wider than parcel width! (%d vs %f).", descr.buildingWidth, parcelWidth * SplitNode.UNIT_SIZE_PX);
			descr.shiftX = 0;
		}
	}
	
	/**
	 * Parcel width in pixels, less a 4 px margin.
	 */
	protected int getSafeParcelWidth() {
		return (int) (parcelWidth * SplitNode.UNIT_SIZE_PX) - 4;
	}
}
