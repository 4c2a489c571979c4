package com.tordelor.fossa.core;

/** Class representing model. 
 *  It should contains all objects of simulation like world, and so on, 
 *  implementing game logic.
 */
public abstract class GameWorld
{
	/**
	 * This is called every frame before handleCollisions, and only while the current state's
	 * updateWorld() returns true.
	 */
	public abstract void update(float deltaT);
	public abstract void handleCollisions();
}
