/*
 * Checks a year-and-month difference between two GameDate values against expected strings. main
 * runs fixed cases through test, which calls subDate, formats the result's year and month as "y-m"
 * and compares that text. Passes print to standard output and failures to standard error.
 */
package com.tordelor.busgame.other.test;

import com.tordelor.fossa.time.GameDate;

public class DateSubtractionTest {
	public static void main(String... args) {
		test(new GameDate(1, 1, 1), new GameDate(1, 1, 1), "0-0");
		test(new GameDate(1, 1, 1), new GameDate(1, 1, 2), "0-0");
		test(new GameDate(1, 1, 1), new GameDate(1, 1, 31), "0-0");
		test(new GameDate(1, 1, 1), new GameDate(1, 2, 1), "0-1");
		test(new GameDate(1, 1, 1), new GameDate(1, 2, 2), "0-1");

		test(new GameDate(1, 1, 31), new GameDate(1, 1, 31), "0-0");
		test(new GameDate(1, 1, 31), new GameDate(1, 2, 1), "0-0");
		test(new GameDate(1, 1, 31), new GameDate(1, 3, 1), "0-1");
		test(new GameDate(1, 1, 31), new GameDate(1, 3, 31), "0-2");
		test(new GameDate(1, 1, 31), new GameDate(1, 4, 1), "0-2");

		test(new GameDate(1, 1, 1), new GameDate(1, 12, 31), "0-11");
		test(new GameDate(1, 1, 1), new GameDate(2, 1, 1), "1-0");

		test(new GameDate(1, 1, 31), new GameDate(2, 1, 1), "0-11");

		test(new GameDate(1, 1, 2), new GameDate(2, 1, 1), "0-11");
		test(new GameDate(1, 1, 2), new GameDate(2, 1, 2), "1-0");
		test(new GameDate(1, 2, 1), new GameDate(2, 1, 1), "0-11");
		test(new GameDate(1, 2, 1), new GameDate(2, 2, 1), "1-0");

		test(new GameDate(1, 1, 1), new GameDate(10, 1, 1), "9-0");

		test(new GameDate(1, 1, 1), new GameDate(2, 12, 31), "1-11");
	}

	private static boolean test(GameDate older, GameDate current, String expected) {
		GameDate resultDate = subDate(older, current);
		String resultStr = String.format("%d-%d", resultDate.getYear(), resultDate.getMonth());
		boolean result = resultStr.equals(expected);

		System.out.format("subDate(%s, %s) == %s. Expected: %s. ", older, current, resultStr, expected);
		if (result) {
			System.out.println("passed.");
		} else {
			System.err.println("failed");
		}
		return result;
	}

	/**
	 * Counts whole years and months from dateOlder to currentDate, and a partial month is not
	 * counted: 1-1-31 to 1-3-1 gives months 3-1=2, then 1 because day 1 < 31.
	 */
	private static GameDate subDate(GameDate dateOlder, GameDate currentDate) {
		int years = currentDate.getYear() - dateOlder.getYear();
		int months;
		if (currentDate.getMonth() < dateOlder.getMonth()) {
			--years;
			// A year is borrowed when the month wraps, so 1-2-1 to 2-1-1 gives years 0 and months
			// 12-2+1=11.
			months = 12 - dateOlder.getMonth() + currentDate.getMonth();
		} else {
			months = currentDate.getMonth() - dateOlder.getMonth();
		}
		// An unfinished last month removes one month. If no month is left, a year is borrowed
		// instead: 1-1-2 to 2-1-1 goes from 1-0 to 0-11.
		if (currentDate.getDay() < dateOlder.getDay()) {
			if (months > 0) {
				--months;
			} else {
				months = 11;
				--years;
			}
		}
		GameDate resultDate = new GameDate(years, months, 0);
		resultDate.setUseAutoValidation(false);
		return resultDate;
	}
}
