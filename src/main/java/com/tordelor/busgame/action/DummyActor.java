/*
 * Holds one lazily created Actor shared by actions that have no real actor; removeInstance clears
 * it and drops the reference, so the next instance() call builds a fresh one.
 */
package com.tordelor.busgame.action;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class DummyActor extends Actor {
    private static DummyActor instance;
    
    public static DummyActor instance() {
        if(instance == null)
            instance = new DummyActor();
        
        return instance;
    }
    
    // Remove dummy actor and its actions
    public static void removeInstance() {
        if(instance != null) {
            instance.clear();
            instance = null;
        }
    }
}
