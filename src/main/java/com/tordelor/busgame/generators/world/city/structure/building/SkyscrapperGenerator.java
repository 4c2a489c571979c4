/*
 * Builds random skyscraper descriptions from a main part plus an optional base (one time in three)
 * and an optional top (one time in five), then turns them into Skyscrapper objects.
 * prepareDescription first fixes floor counts, then window style, spacings and colors, then sizes
 * the parts from the bottom up, each upper part measured against the part below it. Only then does
 * it sum the building size and center it with determineShift, and each of these steps reads what
 * the one before it wrote. setParcelSize must run before generate, because the bottom part's width
 * comes from the safe parcel width. Textures are loaded once into static fields on first
 * construction.
 */
package com.tordelor.busgame.generators.world.city.structure.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.Skyscrapper;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.busgame.worldobjects.building.buildingdescription.SkyscrapperDescription;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.AssetHandler;

import java.util.Random;

public class SkyscrapperGenerator extends BuildingGenerator {

	private static final Color[] mainColors = {
		ColorFabric.rgb(0xFD, 0xFD, 0xFD), ColorFabric.rgb(0xD0, 0xD0, 0xD0), ColorFabric.rgb(0xD6, 0xBF, 0xAD),
		ColorFabric.rgb(0xBA, 0xCA, 0xE1), ColorFabric.rgb(0xE7, 0xE5, 0xE6), ColorFabric.rgb(0xB1, 0xA3, 0x8F),
		ColorFabric.rgb(0xF0, 0xD7, 0xAF), ColorFabric.rgb(0xDE, 0xBD, 0x9E),
	};
	
	private static final Color[] secondColors = {
		ColorFabric.rgb(0x6D, 0x73, 0x87), ColorFabric.rgb(0x44, 0x66, 0xA6), ColorFabric.rgb(0x66, 0x6F, 0x76),
		ColorFabric.rgb(0x83, 0x9A, 0x8F), ColorFabric.rgb(0x8E, 0x88, 0x71),
	};
	
	private static final Color[] windowColors = {
		ColorFabric.rgb(0x64, 0xA2, 0xD2), ColorFabric.rgb(0x93, 0xBD, 0xEC),
		ColorFabric.rgb(0x8A, 0xC0, 0xD4), ColorFabric.rgb(0x7F, 0x95, 0xB7),
		ColorFabric.rgb(0xA4, 0xBD, 0xD1), ColorFabric.rgb(0x95, 0xCA, 0xE6),
	};
	
	private static final int MIN_BASE_FLOORS = 2;
	private static final int MAX_BASE_FLOORS = 7;
	private static final int MIN_MAIN_FLOORS = 16;
	private static final int MAX_MAIN_FLOORS = 32;
	private static final int MIN_TOP_FLOORS = 2;
	private static final int MAX_TOP_FLOORS = 5;
	
	private static final int MIN_FLOORS = 16;
	private static final int MAX_FLOORS = 40;

	private static boolean assetsPrepared = false;
	private static TextureRegion windowSmall;
	private static TextureRegion[] windowsBig;
	
	public SkyscrapperGenerator(Random rand) {
		super(rand);
		if(!assetsPrepared)
			prepareAssets();
	}

