/*
 * Builds random descriptions of small houses with a roof, sized from the parcel, and turns them
 * into House objects. The base class's generate calls prepareDescription then makeBuilding, so
 * setParcelSize must come first: parcelHeight sets the floor count, and parcelWidth picks the
 * window set and bounds the width. Window and roof textures are loaded into static fields by the
 * first constructor and shared by all later instances.
 */
package com.tordelor.busgame.generators.world.city.structure.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.House;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.busgame.worldobjects.building.buildingdescription.HouseDescription;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.AssetHandler;

import java.util.Random;

public class HouseGenerator extends BuildingGenerator {

	private static final Color baseColors[] = {
		ColorFabric.rgb(0xBB, 0xEA, 0x90), ColorFabric.rgb(0xFF, 0xFA, 0xE2), ColorFabric.rgb(0xEF, 0xDE, 0xA4),
		ColorFabric.rgb(0x94, 0xD0, 0xEA), ColorFabric.rgb(0xCA, 0xA8, 0xE5),
		ColorFabric.rgb(0xED, 0xC9, 0x51), ColorFabric.rgb(0x4E, 0xCD, 0xC4), ColorFabric.rgb(0xC7, 0xF4, 0x64),
		ColorFabric.rgb(0xFF, 0xFF, 0xFF), ColorFabric.rgb(0xFF, 0xFD, 0xF2), ColorFabric.rgb(0xFF, 0xF0, 0xE2),
		ColorFabric.rgb(0xFF, 0xD7, 0xAF), ColorFabric.rgb(0xFE, 0xFF, 0xE9), ColorFabric.rgb(0xFC, 0xFF, 0x9E),
		ColorFabric.rgb(0xE7, 0xF5, 0xF5),
	};
	
	private static final Color foundationColors[] = {
		ColorFabric.rgb(0x36, 0x39, 0x3B), ColorFabric.rgb(0x45, 0x48, 0x4B), ColorFabric.rgb(0x69, 0x67, 0x58),
		ColorFabric.rgb(0xC5, 0xBC, 0x8E), ColorFabric.rgb(0xEE, 0xE6, 0xAB), ColorFabric.rgb(0x7B, 0x3B, 0x3B),
		ColorFabric.rgb(0x49, 0x37, 0x36), ColorFabric.rgb(0xDA, 0xD6, 0xCA),
	};
	
	private static final Color roofColors[] = {
		ColorFabric.rgb(0x6E, 0x0E, 0x0E), ColorFabric.rgb(0x55, 0x62, 0x70), ColorFabric.rgb(0x77, 0x4F, 0x38),
		ColorFabric.rgb(0x94, 0x8C, 0x75), ColorFabric.rgb(0x7A, 0x6A, 0x53),
		ColorFabric.rgb(0x34, 0x38, 0x38), ColorFabric.rgb(0x41, 0x3E, 0x4A),
		ColorFabric.rgb(0xD3, 0x64, 0x3B), ColorFabric.rgb(0xDC, 0x5B, 0x3E), ColorFabric.rgb(0xC2, 0x41, 0x2D),
		ColorFabric.rgb(0x6B, 0x01, 0x03), ColorFabric.rgb(0x14, 0x2F, 0x30), 
	};
	
	private static boolean assetsPrepared = false;
	private static TextureRegion[] windowTextures;
	private static TextureRegion[] windowTexturesNarrow;
	private static TextureRegion[] roofTextures;
	
	public HouseGenerator(Random rand) {
		super(rand);
		if(!assetsPrepared)
			prepareAssets();
	}

