/*
 * Base for the bus game's states: it tags each state with a StateName value, reports that value's
 * enum name as the state's name, and lets each subclass choose whether the world updates. Both
 * constructors store the tag after the superclass call, and the optional GameStateParams goes to
 * the superclass unchanged.
 */
package com.tordelor.busgame.gamestate;

import com.tordelor.fossa.controller.GameController;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.state.GameStateParams;

public abstract class BusGameState extends GameState {

    public static enum StateName {
        START_APP,
        INITIALIZE,
        ENGINEER_INFO,
        MAIN_SCREEN,

        CREATE_GAME,
        PERFORM_CREATE_GAME,

        LOAD_GAME,
        PERFORM_LOAD_GAME,

        PLAY,

        END_GAME,
        MENU,
        END_APP,
    }

    protected final StateName stateName;

    public BusGameState(boolean updateWorld, StateName stateName) {
        super(updateWorld);
        this.stateName = stateName;
    }

    public BusGameState(GameStateParams params, boolean updateWorld, StateName stateName) {
        super(params, updateWorld);
        this.stateName = stateName;
    }

    @Override
    public String getNameAsString() {
        return stateName.toString();
    }

    public StateName getStateName() {
        return stateName;
    }

    @Override
    public GameController createGameController() {
        return null;
    }
}
