package com.tordelor.fossa.helpers;

/**
 * Integer box with inclusive edges, in tiles or in world pixels. The world y axis points down, so
 * top is minY and bottom is maxY.
 */
public class Bounds
{
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	
	public Bounds()
	{
	}
	
	/**
	 * A box of the single point (x, y), to be grown by include().
	 */
	public Bounds(int x, int y)
	{
		set(x, y, x, y);
	}
	
	public void set(Bounds other)
	{
		set(other.minX, other.minY, other.maxX, other.maxY);
	}
	
	public void set(int minX, int minY, int maxX, int maxY)
	{
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	public void include(int x, int y)
	{
		minX = Math.min(minX, x);
		maxX = Math.max(maxX, x);
		minY = Math.min(minY, y);
		maxY = Math.max(maxY, y);
	}
	
	/**
	 * True when the boxes share at least one cell; touching edges count, since both are inclusive.
	 */
	public boolean overlaps(Bounds o)
	{
		return minX <= o.maxX && maxX >= o.minX && minY <= o.maxY && maxY >= o.minY;
	}
	
	public int left()
	{
		return minX;
	}
	
	public int top()
	{
		return minY;
	}
	
	public int right()
	{
		return maxX;
	}
	
	public int bottom()
	{
		return maxY;
	}
	
	public int width()
	{
		// Edges are inclusive: minX 0 and maxX 5 make 6 cells.
		return maxX - minX + 1;
	}
	
	public int height()
	{
		return maxY - minY + 1;
	}
	
	public float centerX()
	{
		return minX + width() / 2f;
	}
}
