package com.tordelor.busgame.generators.world.test;

import java.util.Arrays;

/**
 * Manual check of median(): each case prints its inputs, the computed index and whether it equals
 * the expected one.
 */
public class MedianTest {

	public static void main(String... args) {
			int[] values1 = {1, 1, 1};
			test(values1, 1);
			
			int[] values2 = {0, 0, 8};
			test(values2, 2);
			
			int[] values3 = {1, 2, 2};
			test(values3, 1);
			
			int[] values4 = {2, 0, 1};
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
	 * Returns the first index where the running total reaches half the sum (integer division).
	 * Example {0, 0, 8}: half is 4, totals 0, 0, 8, so index 2. An empty array returns 0.
	 */
	private static int median(int[] values, int elements) {
		int count = 0;
		int median = 0;
		for (median = 0; median < values.length; median++) {
			count += values[median];
			if (count >= elements / 2) {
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