	@Override
	protected BuildingDescription prepareDescription() {
		SkyscrapperDescription descr = new SkyscrapperDescription();
		
		if(rand.nextInt(3) == 0) {
			SkyscrapperDescription.PartDescription base = new SkyscrapperDescription.PartDescription();
			base.floorsNumber = MIN_BASE_FLOORS + rand.nextInt(MAX_BASE_FLOORS - MIN_BASE_FLOORS + 1);
			descr.base = base;
		}
		if(rand.nextInt(5) ==0) {
			SkyscrapperDescription.PartDescription top = new SkyscrapperDescription.PartDescription();
			top.floorsNumber = MIN_TOP_FLOORS + rand.nextInt(MAX_TOP_FLOORS - MIN_TOP_FLOORS + 1);
			descr.top = top;
		}
		// Main floors are drawn so that the total computed below stays within 16 to 40. With both
		// base and top, the main part takes 12 to 28 floors while the base adds 2 to 7 and the top
		// 2 to 5.
		int minFloors = MIN_FLOORS - (descr.base != null ? MIN_BASE_FLOORS : 0) - (descr.top != null ? MIN_TOP_FLOORS : 0);
		int maxFloors = MAX_FLOORS - (descr.base != null ? MAX_BASE_FLOORS : 0) - (descr.top != null ? MAX_TOP_FLOORS : 0);
		descr.main.floorsNumber = minFloors + rand.nextInt(maxFloors - minFloors + 1);
		descr.floorsNumber = descr.main.floorsNumber + (descr.base!=null ? descr.base.floorsNumber : 0)
				                                     + (descr.top!= null ? descr.top.floorsNumber : 0);
		
		// One time in three the tower gets big tinted windows, with the spacings left at the
		// description's starting values; otherwise it gets small windows with floor gaps of 8 or
		// 10.
		if(rand.nextInt(3) == 0) {
			descr.windowTexture = windowsBig[rand.nextInt(windowsBig.length)];
			descr.windowColor = windowColors[rand.nextInt(windowColors.length)];
		} else {
			descr.windowTexture = windowSmall;
			descr.spaceBetweenFloors = 8 + 2*rand.nextInt(2);
			
			// Half of the small-window towers get window gaps of 4 or 6 and margins on every part.
			// The rest keep touching windows and give each part a margin only one time in four.
			if(rand.nextBoolean()) {
				descr.spaceBetweenWindows = 4 + 2*rand.nextInt(2);
				descr.main.aroundSpace = proposeAroundSpace();
				if(descr.base != null) descr.base.aroundSpace = proposeAroundSpace();
				if(descr.top != null) descr.top.aroundSpace = proposeAroundSpace();
			} else {
				if(rand.nextInt(4) == 0) descr.main.aroundSpace = proposeAroundSpace();
				if(rand.nextInt(4) == 0 && descr.base != null) descr.base.aroundSpace = proposeAroundSpace();
				if(rand.nextInt(4) == 0 && descr.top != null) descr.top.aroundSpace = proposeAroundSpace();
			}
			// Setting windowsPerLocal here for every part stops determinePartSizes from deriving
			// it from the available width.
			if(rand.nextInt(3) == 0) {
				descr.spaceBetweenLocals = 8 + 2*rand.nextInt(2);
				descr.main.windowsPerLocal = 2 + rand.nextInt(3);
				if(descr.base != null) descr.base.windowsPerLocal = descr.main.windowsPerLocal;
				if(descr.top != null) descr.top.windowsPerLocal = descr.main.windowsPerLocal;
			}
		}
		
		descr.mainColor = mainColors[rand.nextInt(mainColors.length)];
		// A second color is chosen only when locals are separated by a gap it can fill.
		if(descr.spaceBetweenLocals != 0) {
			descr.secondColor = secondColors[rand.nextInt(secondColors.length)];
		}
 
		determineLocalsInFloor(descr);
		
		determineBuildingSize(descr);
		determineShift(descr);
		
		return descr;
	}
	
	/**
	 * A margin of 4, 6, 8 or 10 pixels.
	 */
	private int proposeAroundSpace() {
		return 4 + 2*rand.nextInt(4);
	}
	
	private void determineLocalsInFloor(SkyscrapperDescription descr) {
		if(descr.base!=null)
			determinePartSizes(descr, descr.base, null);
		determinePartSizes(descr, descr.main, descr.base);
		if(descr.top != null)
			determinePartSizes(descr, descr.top, descr.main);
	}
	
