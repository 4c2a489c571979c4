package com.tordelor.fossa.helpers;

import com.badlogic.gdx.graphics.Color;

/**
 * Makes colours from 0-255 channels. Every call returns a new Color, so callers may keep and
 * change it.
 */
public class ColorFabric
{
	public static Color rgb(int r, int g, int b)
	{
		return rgba(r, g, b, 255);
	}
	
	public static Color rgba(int r, int g, int b, int a)
	{
		return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
	}
}
