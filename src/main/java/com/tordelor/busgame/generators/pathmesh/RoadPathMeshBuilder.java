/*
 * Builds a road mesh along the tiles of a road segment, switching between a road and a bridge
 * texture region and half-width as the road crosses water. makeMesh resets the bridge flag and
 * passes the tiles, road region and land half-width to the inherited makeMesh.
 * checkCurrentConditions, an override of a base-class hook, reads the inherited currentTile,
 * currentTileId and directToNext fields. It then rewrites the inherited region and meshHalfWidth
 * fields, and returns true only when the bridge state flips.
 */
package com.tordelor.busgame.generators.pathmesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.core.Game;

public class RoadPathMeshBuilder extends PathMeshBuilder {

	private final TextureAtlas atlas;
	private final TextureRegion roadRegion;
	private final TextureRegion bridgeRegion;
	private boolean isOnBridge;
	private boolean isBridgeOnRiver;
	private final float halfWidthOnBridge;
	private final float halfWidthNotOnBridge;
	private int lastCheckedTileId;
		
	public RoadPathMeshBuilder(int tileSize) {
		atlas = ((BusAssetHandler)Game.instance().getAssetHandler()).getObjectsAtlas();
		roadRegion = atlas.findRegion("road/road");
		bridgeRegion = atlas.findRegion("road/bridge");
		// tileSize / 2 is integer division before the float conversion, so an odd size rounds
		// down: 33 gives 16, not 16.5; the land width 0.4 * 32 gives 12.8.
		halfWidthOnBridge = tileSize  / 2;
		halfWidthNotOnBridge = tileSize * 0.4f;
	}
	
	public Mesh makeMesh(RoadSegment segment) {
		// A segment always starts off a bridge, even if the previous segment ended on one.
		isOnBridge = false;
		return makeMesh(segment.getAllTiles(), roadRegion, halfWidthNotOnBridge);
	}

	@Override
	protected boolean checkCurrentConditions() {
		// Conditions are evaluated once per tile; a repeated call for the tile held in
		// lastCheckedTileId reports no change.
		if (currentTileId == lastCheckedTileId) {
			return false;
		}
		boolean wasOnBridge = isOnBridge;
		// On a bridge the current tile is tested, to find where the water ends; off a bridge the
		// next tile is tested, so the bridge begins before the water.
		MapTile checkedTile = isOnBridge ? currentTile : checkNextTile();
		lastCheckedTileId = currentTileId;
		
		if (checkedTile == null) {
			// last tile
			return false;
		}
			
		// A diagonal step over land between two river tiles crosses the river at a corner, so a
		// bridge starts here although the next tile is dry.
		if (!checkedTile.isWater() && directToNext.isDiagonal() && !isOnBridge) {
			MapTile left = currentTile.getNeighbour(directToNext.diagonalLeft());
			MapTile right = currentTile.getNeighbour(directToNext.diagonalRight());
			if (left.isRiver() && right.isRiver()) {
				isOnBridge = true;
				isBridgeOnRiver = true;
			}
		} else if (checkedTile.isWater() != isOnBridge) {
			if (!isBridgeOnRiver) {
				isOnBridge = !isOnBridge;
			}
			isBridgeOnRiver = false;
		} 
		
		// region and meshHalfWidth change only on a flip, and only then does the method report
		// true.
		if (isOnBridge != wasOnBridge) {
			if (isOnBridge) {
				region = bridgeRegion;
				meshHalfWidth = halfWidthOnBridge;
			} else {
				region = roadRegion;
				meshHalfWidth = halfWidthNotOnBridge;
			}
			return true;
		}
		return false;
	}
	
}
