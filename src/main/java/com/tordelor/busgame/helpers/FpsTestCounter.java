package com.tordelor.busgame.helpers;

import com.tordelor.fossa.helpers.FpsCounter;
import com.tordelor.fossa.utils.Log;

/**
 * Counts frames and seconds for a test run and prints FPS only every printInterval seconds.
 */
public class FpsTestCounter extends FpsCounter {
	
	private int printInterval = 5;
	private boolean printNext = false;
	
	private int totalTimeSec;
	private int totalFramesCount;

	public FpsTestCounter() { }
	public FpsTestCounter(int printIntervalSec) {
		this.printInterval = printIntervalSec;
	}

	@Override
	public boolean update(float deltaTime) {
		// totalTimeSec counts only the updates for which super.update returned true.
		boolean result = super.update(deltaTime);
		
		totalFramesCount++;
		if (result) {
			totalTimeSec++;
			// printInterval must be non-zero, because % by zero throws ArithmeticException.
			if (totalTimeSec % printInterval == 0) {
				printNext = true;
			}
		}
		return result;
	}

	@Override
	public void printFps() {
		// Prints at most once per flag, then waits until the next interval sets it again.
		if (printNext) {
			super.printFps();
			printNext = false;
		}
	}

	@Override
	public void drawFps() {
		// FPS tester draws nothing
	}
	
	/**
	 * Total time which passed since first update call.
	 */
	public int getTotalTimeSec() {
		return totalTimeSec;
	}
	
	/**
	 * Total number of update calls.
	 */
	public int getTotalFramesCount() {
		return totalFramesCount;
	}
	
	/**
	 * Number of seconds between print operations on console.
	 */
	public int getPrintInterval() {
		return printInterval;
	}
	
	/**
	 * Average number of frames-per-second, counted in whole seconds.
	 */
	public int getAvgFramerate() {
		// The + 1 avoids division by zero before the first whole second. Example: 176 frames after
		// 7 seconds gives 176 / 8 = 22.
		return totalFramesCount / (totalTimeSec + 1);
	}
	
	/**
	 * More precise avg framerate to which takes into account
	 * part of second at the end. 176 frames during 7.7 sec
	 * will give you 22.857 fps instead of 22.
	 */
	public float getAvgFramerateF() {
		return totalFramesCount / getTotalTimeSecF();
	}
	
	/**
	 * Total time including the current part of second.
	 */
	public float getTotalTimeSecF() {
		return totalTimeSec + getFrameTime();
	}
	
	public void printResults() {
		Log.i("");
		Log.i("====== FPS testing results ======");
		Log.i("");
		Log.i(" Total time [s]: %d (%f)", getTotalTimeSec(), getTotalTimeSecF());
		Log.i(" Total frames number: %d", getTotalFramesCount());
		Log.i(" Average framerate: %d (%f)", getAvgFramerate(), getAvgFramerateF());
		Log.i("");
		Log.i("==================================");
		Log.i("");
	}
}
