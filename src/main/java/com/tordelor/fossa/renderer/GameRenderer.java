package com.tordelor.fossa.renderer;

import com.badlogic.gdx.graphics.Camera;

/**
 * Draws the world layer of one game screen. The shared GL resources stay in the static Renderer.
 */
public abstract class GameRenderer
{
	protected Camera camera;
	
	public abstract void render();
	
	public Camera getCamera()
	{
		return camera;
	}
	
	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}
}
