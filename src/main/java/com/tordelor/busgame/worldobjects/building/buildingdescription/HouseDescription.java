/*
 * Adds foundation and roof settings to the shared building parameters: the colours, a roof
 * texture, and the roof height and offset.
 */
package com.tordelor.busgame.worldobjects.building.buildingdescription;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HouseDescription extends BuildingDescription {

	public int foundationHeight;
	public Color foundationColor;
	public Color roofColor;
	public TextureRegion roofTexture;
	public int roofHeight;
	public int roofOffset;
	
}
