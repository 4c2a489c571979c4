package com.tordelor.fossa.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.tordelor.fossa.core.InputProcessor;
import com.tordelor.fossa.utils.Log;

public class SimpleInputProcessor extends InputProcessor {
    protected final Input input;

    public SimpleInputProcessor() {
        input = Gdx.input;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Note: pointer is ALWAYS zero on Desktop versions.
        // If pointer is not first or second, then doesn't handle it.
        if (pointer != 0 && pointer != 1)
            return false;

        int secondPtr = (pointer == 0) ? 1 : 0;

        // try to handle two pointers drag like a pinch.
        if (input.isTouched(secondPtr)) {
            int dX = input.getX(secondPtr) - input.getX(pointer);
            int dY = input.getY(secondPtr) - input.getY(pointer);
            long dist2 = dX*dX + dY*dY;

            dX += input.getDeltaX(pointer);
            dY += input.getDeltaY(pointer);
            long prevDist2 = dX*dX + dY*dY;

            // Unchanged distance means no scale event, and the event stays unhandled.
            if (dist2 - prevDist2 == 0)
                return false;

            double factor = (double)dist2 / (double)prevDist2;
            Log.d("Drag. dist2=%d, prevDist2=%d, factor:%f, pointer:%d", dist2, prevDist2, factor, pointer);
            onScale((float)factor);
        } else {
            // check if pointer is of the first touched finger
            if (pointer != 0)
                return false;
            onMove(input.getDeltaX(), input.getDeltaY());
        }
        return true;
    }

    protected void onScale(float factor) {}
    protected void onMove(int dX, int dY) {}
}
