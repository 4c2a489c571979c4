/*
 * Collects tiles around other tiles on the world map. getNeighbours walks outward step by step in
 * the given directions. It uses marker slot 2 so that no tile is reported twice and no input tile
 * is reported. Before returning, it clears that slot on every tile it marked. getMooreNeighbours
 * instead reads a clipped square directly from the map's tile grid.
 */
package com.tordelor.busgame.helpers;

import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;

public class TileSet {

    private static final int MARKER = 87030483;
    	
	public static MapTile[] getNeighbours(MapTile[] set, Direction[] directions, int distance) {
		
		if (set == null) throw new IllegalArgumentException("Input set can't be null.");
		if (set.length == 0 || distance <= 0) return new MapTile[0];	
		
		if (directions == null) {
			directions = Direction.values();
		} else if (directions.length == 0) {
			return new MapTile[0];
		}
		
		// input tiles are marked so they are not reported as their own neighbours
		for (MapTile tile : set) {
			tile.setMarker(2, MARKER);
		}
		
		ArrayList<MapTile> resultSet = new ArrayList<>();
		
		Log.i("Start searching neighbours. Input set size: %d, distance: %d", set.length, distance);
		
		for (MapTile tile : set) {
			getNeighbours(tile, directions, distance, resultSet);
		}
		
		MapTile[] resultArray = new MapTile[resultSet.size()];
		
		resultSet.toArray(resultArray);
		
		for (int i = 0; i < resultArray.length; i++) {
			// Every marked tile is either an input or a result, so these two loops leave slot 2
			// cleared on all of them.
			resultArray[i].clearMarker(2);
		}
		for (MapTile tile : set) {
			tile.clearMarker(2);
		}
		
		return resultArray;
	}

	private static void getNeighbours(MapTile tile, Direction[] directions, int distance, ArrayList<MapTile> resultSet) {
		for (Direction dir : directions) {
			MapTile neighbour = tile.getNeighbour(dir);
			if (neighbour == null) continue;
			if (neighbour.getMarker(2) != MARKER) {
				neighbour.setMarker(2, MARKER);
				resultSet.add(neighbour);
			}
			// Recursion continues through tiles already marked, so a path that revisits a tile
			// still reaches the tiles beyond it.
			if (distance > 1) {
				getNeighbours(neighbour, directions, distance - 1, resultSet);
			}				
		}
	}

	public static ArrayList<MapTile> getMooreNeighbours(MapTile tile, int distance, ArrayList<MapTile> outArray) {
		if (tile == null || distance < 0) throw new IllegalArgumentException("Passed tile can't be null and distance can't be negative.");
		
		ArrayList<MapTile> result;
		if (outArray == null) {
			// Full square including the center; distance 1 gives capacity 9 for at most 8
			// neighbours.
			int maxNbs = (2 * distance + 1) * (2 * distance + 1);
			result = new ArrayList<>(maxNbs);
		} else {
			result = outArray;
			outArray.clear();
		}
		
		if (distance == 0) return result;
		
		WorldMap map = tile.getMap();
		MapTile[][] tiles = map.getTiles();
		
		// Bounds are clipped to the map, so a tile at 0,0 with distance 1 yields only 3
		// neighbours.
		final int minX = Math.max(0, tile.getMapX() - distance);
		final int minY = Math.max(0, tile.getMapY() - distance);
		final int maxX = Math.min(map.TILES_HOR_COUNT - 1, tile.getMapX() + distance);
		final int maxY = Math.min(map.TILES_VERT_COUNT - 1, tile.getMapY() + distance);
		
		for (int y = minY; y <= maxY; y++) {
			// On the center row the center tile itself is skipped.
			if (y != tile.getMapY()) {
				for (int x = minX; x <= maxX; x++) {
					result.add(tiles[y][x]);
				}				
			} else {
				for (int x = minX; x < tile.getMapX(); x++) {
					result.add(tiles[y][x]);
				}
				for (int x = tile.getMapX() + 1; x <= maxX; x++) {
					result.add(tiles[y][x]);
				}
			}
		}
		
		return result;
	}
}
