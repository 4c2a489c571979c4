package com.tordelor.busgame.noise;

import java.util.Random;

/**
 * Two-dimensional simplex noise summed over several octaves.
 * 
 * Every octave has its own permutation table shuffled with the given Random, which always takes
 * the same number of draws, so one seed always gives the same noise.
 */
public class SimplexNoise {

	/** Gradient directions: the corners of a square and the midpoints of its edges. */
	private static final int[][] GRADIENTS = {
			{1, 1}, {-1, 1}, {1, -1}, {-1, -1},
			{1, 0}, {-1, 0}, {0, 1}, {0, -1}
	};

	/** Skews a point onto the grid of equilateral triangles. */
	private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
	/** Unskews a grid point back onto the input plane. */
	private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;

	/** perms[octave] holds a shuffle of 0..255 written twice, so indexes up to 511 need no wrap. */
	private final int[][] perms;
	private final double[] frequencies;
	private final double[] amplitudes;
	private final double amplitudesSum;

	/**
	 * @param octaves number of octaves; the lowest frequency is 1/2^octaves per unit, so 9
	 *        octaves give features up to about 512 units, and each next octave doubles the
	 *        frequency
	 * @param persistence amplitude of each octave relative to the previous, lower one
	 * @param rand source of the permutation tables
	 */
	public SimplexNoise(int octaves, double persistence, Random rand) {
		perms = new int[octaves][];
		frequencies = new double[octaves];
		amplitudes = new double[octaves];

		double frequency = 1.0 / (1 << octaves);
		double amplitude = 1.0;
		double sum = 0.0;
		for (int o = 0; o < octaves; o++) {
			perms[o] = makePermutation(rand);
			frequencies[o] = frequency;
			amplitudes[o] = amplitude;
			sum += amplitude;
			frequency *= 2.0;
			amplitude *= persistence;
		}
		amplitudesSum = sum;
	}

	/**
	 * @return sum of all octaves at the given point, divided by the sum of their amplitudes, so
	 *         roughly from -1 to 1 around a mean of 0
	 */
	public double getNoise(int x, int y) {
		double result = 0.0;
		for (int o = 0; o < perms.length; o++) {
			result += amplitudes[o] * noise(perms[o], x * frequencies[o], y * frequencies[o]);
		}
		return result / amplitudesSum;
	}

	/** Fisher-Yates shuffle of 0..255, always 255 draws from rand. */
	private static int[] makePermutation(Random rand) {
		int[] p = new int[256];
		for (int i = 0; i < 256; i++) {
			p[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int j = rand.nextInt(i + 1);
			int tmp = p[i];
			p[i] = p[j];
			p[j] = tmp;
		}

		int[] perm = new int[512];
		for (int i = 0; i < 512; i++) {
			perm[i] = p[i & 255];
		}
		return perm;
	}

	/** Single octave of simplex noise, from about -1 to 1. */
	private static double noise(int[] perm, double xin, double yin) {
		// Cell of the skewed grid containing the point, split into two triangles by its diagonal.
		double s = (xin + yin) * F2;
		int i = (int) Math.floor(xin + s);
		int j = (int) Math.floor(yin + s);
		double t = (i + j) * G2;
		// Distances from the cell origin.
		double x0 = xin - (i - t);
		double y0 = yin - (j - t);

		// Lower triangle (x0 > y0) takes the middle corner (1,0), the upper one (0,1).
		int i1 = x0 > y0 ? 1 : 0;
		int j1 = 1 - i1;

		double x1 = x0 - i1 + G2;
		double y1 = y0 - j1 + G2;
		double x2 = x0 - 1.0 + 2.0 * G2;
		double y2 = y0 - 1.0 + 2.0 * G2;

		int ii = i & 255;
		int jj = j & 255;
		int g0 = perm[ii + perm[jj]] & 7;
		int g1 = perm[ii + i1 + perm[jj + j1]] & 7;
		int g2 = perm[ii + 1 + perm[jj + 1]] & 7;

		double n = corner(g0, x0, y0) + corner(g1, x1, y1) + corner(g2, x2, y2);
		// Scales the sum of the three corners to about -1..1.
		return 70.0 * n;
	}

	/** Contribution of one corner, falling to 0 at distance sqrt(0.5) from it. */
	private static double corner(int gradient, double x, double y) {
		double t = 0.5 - x * x - y * y;
		if (t < 0) {
			return 0.0;
		}
		t *= t;
		return t * t * (GRADIENTS[gradient][0] * x + GRADIENTS[gradient][1] * y);
	}
}
