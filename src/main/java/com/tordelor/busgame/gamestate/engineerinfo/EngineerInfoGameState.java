/*
 * A game state that shows EngineerInfoGameScreen and does nothing per frame. Its only transition
 * is onAccept, called from the screen's accept button, which switches to MainScreenGameState.
 */
package com.tordelor.busgame.gamestate.engineerinfo;

import com.tordelor.busgame.gamestate.BusGameState;
import com.tordelor.busgame.gamestate.MainScreenGameState;
import com.tordelor.fossa.state.GameScreen;

public class EngineerInfoGameState extends BusGameState {

	public EngineerInfoGameState(){
		super(false, BusGameState.StateName.ENGINEER_INFO);
	}

	@Override
	public void prepare() {

	}
	
	@Override
	public GameScreen createGameScreen() {
		return new EngineerInfoGameScreen();
	}

	@Override
	public void update(float deltaT) {}

	@Override
	public void cleanUp() {}

	void onAccept(){
		changeGameState(new MainScreenGameState());
	}
}
