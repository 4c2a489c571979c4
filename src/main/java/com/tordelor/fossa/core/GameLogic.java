/*
 * Runs one frame of the game. The current state from the GameStateManager decides whether the
 * world updates and resolves collisions. Then the state's controller, the state itself and its
 * screen update, and the manager's update runs last. A world must be given through
 * prepareForNewGame before any state whose updateWorld returns true, or world.update throws
 * NullPointerException.
 */
package com.tordelor.fossa.core;

import com.tordelor.fossa.controller.GameController;
import com.tordelor.fossa.helpers.FpsCounter;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.state.GameStateManager;

/** Single object of this class is storing worlds and is managing them.
 *  Object of this class is updating current state and perform other functions
 *  to manage game.
 */
public abstract class GameLogic
{
	protected GameStateManager stateManager = new GameStateManager();

	protected GameWorld world;

	private FpsCounter fpsCounter;
	/**
	 * Controls only printing; drawFps still runs every frame while a counter is attached.
	 */
	private boolean printFps = true;

	public void init(GameState startState) {
		stateManager.setCurrentState(startState, true);
	}

	public void prepareForNewGame(GameWorld world) {
		this.world = world;
	}

	public void update(float deltaT) {
		if (fpsCounter != null) {
			// Printing happens only on frames where fpsCounter.update returns true.
			if (fpsCounter.update(deltaT) && printFps) {
				fpsCounter.printFps();
			}
		}
		GameState curState = stateManager.getCurrentState();
		if (curState.updateWorld()) {
			world.update(deltaT);
			world.handleCollisions();
		}

		GameController controller = curState.getGameController();
		if (controller != null) {
			controller.update(deltaT);
		}
		curState.update(deltaT);

		curState.getGameScreen().update(deltaT);

		if (fpsCounter != null) {
			fpsCounter.drawFps();
		}

		// Called last, after the whole frame has used the curState captured above.
		stateManager.update();
	}

	public GameState getState() {
		return stateManager.getCurrentState();
	}
	
	public GameWorld getWorld() {
		return world;
	}
	
	public void changeGameState(GameState state) {
		stateManager.changeGameState(state);
	}

	public void attachFPSCounter(FpsCounter fpsCounter) {
		this.fpsCounter = fpsCounter;
	}

	public void setPrintFps(boolean enable) {
		printFps = enable;
	}

	public FpsCounter getFPSCounter() {
		return fpsCounter;
	}
}
