package com.tordelor.busgame.helpers;

import com.tordelor.fossa.helpers.MathHelper;

import java.util.Random;

/**
 * <p>There are numerous types of moving animation, where moving object has
 * specific animation frame for each destination tile. But sometimes it looks better
 * if objects move without any animation (just sliding). But in real world, objects
 * don't move this way, they "bounce", and almost every move side-animation shows it.
 * Instead of simply moving each object per tile from one tile center to next
 * tile center, this adds some <i>bouncing</i> effect.</p>
 * 
 * <p>Each move from one object to another is divided into number of substeps,
 * on each substep a little different position it set. Instead of constantly
 * changing the position, a set of fixed movement coordinates is created.
 * When during animation the arrangement of coords goes up and down -
 * it's shown on screen as <i>bounce</i>.</p> 
 * 
 */
public class Bouncer {
	/** How much point to this direction can go (dev +- dX, +- dY) 
	 *  Format: x1, y1, x2, y2, ...
	 */
	private final int[] coords;
	/** Mask for bouncing coords indexes */
	private final int mask;
	
	/** 
	 * Constructs bouncer instance containing funny-bounce coordinates.
	 * @param bouncesNumber 	
	 * <p>Number of bounces in one step. Used as max number of substeps.
	 * If sprite is moved onto next position in 4 sub-steps, it means
	 * sprite position bounces 4 times during one move.</p>
	 * @param dX	deviation in horizontal direction
	 * @param dY	deviation in vertical direction
	 */
	public Bouncer(int bouncesNumber, int dX, int dY) {
		// A power of two keeps coords.length a power of two as well, so the mask wraps any step
		// index. Example: 4 bounces give 8 coords and mask 7, so step 5 reads index 10 & 7 = 2,
		// the same as step 1.
		if (!MathHelper.isPowerOfTwo(bouncesNumber)) { 
			throw new IllegalArgumentException("Lenght of bounce coords array " +
					"must be power of two.");
		}
		if (dX < 0 || dY < 0) {
			throw new IllegalArgumentException("Deviations must be non-negative.");
		}
		this.coords = new int[2 * bouncesNumber];
		// Unseeded, so every instance gets its own offsets.
		Random rand = new Random();
		int i = 0;
		int nX = (dX<<1) + 1; 	//Here + 1 is needed: in example for dX=2 (-2,-1,0,1,2)
		int nY = (dY<<1) + 1;
		for (int b = 0; b < bouncesNumber; b++) {
			// nextInt(2 * dX + 1) - dX lies in [-dX; dX]. With dX = 0 the offset is always 0.
			coords[i++] = rand.nextInt(nX) - dX;
			coords[i++] = rand.nextInt(nY) - dY;
		}
		this.mask = this.coords.length - 1; 
	}
	
	/**
	 * @param i			number of step, 0 means start position
	 * @return			x shifted by the X offset for this step, offset in range [-dX;dX]
	 */
	public int bounceX(int x, int i) {
		// The mask is positive, so the index stays in range for any step number, even a negative
		// one.
		return x + coords[(i << 1) & mask];
	}
	
	/**
	 * @param i 		number of step, 0 means start position
	 * @return			y shifted by the Y offset for this step, offset in range [-dY;dY]
	 */
	public int bounceY(int y, int i) {
		return y + coords[((i << 1) + 1) & mask]; 
	}
}
