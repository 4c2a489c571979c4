/*
 * Counts frames over one-second windows and turns each count into a frames-per-second value and an
 * "FPS: n" text, which can be logged or drawn near the screen's top-right corner. update must run
 * once per frame with that frame's delta in seconds.
 */
package com.tordelor.fossa.helpers;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public class FpsCounter
{
	private int fps;
	private int framesCount;
	private float frameTime;
	
	private String fpsText = "";
	
	private float drawX;
	private float drawY;
	
	/**
	 * Reads the font from Renderer, so Renderer.prepare must have run first.
	 */
	public FpsCounter()
	{
		BitmapFont font = Renderer.getDefaultFont();
		drawX = Renderer.getScreenWidth() - 60.0f;
		drawY = 10.0f + font.getLineHeight(); 
	}
	
	public int getFps()
	{
		return fps;
	}

	public int getFramesCount()
	{
		return framesCount;
	}
	
	public float getFrameTime()
	{
		return frameTime;
	}

	public boolean update(float deltaTime)
	{
		++framesCount;
		frameTime += deltaTime;
		
		// Subtracting one instead of zeroing keeps the overshoot: deltas 0.4, 0.4 and 0.3 give fps
		// 3 and carry 0.1 into the next second.
		if (frameTime >= 1.0f)
		{
			frameTime -= 1.0f;
			fps = framesCount;
			framesCount = 0;
			
			fpsText = Utils.format("FPS: %d", fps);
			return true;
		}
		return false;
	}
	
	public void printFps()
	{
		Log.i(fpsText);
	}
	
	public void drawFps()
	{
		Renderer.drawText(fpsText, drawX, drawY);
	}
	
	public void reset()
	{
		fps = 0;
		framesCount = 0;
		frameTime = 0;
		fpsText = "";
	}
}
