/*
 * Traces a river downhill from a source tile until it reaches a tile next to water, keeping the
 * path on a stack and backtracking by recursion. The public generateFrom tries each first
 * direction in turn and accepts the first path of at least MIN_RIVER_LEN tiles, building a River
 * from the path plus the water tile as mouth. The search writes RIVER_MARKER to two marker slots.
 * Slot 1 marks the current path; it is cleared on backtrack and, after success, on every river
 * tile. The default slot stays set, so tried tiles are skipped for later directions and rivers.
 */
package com.tordelor.busgame.generators.world;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.River;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.Random;
import java.util.Stack;

public class RiverGenerator {

	final int RIVER_MARKER = 22159122;
	/**
	 * Compared with config.length, which counts the path tiles from source to the tile beside the
	 * water.
	 */
	final int MIN_RIVER_LEN = 10;
	
	private final WorldMap map;
	private final Random rand;
	
	public RiverGenerator(WorldMap map, Random rand) {
		this.map = map;
		this.rand = rand;
	}
	
	@Deprecated
	public River generate() {
		MapTile startTile = null;
		Log.d("Picking random tile to beeing first tile of new river...");
		// Retries until it finds a dry tile that is neither beach nor lowland; it would loop
		// forever on a map with none.
		while (startTile == null) {
			int y = rand.nextInt(map.TILES_VERT_COUNT);
			int x = rand.nextInt(map.TILES_HOR_COUNT);
			startTile = map.getTile(x, y);
			if (startTile.isWater() || 
				startTile.getTerrainType() == TerrainType.BEACH ||
				startTile.getTerrainType() == TerrainType.LOWLAND) {
				startTile = null;
			}
		}
		return generateFrom(startTile);
	}
	
	public River generateFrom(MapTile source) {
		Direction[] directionValues = Direction.values();
	    Direction[] directions = new Direction[directionValues.length];
	    System.arraycopy(directionValues, 0, directions, 0, directions.length);
		// A shuffled copy gives a random order of first directions.
		Utils.shuffleArray(directions, rand);
		
		return generateFrom(source, directions);
	}
	
	public River generateFrom(MapTile source, Direction[] directionsFromSource) {
		Stack<MapTile> riverTiles = new Stack<MapTile>();
		
		Log.d("River's source tile coords: %d,%d. Beginning generating river.", source.getMapX(), source.getMapY());
		if (source.isWater()) {
			Log.e("Can't generate river - source tile is water.");
			return null;
		}
		for (Direction direct : directionsFromSource) {
			riverTiles.clear();
			River.RiverConfig config = generateFrom(source, direct, riverTiles);

			if (config != null && config.length >= MIN_RIVER_LEN) {
				// river tiles from the stack plus one extra slot for the mouth
				MapTile[] riverTilesArr = new MapTile[riverTiles.size() + 1];
				
				// The stack holds the source at the bottom, so popping from the second-to-last
				// index down restores source-first order: a stack of s, a, b becomes s, a, b,
				// mouth.
				for (int j=riverTilesArr.length-2; j>=0; j--) {
					// reverse part of riverTiles stack to move to array
					riverTilesArr[j] = riverTiles.pop();
				}
				riverTilesArr[riverTilesArr.length-1] = config.mouth;
				
				River river = new River(config, riverTilesArr);
				
				for (MapTile tile : riverTilesArr) {
					// Only slot 1 is cleared; the default marker stays set.
					tile.clearMarker(1);
				}
				if (river != null) {
					Log.d("Generated river length: %d", river.getLength());
				}
				return river;
			}
		}
		Log.d("Can't generate good river with source tile %d,%d", source.getMapX(), source.getMapY());
		return null;
	}
	
	/**
	 * @param direction The way from <code>source</code>.
	 * @param riverTiles Empty stack to fill with generated river tiles.
	 */
	private River.RiverConfig generateFrom(MapTile source, Direction direction, Stack<MapTile> riverTiles) {
		
		// The tile is marked before the neighbour scan, so recursive calls see it as part of the
		// path.
		riverTiles.push(source);
		source.setMarker(RIVER_MARKER);
		source.setMarker(1, RIVER_MARKER);
		
		int thisRiverNbTiles = 0;
		
		// check river's close tiles - if too many belong to this river, or one is water to flow into
		for (Direction direct : Direction.values()) {
			MapTile neighbour = source.getNeighbour(direct);
			if (neighbour == null) {
				continue;
			}
			// The previous path tile is always one of these neighbours, so a third one means the
			// path curls back beside itself and this tile is dropped.
			if (neighbour.getMarker(1) == RIVER_MARKER) {
				// check if neighbour is on this river
				if (++thisRiverNbTiles > 2) {
					// river folds back too close onto itself
					riverTiles.pop();
					source.clearMarker(1);
					return null;
				}
			} else {
				// Any water neighbour ends the river here, with that neighbour as mouth and a
				// length of 1.
				if (neighbour.isWater()) {
					if (neighbour.getRiver() != null) {
						Log.d("River will be tirbutary of the another river.");
					} else {
						Log.d("River flows to water.");
					}
					River.RiverConfig config = new River.RiverConfig(source, source, neighbour, 1);
					return config;
				}
			}
		}
			
		// Going straight is tried first, then the two diagonals, then the two orthogonal turns,
		// with a random side first. About one time in three, the whole order is shuffled.
		Direction[] nextDirections = new Direction[5];
		
		nextDirections[0] = direction;
		if (rand.nextBoolean()) {
			nextDirections[1] = direction.diagonalLeft();
			nextDirections[2] = direction.diagonalRight();
			nextDirections[3] = direction.orthogonalLeft();
			nextDirections[4] = direction.orthogonalRight();
		} else {
			nextDirections[1] = direction.diagonalRight();
			nextDirections[2] = direction.diagonalLeft();
			nextDirections[3] = direction.orthogonalRight();
			nextDirections[4] = direction.orthogonalLeft();
		}
		if (rand.nextInt() % 3 == 0) {
			Utils.shuffleArray(nextDirections, rand);
		}
		
		for (Direction nextDir : nextDirections) {
			
			MapTile nextTile = source.getNeighbour(nextDir);
			
			// Only level or lower tiles not yet tried in this search are followed.
			if (nextTile == null || nextTile.getMarker() == RIVER_MARKER || 
					nextTile.getHeight() > source.getHeight()) {
				continue;
			}
			River.RiverConfig config = generateFrom(nextTile, nextDir, riverTiles);
			if (config != null) {
				// success!
				config.source = source;
				config.length++;
				return config;
			}
			
		}
		
		// fail - stuck
		riverTiles.pop();
		source.clearMarker(1);
		return null;
	}
}
