/*
 * Abstract base for per-frame controllers that binds a GameState and the GameScreen it holds.
 * Subclasses must implement update(deltaT). Construction throws IllegalArgumentException if the
 * state has no screen yet, so the screen must be set before any controller is made.
 */
package com.tordelor.fossa.controller;

import com.tordelor.fossa.state.GameScreen;
import com.tordelor.fossa.state.GameState;

/**
 * Base class for all game controllers.
 */
public abstract class GameController extends SimpleInputProcessor {

    protected final GameState state;
    protected final GameScreen screen;

    public GameController(GameState state) {
        this.state = state;
        screen = state.getGameScreen();
        if (screen == null)
            throw new IllegalArgumentException("Passed GameState instance doesn't have GameScreen object set.");
    }

    /**
     * @param deltaT delta-time in seconds.
     */
    abstract public void update(float deltaT);
}
