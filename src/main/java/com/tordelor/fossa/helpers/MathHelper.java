package com.tordelor.fossa.helpers;

public class MathHelper
{
	/**
	 * Value limited to [min, max]. Note the argument order: min, value, max.
	 */
	public static float clip(float min, float value, float max)
	{
		return Math.max(min, Math.min(value, max));
	}
	
	public static int clip(int min, int value, int max)
	{
		return Math.max(min, Math.min(value, max));
	}
	
	public static boolean isOdd(int value)
	{
		return (value & 1) != 0;
	}
	
	public static boolean isPowerOfTwo(int value)
	{
		return value > 0 && (value & (value - 1)) == 0;
	}
	
	/**
	 * Smallest element by a plain scan; the array must not be empty.
	 */
	public static int naiveMin(int[] values)
	{
		int min = values[0];
		for (int v : values)
			if (v < min) min = v;
		return min;
	}
}
