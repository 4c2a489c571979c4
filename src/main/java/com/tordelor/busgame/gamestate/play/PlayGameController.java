/*
 * Turns keyboard and pointer input on the play screen into camera, debug-drawing and game-state
 * actions. The constructor sets zoom limits, centres the camera on the map, takes the renderer
 * from the current state's screen and bounds camera movement to the map. Key releases toggle flags
 * in the renderer's DrawSettings and map, city and road renderers, but only when debug keys are
 * enabled and left Shift is held. Left-button touches go to PlayGameState; other input goes to
 * GameController2D.
 */
package com.tordelor.busgame.gamestate.play;

import com.badlogic.gdx.Input;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.renderer.MapRenderer;
import com.tordelor.busgame.renderer.PlayGameRenderer;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.controller.GameController2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.utils.Utils;

public class PlayGameController extends GameController2D {
	/** Reference to game world */
	private final BusGameWorld world = (BusGameWorld)BusGame.instance().getGameWorld();

	private final PlayGameRenderer gameRenderer;
	
	/** Map center coordinates in boundaries of potential camera movement */ 
	private float mapCenterX, mapCenterY;

	private boolean showUI = true;
	/**
	 * Set on left Shift press and cleared on its release; it gates the debug shortcuts in keyUp.
	 */
	private boolean isShiftDown;
	
	public PlayGameController(GameState s) {
		super(s);

		// Setup controller
		zoomController.setMaxZoom(BusGame.busValues().MAX_ZOOM);
		zoomController.setMinZoom(BusGame.busValues().MIN_ZOOM);
		zoomController.setDefaultZoom(BusGame.busValues().DEFAULT_ZOOM);
		zoomController.setMagnifyFactor(BusGame.busValues().MAGNIFY_FACTOR);
		// Reset after all limits and the magnify factor are set, so it can use the default zoom
		// set just above.
		zoomController.reset();

		// The centre needs the camera viewport, so it is computed after super() and before the
		// camera is moved there.
		updateMapCenterCoords();
		centerizeOnMap();
		
		// Only works if the current state's screen is already a PlayGameScreen with its renderer
		// created.
		PlayGameScreen screen = (PlayGameScreen)BusGame.instance().getGameLogic().getState().getGameScreen();
		gameRenderer = (PlayGameRenderer) screen.getRenderer();

		this.setUseMouseMove(false);
		this.setZoomToMousePosition(true);
		this.setMoveWithWheelButtonDown(true);
		
		WorldMap map = world.getMap();
		// Limits the camera to the map inset by half a tile on each side; with 100 tiles of size
		// 32 horizontally, x runs from 16 to 3184.
		setContstraints(map.HALF_TILE_SIZE, map.HALF_TILE_SIZE, map.TILES_HOR_COUNT * map.TILE_SIZE - map.HALF_TILE_SIZE, map.TILES_VERT_COUNT * map.TILE_SIZE - map.HALF_TILE_SIZE, BusGame.busValues().USE_CAMERA_CONSTRAINTS);
		// Applies the current zoom again now that the constraints are set.
		setZoom(getZoom());

	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.SHIFT_LEFT) {
			isShiftDown = true;
			return true;
		}
		return super.keyDown(keycode);
	}
	
	@Override
	public boolean keyUp(int keycode) {
		PlayGameRenderer.DrawSettings settings = gameRenderer.getSettings();
		switch(keycode) {
			case Input.Keys.ESCAPE:
				// Returning false leaves Escape unhandled, so another input processor can react to
				// it.
				return false;
			default:
				{
					if (BusGame.busValues().ENABLE_DEBUG_KEYS) {
						if(keycode == Input.Keys.SHIFT_LEFT) {
							isShiftDown = false;
						} else if (keycode == Input.Keys.APOSTROPHE) {
							PlayGameState state = (PlayGameState)Game.instance().getGameLogic().getState();
							state.onConsoleKey();
						} else if (isShiftDown) {
							// Each Shift shortcut toggles one flag or cycles one mode; keys not
							// listed here fall back to the base controller.
							switch(keycode) {
								case Input.Keys.V:
									settings.drawTilesBorders = !settings.drawTilesBorders;
									break;
								case Input.Keys.B:
									settings.drawRegionsBorders = !settings.drawRegionsBorders;
									break;
								case Input.Keys.R:
									settings.drawRoads = !settings.drawRoads;
									break;
								case Input.Keys.T:
									settings.drawTrees = !settings.drawTrees;
									break;
								case Input.Keys.Q:
									settings.drawStops = !settings.drawStops;
									break;
								case Input.Keys.P:
									settings.usePrerenderedTexture = !settings.usePrerenderedTexture;
									break;
								case Input.Keys.D:
									{
										MapRenderer.DrawingMode mode = gameRenderer.getMapRenderer().getDrawingMode();
										gameRenderer.getMapRenderer().setDrawingMode(mode.getNext());
									}
									break;
								case Input.Keys.F:
									{
										MapRenderer.DrawingMode mode = gameRenderer.getMapRenderer().getDrawingMode();
										gameRenderer.getMapRenderer().setDrawingMode(mode.getPrev());
									}
									break;
								case Input.Keys.Y:
									{
										boolean mode = gameRenderer.getMapRenderer().isDrawRivers();
										gameRenderer.getMapRenderer().setDrawRivers(!mode);
									}
									break;
								case Input.Keys.I:
									showUI = !showUI;
									((PlayGameScreen)screen).showUI(showUI);
									break;
								case Input.Keys.H:
									centerizeOnMap();
									break;
	
								case Input.Keys.C:
									settings.drawCities = !settings.drawCities;
									break;
								case Input.Keys.Z:
									gameRenderer.getCitiesRenderer().changeDrawingMode();
									break;
								case Input.Keys.S:
									saveMapImage();
									break;
								case Input.Keys.M:
									gameRenderer.getRoadsRenderer().changeRoadsDrawMode();
									break;
								default:
									return super.keyUp(keycode);
							}
						}
						else
							return super.keyUp(keycode);
					}
					else
						return super.keyUp(keycode);
				}
		}
		// Reached only after a handled debug key, so the release counts as consumed.
		return true;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer's left button reaches the game state; the second argument to
		// onTouch is false on press and true on release.
		if (pointer == 0 && button == Input.Buttons.LEFT)
		{
			((PlayGameState)state).onTouch(x, y, false);
			return true;
		}
		// Other buttons, such as the wheel button used for moving the camera, are handled by the
		// base controller.
		return super.touchDown(x, y, pointer, button);
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer == 0 && button == Input.Buttons.LEFT)
		{
			((PlayGameState)state).onTouch(x, y, true);
			return true;
		}
		return super.touchUp(x, y, pointer, button);
	}
	

	/** Move camera to map center */
	private void centerizeOnMap() {
		camera.setPosition(mapCenterX, mapCenterY);
	}

	private void updateMapCenterCoords() {
		// Update map center coordinates in boundaries of potential camera movement
		WorldMap map = world.getMap();
		// Half the map's width in world units, e.g. 100 tiles × 32 × 0.5 = 1600.
		mapCenterX = map.TILES_HOR_COUNT * map.TILE_SIZE * 0.5f;
		mapCenterY = map.TILES_VERT_COUNT * map.TILE_SIZE * 0.5f;
		
		// X is then moved back by half the viewport width, e.g. 1600 − 1280 × 0.5 = 960, and that
		// value is passed to camera.setPosition.
		mapCenterX -= camera.viewportWidth * 0.5f;
	}
	
	private boolean saveMapImage() {
		return Utils.saveScreenshot();
	}
}
