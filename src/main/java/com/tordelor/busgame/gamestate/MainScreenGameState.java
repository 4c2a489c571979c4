/*
 * Main-screen state with a plain BusGameScreen: its first update switches directly to
 * CreateGameGameState, so the new-game form is reached without any input here.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.gamestate.creategame.CreateGameGameState;
import com.tordelor.fossa.state.GameScreen;

public class MainScreenGameState extends BusGameState {


    public MainScreenGameState() {
        super(false, StateName.MAIN_SCREEN);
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
        changeGameState(new CreateGameGameState());
    }

    @Override
    public void cleanUp() {

    }
}
