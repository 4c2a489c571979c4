/*
 * Follows consecutive steps along a tile path and tells which directions to check around each
 * step. On the first call, or whenever the step direction changes, it returns all directions.
 * While the direction stays the same it returns only that direction's sideways set: for an
 * orthogonal step the two perpendicular directions, and for a diagonal step the two perpendicular
 * diagonals plus two orthogonal directions. The compass keeps state between calls, so one instance
 * must see a single path's steps in order.
 */
package com.tordelor.busgame.generators.world.roads;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.terrain.MapTile;

class RoadSegmenterCompass {
	/**
	 * Indexed by Direction.id, so every id must fall in 0..7.
	 */
	private static final Direction[][] DIRECTS_TO_NBS = new Direction[8][];
	/**
	 * The last direction seen by this compass.
	 */
	private Direction prevDirection = null;
			
	static {
		DIRECTS_TO_NBS[Direction.NORTH.id] = new Direction[] { Direction.WEST,
				Direction.EAST };
		DIRECTS_TO_NBS[Direction.SOUTH.id] = new Direction[] { Direction.WEST,
				Direction.EAST };
		DIRECTS_TO_NBS[Direction.WEST.id] = new Direction[] { Direction.NORTH,
				Direction.SOUTH };
		DIRECTS_TO_NBS[Direction.EAST.id] = new Direction[] { Direction.NORTH,
				Direction.SOUTH };
		DIRECTS_TO_NBS[Direction.NORTH_EAST.id] = new Direction[] {
				Direction.NORTH_WEST, Direction.SOUTH_EAST, Direction.WEST,
				Direction.SOUTH };
		DIRECTS_TO_NBS[Direction.SOUTH_EAST.id] = new Direction[] {
				Direction.NORTH_EAST, Direction.SOUTH_WEST, Direction.WEST,
				Direction.NORTH };
		DIRECTS_TO_NBS[Direction.NORTH_WEST.id] = new Direction[] {
				Direction.NORTH_EAST, Direction.SOUTH_WEST, Direction.EAST,
				Direction.SOUTH };
		DIRECTS_TO_NBS[Direction.SOUTH_WEST.id] = new Direction[] {
				Direction.NORTH_WEST, Direction.SOUTH_EAST, Direction.EAST,
				Direction.NORTH };
	}	

	public Direction[] getDirections(MapTile from, MapTile to) {				
		Direction newDirection = from.determineDirectionToNb(to);
		// Reference comparison is enough because the directions are constants from
		// Direction.values().
		if(newDirection != prevDirection) {
			prevDirection = newDirection;
			return Direction.values();
		}
		else {
			return DIRECTS_TO_NBS[newDirection.id];
		}
	}	
}
