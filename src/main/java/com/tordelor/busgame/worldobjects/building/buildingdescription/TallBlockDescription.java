package com.tordelor.busgame.worldobjects.building.buildingdescription;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TallBlockDescription extends BuildingDescription {
	
	public static final int SECOND_PAINT_NONE = 0;	//no second paint in this building
	public static final int SECOND_PAINT_ODD_VERTICAL = 1; //odd or even locals are in the second color
	public static final int SECOND_PAINT_HORIZONTAL_WINDOWS = 2; //windows rows connected with horizontal lines in the second color
	public static final int SECOND_PAINT_INTERFOOLRS = 3; //horizontal lines between floors
	/**
	 * Count of the arrangements above, so valid secondPaintType values run from 0 to 3.
	 */
	public static final int SECOND_PAINT_TYPES_COUNT = 4; //number of second paint arrangements visualizable
	
	//locals description - how much locals in each floor are(how much windows normally for each local should be)
	public int localsInFloor;
	public int localWidth;
	public int spaceBetweenLocals;
	public int foundationHeight;
	
	
	public TextureRegion[] windowTextures;
	
	public Color foundationColor;
	public Color secondColor;
	/**
	 * Holds one of the SECOND_PAINT_ constants; any new arrangement must also raise
	 * SECOND_PAINT_TYPES_COUNT.
	 */
	public int secondPaintType;	//which method of second color paint is used
}
