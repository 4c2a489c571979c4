/*
 * Uses the same wall-clock driver as the date-only test, but on a GameTime starting at 1-1-1
 * 00:00:00 with GameTime.HOUR passed as the calendar's flag. Its ten callbacks mix the six-field
 * form (year, month, day, hour, minute, second) with the three-field date form. The log therefore
 * shows how time-level patterns (every minute, every hour, 2:00, midnight) fire relative to
 * date-level ones. It runs for one real minute of elapsed time and checks nothing; results are
 * read from the output.
 */
package com.tordelor.fossa.time.test;

import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;

import java.util.Random;

public class DateCallbackTest2 {

	public static void main(String[] args) {
		timeTest();
	}

	private static void timeTest() {
		int any = GameDate.ANY_VALUE;
		GameCalendar calendar = new GameCalendar(new GameTime(1, 1, 1), GameTime.HOUR, 0.1f);
		// All six fields are wildcards, and the message expects this to fire on every time change,
		// unlike the three-field form below, which names date changes.
		calendar.addCallback(new DateCallback(any, any, any, any, any, any) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("1) on every time change - " + calendarDate.toString());
			}
		});
		calendar.addCallback(new DateCallback(any, any, any) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("2) on every date change - " + calendarDate.toString());
			}
		});
		// Only the seconds are fixed to 0, so by its message this fires once per game minute. The
		// next two patterns also fix the minutes and then the hour, narrowing the match to whole
		// hours and then to 2:00.
		calendar.addCallback(new DateCallback(any, any, any, any, any, 0) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("3) on every minute");
			}
		});
		calendar.addCallback(new DateCallback(any, any, any, any, 0, 0) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("4) on every hour");
			}
		});
		calendar.addCallback(new DateCallback(any, any, any, 2, 0, 0) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("5) on every hour 2:00");
			}
		});
		// Hour, minute and second all 0 mark midnight, which the message equates with a new day.
		// Compare it with callback 2 to see whether both fire on the same date change.
		calendar.addCallback(new DateCallback(any, any, any, 0, 0, 0) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("6) on every new day");
			}
		});
		calendar.addCallback(new DateCallback(any, any, 1) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("7) on every new month");
			}
		});
		calendar.addCallback(new DateCallback(any, any, 31) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("8) on every 31st day");
			}
		});
		calendar.addCallback(new DateCallback(any, 12, 31) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("9) on end year day");
			}
		});
		// Minute 61 lies outside the 0 to 59 range that GameTime.validate keeps minutes in, so the
		// message flags this pattern as never expected.
		calendar.addCallback(new DateCallback(any, any, any, any, 61, any) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				log("10) on every 61th minute - this shouldn't happen!!!");
			}
		});

		Random rand = new Random();
		long time = 0;
		long startTime = System.currentTimeMillis();
		final long TEST_TIME = 1 * 1000 * 60; // 1 min
		log("Test starts. Total time: " + TEST_TIME);
		while (true) {
			long currentTime = System.currentTimeMillis() - startTime;
			// The millisecond gap is computed before the limit check, but the delta from the
			// over-limit pass is never passed to update because the loop breaks first.
			float deltaT = (currentTime - time) * 0.001f;
			if (currentTime > TEST_TIME) {
				break;
			}
			time = currentTime;
			log("Current test time: %d (%.2f%%)", time, 100 * time / (float) TEST_TIME);
			calendar.update(deltaT);
			try {
				// The random 50 to 849 ms pause makes every delta differ.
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
