/*
 * Abstract factory that Game.create() calls once per method to get every game component, in this
 * order: values, asset handler, display, logic, UI, start state, then locale.
 */
package com.tordelor.fossa.core;

import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.resources.Values;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.ui.UI;

public abstract class GameBuilder
{
	public abstract Values createValues();
	
	public abstract AssetHandler createAssetHandler();
	
	public abstract GameDisplay createGameDisplay();
	
	public abstract GameLogic createGameLogic();
	
	public abstract UI createUI();
	
	/**
	 * Game.create() calls this after the UI skin is set and passes the result to GameLogic.init.
	 */
	public abstract GameState createStartState();
	
	public abstract Locale createLocaleInstance();
}
