/*
 * Steps one mutable GameDate through add, setMonth, set, addDays and addMonths with positive and
 * negative amounts, printing after each step. Each result builds on the previous one, and nothing
 * is checked.
 */
package com.tordelor.fossa.time.test;

import com.tordelor.fossa.time.GameDate;

public class GameDateTest {

	public static void main(String[] args) {
		GameDate date = new GameDate(14, 9, 12);
		log("init: " + date);
		date.add(0, 1, 2);
		log("add 0,1,2: " + date);
		date.add(-1, -1, 2);
		log("add -1,-1,2: " + date);
		date.add(0, -10, 0);
		log("add 0,-10,0: " + date);
		date.add(0, 0, -45);
		log("add 0,0,-45: " + date);

		// setMonth returns the same date, so the add applies to month 1 of the current year.
		date.setMonth(1).add(0, 0, -2);
		log("set mon=1, add 0,0,-2: " + date);

		date.set(8, 8, 8).addDays(365);
		log("set to 8,8,8, add 365 days: " + date);

		date.addMonths(12).addDays(31);
		log("add 12 months, later add 31 days: " + date);
	}

	private static void log(String fmt, Object... args) {
		System.out.println(String.format(fmt, args));
	}

}
