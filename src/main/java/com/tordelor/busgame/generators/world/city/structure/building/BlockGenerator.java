/*
 * Builds random descriptions of multi-storey block buildings sized from the parcel width and turns
 * them into Block objects. The base class's generate calls prepareDescription and then
 * makeBuilding, so setParcelSize must run first, because both the number of locals and the
 * centering shift come from parcelWidth. Window textures sit in static fields that the first
 * constructor fills and every later instance shares, so the asset handler's objects atlas must
 * already be loaded when the first generator is created.
 */
package com.tordelor.busgame.generators.world.city.structure.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.building.Block;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BlockDescription;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.AssetHandler;

import java.util.Random;

public class BlockGenerator extends BuildingGenerator {
	
	private static final Color baseColors[] = {
		ColorFabric.rgb(0xBB, 0xEA, 0x90), ColorFabric.rgb(0xFF, 0xFA, 0xE2), ColorFabric.rgb(0xEF, 0xDE, 0xA4),
		ColorFabric.rgb(0x94, 0xD0, 0xEA), ColorFabric.rgb(0xCA, 0xA8, 0xE5),
		ColorFabric.rgb(0xED, 0xC9, 0x51), ColorFabric.rgb(0x4E, 0xCD, 0xC4), ColorFabric.rgb(0xC7, 0xF4, 0x64), ColorFabric.rgb(0xFF, 0x6B, 0x6B), ColorFabric.rgb(0xC4, 0x4D, 0x58),
	};
	
	private static final Color[] secondColors = {
		ColorFabric.rgb(0xBB, 0xEA, 0x90), ColorFabric.rgb(0xFF, 0xFA, 0xE2), ColorFabric.rgb(0xEF, 0xDE, 0xA4),
		ColorFabric.rgb(0x94, 0xD0, 0xEA), ColorFabric.rgb(0xCA, 0xA8, 0xE5),
		ColorFabric.rgb(0x00, 0xA0, 0xB0), ColorFabric.rgb(0xEB, 0x68, 0x41),
		ColorFabric.rgb(0xED, 0xC9, 0x51), ColorFabric.rgb(0x55, 0x62, 0x70), ColorFabric.rgb(0x4E, 0xCD, 0xC4), ColorFabric.rgb(0xC7, 0xF4, 0x64),
		ColorFabric.rgb(0xFF, 0x6B, 0x6B), ColorFabric.rgb(0xC4, 0x4D, 0x58),
	};
	
	private static final Color foundationColors[] = {
		ColorFabric.rgb(0x94, 0x8C, 0x75), ColorFabric.rgb(0x45, 0x48, 0x30), ColorFabric.rgb(0x36, 0x39, 0x3B),
		ColorFabric.rgb(0x3B, 0x40, 0x58), ColorFabric.rgb(0x7A, 0x90, 0x7C),
	};
	
	/**
	 * Static, so the texture load happens once across all instances of this class; the other
	 * generators keep their own flags.
	 */
	private static boolean assetsPrepared = false;
	private static TextureRegion[] windowTextures;
	
	
	public BlockGenerator(Random rand) {
		super(rand);
		if(!assetsPrepared)
			prepareAssets();
	}

	@Override
	protected BuildingDescription prepareDescription() {
		BlockDescription descr = new BlockDescription();
		
		TextureRegion window = windowTextures[rand.nextInt(windowTextures.length)];
		descr.windowTexture = window;
		int windowWidth = window.getRegionWidth();
		int windowHeight = window.getRegionHeight();
		
		descr.mainColor = baseColors[rand.nextInt(baseColors.length)];
		
		// One local per two parcel units, rounded down: a parcel of 5 units gets 2 locals, and a
		// parcel of 1 unit gets 0 and so a zero building width.
		descr.localsInFloor = parcelWidth/2;
		descr.windowsPerLocal = 2;
		descr.floorsNumber = 3 + rand.nextInt(3);
		descr.hasStaircase = false;
		
		descr.foundationHeight = 4 + rand.nextInt(4);
		descr.foundationColor = foundationColors[rand.nextInt(foundationColors.length)]; 
		
		descr.spaceBetweenWindows = 4 + 2*rand.nextInt(2);
		// The gap between locals is the window gap plus 2, 4 or 6, capped at 8. With windows 6
		// apart and an extra 4 it would be 12, so 8 is used.
		descr.spaceBetweenLocals = Math.min(8, descr.spaceBetweenWindows + 2 + 2*rand.nextInt(3));
		descr.spaceBetweenFloors = 8 + 2*rand.nextInt(2);
		
		// Each stripe color is set only half the time; otherwise the field keeps whatever
		// BlockDescription starts with.
		if(rand.nextBoolean())
			descr.colorBetweenFloors = secondColors[rand.nextInt(secondColors.length)]; 
		if(rand.nextBoolean())
			descr.colorBetweenWindows = secondColors[rand.nextInt(secondColors.length)]; 
		
		// Each local holds its windows, the gaps between them and one trailing gap to the next
		// local. Example: 2 locals of 2 windows 10 px wide, with 4 px between windows and 8
		// between locals, gives 2 * (20 + 4 + 8) = 64.
		descr.buildingWidth = descr.localsInFloor * (descr.windowsPerLocal * windowWidth 
				+ (descr.windowsPerLocal-1) * descr.spaceBetweenWindows + descr.spaceBetweenLocals);
		descr.buildingHeight = descr.floorsNumber * (windowHeight + descr.spaceBetweenFloors) + descr.foundationHeight;
		descr.buildingDepth = (int) (SplitNode.UNIT_SIZE_PX * ((10 + rand.nextInt(6)) * 0.1f));
		
		// Reads buildingWidth, so it must stay after the width is computed.
		determineShift(descr);
		
		return descr;
	}

	@Override
	protected Building makeBuilding(BuildingDescription descr) {
		return new Block((BlockDescription) descr);
	}

	private void prepareAssets() {
		TextureAtlas atlas = ((BusAssetHandler)AssetHandler.instance()).getObjectsAtlas();
		
		int blockWindowsNumber = 2;
		windowTextures = new TextureRegion[blockWindowsNumber];
		for(int i = 0; i < windowTextures.length; i++) {
			windowTextures[i] = atlas.findRegion("buildings/window"+(i+1));
			// flip toggles the region's flag, so the check keeps an already flipped region from
			// being turned back upright; these atlas names are numbered from 1, hence i+1.
			if(!windowTextures[i].isFlipY()) windowTextures[i].flip(false, true);
		}
		
		assetsPrepared = true;
	}
}
