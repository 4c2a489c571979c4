/*
 * Pans and zooms a Camera2D from keyboard, mouse and touch input. update() turns held arrow or
 * WASD keys, and a cursor near the screen edges, into moveCamera calls. Scroll, the +/- keys and
 * pinch gestures reported through onScale go through zoom(), which delegates to the
 * ZoomController. Every move or zoom path ends in ensureCameraContstraints(), which, when enabled,
 * shifts the view back inside the bounds and zooms in if the view is wider than them. The camera
 * is fetched lazily from the screen's renderer, which must hold a Camera2D.
 */
package com.tordelor.fossa.controller;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.utils.Log;

public class GameController2D extends GameController {

    protected ZoomController zoomController;
    protected Camera2D camera;

    private boolean useMouseMove = true;
    private boolean zoomToMousePosition = false;
    private boolean moveWithWheelButtonDown = false;
    private boolean useConstraints = false;
    private float minX, minY, maxX, maxY;

    /**
     * Every application type other than Android and iOS is treated as having a mouse, which
     * enables edge scrolling and middle-button dragging.
     */
    private final boolean HAS_MOUSE = Game.APP_TYPE != Application.ApplicationType.Android
            && Game.APP_TYPE != Application.ApplicationType.iOS;

    public GameController2D(GameState state) {
        super(state);
        // The ZoomController constructor pushes its zoom to the camera at once, so the camera has
        // to be fetched first.
        ensureHaveCamera();

        zoomController = new ZoomController(camera);
    }

    public GameController2D(GameState state, ZoomController zoomController) {
        super(state);
        // A supplied controller brings its own camera; this.camera stays null until a later
        // ensureHaveCamera() call fills it.
        if (zoomController != null)
            this.zoomController = zoomController;
        else {
            ensureHaveCamera();
            this.zoomController = new ZoomController(camera);
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        // A key the parent handler consumes is not processed again here.
        if (super.keyUp(keycode))
            return true;

        switch (keycode) {
            case Input.Keys.MINUS:
            case Input.Keys.NUMPAD_SUBTRACT:
                zoomOut();
                break;
            case Input.Keys.PLUS:
            case Input.Keys.NUMPAD_ADD:
                zoomIn();
                break;
            case Input.Keys.ESCAPE:
                Game.endApplication();
                break;
            default:
                // Returning false leaves unhandled keys to other input processors.
                return false;
        }
        return true;
    }

    @Override
    public void update(float deltaT) {
        // Screen pixels per frame, before moveCamera() scales them. Example: deltaT 0.016 with
        // magnify factor 1 gives 1.6.
        float movement = deltaT * 100 * zoomController.getMagnifyFactor();
        if (input.isKeyPressed(Input.Keys.LEFT) || input.isKeyPressed(Input.Keys.A))
            moveCamera(-movement, 0);
        if (input.isKeyPressed(Input.Keys.RIGHT) || input.isKeyPressed(Input.Keys.D))
            moveCamera(movement, 0);
        if (input.isKeyPressed(Input.Keys.UP) || input.isKeyPressed(Input.Keys.W))
            moveCamera(0, -movement);
        if (input.isKeyPressed(Input.Keys.DOWN) || input.isKeyPressed(Input.Keys.S))
            moveCamera(0, movement);

        // Edge scrolling is skipped on touch platforms, where there is no resting cursor.
        if (HAS_MOUSE && useMouseMove)
            checkMoveByMouse(deltaT);
    }

    @Override
    public boolean scrolled(int amount) {
        // In zoom-to-mouse mode, the world point under the cursor is recorded so the view can be
        // shifted back under the cursor after zooming.
        Vector3 oldCoords = null;
        if (zoomToMousePosition) {
            ensureHaveCamera();
            oldCoords = camera.unproject(new Vector3(input.getX(), input.getY(), 0));
        }
        // Wheel up zooms in by 1.25 and wheel down zooms out by 0.8; 0.8 is 1/1.25, so one notch
        // each way cancels out unless the zoom was clipped.
        if (amount < 0)
            zoom(1.25f);
        else
            zoom(0.8f);

        if (oldCoords != null) {
            // unproject reads the cached matrices, which setZoom alone does not recompute.
            // Example: the old point is (100,50) and after the zoom the cursor maps to (90,45), so
            // the camera moves by (10,5) and (100,50) lies under the cursor again.
            camera.forceUpdate();
            Vector3 newCoords = camera.unproject(new Vector3(input.getX(), input.getY(), 0));
            camera.move(-(newCoords.x - oldCoords.x),
                    -(newCoords.y - oldCoords.y));
            // The shift may push the view past the bounds that zoom() already enforced, so they
            // are checked again.
            ensureCameraContstraints();
        }
        return true;
    }

    public float getZoom() {
        return zoomController.getZoom();
    }

    public void zoomOut() {
        zoom(0.5f);
    }

    public void zoomIn() {
        zoom(2);
    }

    public void zoom(float factor) {
        zoomController.zoom(factor);
        ensureCameraContstraints();
    }

    public void setZoom(float newZoom) {
        zoomController.setZoom(newZoom);
        ensureCameraContstraints();
    }

    public boolean isUseConstraints() {
        return useConstraints;
    }

    public void setUseConstraints(boolean useConstraints) {
        // Enabling constraints does not clamp the view at once; the next move or zoom does that.
        this.useConstraints = useConstraints;
    }

    /**
     * The bounds are only stored; they take effect on the next move or zoom.
     */
    public void setContstraints(float minX, float minY, float maxX, float maxY, boolean enable) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.useConstraints = enable;
    }

