/*
 * Base for the map-object renderers: it holds the tile-unit visibleArea that subclasses cull
 * against, and it reads the zoom from a Camera2D.
 */
package com.tordelor.busgame.renderer.objects;

import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.GameRenderer;

abstract public class ObjectsRenderer extends GameRenderer {
    protected Bounds visibleArea;

    public ObjectsRenderer() {
        super();
    }

    public void updateVisibleArea(Bounds visibleTilesArea) {
        visibleArea = visibleTilesArea;
    }

    protected float getControllerZoom() {
        // The cast requires the renderer's camera to be a Camera2D.
        return ((Camera2D) getCamera()).getControllerZoom();
    }
}
