package com.tordelor.fossa.state;

import com.tordelor.fossa.controller.GameController;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.utils.Log;

public class GameStateManager {

	private GameState currentState;
	private GameState newState;
	
	public GameState getCurrentState()
	{
		return currentState;
	}
	
	public GameState getNewState()
	{
		return newState;
	}
	
	public boolean hasPendingNewState()
	{
		if(newState != null)	return true;
		return false;
	}
	
	/**
	 * Sets current state. The state is prepared only if performPreparation is true.
	 */
	public void setCurrentState(GameState globalState, boolean performPreparation)
	{
		// When performPreparation is false, the state's screen and controller stay null until it
		// is prepared.
		currentState = globalState;
		
		if(performPreparation)	prepareState();
	}
	
	/**
	 * Sets new game state which becomes current on next {@link #update()}.
	 */
	public void changeGameState(GameState newState)
	{
		// A second call before update replaces the pending state, so only the last one is used.
		this.newState = newState;
	}

	/**
	 * Perform changing game state to newState if any new state is pending.
	 */
	public void update()
	{
		if(hasPendingNewState() == true)
			performChangeState();
	}
	
	/**
	 * Performs change game state to newState. This method calls cleanup on current state and after these
	 * changes is completed it calls newState.prepare().
	 */
	private void performChangeState()
	{
		if(newState == null)
		{
			Log.e("GameStateManager: can't change game state - new state is null");
			return;
		}
		
		Log.i("Performing change game state to " + newState.getNameAsString());
		
		//can be null
		GameController oldController = currentState.getGameController();
		// The old controller is removed first so it gets no input while its state is being cleaned
		// up.
		if(oldController != null)
			Game.instance().getInputMultiplexer().removeProcessor(oldController);
		
		// State cleanup runs before screen cleanup, as documented in GameState and GameScreen.
		currentState.cleanUp();
		// A state set without preparation has no screen.
		if(currentState.getGameScreen() != null)
			currentState.getGameScreen().cleanUp();
		currentState = newState;
		
		prepareState();
		
		// Cleared only after prepareState. If preparation throws, the state stays pending and is
		// tried again on the next update.
		newState = null;
		
		Log.i("GameState changed.");
	}
	
	private void prepareState()
	{
		// Order: the state is prepared, then its screen, then its controller, and onPrepared runs
		// last, when all of them exist.
		currentState.prepare();
		
		GameScreen screen = prepareGameScreen();
		currentState.gameScreen = screen;
		
		GameController controller = currentState.createGameController();
		currentState.gameController = controller;
		if(controller != null)
		{
			Game.instance().getInputMultiplexer().addProcessor(controller);
			Log.d("Added controller. InputProcessors in mx: " + Game.instance().getInputMultiplexer().getProcessors().size);
		}
		
		currentState.onPrepared();
	}
	
	/**
	 * Creates and prepares GameScreen for current state.
	 */
	private GameScreen prepareGameScreen()
	{
		GameScreen screen = currentState.createGameScreen();
		// The state is set before screen.prepare so that prepare and prepareUI can use getState.
		screen.setState(currentState);
		screen.prepare();
		GameRenderer renderer = screen.createRenderer();
		screen.renderer = renderer;
		screen.prepareUI();
		
		return screen;
	}
	
}
