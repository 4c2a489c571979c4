/*
 * Exercises a weighted median. Each array holds a count per index, sum totals the counts, and
 * median returns the index where the running count first exceeds half that total. main runs four
 * fixed cases and prints each result beside its expected index.
 */
package com.tordelor.busgame.generators.world.test;

import java.util.Arrays;

public class MedianTest {

	public static void main(String... args) {
			int[] values1 = {1, 1, 1};
			test(values1, 1);
			
			int[] values2 = {0, 0, 8};
			test(values2, 2);
			
			int[] values3 = {1, 2, 2};
			test(values3, 1);
			
			int[] values4 = {2, 0, 1};
			// Sum is 3, and the first count 2 already gives 2 * 2 > 3, so index 0 is expected.
			test(values4, 0);
	}

	private static boolean test(int[] values, int expected) {
		int elements = sum(values);
		int median = median(values, elements);
		System.out.format("values: %s, elements: %d, median: %d, expected: %d, equals? %s\n", 
				Arrays.toString(values), elements, median, expected, median == expected);
		if (median == expected) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the first index where the running total exceeds half the sum.
	 * Example {1, 1, 1}: totals 1, 2, 3, and 2 * 2 > 3, so index 1. An empty array returns 0.
	 */
	private static int median(int[] values, int elements) {
		int count = 0;
		int median = 0;
		for (median = 0; median < values.length; median++) {
			count += values[median];
			if (count * 2 > elements) {
				break;
			}
		}
		return median;
	}

	private static int sum(int[] values) {
		int sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return sum;
	}
}
