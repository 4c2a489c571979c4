/*
 * Adds velocity and acceleration to a game object and moves it by them on every update, through
 * the position methods it inherits.
 */
package com.tordelor.fossa.object;

import com.badlogic.gdx.math.Vector2;

public abstract class DynamicGameObject extends GameObject
{
	protected Vector2 velocity;
	protected Vector2 acceleration;
	
	public DynamicGameObject()
	{
		super();
		velocity = new Vector2(0, 0);
		acceleration = new Vector2(0, 0);
	}
	
	public DynamicGameObject(Coords position, Vector2 velocity, Vector2 acceleration)
	{
		super();
		setPosition(position);
		// The constructor copies the given vectors and uses zero for null, while the setters below
		// keep the caller's own instance.
		this.velocity = (velocity != null) ? velocity.cpy() : new Vector2(0, 0);
		this.acceleration = (acceleration != null) ? acceleration.cpy() : new Vector2(0, 0);
	}
	
	public Vector2 getVelocity()
	{
		return velocity;
	}
	
	public void setVelocity(Vector2 velocity)
	{
		this.velocity = velocity;
	}
	
	public Vector2 getAcceleration()
	{
		return acceleration;
	}
	
	public void setAcceleration(Vector2 acceleration)
	{
		this.acceleration = acceleration;
	}
	
	public float getSpeed()
	{
		return velocity.len();
	}
	
	public float getSpeed2()
	{
		return velocity.len2();
	}
	
	public void setSpeed(float speed)
	{
		// Equal minimum and maximum set the length to speed and keep the direction.
		velocity.clamp(speed, speed);
	}
	
	public float getDirection()
	{
		return velocity.angle();
	}
	
	public void setDirection(float angleDegrees)
	{
		velocity.setAngle(angleDegrees);
	}

	public void stop()
	{
		velocity.set(0, 0);
	}
	
	@Override
	public void update(float delta)
	{
		// Velocity changes first, and the copies stop scl from altering the stored vectors:
		// acceleration (0,-10) with delta 0.5 turns velocity (0,0) into (0,-5) and moves the
		// object by (0,-2.5).
		velocity.add(acceleration.cpy().scl(delta));
		move(velocity.cpy().scl(delta));
	}
}
