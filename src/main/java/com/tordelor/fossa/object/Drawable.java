/*
 * Contract for objects that render themselves through one draw call.
 */
package com.tordelor.fossa.object;

public interface Drawable
{
	public abstract void draw();
}
