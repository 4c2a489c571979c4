package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Action that can act without being attached to an actor. */
public interface NonActorAction {
    /** 
     * Must be implemented for such objects to subscribe themselves to NonActorActions
     * with NonActorActions#addAction(NonActorAction)
     * @return true if action is done 
     */
    public boolean act(float delta);
    
    /**
     * Must be implemented for such objects to subscribe themselves to NonActorActions
     * with NonActorActions#addAction(NonActorAction)
     * Called when the action queue is drawn
     */
    public void draw();
    
    /**
     * Used by actor sets NonActorAction belongs to
     * @param actor DummyActor for global actions, other actor if it's set as actor's action
     * or null if not attached to any actor
     */
    public void onSetActor(Actor actor);
    
    /**
     * Called when an instance of NonActorAction ends its action.
     * Can be safely ignored (use empty method body) if not needed
     */
    public void onEnd();
}
