/*
 * Prints the id, name, diagonalLeft and diagonalRight of every Direction constant so that the
 * diagonal mappings can be checked by eye.
 */
package com.tordelor.busgame.helpers.test;

import com.tordelor.busgame.helpers.Direction;

public class DirectionTest {
	private static final Direction[] directions = Direction.values();

	public static void main(String... args) {
		diagonalTest();
	}

	private static void diagonalTest() {
		for (Direction direction : directions) {
			System.out.format("Direction[%d] (%s): diagonalLeft: %s, diagonalRight: %s\n",
					direction.id,
					direction,
					direction.diagonalLeft(),
					direction.diagonalRight()
					);
		}
	}
}
