package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;

// Blink between two colors
public class ColorBlinkAction extends ColorAction implements NonActorAction {
    private boolean started;

    public ColorBlinkAction() {}
    
    public ColorBlinkAction(float duration) {
        setDuration(duration);
    }
    
    public ColorBlinkAction(Color colorBegin, Color colorEnd, float duration) {
        setColor(colorBegin);
        setEndColor(colorEnd);
        setDuration(duration);
    }
    
    public ColorBlinkAction(float duration, Interpolation interpolation) {
        setDuration(duration);
        setInterpolation(interpolation);
    }

    @Override
    public boolean act(float delta) {
        // When one pass finishes, flip direction and restart so the color swings back and forth
        // without end.
        if(super.act(delta)) {
            setReverse(!isReverse());
            restart();
        }
        
        // Never reports completion, so NonActorActions keeps it until it is removed or cleared.
        return false;
    }
    
    @Override
    protected void begin() {
        // The start color is taken on the first pass only; a restart would take the color the
        // last pass ended on, and the later passes would not change it.
        if(!started) super.begin();
        started = true;
    }

    @Override
    public void draw() {}
    
    @Override
    public void onSetActor(Actor actor) {
        setActor(actor);
    }
    
    @Override
    public void onEnd() {}
    
}