	@Override
	protected BuildingDescription prepareDescription() {
		HouseDescription descr = new HouseDescription();
		
		descr.mainColor = baseColors[rand.nextInt(baseColors.length)];
		// Parcels taller than one unit get two floors, others one; parcels under 3 units wide use
		// the narrow window set.
		descr.floorsNumber = (parcelHeight > 1) ? 2 : 1;
		if(parcelWidth < 3) {
			descr.windowTexture = windowTexturesNarrow[rand.nextInt(windowTexturesNarrow.length)];
		} else {
			descr.windowTexture = windowTextures[rand.nextInt(windowTextures.length)];
		}
		
		descr.foundationHeight = 1 + rand.nextInt(3);
		// Three times in four the foundation gets its own color; otherwise it matches the wall.
		if(rand.nextInt(4) != 0) 
			descr.foundationColor = foundationColors[rand.nextInt(foundationColors.length)];
		else
			descr.foundationColor = descr.mainColor;
		
		descr.spaceBetweenWindows = 6 + 2 * rand.nextInt(4);
		descr.spaceBetweenFloors = 8 + 2 * rand.nextInt(3);
		
		descr.roofHeight = 12 + rand.nextInt(9);
		descr.roofColor = roofColors[rand.nextInt(roofColors.length)];
		descr.roofTexture = roofTextures[rand.nextInt(roofTextures.length)];
		descr.roofOffset = 2;
		
		// As many window-plus-gap slots as fit in the safe width once the roof offset is taken off
		// both sides. Example: a safe width of 96 with windows 12 wide and gaps of 8 gives (96 -
		// 4) / 20 = 4 windows and a building width of 4 * 20 + 4 = 84.
		int wndWithSpace = (int) descr.getWindowWidth() + descr.spaceBetweenWindows;
		descr.windowsPerLocal = (getSafeParcelWidth() - 2 * descr.roofOffset) / wndWithSpace;
		// At least two windows are kept, and the gap shrinks instead. Example: a safe width of 40
		// and windows 14 wide give a gap of (40 - 4 - 1 - 28) / 2 = 3 and a width of 2 * 17 + 4 =
		// 38; the extra 1 keeps the result at least one pixel under the safe width.
		if(descr.windowsPerLocal < 2) {
			descr.windowsPerLocal = 2;
			descr.spaceBetweenWindows = (getSafeParcelWidth() - 2 * descr.roofOffset - 1 - 
					descr.windowsPerLocal * (int)descr.getWindowWidth())/descr.windowsPerLocal;
			wndWithSpace = (int) descr.getWindowWidth() + descr.spaceBetweenWindows;
		}
		descr.buildingWidth = descr.windowsPerLocal * wndWithSpace + 2 * descr.roofOffset;
		descr.buildingHeight = descr.foundationHeight + descr.floorsNumber * ((int) descr.getWindowHeight() + descr.spaceBetweenFloors)
				+ descr.roofHeight;
		// A roof height of 12 to 20 gives a depth of 4 to 6.
		descr.buildingDepth = descr.roofHeight / 3;
		determineShift(descr);
		return descr;
	}
	
	@Override
	protected Building makeBuilding(BuildingDescription descr) {
		return new House((HouseDescription)descr);
	}
	
	private void prepareAssets() {
		TextureAtlas atlas = ((BusAssetHandler) AssetHandler.instance()).getObjectsAtlas();
		
		int houseNarrowTextures = 1;
		windowTextures = new TextureRegion[5];
		for(int i = 0; i < windowTextures.length; i++){
			windowTextures[i] = atlas.findRegion("buildings/houseWindow"+i);
			// flip toggles the region's flag, so the check keeps an already flipped region from
			// being turned back upright; these atlas names are numbered from 0.
			if(!windowTextures[i].isFlipY()) windowTextures[i].flip(false, true);
		}
		windowTexturesNarrow = new TextureRegion[houseNarrowTextures];
		for(int i = 0; i < windowTexturesNarrow.length; i++){
			windowTexturesNarrow[i] = atlas.findRegion("buildings/houseWindowNarrow"+i);
			if(!windowTexturesNarrow[i].isFlipY()) windowTexturesNarrow[i].flip(false, true);
		}
		roofTextures = new TextureRegion[1];
		for(int i = 0; i < roofTextures.length; i++){
			roofTextures[i] = atlas.findRegion("buildings/houseRoof"+i);
			if(!roofTextures[i].isFlipY()) roofTextures[i].flip(false, true);
		}
		
		assetsPrepared = true;
	}
	
}
