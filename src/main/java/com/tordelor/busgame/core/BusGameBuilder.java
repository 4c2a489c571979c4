/*
 * Factory the base game calls to make each part. It pairs every base type with the game's own
 * class (values, asset handler, display, logic, UI and locale) and sets StartAppGameState as the
 * first state. The casts in BusGame to BusValues and BusGameLogic rely on these choices, so
 * swapping either class breaks them.
 */
package com.tordelor.busgame.core;

import com.tordelor.busgame.gamestate.StartAppGameState;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.resources.BusGameLocale;
import com.tordelor.busgame.resources.BusValues;
import com.tordelor.busgame.ui.BusGameUI;
import com.tordelor.fossa.core.GameBuilder;
import com.tordelor.fossa.core.GameDisplay;
import com.tordelor.fossa.core.GameLogic;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.resources.Values;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.ui.UI;

public class BusGameBuilder extends GameBuilder {
    @Override
    public Values createValues() {
        return new BusValues();
    }

    @Override
    public AssetHandler createAssetHandler() {
        return new BusAssetHandler();
    }

    @Override
    public GameDisplay createGameDisplay() {
        return new BusGameDisplay();
    }

    @Override
    public GameLogic createGameLogic() {
        return new BusGameLogic();
    }

    @Override
    public UI createUI() {
        return new BusGameUI();
    }

    @Override
    public GameState createStartState() {
        return new StartAppGameState();
    }

    @Override
    public Locale createLocaleInstance() {
        return new BusGameLocale();
    }
}
