/*
 * Describes a skyscraper as up to three stacked parts, each with its own height, width, floors and
 * locals, plus front spacing and extra colours.
 */
package com.tordelor.busgame.worldobjects.building.buildingdescription;

import com.badlogic.gdx.graphics.Color;

public class SkyscrapperDescription extends BuildingDescription {
	
	public static class PartDescription {
		public int partHeight;
		public int windowsPerLocal;
		public int localsInFloor;
		public int localWidth;
		public int floorsNumber;
		public int partWidth;
		public int aroundSpace;
		/**
		 * Total windows on one floor of the part, for example 3 windows per local times 4 locals
		 * gives 12.
		 */
		public int windowsOnFloor() {
			return windowsPerLocal * localsInFloor;
		}
	}
	
	public PartDescription base;
	/**
	 * Only main is created with the description; base and top stay null unless assigned.
	 */
	public PartDescription main = new PartDescription();
	public PartDescription top;
	
	public int spaceBetweenLocals;	//space between locals(front side), not on the side
	
	public Color secondColor;
	public Color windowColor;
}
