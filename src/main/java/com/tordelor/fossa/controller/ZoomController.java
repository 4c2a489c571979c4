/*
 * Keeps a zoom level for a Camera2D and pushes it to the camera after each change. zoom() and
 * setZoom() clip the new value into [minZoom, maxZoom] via MathHelper.clip and then call
 * updateCamera(). updateCamera() sets the camera zoom to magnifyFactor/zoom, so a higher
 * controller zoom shows a closer view. Both constructors push the zoom immediately, so the camera
 * must not be null.
 */
package com.tordelor.fossa.controller;

import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.helpers.MathHelper;
import com.tordelor.fossa.utils.Log;

public class ZoomController {

    /**
     * By default zoom runs from 0.125 to 8, three halvings or doublings away from 1.
     */
    private float maxZoom = 8, minZoom = .125f;
    private float defaultZoom = 1, magnifyFactor = 1;
    private float zoom = defaultZoom;

    private Camera2D camera;

    public ZoomController(Camera2D camera) {
        this.camera = camera;
        updateCamera();
    }

    public ZoomController(Camera2D camera, float minZoom, float maxZoom, float defaultZoom, float magnifyFactor) {
        this.camera = camera;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.defaultZoom = defaultZoom;
        this.magnifyFactor = magnifyFactor;
        this.zoom = defaultZoom;
        updateCamera();
    }

    public void zoomOut() {
        zoom(0.5f);
    }

    public void zoomIn() {
        zoom(2);
    }

    public void zoom(float factor) {
        // Zooming is multiplicative, so repeated zoomIn() calls double the level until maxZoom
        // stops it.
        zoom = MathHelper.clip(minZoom, zoom * factor, maxZoom);
        updateCamera();
    }

    public void setZoom(float newZoom) {
        zoom = MathHelper.clip(minZoom, newZoom, maxZoom);
        updateCamera();
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getDefaultZoom() {
        return defaultZoom;
    }

    public float getMagnifyFactor() {
        return magnifyFactor;
    }

    public float getZoom() {
        return zoom;
    }

    public Camera2D getCamera() {
        return camera;
    }

    /**
     * Changing a bound or the magnify factor does not re-clip the current zoom or update the
     * camera; that waits for the next zoom() or setZoom() call.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setDefaultZoom(float defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public void setMagnifyFactor(float magnifyFactor) {
        this.magnifyFactor = magnifyFactor;
    }

    /**
     * The new camera receives no zoom until the next zoom change.
     */
    public void setCamera(Camera2D camera) {
        this.camera = camera;
    }

    public void reset() {
        setZoom(defaultZoom);
    }

    private void updateCamera() {
        // Example: magnify factor 1 and zoom 2 give a camera zoom of 0.5, halving the visible
        // world area's width and height.
        camera.setZoom(magnifyFactor / zoom, zoom);
        Log.d("Set camera zoom to %f", zoom);
    }
}