    @Override
    protected void onMove(int dX, int dY) {
        // Drag deltas are negated so the content follows the pointer.
        moveCamera(-dX, -dY);
    }

    @Override
    protected void onScale(float factor) {
        zoom(factor);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // With a mouse, only a middle-button drag pans and every other drag is left unhandled;
        // touch platforms use the parent's pan and pinch handling.
        if (HAS_MOUSE) {
            if (moveWithWheelButtonDown && input.isButtonPressed(Input.Buttons.MIDDLE)) {
                onMove(input.getDeltaX(), input.getDeltaY());
                return true;
            }
            return false;
        } else {
            return super.touchDragged(screenX, screenY, pointer);
        }
    }

    protected void moveCamera(float dX, float dY) {
        ensureHaveCamera();
        // Multiplying by camera.zoom makes the step in world units grow as the view widens, so a
        // pan feels the same on screen at any zoom.
        float factor = camera.zoom;
        camera.move(factor * dX, factor * dY);
        ensureCameraContstraints();
    }

    /**
     * Edge scrolling. The speed grows with how far the cursor sits inside the 30 px margin.
     * Example: mouseX 10 gives dX -20; with deltaT 0.016 that becomes -20 * 0.016 * 30 = -9.6.
     */
    private void checkMoveByMouse(float deltaT) {
        final int MARGIN = 30;
        int mouseX = input.getX();
        int mouseY = input.getY();
        int dX = 0;
        int dY = 0;

        // value from [-MARGIN, MARGIN], -MARGIN is left side, MARGIN is right side
        if (mouseX < MARGIN)
            dX = mouseX - MARGIN;
        else if (mouseX > Renderer.getScreenWidth() - MARGIN)
            dX = MARGIN - (Renderer.getScreenWidth() - mouseX);

        // value from [-MARGIN, MARGIN], -MARGIN is top side, MARGIN is bottom side
        if (mouseY < MARGIN)
            dY = mouseY - MARGIN;
        else if (mouseY > Renderer.getScreenHeight() - MARGIN)
            dY = MARGIN - (Renderer.getScreenHeight() - mouseY);

        // The cursor is inside both margins, so there is nothing to scroll.
        if (dX == 0 && dY == 0)
            return;

        // moveCamera multiplies this again by camera.zoom, so the javadoc's -9.6 becomes -9.6 *
        // zoom in world units.
        moveCamera(deltaT * dX * MARGIN, deltaT * dY * MARGIN);
    }

