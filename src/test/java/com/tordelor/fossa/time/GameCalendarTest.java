/*
 * Checks GameCalendar's callback firing and GameDate's day and month arithmetic, including
 * rollover at month and year ends.
 */
package com.tordelor.fossa.time;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The calendar rules the game's hourly and daily callbacks rest on (the world's clock: an hour per 6 s). */
class GameCalendarTest {

	@Test
	void hourlyAndDailyCallbacksFireOnTheirDatesAcrossMonthAndYearEnds() {
		// Starts two hours before the year turns, at 31 December 22:00 of year 1.
		GameCalendar calendar = new GameCalendar(new GameTime(1, 12, 31, 22, 0), 8, 6.0f);
		List<String> fired = new ArrayList<>();
		// Per the expected list, this callback fires on each full hour.
		calendar.addCallback(new DateCallback(-1, -1, -1, -1, -1, 0) {
			@Override
			public void onDate(GameDate date, GameCalendar c) { fired.add("hour " + ((GameTime) date).getHour()); }
		});
		calendar.addCallback(new DateCallback(-1, -1, -1) {
			@Override
			public void onDate(GameDate date, GameCalendar c) { fired.add("day " + date); }
		});
		// Only day 1 matches, so it fires once, at the turn to January.
		calendar.addCallback(new DateCallback(-1, -1, 1) {
			@Override
			public void onDate(GameDate date, GameCalendar c) { fired.add("first " + date.getMonth()); }
		});

		calendar.update(5.5f);
		assertTrue(fired.isEmpty(), "less than an hour passed");
		calendar.update(6.5f);	// 12 s in all: two hours, 31 Dec 22:00 -> 1 Jan 00:00
		GameDate date = calendar.getDate();
		assertEquals(2, date.getYear());
		assertEquals(1, date.getMonth());
		assertEquals(1, date.getDay());
		assertEquals(0, ((GameTime) date).getHour());
		// Hour 23 fires before hour 0, and the day and first-of-month callbacks follow the
		// midnight hour.
		assertEquals(List.of("hour 23", "hour 0", "day " + date, "first 1"), fired);
	}

	@Test
	void datesRollOverMonthLengths() {
		// February of year 1 has 28 days here, so one more day gives 1 March.
		assertEquals(new GameDate(1, 3, 1), new GameDate(1, 2, 28).addDays(1).validate());
		assertEquals(new GameDate(1, 5, 1), new GameDate(1, 4, 30).addDays(1).validate());
		// Adding a month to 31 December keeps day 31 and moves to January of year 2.
		assertEquals(new GameDate(2, 1, 31), new GameDate(1, 12, 31).addMonths(1).validate());
		assertTrue(new GameDate(1, 2, 1).isAfter(new GameDate(1, 1, 31)));
	}
}
