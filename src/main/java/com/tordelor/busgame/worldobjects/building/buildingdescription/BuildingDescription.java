/*
 * Holds the shared, publicly writable look of a building: main colour, size, depth, floor layout
 * and window spacing. Window width and height come from the window texture region's size, so that
 * texture must be set before those getters are called.
 */
package com.tordelor.busgame.worldobjects.building.buildingdescription;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class BuildingDescription {
	public Color mainColor;
	public int buildingWidth, buildingHeight;
	public int shiftX;
	public int buildingDepth;
	public int floorsNumber;
	public int spaceBetweenFloors;
	public TextureRegion windowTexture;
	public float getWindowWidth() {
		return windowTexture.getRegionWidth();
	}
	public float getWindowHeight() {
		return windowTexture.getRegionHeight();
	}
	public int spaceBetweenWindows;
	
	public int windowsPerLocal;
}
