package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.utils.Array;
import com.tordelor.busgame.action.DummyActor;

import java.util.HashMap;

/** 
 * Handles all actions, NonActorAction interface implementers
 */
public abstract class NonActorActions {
    public abstract static class ActionListener {
        /**
         * This function will be performed after action end
         * @param action action that is done
         */
        public abstract void onEnd(NonActorAction action);
    }
    
    /**
     * Insertion order is kept; add does not check for duplicates, so an action added twice acts
     * twice.
     */
    private static final Array<NonActorAction> actions = new Array<NonActorAction>(0);
    /**
     * Entries stay after an action ends; they go only through removeListener.
     */
    private static final HashMap<NonActorAction, ActionListener> listeners = new HashMap<NonActorAction, ActionListener>();
    
    /** Subscribes an action. It will be called upon #act() invoke */
    public static void addAction(NonActorAction action) {
        actions.add(action);
    }
    
    public static void removeAction(NonActorAction action) {
        actions.removeValue(action, true);
    }
    
    /** 
     * Invokes #act() method on action subscribed. If action
     * return true in #act(), it's removed from queue.
     * @param deltaT time that have passed since last call (in seconds)
     */
    public static void act(float deltaT) {
        // Size is read on every pass because act(), onEnd or a listener may add or remove actions.
        for(int i = 0; i < actions.size; ++i) {
            NonActorAction action = actions.get(i);
            if(action.act(deltaT)) {
                // check for array index validity - action could be removed 
                // from queue in actor listener method call (returned true from act())
                if(i < actions.size) {
                    action.onEnd();
                    
                    ActionListener listener = listeners.get(action);
                    if(listener != null)
                        listener.onEnd(action);
                    
                    // Removed only after onEnd and the listener run; the decrement keeps the
                    // action that shifts into slot i from being skipped.
                    actions.removeIndex(i);
                    // Null tells the action it is no longer attached to any actor.
                    action.onSetActor(null);
                    --i;
                }
                
            }
        }
    }
    
    /** Should be invoked in rendering stuff part */
    public static void draw() {
        for(int i = 0; i < actions.size; ++i)
            actions.get(i).draw();
    }
    
    /** Removes all NonActorActions */
    public static void clear() {
        // Actions are only detached here; onEnd and listeners are not called and the listener map
        // is left as is.
        for(int i = 0; i < actions.size; ++i)
            actions.get(i).onSetActor(null);
        
        actions.clear();
        // Drops the shared actor so later global actions get a new one.
        DummyActor.removeInstance();
    }
    
    /** Set listener for action */
    public static void setListener(NonActorAction action, ActionListener listener) {
        listeners.put(action, listener);
    }
    
    /** Remove listener from action */
    public static void removeListener(NonActorAction action, ActionListener listener) {
        listeners.remove(action);
    }
}
