/*
 * State behind the new-game form: it shows CreateGameGameScreen and does no work per update,
 * waiting for the screen to call onConfirm.
 */
package com.tordelor.busgame.gamestate.creategame;

import com.tordelor.busgame.gamestate.BusGameState;
import com.tordelor.busgame.gamestate.performcreate.PerformCreateGameState;
import com.tordelor.busgame.generators.world.GameWorldBuilder;
import com.tordelor.fossa.state.GameScreen;
import com.tordelor.fossa.state.GameStateParams;

public class CreateGameGameState extends BusGameState {


    public CreateGameGameState() {
        super(false, StateName.CREATE_GAME);
    }

    @Override
    public void prepare() {

    }

    @Override
    public GameScreen createGameScreen() {
        return new CreateGameGameScreen();
    }

    @Override
    public void update(float deltaT) {

    }

    @Override
    public void cleanUp() {

    }

    /**
     * Wraps the builder parameters under the key "params" in a GameStateParams and switches to
     * PerformCreateGameState with them. It is package-private, so the screen in the same package
     * can call it.
     */
    void onConfirm(GameWorldBuilder.GameBuilderParams builderParams) {
        GameStateParams params = new GameStateParams();
        params.put("params", builderParams);
        changeGameState(new PerformCreateGameState(params));
    }

}
