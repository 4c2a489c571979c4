/*
 * Holds a bus line together with a libGDX mesh; the line is set once in the constructor, while
 * setMesh can swap the mesh later.
 */
package com.tordelor.busgame.worldobjects.road;

import com.badlogic.gdx.graphics.Mesh;
import com.tordelor.busgame.game.BusLine;

public class LineOnSegment
{
	private BusLine line;
	private Mesh mesh;

	public LineOnSegment(BusLine line, Mesh mesh)
	{
		this.line = line;
		this.mesh = mesh;
	}

	public BusLine getLine()
	{
		return line;
	}

	public Mesh getMesh()
	{
		return mesh;
	}

	public void setMesh(Mesh mesh)
	{
		this.mesh = mesh;
	}
}
