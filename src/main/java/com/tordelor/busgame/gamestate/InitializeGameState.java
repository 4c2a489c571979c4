/*
 * Passes straight through on its first update: it calls BusGame.busValues() and discards any
 * result, then hands over to EngineerInfoGameState. prepare and cleanUp do nothing, and the screen
 * is a plain BusGameScreen.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.gamestate.engineerinfo.EngineerInfoGameState;
import com.tordelor.fossa.state.GameScreen;

public class InitializeGameState extends BusGameState {


    public InitializeGameState() {
        super(false, StateName.INITIALIZE);
    }

    @Override
    public void prepare() {

    }

    @Override
    public GameScreen createGameScreen() {
        return new BusGameScreen();
    }

    @Override
    public void update(float deltaT) {
        BusGame.busValues();
        changeGameState(new EngineerInfoGameState());
    }

    @Override
    public void cleanUp() {

    }
}
