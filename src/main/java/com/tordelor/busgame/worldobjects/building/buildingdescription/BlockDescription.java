package com.tordelor.busgame.worldobjects.building.buildingdescription;

import com.badlogic.gdx.graphics.Color;

/**
 * Adds per-floor locals, a foundation strip and the colors drawn between floors and windows to the
 * shared building fields.
 */
public class BlockDescription extends BuildingDescription {
	
	//locals description - how much locals in each floor are(how much windows normally for each local should be)
	public int localsInFloor;
	public int spaceBetweenLocals;
	public int foundationHeight;
	

	public Color foundationColor;
	public Color colorBetweenFloors;
	public Color colorBetweenWindows;
	public boolean hasStaircase;
}
