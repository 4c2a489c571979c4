/*
 * Base for road nodes and segments; each subclass reports its kind through getType.
 */
package com.tordelor.busgame.worldobjects.road;

import com.tordelor.busgame.worldobjects.MarkerableBusGameObject;

public abstract class RoadPart extends MarkerableBusGameObject
{
	public enum Type
	{
		NODE, SEGMENT
	}

	public RoadPart(int markersCount)
	{
		super(markersCount);
	}

	public abstract RoadPart.Type getType();
}
