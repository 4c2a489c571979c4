/*
 * Holds the tile grid, the grid of regions that partitions it, and the sea level, reservoirs and
 * rivers that are set from outside. The outermost row and column of regions on each side are half
 * the size of the inner ones. The constructor derives the tile counts from that layout and builds
 * every region, but it only allocates the tile cells, which stay null until filled through the
 * array returned by getTiles. Both grids are indexed [y][x], and getRegionOfTile applies the same
 * half-size border rule to map a tile to its region.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.fossa.utils.Log;

public class WorldMap {
	
	/** Liczba kafelków mapy w poziomie. */
	public final int TILES_HOR_COUNT;
	
	/** Liczba kafelków mapy w pionie. */
	public final int TILES_VERT_COUNT;
	
	/** Liczba regionów mapy (wliczając te niepełne brzegowe) w poziomie. */
	public final int REGIONS_HOR_COUNT;
	
	/** Liczba regionów mapy (wliczając te niepełne brzegowe) w pionie. */
	public final int REGIONS_VERT_COUNT;
	
	/** Szerokość typowego regionu, tzn. nie brzegowego. */
	public final int REGION_SIZE_HOR;
	
	/** Wysokość typowego regionu, tzn. nie brzegowego. */
	public final int REGION_SIZE_VERT;
	
	/** Szerokość regionów brzegowych. */
	public final int BORDER_REGION_SIZE_HOR;
	
	/** Wysokość regionów brzegowych. */
	public final int BORDER_REGION_SIZE_VERT;

	public final int TILE_SIZE;
	public final int HALF_TILE_SIZE;


	private final MapTile[][] tiles;
	
	private final MapRegion[][] regions;
	
	/**
	 * Stays 0 until setSeaLevel is called; reservoirs and rivers likewise stay null until their
	 * setters run.
	 */
	private int seaLevel;
	
	private Reservoir[] reservoirs;
	
	private River[] rivers;





	public WorldMap(int regionsHor, int regionsVert, int regionSizeHor, int regionSizeVert) {
		super();
		TILE_SIZE = BusGame.busValues().MAP_TILE_SIZE;
		HALF_TILE_SIZE = TILE_SIZE / 2;
		REGIONS_HOR_COUNT = regionsHor;
		REGIONS_VERT_COUNT = regionsVert;
		REGION_SIZE_HOR = regionSizeHor;
		REGION_SIZE_VERT = regionSizeVert;
		BORDER_REGION_SIZE_HOR = REGION_SIZE_HOR / 2;
		BORDER_REGION_SIZE_VERT = REGION_SIZE_VERT / 2;
		// Example: 5 regions across with a region size of 10 give a border width of 5 and 3*10 +
		// 2*5 = 40 tiles.
		TILES_HOR_COUNT = (regionsHor - 2) * REGION_SIZE_HOR + 2 * BORDER_REGION_SIZE_HOR;
		TILES_VERT_COUNT = (regionsVert - 2) * REGION_SIZE_VERT + 2 * BORDER_REGION_SIZE_VERT;

		
		Log.i("Creating matrix of map tiles: %d x %d (vert x hor)", TILES_VERT_COUNT, TILES_HOR_COUNT);
		tiles = new MapTile[TILES_VERT_COUNT][TILES_HOR_COUNT];
		Log.i("Creating matrix of regions: %d x %d (vert x hor)", REGIONS_VERT_COUNT, REGIONS_HOR_COUNT);
		regions = new MapRegion[REGIONS_VERT_COUNT][REGIONS_HOR_COUNT];
		prepareRegions();
	}

	
	
	
	public MapTile[][] getTiles() {
		return tiles;
	}




	public MapRegion[][] getRegions() {
		return regions;
	}



	public int getRegionsCount() {
		return REGIONS_HOR_COUNT * REGIONS_VERT_COUNT;
	}

	public int getTilesCount() {
		return TILES_HOR_COUNT * TILES_VERT_COUNT;
	}

	/**
	 * There is no bounds check here, so out-of-range coordinates throw
	 * ArrayIndexOutOfBoundsException, unlike getTileSafe.
	 */
	public MapTile getTile(int mapX, int mapY) {
		return tiles[mapY][mapX];
	}

	/** Zwraca kafelek lub null, jeśli współrzędne wykraczają poza mapę.
	 * @param mapX
	 * @param mapY
	 * @return
	 */
	public MapTile getTileSafe(int mapX, int mapY) {
		if (mapX < 0 || mapX >= TILES_HOR_COUNT) {
			return null;
		}
		if (mapY < 0 || mapY >= TILES_VERT_COUNT) {
			return null;
		}
		return tiles[mapY][mapX];
	}

	/**
	 * Returns null when the step leaves the map.
	 */
	public MapTile getNextTile(MapTile tile, Direction direction) {
		int x = tile.getMapX() + direction.deltaX;
		int y = tile.getMapY() + direction.deltaY;
		return getTileSafe(x, y);
	}


	public MapRegion getRegion(int x, int y) {
		return regions[y][x];
	}



	public MapRegion getNextRegion(MapRegion region, Direction direction) {
		int x = region.getMapX() + direction.deltaX;
		int y = region.getMapY() + direction.deltaY;
		if (x >= REGIONS_HOR_COUNT || y >= REGIONS_VERT_COUNT) {
			return null;
		}
		if (x < 0 || y < 0) {
			return null;
		}
		return getRegion(x, y);
	}




	public MapRegion getRegionOfTile(MapTile mapTile) {
		// With a border width of 5 and a region size of 10, tile x 4 maps to region 0, x 5 to 1 +
		// 0/10 = 1, and x 35 to 1 + 30/10 = 4.
		int regX = mapTile.getMapX() < BORDER_REGION_SIZE_HOR ? 0 :
			1 + (mapTile.getMapX() - BORDER_REGION_SIZE_HOR) / REGION_SIZE_HOR;
		int regY = mapTile.getMapY() < BORDER_REGION_SIZE_VERT ? 0 :
			1 + (mapTile.getMapY() - BORDER_REGION_SIZE_VERT) / REGION_SIZE_VERT;
		return regions[regY][regX];
	}



	public int getSeaLevel() {
		return seaLevel;
	}



	public void setSeaLevel(int seaLevel) {
		this.seaLevel = seaLevel;
	}



	public Reservoir[] getReservoirs() {
		return reservoirs;
	}



	public void setReservoirs(Reservoir[] reservoirs) {
		this.reservoirs = reservoirs;
	}




	public River[] getRivers() {
		return rivers;
	}



	public void setRivers(River[] rivers) {
		this.rivers = rivers;
	}



	/**
	 * This is the number of steps between opposite corner regions: (hor - 1) + (vert - 1).
	 */
	public int getMaxRegionManhattanDist() {
		return REGIONS_HOR_COUNT + REGIONS_VERT_COUNT - 2;
	}
	
	
	private void prepareRegions() {
		int origX = 0, origY = 0;
		int h;
		// Rows are built top to bottom and each row left to right. origX restarts at 0 for every
		// row and origY grows by the row height, so each region's origin is the tile offset of its
		// top-left corner.
		for (int y = 0; y < REGIONS_VERT_COUNT; y++) {
			// The first and last rows use the half border height, just as the first and last
			// columns use the border width.
			if (y == 0 || y == REGIONS_VERT_COUNT - 1) {
				h = BORDER_REGION_SIZE_VERT;
			} else {
				h = REGION_SIZE_VERT;
			}
			
			regions[y][0] = new MapRegion(this,
					0, y, BORDER_REGION_SIZE_HOR, h, origX, origY);
			origX += BORDER_REGION_SIZE_HOR;
			for (int x = 1; x < REGIONS_HOR_COUNT - 1; x++) {
				regions[y][x] = new MapRegion(this,
						x, y, REGION_SIZE_HOR, h, origX, origY);
				origX += REGION_SIZE_HOR;
			}
			regions[y][REGIONS_HOR_COUNT-1] = new MapRegion(this,
					REGIONS_HOR_COUNT-1, y, BORDER_REGION_SIZE_HOR, h, origX, origY);
			origX = 0;
			origY += h;
		}
		
		
	}

}
