/*
 * Builds at most one city for each inner map region and returns them as a list. For each region it
 * gathers land origin tiles, draws a target size from a weighted city type, then grows a city
 * breadth-first from random origins until one reaches the minimum size. Tiles get a shared marker
 * when queued, so a tile reached by any earlier city or failed attempt is neither an origin nor a
 * member again. Finished cities get a feature from nearby water and mountains, then icon assets
 * that are looked up by city id.
 */
package com.tordelor.busgame.generators.world.city;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.GeneratorsValues;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.helpers.TileSet;
import com.tordelor.busgame.renderer.helper.CityIconsRenderer;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityAssets;
import com.tordelor.busgame.worldobjects.city.CityFeature;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.busgame.worldobjects.terrain.MapRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.Reservoir;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CitiesGenerator extends Generator {
	
	/**
	 * Stamped on tiles when they are queued; it is never cleared during generate, so the claim
	 * holds across all regions.
	 */
	private final int MARKER = 317863084;
	private final GeneratorsValues values;
	private final WorldMap map;
	private CityNamesGenerator nameGen;
	
	
	public CitiesGenerator(GeneratorsValues values, WorldMap map, Random rand) {
		super(rand);
		this.values = values;
		this.map = map;
		nameGen = new CityNamesGenerator(rand);
	}
	
	
	@Override
	public Object generate() {
		// At most one city per region, so the region count bounds the list size.
		final ArrayList<City> cities = new ArrayList<>(map.getRegionsCount());
		
		// id grows only on success, so ids run 0..n-1 and match the asset list; i grows for every
		// region, so a failed region skips its name, e.g. region 2 failing gives the next city
		// nameId 3.
		int id = 0;
		int i = 0;
		// Bounds skip the outermost ring of regions.
		for (int y=1; y<map.REGIONS_VERT_COUNT-1; y++) {
			for (int x=1; x<map.REGIONS_HOR_COUNT-1; x++, i++) {
				Log.d("Generating city for region (x,y) = %d,%d", x,y);
				City city = generateForRegion(x,y, id, i);
				if (city != null) {
					Log.d("City succesfully generated.");
					cities.add(city);
					id++;
				}
				else {
					Log.d("Can't generate city for region (x,y) = %d,%d", x,y);
				}
			}
		}
		
		// Must run after all cities exist, since assets are fetched by city id.
		prepareAndSetCitiesAssets(cities);
		
		Log.i("Succesfully generated %d cities.", cities.size());
		return cities;
	}
	
	
	private City generateForRegion(int mapRegionX, int mapRegionY, int cityId, int nameId) {
		City city = null;
		
		
		ArrayList<MapTile> originCandidates = prepareOriginCandidates(mapRegionX, mapRegionY);
		int expectedSize = determineExpectedCitySize();
		
		// Random pick with swap-remove: picking index 1 of 5 moves the last tile into slot 1 and
		// shrinks the list to 4, each step constant time.
		while (!originCandidates.isEmpty()) {
			final int originId = rand.nextInt(originCandidates.size());
			final int lastId = originCandidates.size()-1;
			final MapTile originTile = originCandidates.get(originId);
			originCandidates.set(originId, originCandidates.get(lastId));
			originCandidates.remove(lastId);
			
			if (originTile.getMarker() == MARKER) {
				continue;
			}
			
			// Null means the flood fill stayed below the minimum; the next origin is tried, and
			// the region yields null once candidates run out.
			city = generateFromOrigin(originTile, cityId, expectedSize);
			if (city != null) {
				city.setName(nameGen.generate(nameId));
				break;
			}
		}
		
		return city;
	}
	
	
	/**
	 * Digits 0-1 give VILLAGE, 2-4 TOWN, 5-7 CITY, 8-9 METROPOLIS; the type range is clamped to
	 * the global range, e.g. 10..30 against 15..25 yields 15 + nextInt(11). The ranges must
	 * overlap, or nextInt gets a non-positive bound and throws.
	 */
	private int determineExpectedCitySize() {
		final int MIN_CITY_SIZE = values.MIN_CITY_SIZE;
		final int MAX_CITY_SIZE = values.MAX_CITY_SIZE;
		final int cityRnd = rand.nextInt(10);
		
		CityType expectedCityType;
		if (cityRnd < 2) {
			expectedCityType = CityType.VILLAGE;
		}
		else if (cityRnd < 5) {
			expectedCityType = CityType.TOWN;
		}
		else if (cityRnd < 8) {
			expectedCityType = CityType.CITY;
		}
		else if (cityRnd < 10) {
			expectedCityType = CityType.METROPOLIS;
		}
		else {
			throw new IllegalStateException(Utils.format("To high value: %d, expected [0,10).", cityRnd));
		}
		
		final int minCitySize = Math.max(expectedCityType.MIN_SIZE, MIN_CITY_SIZE);
		final int maxCitySize = Math.min(expectedCityType.MAX_SIZE, MAX_CITY_SIZE);
		
		return minCitySize + rand.nextInt(maxCitySize - minCitySize + 1);//+1 for maxCitySize inclusive
	}
	
	
	/**
	 * Breadth-first fill from origin; returns null when fewer than MIN_CITY_SIZE tiles are
	 * reachable.
	 */
	private City generateFromOrigin(MapTile origin, int id, int expectedSize) {
		int MIN_CITY_SIZE = values.MIN_CITY_SIZE;
		int MAX_CITY_SIZE = values.MAX_CITY_SIZE;
		
		final ArrayList<MapTile> cityTiles = new ArrayList<>(MAX_CITY_SIZE+1);
		final LinkedList<MapTile> candidates = new LinkedList<>();
		
		Log.d("Starting generating city from tile %d,%d. Expected size: %d", origin.getMapX(), origin.getMapY(), expectedSize);
		
		candidates.add(origin);
		// Marked before the loop so neighbours cannot queue the origin again.
		origin.setMarker(MARKER);
		
		while (!candidates.isEmpty()) {
			// FIFO poll makes the city grow outward in rings around the origin.
			MapTile tile = candidates.poll();
			
			cityTiles.add(tile);
			
			// Stops at the target size; tiles still queued stay marked but are not part of the
			// city.
			if (cityTiles.size() >= expectedSize) {
				break;
			}
			
			// Random start and turning direction vary neighbour order; the index wraps, e.g. with
			// n directions, index n-1 plus 1 becomes 0.
			int inc = rand.nextBoolean() ? 1 : -1;
			final Direction[] DIRECTIONS = Direction.values();
			int neighbourDirectId = rand.nextInt(DIRECTIONS.length);
			
			
			for (int i=0; i<DIRECTIONS.length; ++i) {
				MapTile neighbour = tile.getNeighbour(DIRECTIONS[neighbourDirectId]);
				
				if (neighbour != null && !neighbour.isWater() && !tile.isMountains(true) && neighbour.distanceToRegionBorder() > 1) {
					// Marking at enqueue time keeps a tile from entering the queue twice.
					if (neighbour.getMarker() != MARKER) {
						candidates.add(neighbour);
						neighbour.setMarker(MARKER);
					}
				}
				
				neighbourDirectId += inc;
				if (neighbourDirectId < 0) {
					neighbourDirectId += DIRECTIONS.length;
				}
				else if (neighbourDirectId >= DIRECTIONS.length) {
					neighbourDirectId -= DIRECTIONS.length;
				}
			}
				
		}
		
		final int citySize = cityTiles.size();
		if (citySize < MIN_CITY_SIZE) {
			Log.d("Can't create city from origin - to few proper tiles.");
			return null;
		}
		else {
			Log.d("Creating city using %d tiles (expected: %d).", citySize, expectedSize);
			
			final MapTile[] cityTilesArr = new MapTile[cityTiles.size()];
			cityTiles.toArray(cityTilesArr);
			final City city = new City(id, cityTilesArr, origin);
			
			checkAndSetFeature(city);
			
			return city;
		}
	}


	/**
	 * Origins are land tiles that are not mountains, at least two tiles in from every region edge.
	 */
	private ArrayList<MapTile> prepareOriginCandidates(int mapRegionX, int mapRegionY) {
		MapRegion region = map.getRegion(mapRegionX, mapRegionY);
		
		ArrayList<MapTile> candidates = new ArrayList<MapTile>(region.getTilesCount());
		
		//candidates - tile that's can be an origin of the city
		for (int y=2; y<region.getTilesVertCount()-2; y++) {
			for (int x=2; x<region.getTilesHorCount()-2; x++) {
				MapTile tile = region.getTile(x,y);
				
				if (!tile.isWater() && !tile.isMountains(true)) {
					candidates.add(tile);
				}
			}
		}
		
		return candidates;
	}
	
	
	/**
	 * Coastal and mountain together give ALLYEAR_RESORT, coastal alone SUMMER_RESORT, mountain
	 * alone WINTER_RESORT, neither NORMAL.
	 */
	private void checkAndSetFeature(City city) {
		final MapTile[] neighbours = TileSet.getNeighbours(city.getTiles(), Direction.values(), 3);
		checkAndSetCoastal(city, neighbours);
		checkAndSetMountain(city, neighbours);
		
		if (city.isCoastal()) {
			if (city.isMountain()) {
				city.setFeature(CityFeature.ALLYEAR_RESORT);
			}
			else {
				city.setFeature(CityFeature.SUMMER_RESORT);
			}
		}
		else {
			if (city.isMountain()) {
				city.setFeature(CityFeature.WINTER_RESORT);
			}
			else {
				city.setFeature(CityFeature.NORMAL);
			}
		}
	}
	
	
	private void checkAndSetCoastal(City city, MapTile[] neighbours) {
		boolean isCoastal = false;
		for (MapTile tile : neighbours) {
			if (tile.isSeaOrLake()) {
				Reservoir reservoir = tile.getReservoir();
				
				// Only sea or lake reservoirs of area 20 or more make the city coastal.
				if (reservoir.area() >= 20) {
					isCoastal = true;
					break;
				}
			}
		}
		
		city.setIsCoastal(isCoastal);
	}
	
	
	/**
	 * True if any city tile, or failing that any surrounding tile, counts as mountains.
	 */
	private void checkAndSetMountain(City city, MapTile[] neighbours) {
		boolean isMountain = false;
		
		for (MapTile tile : city.getTiles()) {
			if (tile.isMountains(true)) {
				isMountain = true;
				break;
			}
		}
		
		if (!isMountain) {
			for (MapTile tile : neighbours) {
				if (tile.isMountains(true)) {
					isMountain = true;
					break;
				}
			}
		}
		
		city.setIsMountain(isMountain);
	}
	

	
	private void prepareAndSetCitiesAssets(List<City> cities) {
		Log.d("Preparing assets...");
		
		CityIconsRenderer iconsRenderer = new CityIconsRenderer();
		final ArrayList<CityAssets> assets = iconsRenderer.prepareCitiesAssets(cities, rand);
		for (City city : cities) {
			// Relies on ids equalling list positions, which generate guarantees.
			city.setAssets(assets.get(city.getId()));
		}
		Log.d("Cities icons made and set.");
	}
}
