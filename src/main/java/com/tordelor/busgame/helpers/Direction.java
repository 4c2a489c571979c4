/*
 * Lists the eight compass directions clockwise from NORTH with their unit deltas, where north has
 * deltaY -1. Each id follows declaration order 0 to 7, so ids index the cached values array and
 * rotations are id arithmetic modulo eight.
 */
package com.tordelor.busgame.helpers;

/**
 * Enumeration of directions for movement object. 
 */
public enum Direction {
	NORTH(0, -1),
	NORTH_EAST(1, -1),
	EAST(1, 0),
	SOUTH_EAST(1, 1),
	SOUTH(0, 1),
	SOUTH_WEST(-1, 1),
	WEST(-1, 0),
	NORTH_WEST(-1, -1);

	public final int id;
	public final int deltaX;
	public final int deltaY;

	private static int nextId = 0;
	private static final Direction[] values = values();
	
	Direction(int dX, int dY) {
		this.id = nextId();
		this.deltaX = dX;
		this.deltaY = dY;
	}
	
	public Direction diagonalLeft() {
		// Stepping back one id wraps below zero; for example, NORTH (0) gives 7, which is
		// NORTH_WEST. Turning right wraps with modulo instead.
		int id = this.id - 1;
		if (id < 0) {
			id += values.length;
		}
		return values[id];
	}

	public Direction diagonalRight() {
		return values[(this.id+1) % values.length];
	}

	public Direction orthogonalLeft() {
		int id = this.id - 2;
		if (id < 0) {
			id += values.length;
		}
		return values[id];
	}
	
	public Direction orthogonalRight() {
		return values[(this.id+2) % values.length];
	}


	private int nextId() {
		return nextId++;
	}

	public boolean isOrthogonal() {
		// Orthogonals have exactly one nonzero delta, so the sum is odd: NORTH gives -1, whose
		// Java remainder -1 is nonzero, while NORTH_WEST gives -2 and remainder 0.
		return ((deltaX + deltaY) % 2) != 0;
	}

	public boolean isDiagonal() {
		return isOrthogonal() == false;
	}

	public boolean isNorth() {
		return deltaY == -1;
	}

	public boolean isSouth() {
		return deltaY == 1;
	}

	public boolean isEast() {
		return deltaX == 1;
	}

	public boolean isWest() {
		return deltaX == -1;
	}

	public static Direction fromDelta(int dX, int dY) {
		if (dY == -1) {
			if (dX == -1) {
				return NORTH_WEST;
			} else if (dX == 0) {
				return NORTH;
			} else if (dX == 1) {
				return NORTH_EAST;
			}
		} else if (dY == 0) {
			if (dX == -1) {
				return WEST;
			} else if (dX == 1) {
				return EAST;
			}
		} else if (dY == 1) {
			if (dX == -1) {
				return SOUTH_WEST;
			} else if (dX == 0) {
				return SOUTH;
			} else if (dX == 1) {
				return SOUTH_EAST;
			}
		}
		// (0, 0) and deltas outside -1..1 match no branch and give null.
		return null;
	}

	public int distanceTo(Direction direction) {
		// The id difference does not wrap: NORTH to NORTH_WEST gives 7.
		return Math.abs(id-direction.id);
	}

	public Direction opposite() {
		return fromDelta(-deltaX, -deltaY);
	}

	public static Direction[] orthogonals() {
		return new Direction[] { NORTH, EAST, SOUTH, WEST };
	}
	
	public static Direction[] diagonals() {
		return new Direction[] { NORTH_EAST, SOUTH_EAST, SOUTH_WEST, NORTH_WEST };
	}
}
