package com.tordelor.busgame.gamestate.play;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.BusGameObject;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;

/**
 * Turns screen touches into game objects. A tap counts only when touch-down and touch-up resolve
 * to the same object.
 */
public class ObjectTouchHandler {

	public static abstract class TouchCallback {
		/**
		 * @return true if this object was handled (and there is no need to call further listeners).
		 */
		public abstract boolean onTouch(BusGameObject object, ObjectTouchHandler handler); 
	}

	/**
	 * The map is captured once at construction, while buses are looked up fresh on every touch.
	 * The world must exist before this handler is created.
	 */
	private final WorldMap map = ((BusGameWorld)Game.instance().getGameWorld()).getMap();
	private final Camera camera;

	private BusGameObject touchedDown;

	private BusGameObject lastTouched;

	private ArrayList<TouchCallback> listeners = new ArrayList<TouchCallback>();

	public ObjectTouchHandler(Camera camera) {
		this.camera = camera;
	}

	public void onTouchDown(int x, int y) {
		touchedDown = determineTouched(x, y);
	}

	public BusGameObject getLastTouched() {
		return lastTouched;
	}

	/**
	 * Listeners work in a stack-manner (last added listeners are used first) and can be disabled
	 * by returning true from callback method. It is possible to remove listeners on-the-fly but this
	 * can influence currently iterated listener.
	 */
	public void addListener(TouchCallback callback) {
		listeners.add(callback);
	}

	/**
	 * Note: you can add or remove listeners inside TouchCallback methods, but this can influence
	 * currently iterated listener. 
	 * @return true if listener was found and removed
	 */
	public boolean removeListener(TouchCallback callback) {
		return listeners.remove(callback);
	}

	public void onTouchUp(int x, int y) {
		BusGameObject touched = determineTouched(x, y);

		// Both sides being null also matches. Listeners are then called with a null object and
		// must accept it.
		if (touched == touchedDown) {
			onTouch(touched);
		}
		
		touchedDown = null;
		lastTouched = touched; // note we copy regardless of touchedDown != touched; it is a different object so event should be also for that object.
	}

	private void onTouch(BusGameObject touched) {
		// Walks by index from the end, so the newest listener runs first. Removing a listener
		// inside a callback shifts indices and can skip one, and a listener added during the walk
		// is not called this time.
		for (int i=listeners.size()-1; i>=0; i--) {
			boolean disableOthers = listeners.get(i).onTouch(touched, this);
			if (disableOthers) {
				break;
			}
		}
	}

	private BusGameObject determineTouched(int x, int y) {

		Vector3 touchCoords = new Vector3(x, y, 1);
		// Converts y-down screen pixels into world coordinates.
		Vector3 worldCoords = camera.unproject(touchCoords);

		Vector2 worldPos = new Vector2(worldCoords.x, worldCoords.y);
		
		// The cast truncates toward zero. With a tile size of 32, world x 70.5 gives column 2, and
		// x -5 also gives column 0.
		int mapX = (int)(worldCoords.x / map.TILE_SIZE);
		int mapY = (int)(worldCoords.y / map.TILE_SIZE);
		
		Log.d("Touched world coords: %.2f, %.2f (%d, %d)", worldCoords.x, worldCoords.y, mapX, mapY );

		ArrayList<Bus> buses = ((BusGameWorld)Game.instance().getGameWorld()).getBuses();
		
		// Buses take priority; otherwise a city on the touched tile or a neighbouring one.
		for (Bus bus: buses) {
			// Buses are checked before tiles, and the first bus in list order that reports a hit
			// wins.
			if (bus.isTouched(worldPos)) {
				return bus;
			}
		}
		
		MapTile tile = map.getTileSafe(mapX, mapY);
		if (tile == null) {
			return null;
		}
		if (tile.getCity() != null){
			return tile.getCity();
		}
		// Neighbours are checked in Direction.values() order, and the first city found is
		// returned.
		for (Direction direction: Direction.values()) {
			MapTile nb = tile.getNeighbour(direction);
			if (nb != null && nb.getCity() != null) {
				return nb.getCity();
			}
		}

		
		return null;
	}
}
