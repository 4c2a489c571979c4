/*
 * Decides tree placement with a two-slot cellular automaton over the map tiles. setInitialValues
 * seeds a pattern through the single-argument markers. Each performIteration reads slot i % 2 and
 * writes slot (i + 1) % 2. makeTrees then reads slot CA_n % 2, the slot written by the iteration
 * with i = CA_n - 1, places trees where allowed and clears both slots.
 */
package com.tordelor.busgame.generators.world.trees;

import com.tordelor.busgame.helpers.TileSet;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;
import com.tordelor.busgame.worldobjects.terrain.Tree;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.algorithms.CellularAutomata;

import java.util.ArrayList;
import java.util.Random;

public class TreesCellularAutomata extends CellularAutomata {

	private static final int TREE_MARKER = -84576673;
	
	/** Map on which trees will be placed */
	private final WorldMap map;

	/** Map tiles array */
	private final MapTile[][] tiles;

	/** Random number generator */
	private final Random rand;
	
	
	public TreesCellularAutomata(WorldMap map, Random rand) {
		super(2, 3, 25);
		
		this.map = map;
		this.tiles = map.getTiles();
		
		this.rand = rand;
	}

	@Override
	protected void setInitialValues() {
		
		MapTile tile;
		
		/* Randomly set tree or no tree on first column and row of tiles */
		
		for (int y = 0; y < map.TILES_VERT_COUNT; y++) {
			tile = tiles[y][0];
			tile.setMarker(rand.nextBoolean() ? TREE_MARKER : 0);
		}
		for (int x = 0; x < map.TILES_HOR_COUNT; x++) {
			tile = tiles[0][x];
			tile.setMarker(rand.nextBoolean() ? TREE_MARKER : 0);
		}
		
		/* Remaining tiles get a value derived from their top and left neighbours */
		
		for (int y = 1; y < map.TILES_VERT_COUNT; y++) {
			for (int x = 1; x < map.TILES_HOR_COUNT; x++) {
				// A tile holds a tree when exactly one of its top and left neighbours does, an XOR
				// pattern grown from the random first row and column; tiles[0][0] keeps the value
				// from the row loop, which runs second.
				if (tiles[y-1][x].isMarked(TREE_MARKER) ^ tiles[y][x-1].isMarked(TREE_MARKER)) {
					tiles[y][x].setMarker(TREE_MARKER);
				} else {
					tiles[y][x].clearMarker();
				}
			}
		}
		
	}
	
	
	private boolean canSetTreeOnTile(MapTile mapTile) {
		return (mapTile.isWater() == false) &&
				(mapTile.getTerrainType() != TerrainType.BEACH) &&
				(mapTile.getTerrainType() != TerrainType.HIGH_MOUNTAINS);
	}

	
	@Override
	protected void performIteration(int i) {

		int previousMarker = i % 2;
		int currentMarker = (i+1) % 2;
		MapTile tile;
		ArrayList<MapTile> nbsList = new ArrayList<>();
		
		for (int y = 0; y < map.TILES_VERT_COUNT; y++) {
			for (int x = 0; x < map.TILES_HOR_COUNT; x++) {
				tile = tiles[y][x];
				int treesOnNbs = 0;
				TileSet.getMooreNeighbours(tile, CA_m, nbsList);
				for (MapTile nb : nbsList) {
					if (nb.isMarked(previousMarker, TREE_MARKER)) {
						treesOnNbs++;
					}
				}
				
				/* Missing neighbours at map edges count as a random number of trees */
				int fakeNBs = getMaxMooreNbs() - nbsList.size();
				// rand.nextInt(fakeNBs) adds 0 to fakeNBs - 1 trees, and the guard avoids
				// nextInt(0), which throws.
				if (fakeNBs > 0)
					treesOnNbs += rand.nextInt(fakeNBs);
				
				// CA_t is the least number of tree neighbours needed for the tile to hold a tree
				// in the slot being written.
				if (treesOnNbs >= CA_t) {
					tile.setMarker(currentMarker, TREE_MARKER);
				} else {
					tile.clearMarker(currentMarker);
				}
			}
		}
	}

	void makeTrees() {
		int previousMarker = CA_n % 2;
		MapTile tile;
		for (int y = 0; y < map.TILES_VERT_COUNT; y++) {
			for (int x = 0; x < map.TILES_HOR_COUNT; x++) {
				tile = tiles[y][x];
				// Row 0 never gets trees because y > 0 is required, and a tile directly below high
				// mountains is skipped as well.
				if (tile.isMarked(previousMarker, TREE_MARKER) &&
					canSetTreeOnTile(tile) &&
					(y > 0) && (tiles[y-1][x].getTerrainType() != TerrainType.HIGH_MOUNTAINS)) {
					Tree.generate(tile, rand);
				}
				tile.clearMarker(0);
				tile.clearMarker(1);
			}
		}		
	}
	
}
