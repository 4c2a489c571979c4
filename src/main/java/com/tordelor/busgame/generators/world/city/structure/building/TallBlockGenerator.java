/*
 * Builds random tall apartment-block descriptions and turns them into TallBlock buildings through
 * two BuildingGenerator overrides. prepareDescription draws colors, floor count, window layout and
 * spacing from the inherited Random. It then derives the local width, how many locals fit across
 * the safe parcel width, and the building's width, height and depth, and makeBuilding wraps the
 * finished description. The two window textures come from the objects atlas and live in a static
 * array that every instance shares, so the asset handler must be ready before the first generator
 * is constructed.
 */
package com.tordelor.busgame.generators.world.city.structure.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.TallBlock;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.busgame.worldobjects.building.buildingdescription.TallBlockDescription;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.AssetHandler;

import java.util.Random;

public class TallBlockGenerator extends BuildingGenerator {
	private static final Color[] baseColors = {
		ColorFabric.rgb(187, 234, 144),
		ColorFabric.rgb(255, 250, 226),
		ColorFabric.rgb(239, 222, 164),
		ColorFabric.rgb(148, 208, 234),
		ColorFabric.rgb(202, 168, 229),
		ColorFabric.rgb(237, 201, 81),
		ColorFabric.rgb(78, 205, 196),
		ColorFabric.rgb(199, 244, 100),
		ColorFabric.rgb(255, 107, 107),
		ColorFabric.rgb(196, 77, 88),		
	};
	
	private static final Color[] secondColors = {
		ColorFabric.rgb(187, 234, 144),
		ColorFabric.rgb(255, 250, 226),
		ColorFabric.rgb(239, 222, 164),
		ColorFabric.rgb(148, 208, 234),
		ColorFabric.rgb(202, 168, 229),
		ColorFabric.rgb(0, 160, 176),		
		ColorFabric.rgb(235, 104, 65),
		ColorFabric.rgb(237, 201, 81),
		ColorFabric.rgb(85, 98, 112),
		ColorFabric.rgb(78, 205, 196),
		ColorFabric.rgb(199, 244, 100),
		ColorFabric.rgb(255, 107, 107),
		ColorFabric.rgb(196, 77, 88),
	};
	
	private static final Color[] foundationColors = {
		ColorFabric.rgb(148, 140, 117),
		ColorFabric.rgb(69, 72, 48),
		ColorFabric.rgb(54, 57, 59),		
		ColorFabric.rgb(59, 64, 88),
		ColorFabric.rgb(122, 144, 124),
	};
	
	/**
	 * Static, so prepareAssets runs only for the first generator created, and later instances
	 * reuse the same windowTextures.
	 */
	private static boolean assetsPrepared = false;
	
	private static TextureRegion[] windowTextures; 
	
	public TallBlockGenerator(Random rand) {
		super(rand);
		if(assetsPrepared == false)
			prepareAssets();
	}  

	@Override
	protected BuildingDescription prepareDescription() {
		TallBlockDescription descr = new TallBlockDescription();
		
		descr.mainColor = baseColors[rand.nextInt(baseColors.length)];
		// Floors range from 7 to 12 and windows per local from 2 to 3, and each window slot picks
		// one of the two textures on its own.
		descr.floorsNumber = 7+rand.nextInt(6);
		descr.windowsPerLocal = 2+rand.nextInt(2);
		descr.windowTextures = new TextureRegion[descr.windowsPerLocal];
		for(int i=0; i<descr.windowTextures.length; i++) {
			descr.windowTextures[i] = windowTextures[rand.nextInt(windowTextures.length)];
		}
		// The foundation is 4 to 7 high. Three times in four it gets its own dark color, otherwise
		// it reuses the main color.
		descr.foundationHeight = 4+rand.nextInt(4);
		if(rand.nextInt(4) != 0) {		
			descr.foundationColor = foundationColors[rand.nextInt(foundationColors.length)];
		}
		else {
			descr.foundationColor = descr.mainColor;
		}
		
		// Window spacing is 4 or 6. Local spacing adds 0, 2 or 4 to that but is capped at 6, so
		// when window spacing is 6 the local spacing is always 6. Floor spacing is 8 or 10.
		descr.spaceBetweenWindows = 4+2*rand.nextInt(2);			
		descr.spaceBetweenLocals = Math.min(6, descr.spaceBetweenWindows+2*rand.nextInt(3));
		descr.spaceBetweenFloors = 8+2*rand.nextInt(2);
		// The paint type is 0 to 3, and a second color is chosen only when the type is not
		// SECOND_PAINT_NONE.
		descr.secondPaintType = rand.nextInt(4);
		if(descr.secondPaintType != TallBlockDescription.SECOND_PAINT_NONE) {
			descr.secondColor = secondColors[rand.nextInt(secondColors.length)];
		}		
		// The order matters: localWidth feeds localsInFloor, and both feed determineBuildingSize.
		// Integer division drops leftover width; for example, a safe width of 100 with local width
		// 30 and spacing 6 gives 100/36 = 2 locals.
		descr.localWidth = determineLocalWidth(descr);
		descr.localsInFloor = getSafeParcelWidth()/(descr.localWidth+descr.spaceBetweenLocals);
		determineBuildingSize(descr);
		determineShift(descr);
		return descr;
	}	
	
	private void determineBuildingSize(TallBlockDescription descr) {
		// The width includes one spacing after every local, the last one too. Each floor's height
		// uses only the first window texture, and the foundation is added once.
		descr.buildingWidth = descr.localsInFloor*(descr.localWidth+descr.spaceBetweenLocals);
		descr.buildingHeight = descr.floorsNumber*(descr.windowTextures[0].getRegionHeight()+descr.spaceBetweenFloors)
				+descr.foundationHeight;
		// Depth is 1.5 to 2.9 units (0.1 times 15..29) of UNIT_SIZE_PX, truncated to int.
		descr.buildingDepth = (int) (SplitNode.UNIT_SIZE_PX*(0.1f*(15+rand.nextInt(15))));
	}	
	
	private int determineLocalWidth(TallBlockDescription descr) {		
		// Adds the window widths to the gaps between windows. For example, two windows 10 px wide
		// with spacing 4 give 4 + 10 + 10 = 24.
		int localW = (descr.windowsPerLocal-1)*descr.spaceBetweenWindows;
		for(TextureRegion window : descr.windowTextures) {
			localW += window.getRegionWidth();
		}
		return localW;
	}

	@Override
	protected Building makeBuilding(BuildingDescription descr) {
		return new TallBlock((TallBlockDescription) descr);
	}	
	
	private void prepareAssets() {
		TextureAtlas atlas = ((BusAssetHandler) AssetHandler.instance()).getObjectsAtlas();
		windowTextures = new TextureRegion[2];
		for(int i=0; i<windowTextures.length; i++) {
			windowTextures[i] = atlas.findRegion("buildings/window"+(i+1));
			// The flip happens only when a region is not yet flipped, so a region already flipped
			// keeps its vertical flip.
			if(windowTextures[i].isFlipY() == false) {
				windowTextures[i].flip(false, true);				
			}
		}
		assetsPrepared = true;
	}
}
