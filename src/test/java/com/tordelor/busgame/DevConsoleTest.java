/*
 * GL tests run against the live game through GameHarness, which executes each run or call body on
 * the game thread. One test builds a world and drives the developer console both by typed keys and
 * by DevConsoleInterpreter, checking passengers, log lines and money; the other checks the
 * screenshot file.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.busgame.helpers.DevConsoleInterpreter;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Utils;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class DevConsoleTest {
	/** Seed 38 has no city A (names B..U), so a name is not a letter index. */
	@Test
	void consoleCommandsFindCitiesByNameAndLogTheirResults() {
		BusGameWorld world = newWorld(38, 2);
		City b = city(world, "B"), u = city(world, "U");
		List<String> log = new ArrayList<>();
		// Saved so the finally block restores them for the later tests that share the game.
		ApplicationLogger logger = call(() -> Gdx.app.getApplicationLogger());
		int level = call(() -> Gdx.app.getLogLevel());
		run(() -> {
			// Level 3 is Application.LOG_DEBUG, so every kind of message reaches the capture.
			Gdx.app.setLogLevel(3);
			Gdx.app.setApplicationLogger(capture(log));
		});
		try {
			// Typed as a player types it: the capital B must not submit the command early.
			run(() -> ((PlayGameState) currentState()).onConsoleKey());
			run(() -> {
				// The closing carriage return submits the line, which should create two passengers
				// from B to U.
				for (char c : "ap B U 2\r".toCharArray()) Game.instance().getInputMultiplexer().keyTyped(c);
			});
			// Copied on the game thread, so the checks below read a fixed list.
			List<Passenger> waiting = call(() -> new ArrayList<>(b.getStop().getPassengers(u.getId())));
			assertEquals(2, waiting.size());

			run(() -> {
				DevConsoleInterpreter console = new DevConsoleInterpreter();
				// Lower-case names must still find cities B and U; the last command, with one city
				// only, should log the too-few-parameters error.
				for (String command : new String[] {"passengers b", "travel b u", "stats stop u", "stats stops", "money 12345", "travel b"})
					console.interpret(command);
			});
			// Matched by the end after ": ", so any prefix the console adds is ignored.
			for (String line : new String[] {"Creating 2 passengers in city B with destination U.",
					"Passengers which wait on stop in city B:", "  " + waiting.get(0), "  " + waiting.get(1),
					"Travel possibilities between B and U:", "All statistics from game start for stop in city U:",
					"Total statistics:", "To low parameters for comand travel."})
				assertTrue(log.stream().anyMatch(l -> l.endsWith(": " + line)), line);
			assertEquals(12345, (int) call(() -> world.getCompany().getMoney()));
		} finally {
			run(() -> {
				Gdx.app.setApplicationLogger(logger);
				Gdx.app.setLogLevel(level);
			});
		}
	}

	/** The screenshot that the debug keys take goes to the working directory, on any desktop. */
	@Test
	void aScreenshotIsSavedInTheWorkingDirectory() {
		start();
		// Names of eight digits, an underscore and six digits; none may exist beforehand, so the
		// count afterwards is exact.
		java.io.FileFilter shot = f -> f.getName().matches("\\d{8}_\\d{6}\\.png");
		assertEquals(0, new java.io.File(".").listFiles(shot).length);
		assertTrue(call(() -> Utils.saveScreenshot()));
		java.io.File[] saved = new java.io.File(".").listFiles(shot);
		assertEquals(1, saved.length);
		assertTrue(saved[0].delete());
	}

	/**
	 * Fails with NoSuchElementException when no city has exactly that name.
	 */
	private static City city(BusGameWorld world, String name) {
		return call(() -> world.getCities().stream().filter(c -> c.getName().equals(name)).findFirst().get());
	}

	/**
	 * Keeps only the message text of every call.
	 */
	private static ApplicationLogger capture(List<String> log) {
		return new ApplicationLogger() {
			public void log(String tag, String message) { log.add(message); }
			public void log(String tag, String message, Throwable exception) { log.add(message); }
			public void error(String tag, String message) { log.add(message); }
			public void error(String tag, String message, Throwable exception) { log.add(message); }
			public void debug(String tag, String message) { log.add(message); }
			public void debug(String tag, String message, Throwable exception) { log.add(message); }
		};
	}
}
