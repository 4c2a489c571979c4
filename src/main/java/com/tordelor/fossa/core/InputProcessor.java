package com.tordelor.fossa.core;

import com.badlogic.gdx.InputAdapter;

/**
 * Input processor whose every method answers "not handled", so subclasses override only what they
 * need and super calls fall through. Keeps the one-step scrolled(int) of the older libGDX API.
 */
public class InputProcessor extends InputAdapter
{
	/**
	 * @param amount negative when scrolled up (away from the user), positive when down.
	 */
	public boolean scrolled(int amount)
	{
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return scrolled((int) Math.signum(amountY));
	}
}
