package com.tordelor.busgame;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.gamestate.BusGameState.StateName;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class StartTest {
	@Test
	void startsOnTheInfoScreenAndReachesPlayThroughTheNewGameForm() {
		GameHarness.start();
		assertEquals(StateName.ENGINEER_INFO, GameHarness.state());
		BusGameWorld world = GameHarness.newWorld(12345, 2);
		assertEquals(StateName.PLAY, GameHarness.state());
		assertEquals(12345, world.getSeed());
		assertFalse(world.getCities().isEmpty());
	}
}
