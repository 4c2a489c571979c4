package com.tordelor.fossa.object;

import com.badlogic.gdx.math.Vector2;

/**
 * Mutable integer point in world pixels.
 */
public class Coords
{
	public int x;
	public int y;
	
	public Coords()
	{
	}
	
	public Coords(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vector2 toVector2()
	{
		return new Vector2(x, y);
	}
}
