/*
 * Screen with empty prepare hooks that renders through a SimpleGameRenderer constructed with
 * Color.BLACK.
 */
package com.tordelor.busgame.core;

import com.badlogic.gdx.graphics.Color;
import com.tordelor.busgame.renderer.SimpleGameRenderer;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.state.GameScreen;

public class BusGameScreen extends GameScreen {
	@Override
	public void prepare() {
	}

	@Override
	public GameRenderer createRenderer() {
		return new SimpleGameRenderer(Color.BLACK);
	}
	
	@Override
	public void prepareUI() {
	    
	}
}