	private void determinePartSizes(SkyscrapperDescription buildingDescr, SkyscrapperDescription.PartDescription descr,
			SkyscrapperDescription.PartDescription lowerPartDescr) {
		//determine how width is assigned to locals
		int availableWidth = 0;
		if(lowerPartDescr == null) {
			availableWidth = getSafeParcelWidth();
		} else {
			if(buildingDescr.spaceBetweenWindows == 0) {
				//even number of windows (2+2*rand.nextInt(3)) is taken for the sides
				availableWidth = lowerPartDescr.partWidth - (2+2*rand.nextInt(3))*(int)buildingDescr.getWindowWidth();
				
				//keep the parity of the lower part's windows
				int minWindows = lowerPartDescr.windowsOnFloor() & 0x01;
				// The minimum is 8 windows for an even lower row and 7 for an odd one. With 10 px
				// windows and 15 windows below, the part is at least 7 * 10 + 2 = 72 px wide
				// whatever the side cut.
				minWindows = 8 - minWindows;
				
				int minWidth = (int) buildingDescr.getWindowWidth() * minWindows + 2;
				availableWidth = Math.max(minWidth, availableWidth);
			} else {
				//random width for sides
				availableWidth = lowerPartDescr.partWidth - (20 + rand.nextInt(25));
			}
		}
		availableWidth -= 2*descr.aroundSpace;
		// Unless it was set earlier, windowsPerLocal fills the whole width. For example, 200 px
		// with 20 px windows and no gap gives 10, so localWidth is 200 and the floor holds one
		// local.
		if(descr.windowsPerLocal == 0)
			descr.windowsPerLocal = availableWidth / (buildingDescr.windowTexture.getRegionWidth() + buildingDescr.spaceBetweenWindows); 
		// A local is n windows with n - 1 gaps between them.
		descr.localWidth = descr.windowsPerLocal * (buildingDescr.spaceBetweenWindows + buildingDescr.windowTexture.getRegionWidth()) - buildingDescr.spaceBetweenWindows;
		descr.localsInFloor = availableWidth / (descr.localWidth + buildingDescr.spaceBetweenLocals);
		// Caps the floors so that the stacked window heights are at most three times the width of
		// the window row. For example, 10 windows 8 px wide and 12 px tall allow 20 floors.
		int maxFloors = (int) (((float)descr.windowsOnFloor())*buildingDescr.getWindowWidth()*3f/buildingDescr.getWindowHeight());
		
		descr.floorsNumber = Math.min(descr.floorsNumber, maxFloors);

		// Margins count on both sides of the width but only once in the height.
		descr.partWidth = descr.localsInFloor * (descr.localWidth + buildingDescr.spaceBetweenLocals) + descr.aroundSpace * 2;
		descr.partHeight = descr.floorsNumber * (buildingDescr.windowTexture.getRegionHeight() + buildingDescr.spaceBetweenFloors) + descr.aroundSpace;
	}
	
	private void determineBuildingSize(SkyscrapperDescription descr) {
		// The building takes the bottom part's width, and its depth is 20 to 39 percent of that
		// width.
		descr.buildingWidth = descr.base!=null ? descr.base.partWidth : descr.main.partWidth;
		descr.buildingHeight = descr.main.partHeight + (descr.base!=null ? descr.base.partHeight : 0)
														 + (descr.top!=null ? descr.top.partHeight : 0);
		descr.buildingDepth = (int) (descr.buildingWidth * ((20 + rand.nextInt(20)) * 0.01f));
	}

	@Override
	protected Building makeBuilding(BuildingDescription descr) {
		return new Skyscrapper((SkyscrapperDescription)descr);
	}
	
	private void prepareAssets() {
		TextureAtlas atlas = ((BusAssetHandler)AssetHandler.instance()).getObjectsAtlas();
		
		windowSmall = atlas.findRegion("buildings/windowSkyscrapperSmall");
		// flip toggles the region's flag, so the check keeps an already flipped region from being
		// turned back upright.
		if(!windowSmall.isFlipY()) windowSmall.flip(false, true);
		
		int bigTextures = 4;
		windowsBig = new TextureRegion[bigTextures];
		for(int i = 0; i < bigTextures; i++) {
			windowsBig[i] = atlas.findRegion("buildings/windowSkyscrapperBig");
			if(!windowsBig[i].isFlipY()) windowsBig[i].flip(false, true);
		}
		
		assetsPrepared = true;
	}
}
