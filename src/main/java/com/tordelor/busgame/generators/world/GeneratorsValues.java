/*
 * Holds mutable tuning numbers for the world generators. GameWorldBuilder overwrites the region
 * counts for each map size. The bus layout numbers are final.
 */
package com.tordelor.busgame.generators.world;

public class GeneratorsValues {

	public int REGIONS_VERT = 6;
	public int REGIONS_HOR = 7;
	public int REGION_SIZE_VERT = 48;
	public int REGION_SIZE_HOR = 48;
	public int MAX_HEIGHT_GEN = 255;
	public int LOWLAND_LEVEL = 2;
	public int UPLAND_LEVEL = 50;
	public int MOUNTAIN_LEVEL = 110;
	public int HIGH_MOUNTAIN_LEVEL = 115;
	public int RIVER_SOURCE_MIN_LEVEL = 15;
	public int MIN_CITY_SIZE = 2;
	public int MAX_CITY_SIZE = 20;
	
	public final int BUS_PASSENGER_SIZE = 16;
	public final int BUS_SPACE_VERT = 5;
	public final int BUS_SPACE_HOR = 3;
	public final int BUS_SPACE_CORRIDOR = 14;
	public final int BUS_TOP_MARGIN = 58;
	public final int BUS_BOTTOM_MARGIN = 8;
	public final int BUS_HORIZONTAL_MARGIN = 9;
	
}
