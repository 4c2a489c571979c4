/*
 * Base class for moving drawables. It keeps MoveByAction's timing but moves its own x and y
 * instead of an actor, and subclasses draw at getX and getY.
 */
package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public abstract class MoveAction extends MoveByAction implements NonActorAction {
    protected float x, y;
    
    public MoveAction(float startX, float startY, float amountX, float amountY) {
        setAmount(amountX, amountY);
        x = startX;
        y = startY;
    }
    
    /**
     * Each step adds the amount times the progress gained since the last step. For an amount of
     * -100 over 2 seconds at linear interpolation, a 0.5-second step moves y by -25.
     */
    @Override
    protected void updateRelative(float percentDelta) {
        x += getAmountX() * percentDelta;
        y += getAmountY() * percentDelta;
    }
    
    public float getX() {
        return x;
    }
    
    public float getY() {
        return y;
    }
    
    @Override
    public void onSetActor(Actor actor) {
        setActor(actor);
    }
    
    @Override
    public void onEnd() {}
}
