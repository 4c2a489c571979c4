package com.tordelor.fossa.state;

import com.tordelor.fossa.controller.GameController;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Log;

public abstract class GameState {

	protected GameScreen gameScreen;
	
	protected GameController gameController;
	
	protected final GameStateParams params;
	
	protected boolean updateWorld;
	
	public GameState(boolean updateWorld)
	{
		// States built with this constructor have null params.
		this.params = null;
		this.updateWorld = updateWorld;
	}
	
	/**
	 * @param params	Prepare parameters.
	 */
	public GameState(GameStateParams params, boolean updateWorld)
	{
		this.params = params;
		this.updateWorld = updateWorld;
	}
	
	public abstract String getNameAsString();
	
	public GameScreen getGameScreen()
	{
		return gameScreen;
	}
	
	public GameController getGameController() {
		return gameController;
	}
	
	public GameStateParams getParams()
	{
		return params;
	}
	
	public boolean updateWorld()
	{
		return updateWorld;
	}
	
	/**
	 * Prepares GameState - creates game world, spawns objects in that world
	 * and prepares game.
	 */
	public abstract void prepare();
	
	/**
	 * Creates GameScreen for this state.
	 */
	public abstract GameScreen createGameScreen();
	
	/**
	 * Creates GameController for this state.
	 * May be null.
	 */
	public abstract GameController createGameController();
	
	/**
	 * Called when {@link #prepare()}, {@link #createGameController()}
	 * and {@link #createGameScreen()} are finished.
	 */
	public void onPrepared()
	{
		// NOP
	}
	
	/**
	 * Perform update of this state.
	 */
	public abstract void update(float deltaTime);
	
	/**
	 * Performs cleanup actions. Called when game state is changed, before the new GameState is prepared.
	 */
	public abstract void cleanUp();
	
	/**
	 * Set new game state.
	 * 
	 * @param newState	New game state.
	 */
	public static void changeGameState(GameState newState)
	{
		// newState must not be null, because its name is read before delegating.
		Log.i("changeGameState called for new state: " + newState.getNameAsString());
		// This only passes the state on; the actual switch is performed by the game logic.
		Game.instance().getGameLogic().changeGameState(newState);
	}
	
}
