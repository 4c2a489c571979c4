/*
 * Checks two month-dependent rules in a seed-32 big world: a winter-resort stop's modified
 * popularity, re-read after each onTimeChange, and the good-weather event's date range of June
 * through October inclusive.
 */
package com.tordelor.busgame;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.randomevent.events.positive.GoodWeatherRandomEvent;
import com.tordelor.busgame.worldobjects.city.CityFeature;
import com.tordelor.fossa.time.GameTime;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class SeasonsTest {
	@Test
	void aWinterResortIsMorePopularFromDecemberToMarchOnly() {
		BusGameWorld world = newWorld(32, 2); // cities T and U are winter resorts
		run(() -> {
			world.setStopUpdate(true);
			// findFirst().get() throws when no city has the feature, so the test relies on this
			// seed and size placing a resort.
			BusStop stop = world.getCities().stream().filter(c -> c.getFeature() == CityFeature.WINTER_RESORT)
					.findFirst().get().getStop();
			assertEquals(1 + 3, stop.getModifiedPopularity()); // the game starts on 1 January
			stop.onTimeChange(new GameTime(1, 4, 1));
			assertEquals(1, stop.getModifiedPopularity());
			stop.onTimeChange(new GameTime(1, 12, 1));
			assertEquals(1 + 2, stop.getModifiedPopularity());
		});
	}

	@Test
	void goodWeatherComesFromJuneToOctober() {
		newWorld(32, 2);
		run(() -> {
			GoodWeatherRandomEvent event = new GoodWeatherRandomEvent();
			// Dates are paired across each edge, 31 May/1 June and 31 October/1 November, so an
			// off-by-one at either end fails.
			assertFalse(event.isDateInRange(new GameTime(1, 5, 31)));
			assertTrue(event.isDateInRange(new GameTime(1, 6, 1)));
			assertTrue(event.isDateInRange(new GameTime(1, 10, 31)));
			assertFalse(event.isDateInRange(new GameTime(1, 11, 1)));
		});
	}
}