    /**
     * If the view overhangs only one side of an axis, it is shifted back by the overhang. If it
     * overhangs both sides, it is centred and a zoom is computed that makes the view exactly as
     * wide as the bounds.
     */
    protected void ensureCameraContstraints() {
        if (!useConstraints) return;
        ensureHaveCamera();
        // The visible world size is the viewport multiplied by the camera zoom.
        float scaledViewW = camera.viewportWidth * camera.zoom;
        float scaledViewH = camera.viewportHeight * camera.zoom;
        // LT and RB are the minimum and maximum corners of the visible rectangle, measured from
        // the camera centre.
        float cameraLTx = camera.position.x - scaledViewW * .5f;
        float cameraLTy = camera.position.y - scaledViewH * .5f;
        float cameraRBx = camera.position.x + scaledViewW * .5f;
        float cameraRBy = camera.position.y + scaledViewH * .5f;
        boolean badLTx = cameraLTx < minX;
        boolean badLTy = cameraLTy < minY;
        boolean badRBx = cameraRBx > maxX;
        boolean badRBy = cameraRBy > maxY;
        boolean move = false;
        // A value of 0 means the zoom needs no change.
        float newZoom = 0;
        float dX = 0;
        float dY = 0;

        if (badLTx || badRBx) {
            if (badLTx && badRBx) {
                dX = (minX + maxX) * .5f - camera.position.x;
                // Example: bounds 0..1000, viewport 800, magnify factor 1 and camera zoom 1.5 give
                // a view 1200 wide. ctrlZoom is 800/1000 = 0.8, so the camera zoom becomes 1/0.8 =
                // 1.25 and the view is exactly 1000 wide.
                float ctrlZoom = zoomController.getMagnifyFactor() * camera.viewportWidth / (maxX - minX);
                // Keeping the larger of the x and y candidates makes both axes fit.
                if (ctrlZoom > newZoom)
                    newZoom = ctrlZoom;
            } else {
                // Example: minX 0 and cameraLTx -20 give dX 20, so the left edge lands on the
                // bound.
                dX = badLTx ? -cameraLTx + minX : -cameraRBx + maxX;
            }
            move = true;
        }
        if (badLTy || badRBy) {
            if (badLTy && badRBy) {
                dY = (minY + maxY) * .5f - camera.position.y;
                float ctrlZoom = zoomController.getMagnifyFactor() * camera.viewportHeight / (maxY - minY);
                if (ctrlZoom > newZoom)
                    newZoom = ctrlZoom;
            } else {
                dY = badLTy ? -cameraLTy + minY : -cameraRBy + maxY;
            }
            move = true;
        }
        if (move) {
            camera.move(dX, dY);
            Log.d("GameController2D: camera position is clipped.");
        }
        // This calls the ZoomController directly, not this.setZoom, so the check does not recurse;
        // the view is already centred, so zooming about the centre keeps it inside the bounds.
        if (newZoom != 0) {
            zoomController.setZoom(newZoom);
            Log.d("GameController2D: camera zoom is clipped to " + newZoom);
        }
    }

    public void ensureHaveCamera() {
        if (camera == null) {
            Log.i("Camera == null in ensureHaveCamera(), so get and set.");
            // The cast throws ClassCastException if the renderer's camera is not a Camera2D.
            camera = (Camera2D) screen.getRenderer().getCamera();
        }
    }

    /**
     * @return true if camera moves, when the mouse cursor is near screen edges
     */
    public boolean isUseMouseMove() {
        return useMouseMove;
    }

    /**
     * @param useMouseMove true if camera moves, when the mouse cursor is near screen edges
     */
    public void setUseMouseMove(boolean useMouseMove) {
        this.useMouseMove = useMouseMove;
    }

    public boolean isZoomToMousePosition() {
        return zoomToMousePosition;
    }

    /**
     * Only scrolled() reads this flag; keyboard and pinch zooms keep the camera centre fixed.
     */
    public void setZoomToMousePosition(boolean zoomToMousePosition) {
        this.zoomToMousePosition = zoomToMousePosition;
    }

    public boolean isMoveWithWheelButtonDown() {
        return moveWithWheelButtonDown;
    }

    /**
     * @param isEnabled true, if allow move with wheel button (MBUTTON) down.
     */
    public void setMoveWithWheelButtonDown(boolean isEnabled) {
        // Only consulted when a mouse is present; touch platforms ignore it.
        this.moveWithWheelButtonDown = isEnabled;
    }
}
