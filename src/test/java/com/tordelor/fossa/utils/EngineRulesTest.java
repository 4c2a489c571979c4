/*
 * Each test builds its own objects and shares no state with the others, so they can run in any
 * order.
 */
package com.tordelor.fossa.utils;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.tordelor.fossa.camera.Camera2D;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

/** Engine rules the game rests on: the formatter of the developer program, the camera and the seeded shuffle. */
class EngineRulesTest {

	@Test
	void formatterPadsZerosAfterTheSignAndWritesNoExponent() {
		Formatter formatter = new Formatter();
		// Zero padding goes after the minus sign, so -42 at width five gives -0042, not 000-42.
		assertEquals("-0042", formatter.format("%05d", -42));
		// Fixed-point output is expected even for values large or small enough to tempt a
		// scientific form.
		assertEquals("10000000000.00", formatter.format("%.2f", 1.0E10));
		assertEquals("0.00001", formatter.format("%.5f", 1.0E-5));
	}

	@Test
	void aNewCameraHasItsMatricesComputed() {
		GdxNativesLoader.load();
		Camera2D camera = new Camera2D(true, 800, 600);
		// For an 800 by 600 viewport, (400, 300) should project to (0, 0) only if the constructor
		// already filled combined.
		Vector3 center = new Vector3(400, 300, 0).prj(camera.combined);
		assertEquals(0, center.x, 1e-5);
		assertEquals(0, center.y, 1e-5);
	}

	@Test
	void aSeededShuffleGivesEveryOrderAlike() {
		// A fixed seed makes the counts, and so the tolerance check, repeatable.
		Random rand = new Random(1);
		Map<List<Integer>, Integer> counts = new HashMap<>();
		for (int i = 0; i < 27000; i++) {
			// A fresh list each pass keeps map keys from changing after insertion.
			List<Integer> list = new ArrayList<>(Arrays.asList(0, 1, 2));
			Utils.shuffleList(list, rand);
			counts.merge(list, 1, Integer::sum);
		}
		assertEquals(6, counts.size());
		// Alike: 4500 each; the biased swap gives 4000 or 5000.
		for (int count : counts.values()) assertEquals(4500, count, 250);
	}
}
