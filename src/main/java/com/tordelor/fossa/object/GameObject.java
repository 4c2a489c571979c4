package com.tordelor.fossa.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * A world object drawn with a sprite. The position is the sprite's corner and is kept here, so it
 * can be set before the subclass creates the sprite; every change is passed on to the sprite.
 */
public abstract class GameObject implements Drawable
{
	protected Sprite sprite;
	
	private float x;
	private float y;
	private float rotation;
	/** When true, the setters place the origin (not the corner) at the given point. */
	private boolean positionedOnOrigin;
	
	public void update(float delta)
	{
	}
	
	@Override
	public void draw()
	{
	}
	
	public void setPosition(Coords coords)
	{
		setPosition(coords.x, coords.y);
	}
	
	public void setPosition(float x, float y)
	{
		setX(x);
		setY(y);
	}
	
	public void setX(float x)
	{
		this.x = positionedOnOrigin ? x - getOriginX() : x;
		if (sprite != null) sprite.setX(this.x);
	}
	
	public void setY(float y)
	{
		this.y = positionedOnOrigin ? y - getOriginY() : y;
		if (sprite != null) sprite.setY(this.y);
	}
	
	public void move(Vector2 delta)
	{
		x += delta.x;
		y += delta.y;
		if (sprite != null) sprite.setPosition(x, y);
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public void setPositionedOnOrigin(boolean positionedOnOrigin)
	{
		this.positionedOnOrigin = positionedOnOrigin;
	}
	
	public void setOriginAtCenter()
	{
		sprite.setOriginCenter();
	}
	
	public float getOriginX()
	{
		return sprite != null ? sprite.getOriginX() : 0;
	}
	
	public float getOriginY()
	{
		return sprite != null ? sprite.getOriginY() : 0;
	}
	
	public float getRotation()
	{
		return rotation;
	}
	
	public void setRotation(float degrees)
	{
		rotation = degrees;
		if (sprite != null) sprite.setRotation(degrees);
	}
	
	public float getWidth()
	{
		return sprite != null ? sprite.getWidth() : 0;
	}
}
