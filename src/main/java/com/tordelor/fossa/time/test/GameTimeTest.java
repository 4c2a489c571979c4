/*
 * Runs three console checks of GameTime. test1 chains add, set, the setters, equals and compareTo
 * and only prints the results. test2 and test3 compare toString output with expected strings
 * through printEqual, which reports pass on standard output and NOT PASS on standard error. The
 * expected strings rely on GameTime.validate carrying out-of-range seconds into minutes, minutes
 * into hours and hours into whole days.
 */
package com.tordelor.fossa.time.test;

import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;

public class GameTimeTest {

	public static void main(String... args) {
		test1();
		test2();
		test3();
	}

	private static void test1() {
		System.out.println("::: test1 :::");

		GameTime time1 = new GameTime(2014, 11, 21, 15, 0);
		print("Init time1: " + time1.toString());

		time1.add(0, 0, 0, 2, 5);
		print("Time1 after add 2:05: " + time1);

		// The fields become day 22, hour 2, minutes -15 and seconds 12. The negative minutes
		// borrow one hour, giving 2014-11-22 01:45:12.
		time1.add(0, 0, 1, -15, -20, 12);
		print("Time1 after add 1d -15h -20min 12s: " + time1);

		GameTime time2 = new GameTime(2014, 11, 1, 12, 0, 0);
		print("Time2: " + time2);

		int cmpVal = time1.compareTo(time2);
		print("Comparision time1 to time2 result: " + cmpVal);

		// The fields become month 12, day 2 and hour 27. The extra hours roll one day forward,
		// leaving 03:50:50.
		time2.add(0, 1, 1, 15, 50, 50);
		print("Time2 after add 1m 1d 15h 50min 50s: " + time2);

		time1.set(time2);
		print("Time1 after set to time2: " + time1);

		print("Is time1 equals to time2? " + (time1.equals(time2) ? "true" : "false"));
		print("Is time2 equals to time1? " + (time2.equals(time1) ? "true" : "false"));

		time1.setHour(15);
		time1.setMinutes(16);
		time1.setSeconds(45);
		print("Time1 after set time: 15h 16min 45s: " + time1);

		print("Current time2: " + time2);

		print("Are equal? " + (time1.equals(time2) ? "true" : "false"));

		print("Compare time1 to time2 result: " + time1.compareTo(time2));
		print("Compare time2 to time1 result: " + time2.compareTo(time1));
	}

	private static void test2() {
		print("\n\n:::: test2 :::: ");

		// Hour 24 becomes 0 with one day added, hence the 20th.
		GameTime time = new GameTime(2014, 11, 19, 24, 0, 0);
		printEqual(time, "[2014-11-20 00:00:00]");

		time.addHour(-1);
		printEqual(time, "[2014-11-19 23:00:00]");

		time.setHour(-1);
		printEqual(time, "[2014-11-18 23:00:00]");

		time.setHour(-24);
		printEqual(time, "[2014-11-17 00:00:00]");

		// -25 needs two passes of the hour loop, which moves two days back and leaves hour 23.
		time.setHour(-25);
		printEqual(time, "[2014-11-15 23:00:00]");

		time.setMinutes(-10);
		printEqual(time, "[2014-11-15 22:50:00]");

		time.setSeconds(-10);
		printEqual(time, "[2014-11-15 22:49:50]");

		time = new GameTime(2014, 10, 25, 12, 20, 23);
		printEqual(time, "[2014-10-25 12:20:23]");

		// Each field is summed directly to 2015, 9, 26, 11, 21, 22, all already in range.
		time.add(1, -1, 1, -1, 1, -1);
		printEqual(time, "[2015-09-26 11:21:22]");

		time.addMinutes(48);
		time.addSeconds(123);
		// Seconds 145 carry 2 into the minutes, leaving 25, and minutes 71 carry 1 into the hour.
		// Validating here, before setHour(0), lets that hour carry be overwritten; validating
		// afterwards would give 01:11:25.
		time.validate();
		time.setHour(0);
		printEqual(time, "[2015-09-26 00:11:25]");

		time.setHour(-1);
		printEqual(time, "[2015-09-25 23:11:25]");
	}

	private static void test3() {
		print("\n\n:::: test3 :::: ");

		GameTime time = new GameTime(2014, 11, 19, 12, 0, 0);
		GameDate date = new GameDate(2014, 11, 19);
		// toLong ORs hour, minutes and seconds, each masked to 8 bits, into bits 16, 8 and 0 of
		// the date's value, so 12:00:00 adds 0x0C0000.
		format("Time %s as long: %x", time, time.toLong());
		format("Date %s as long: %x", date, date.toLong());

		print("Compare time to date: " + time.compareTo(date));
		print("Compare date to time: " + date.compareTo(time));

		time.addHour(-12);
		print("After add -12hours to time:");
		printEqual(time, "[2014-11-19 00:00:00]");
		format("Time %s as long: %x", time, time.toLong());
		format("Date %s as long: %x", date, date.toLong());

		print("Compare time to date: " + time.compareTo(date));
		print("Compare date to time: " + date.compareTo(time));

		// -61 seconds borrows two minutes, the minutes at -2 borrow an hour, and hour -1 borrows a
		// day, giving 2014-11-18 23:58:59.
		time.addSeconds(-61);
		print("After add -61sec to time:");
		printEqual(time, "[2014-11-18 23:58:59]");
		format("Time %s as long: %x", time, time.toLong());
		format("Date %s as long: %x", date, date.toLong());

		print("Compare time to date: " + time.compareTo(date));
		print("Compare date to time: " + date.compareTo(time));

		// Month 11 + 20 = 31, which is 2 years and 7 months past the start of the year, hence
		// 2016-07.
		date.addMonths(20);
		print("After add 20 months to date:");
		printEqual(date, "[2016-07-19]");
		format("Time %s as long: %x", time, time.toLong());
		format("Date %s as long: %x", date, date.toLong());

		print("Compare time to date: " + time.compareTo(date));
		print("Compare date to time: " + date.compareTo(time));
	}

	private static void print(String s) {
		System.out.println(s);
	}

	private static void format(String fmt, Object... args) {
		System.out.format(fmt + "\n", args);
	}

	/**
	 * Matches the exact toString text, brackets and zero padding included, so any change to the
	 * format string breaks every expected value.
	 */
	private static void printEqual(GameDate time, String expectedStr) {
		String timeAsStr = time.toString();
		boolean equals = timeAsStr.equals(expectedStr);
		if (equals) {
			System.out.format("time/date: %s, expected: %s, result: pass\n", timeAsStr, expectedStr, equals);
		} else {
			System.err.format("time/date: %s, expected: %s, result: NOT PASS\n", timeAsStr, expectedStr);
		}
	}

}
