/*
 * Entry state of the chain: with world updates off and a plain BusGameScreen, its first update
 * switches to InitializeGameState, which in turn leads to the engineer info state.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.fossa.state.GameScreen;

public class StartAppGameState extends BusGameState {


    public StartAppGameState() {
        super(false, StateName.START_APP);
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
        changeGameState(new InitializeGameState());
    }

    @Override
    public void cleanUp() {

    }
}
