/*
 * Registers eight date callbacks on a calendar that starts at 1-1-1, then drives it for one real
 * minute of wall-clock time and logs each callback as it fires. The loop measures the milliseconds
 * elapsed since the start, turns the gap since the previous pass into seconds and hands that to
 * calendar.update. It then sleeps a random 50 to 849 ms, so updates arrive at uneven intervals.
 * Nothing is asserted; the log shows which patterns fired.
 */
package com.tordelor.fossa.time.test;

import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;

import java.util.Random;

public class DateCallbackTest {

	public static void main(String[] args) {
		dateTest();
	}

	private static void dateTest() {
		GameCalendar calendar = new GameCalendar(new GameDate(1, 1, 1), GameDate.DAY, 0.2f);
		// ANY_VALUE fills the fields of a callback pattern that the log messages describe as
		// matching any value.
		int any = GameDate.ANY_VALUE;
		calendar.addCallback(new DateCallback(any, any, any) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("1) on every date change - " + calendarDate.toString());
			}
		});
		calendar.addCallback(new DateCallback(any, any, 1) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("2) on every first day of month");
			}
		});
		calendar.addCallback(new DateCallback(any, 1, 12) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("3) on every twelve january");
			}
		});
		calendar.addCallback(new DateCallback(2, any, 2) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("4) on every second day of second year");
			}
		});
		calendar.addCallback(new DateCallback(1, 3, 9) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("5) on my birthday :) happy birthday!");
			}
		});
		calendar.addCallback(new DateCallback(any, any, 31) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("6) on every 31st day");
			}
		});
		calendar.addCallback(new DateCallback(any, 12, 31) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("7) on end year day");
			}
		});
		// The log text marks this pattern as one that should never print, since a day 31 in month
		// 2 is not expected to occur.
		calendar.addCallback(new DateCallback(any, 2, 31) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("8) on every 31st february - this shouldn't happen!!!");
			}
		});

		Random rand = new Random();
		long time = 0;
		long startTime = System.currentTimeMillis();
		final long TEST_TIME = 1 * 1000 * 60; // 1 min
		log("Test starts. Total time: " + TEST_TIME);
		while (true) {
			long currentTime = System.currentTimeMillis() - startTime;
			// Converts the milliseconds since the previous pass to seconds, so currentTime 1500
			// after time 700 gives 0.8f. On the first pass time is 0, so the delta is the short
			// start-up gap.
			float deltaT = (currentTime - time) * 0.001f;
			if (currentTime > TEST_TIME) {
				break;
			}
			time = currentTime;
			// 100 * time is long arithmetic done before the float division, so at 30000 ms this
			// prints 50.00%.
			log("Current test time: %d (%.2f%%)", time, 100 * time / (float) TEST_TIME);
			calendar.update(deltaT);
			try {
				// nextInt(800) yields 0 to 799, so each pause lasts 50 to 849 ms.
				Thread.sleep(50 + rand.nextInt(800));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		log("Test ends.");
	}

	public static void log(String fmt, Object... args) {
		System.out.println(String.format(fmt, args));
	}
}
