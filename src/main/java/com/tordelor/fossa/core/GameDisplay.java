/*
 * libGDX Screen that forwards each frame's render to Game.update and passes resize events to the
 * UI and to the current state's game screen. The other lifecycle callbacks only log.
 */
package com.tordelor.fossa.core;

import com.badlogic.gdx.Screen;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.utils.Log;

public abstract class GameDisplay implements Screen
{	
	@Override
	public void render(float deltaT) {
		Game.instance().update(deltaT);
	}

	@Override
	public void resize(int width, int height) {
		Log.i("GameDisplay - resizing");
		// The UI is used without a null check, so it must exist. Logic and state are checked
		// because either may be absent.
		Game.instance().getUI().resize(width, height);
		GameLogic logic = Game.instance().getGameLogic();
		if (logic != null) {
			GameState state = logic.getState();
			if (state != null) {
				state.getGameScreen().onResize(width, height);
			}
		}
	}

	@Override
	public void show() {
		Log.i("GameDisplay - show called");
	}

	@Override
	public void hide() {
		Log.i("GameDisplay - hide called");
	}

	@Override
	public void pause() {
		Log.i("GameDisplay - pause called");
	}

	@Override
	public void resume() {
		Log.i("GameDisplay - resume called");
	}

	@Override
	public void dispose() {
		Log.i("GameDisplay - dispose called");
	}
}
