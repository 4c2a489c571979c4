/*
 * Tears down a finished session and returns to the new-game form. Each update disposes the play
 * assets, clears non-actor actions, drops every event listener and, in FPS test mode, prints the
 * frame counter's results before switching to CreateGameGameState.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.gamestate.creategame.CreateGameGameState;
import com.tordelor.busgame.helpers.FpsTestCounter;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.state.GameScreen;

public class EndGameGameState extends BusGameState {
    public EndGameGameState() {
        super(false, StateName.END_GAME);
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
        BusAssetHandler.busInstance().disposePlayAssets();
        NonActorActions.clear();
        BusGameEvents.removeAllListeners();
        // The cast requires the engine's FPS counter to be an FpsTestCounter whenever the app runs
        // in FPS_TEST mode.
        if (BusGame.APP_MODE == BusGame.AppMode.FPS_TEST) ((FpsTestCounter)Game.instance().getGameLogic().getFPSCounter()).printResults();
        changeGameState(new CreateGameGameState());
    }

    @Override
    public void cleanUp() {

    }
}
