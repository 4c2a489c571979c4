/*
 * Wraps libGDX's OrthographicCamera with a dirty flag, so the matrices are recomputed and
 * listeners notified only after a position or zoom change. Each mutator sets needUpdate. update()
 * clears the flag, runs the superclass update and then calls every registered UpdateListener.
 * forceUpdate() recomputes the matrices without touching the flag or the listeners. The zoom field
 * drives the projection; controllerZoom is only stored so callers can read it back.
 */
package com.tordelor.fossa.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.ArrayList;

public class Camera2D extends OrthographicCamera {
    // True at first, so the update() that setToOrtho ends with computes the matrices.
    protected boolean needUpdate = true;
    protected float controllerZoom;

    private ArrayList<UpdateListener> updateListeners = new ArrayList<>();

    public Camera2D() {
        setToOrtho(true);
    }

    public Camera2D(boolean yUpToDown) {
        setToOrtho(yUpToDown);
    }

    public Camera2D(boolean yUpToDown, float width, float height) {
        setToOrtho(yUpToDown, width, height);
    }

    public float getControllerZoom() {
        return controllerZoom;
    }

    public void lookAt(float x, float y) {
        lookAt(x, y, 0);
        needUpdate = true;
    }

    public void move(float x, float y) {
        translate(x, y);
        needUpdate = true;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        needUpdate = true;
    }

    public void setZoom(float zoom, float controllerZoom) {
        this.zoom = zoom;
        this.controllerZoom = controllerZoom;
        needUpdate = true;
    }

    @Override
    public void update() {
        if (needUpdate) {
            needUpdate = false;
            super.update();
            // Listeners run in registration order; adding or removing one from inside onUpdate
            // would make the ArrayList iterator throw ConcurrentModificationException.
            for (UpdateListener listener : updateListeners)
                listener.onUpdate(this);
        }
    }

    /**
     * Leaves needUpdate set and skips the listeners, so a later update() still recomputes and
     * notifies.
     */
    public void forceUpdate() {
        super.update();
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
        needUpdate = true;
    }

    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(UpdateListener listener) {
        updateListeners.remove(listener);
    }

    public interface UpdateListener {
        void onUpdate(Camera2D camera);
    }
}
