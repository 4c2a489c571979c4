/*
 * Final state: it passes false for world updates, shows a plain BusGameScreen, and on its first
 * update asks the engine to end the application, while prepare and cleanUp do nothing.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.state.GameScreen;

public class EndAppGameState extends BusGameState {


    public EndAppGameState() {
        super(false, StateName.END_APP);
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
        Game.endApplication();
    }

    @Override
    public void cleanUp() {

    }
}
