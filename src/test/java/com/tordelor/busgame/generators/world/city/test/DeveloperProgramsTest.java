/*
 * Runs two generator programs as tests: MedianTest.main with its output captured, failing if any
 * printed comparison is false, and the parcel splitter for every city type, whose leaves must
 * cover the root's area.
 */
package com.tordelor.busgame.generators.world.city.test;

import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.generators.world.test.MedianTest;
import com.tordelor.busgame.worldobjects.city.CityType;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class DeveloperProgramsTest {
	@Test
	void medianCasesPassAndParcelsCoverTheirAreaForEveryCityType() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output goes to a buffer and is restored in finally, even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			MedianTest.main();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("equals? true"));
		assertFalse(printed.toString().contains("equals? false"), printed.toString());

		for (CityType type : CityType.values()) {
			// A fixed seed of 7 makes each type's parcels the same on every run.
			SplitNode root = new CityStructureGeneratorTest.CityStructureGeneratorTestMachine(type, new Random(7))
					.generateParcelsForTest();
			assertTrue(root.hasChildren(), type.toString());
			assertEquals(root.area(), leafArea(root), type.toString());
		}
	}

	private static int leafArea(SplitNode node) {
		return node.hasChildren() ? leafArea(node.first) + leafArea(node.second) : node.area();
	}
}
