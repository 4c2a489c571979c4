/*
 * Adds an optional temporary pause to the simple dialog. setTemporaryPause records whether the
 * world was already stopped, show pauses the play state, and hide restores the recorded state, so
 * a dialog opened over a paused game leaves it paused.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.widget.SimpleDialog;

/**
 * Standard dialog with game pause support.
 */
public class SimpleBusGameDialog extends SimpleDialog {
	
	private boolean useTempPause = false;
	/**
	 * Captured when setTemporaryPause is called, so that call must come before show for hide to
	 * restore the right state.
	 */
	private boolean wasPaused;
	
	public SimpleBusGameDialog(String message) {
		super(message);
	}
	
	public SimpleBusGameDialog(String message, String title,
			Skin skin, String windowStyleName) {
		
		super(message, title, skin, windowStyleName);
	}
	
	@Override
	public void show() {
		super.show();
		
		if (useTempPause) {
			pauseGame(true);
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		if (useTempPause) {
			pauseGame(wasPaused);
		}
	}
	
	public void setTemporaryPause(boolean pause) {
		useTempPause = pause;
		if (pause) {
			wasPaused = ((BusGameWorld)Game.instance().getGameWorld()).isUpdateStopped();
		}
	}
	
	public void addCancelButton() {
		ClickListener cancelListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		};
		addNegativeButton(Locale.s("dialog.cancel"), cancelListener);
	}
	
	private void pauseGame(boolean pause) {
		// Assumes the current logic state is the play state; any other state makes this cast throw
		// ClassCastException.
		PlayGameState playState = (PlayGameState)Game.instance().getGameLogic().getState();
		playState.pause(pause);
	}
}
