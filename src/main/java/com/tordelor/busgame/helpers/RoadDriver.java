/*
 * Moves a game object along a road's tiles until it stops on the center of the destination city's
 * origin tile. The constructor places it on the first tile's center. Each update advances a 0..1
 * progress across the current tile by speed times elapsed time over a per-tile length. Crossing a
 * tile's end steps to the next track tile and recomputes its entry and exit edge points. When the
 * direction changes, a curve through the tile center makes the object turn smoothly.
 */
package com.tordelor.busgame.helpers;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.object.Coords;
import com.tordelor.fossa.object.DynamicGameObject;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class RoadDriver {

	private final DynamicGameObject object;
	private final MapTile destinationTile;
	private final ArrayList<MapTile> trackTiles;

	private final int TILE_SIZE;
	private final int HALF_TILE_SIZE;

	private boolean isOnTurn;
	private Path<Vector2> turnPath;
	/**
	 * Fraction of the current tile crossed, from 0 at the entry edge point to 1 at the exit edge
	 * point; 0.5 is the tile center.
	 */
	private float tileProgress;
	private Direction currentDirection;
	private Direction prevDirection;


	private boolean destinationReached;
	private int currentTileId;
	private MapTile currentTile;
	/**
	 * Distance that progress 1 stands for on the current tile, so progress grows by distance
	 * traveled over this value.
	 */
	private float tileTresh;

	private Coords tileStartPoint;
	private Coords tileEndPoint;

	public RoadDriver(DynamicGameObject object, Road road, boolean fromAtoB) {
		this.object = object;
		this.trackTiles = road.getAllTiles(fromAtoB);
		this.destinationTile = fromAtoB ? road.getCityB().getOrigin() : road.getCityA().getOrigin();

		TILE_SIZE = this.destinationTile.getMap().TILE_SIZE;
		HALF_TILE_SIZE = TILE_SIZE / 2;

		currentTileId = 0;
		currentTile = trackTiles.get(currentTileId);

		currentDirection = currentTile.determineDirectionToNb(checkNextTile());
		if (currentDirection == null) {
			MapTile nextTile =checkNextTile();
			if (nextTile == null) {
				throw new IllegalStateException("There is no next tile");
			} else {
				throw new IllegalStateException(Utils.format("Can't determine direction from tile %d,%d from tile %d,%d",
						currentTile.getMapX(), currentTile.getMapY(), nextTile.getMapX(), nextTile.getMapY()));
			}
		}
		determineTileTresh();

		Coords c = currentTile.getCenterCoords();
		// Holds the edge point behind the first tile's center, which updateTilePoints then moves
		// into tileStartPoint.
		tileEndPoint = new Coords(c.x - currentDirection.deltaX * HALF_TILE_SIZE, c.y - currentDirection.deltaY * HALF_TILE_SIZE);

		// Starting halfway puts the object exactly on the first tile's center.
		tileProgress = 0.5f;

		tileStartPoint = new Coords();

		updateTilePoints();

		object.setRotation(currentDirection.id * 45);
		moveObject();
	}

	public void update(float dT) {
		if (destinationReached) return;

		float velocity = object.getSpeed();

		float dP = (velocity * dT) / tileTresh;
		tileProgress += dP;

		boolean tileChange = false;
		while (tileProgress >= 1) {
			if (updateCurrentTile()) {
				tileChange = true;
				// Leftover time carries onto the next tile, rescaled by that tile's threshold.
				// Example with TILE_SIZE 32, speed 64, dT 0.1: progress goes 0.9 to 1.1, dT1 is
				// 0.05, and on a turn (38.4) dP2 is about 0.083. dP is reset and dT cut to the time
				// left, so a second crossing measures from zero.
				float dP1 = 1 - (tileProgress - dP);
				float dT1 = (dP1 * tileTresh) / velocity;
				float dT2 = dT - dT1;
				dT = dT2;
				determineTileTresh();
				float dP2 = (velocity * dT2) / tileTresh;
				dP = dP2;
				tileProgress = dP2;
			} else {
				onDestinationReached();
				return;
			}
		}

		// The destination counts as reached at its center, not its far edge, so half a tile is
		// enough here.
		if (currentTile == destinationTile && tileProgress >= 0.5f) {
			onDestinationReached();
			return;
		}

		// The curve is built once, after the loop, from the edge points of whichever tile the
		// object ended on.
		if (tileChange) {
			prepareCurrentTile();
		}

		moveObject();
	}

	public MapTile getCurrentTile() {
		return currentTile;
	}

	public boolean isDestinationReached() {
		return destinationReached;
	}

	private void onDestinationReached() {
		object.setPosition(destinationTile.getCenterCoords());
		object.setRotation(currentDirection.id * 45);
		destinationReached = true;
	}

	private boolean updateCurrentTile() {
		MapTile prevTile = currentTile;
		currentTile = checkNextTile();
		if (currentTile == null) {
			return false;
		}
		currentTileId++;
		prevDirection = currentDirection;
		// The destination tile has no next tile to aim at, so the previous direction is kept,
		// which also makes that tile count as straight.
		if (currentTile != destinationTile) {
			currentDirection = currentTile.determineDirectionToNb(trackTiles.get(currentTileId + 1));
			if (currentDirection == null) throw new IllegalStateException(Utils.format("Direction from %s to %s is null. Tiles aren't neighbours.", currentTile, trackTiles.get(currentTileId + 1)));
		}

		if (object instanceof Bus) {
			((Bus) object).onTraveledTile(prevTile, currentTile);
		}

		// On a turn the rotation is left to moveObject, which follows the curve's tangent.
		isOnTurn = prevDirection != currentDirection;
		if (!isOnTurn) {
			object.setRotation(currentDirection.id * 45);
		}

		updateTilePoints();
		return true;
	}

	private MapTile checkNextTile() {
		if (currentTileId + 1 >= trackTiles.size()) {
			return null;
		}
		return trackTiles.get(currentTileId + 1);
	}

	/**
	 * With TILE_SIZE 32: straight orthogonal gives 32, straight diagonal 44.8, turn 38.4, so
	 * longer crossings take proportionally more time.
	 */
	private void determineTileTresh() {
		if (!isOnTurn) {
			if (currentDirection.isOrthogonal()) {
				tileTresh = TILE_SIZE;
			} else {
				tileTresh = 1.4f * TILE_SIZE;
			}
		} else {
			tileTresh = 1.2f * TILE_SIZE;
		}
	}

	private void prepareCurrentTile() {
		if (isOnTurn) {
			Vector2[] pts = new Vector2[3];

			pts[0] = tileStartPoint.toVector2();
			pts[1] = currentTile.getCenterCoords().toVector2();
			pts[2] = tileEndPoint.toVector2();

			// Quadratic curve from the entry edge to the exit edge, with the tile center as
			// control point.
			turnPath = new Bezier<>(pts, 0, 3);
		} else {
			turnPath = null;
		}
	}

	private void updateTilePoints() {
		// The previous exit point becomes the new entry point, so consecutive tiles join without a
		// jump.
		tileStartPoint =  tileEndPoint;
		tileEndPoint = currentTile.getCenterCoords();
		tileEndPoint.x += currentDirection.deltaX * HALF_TILE_SIZE;
		tileEndPoint.y += currentDirection.deltaY * HALF_TILE_SIZE;
	}

	private void moveObject() {
		if(!isOnTurn) {
			object.setX(tileStartPoint.x + tileProgress * (tileEndPoint.x - tileStartPoint.x));
			object.setY(tileStartPoint.y + tileProgress * (tileEndPoint.y - tileStartPoint.y));
		} else {
			Vector2 vec = new Vector2();
			turnPath.valueAt(vec, tileProgress);
			object.setPosition(vec.x, vec.y);
			turnPath.derivativeAt(vec, tileProgress);
			vec.nor();
			// Tangent angle plus 90 degrees keeps the rotation along the direction of travel;
			// straight tiles use direction id times 45 instead.
			object.setRotation(vec.angle() + 90);
		}
	}
}
