/*
 * Builds a complete game world in ten steps that a caller runs one per nextStep call, for example
 * to show progress between them. startBuildWorld must run first: it seeds a single Random from the
 * parameters, sets the region counts and resets the step counter. Each step reads the fields that
 * earlier steps filled: map, cities, roads and world, in that order. Every generator draws from
 * the same Random, so the order of the steps decides which numbers each one gets.
 */
package com.tordelor.busgame.generators.world;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.generators.world.bus.BusModelGenerator;
import com.tordelor.busgame.generators.world.city.CitiesGenerator;
import com.tordelor.busgame.generators.world.city.structure.CityStructureGenerator;
import com.tordelor.busgame.generators.world.roads.RoadsGenerator;
import com.tordelor.busgame.generators.world.trees.TreesGenerator;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class GameWorldBuilder {

	/**
	 * The step indexes match the switch cases and their run order; STEPS_COUNT is STEP_END plus
	 * one.
	 */
	private static final int STEP_TILES = 0;
	private static final int STEP_RIVERS = 1;
	private static final int STEP_TREES = 2;
	private static final int STEP_CITIES = 3;
	private static final int STEP_CITIES_STRUCTURES = 4;
	private static final int STEP_ROADS = 5;
	private static final int STEP_WORLD = 6;
	private static final int STEP_BUSES = 7;
	private static final int STEP_BUS_STOPS = 8;
	private static final int STEP_END = 9;
	private static final int STEPS_COUNT = 10;
	
	/**
	 * mapSize is read as 0, 1 or 2 in startBuildWorld; seed drives all randomness; the whole
	 * object is passed on to BusGameWorld.
	 */
	public static class GameBuilderParams {
		public int seed;
		public String companyName;
		public int mapSize;
	}
	
	private Random rand;
	private long startTime;
	private int currentStep;
	private GeneratorsValues values;
	private GameBuilderParams params;

	private WorldMap map; 
	private ArrayList<City> cities; 
	private ArrayList<Road> roads;
	private BusGameWorld world;
	private ArrayList<BusModel> busModels;
	
	private WorldGenerator worldGen;
	
	/**
	 * Returns the number of steps, so the caller can size a progress display before calling
	 * nextStep.
	 */
	public int startBuildWorld(GameBuilderParams params) {
		this.params = params;
		rand = new Random(params.seed);
		values = BusGame.busGameInstance().getGeneratorsValues();
		// Small, normal and big: 6x5, 6x6 and 7x6 regions, whose inner 4x3, 4x4 and 5x4 hold the
		// 12, 16 and 20 cities the form promises.
		values.REGIONS_HOR = params.mapSize == 2 ? 7 : 6;
		// Any mapSize other than 0 or 2 gets the 6x6 grid; both values are written into the shared
		// GeneratorsValues instance.
		values.REGIONS_VERT = params.mapSize == 0 ? 5 : 6;
		Log.setTimeFormat("HH:mm:ss.SSS");
		Log.i("Start building world. Size: %d, Seed: %d", params.mapSize, params.seed);
		startTime = Utils.getTimeMs();
		currentStep = 0;
		return STEPS_COUNT;
	}
	
	public boolean nextStep() {
		if (currentStep >= STEPS_COUNT) {
			return true;
		}
		switch (currentStep) {
		case STEP_TILES:
			Log.i("Generating world tiles...");
			worldGen = new WorldGenerator(values, rand);
			// The same WorldGenerator is called twice: this result is ignored, and the next step's
			// call returns the finished map.
			worldGen.generate();
			break;
		case STEP_RIVERS:
			Log.i("Generating rivers...");
			map = (WorldMap) worldGen.generate();
			worldGen = null;
			break;
		case STEP_TREES:
			Log.i("Generating trees...");
			TreesGenerator treesGen = new TreesGenerator(map, rand);
			treesGen.generate();
			break;
		case STEP_CITIES:
			Log.i("Generating cities on map...");
			CitiesGenerator citiesGen = new CitiesGenerator(values, map, rand);
			cities = (ArrayList<City>) citiesGen.generate();
			break;
		case STEP_CITIES_STRUCTURES:
			Log.i("Generating cities structures...");
			CityStructureGenerator cityStructureGen = new CityStructureGenerator(map, cities, rand);
			cityStructureGen.generate();
			break;
		case STEP_ROADS:
			Log.i("Generating roads to connect cities...");
			RoadsGenerator roadsGen = new RoadsGenerator(values, map, cities, rand);
			roads = (ArrayList<Road>) roadsGen.generate();
			// A null result means the roads could not connect the cities, and the seed in the
			// message lets the failure be reproduced.
			if (roads == null) {
				throw new IllegalStateException(Utils.format("Can't generate consist road graph. Seed: %d",
						params.seed));
			}
			break;
		case STEP_WORLD:
			Log.i("Setting bus game world and determining shortest roads paths...");
			world = new BusGameWorld(params, rand, map, cities, roads);
			// This local variable shadows the startTime field, and STEP_END reads the field
			// through this.startTime.
			long startTime = Utils.getTimeMs();
			world.determineShortestPaths();
			long time = Utils.getTimeMs() - startTime;
			Log.d("Determining paths takes %d ms.", time);
			break;
		case STEP_BUSES:
			Log.i("Generating bus models...");
			BusModelGenerator busModelGen = new BusModelGenerator(values, rand);
			busModels = (ArrayList<BusModel>) busModelGen.generate();
			world.getBusModels().addAll(busModels);
			
			Log.i("Adding some initial buses...");
			GameDate currentDate = world.getCurrentDate();
			for (int i=0; i<5; i++) {
				// The index is drawn from 0 to 5, so the model generator must return at least six
				// models.
				Bus bus = new Bus(busModels.get(rand.nextInt(6)), currentDate);
				world.getCompany().getFleet().addBus(bus);
			}
			
			break;
		case STEP_BUS_STOPS:
			// Stops need the BusGameWorld from STEP_WORLD, whose cities they read.
			BusStopsGenerator stopsGen = new BusStopsGenerator(world, rand);
			Log.i("Generating bus stops...");
			stopsGen.generate();
			Log.i("Selecting initial player's stops...");
			stopsGen.selectInitialStops();
			
			break;
		case STEP_END:
			int genTime = (int)(Utils.getTimeMs() - this.startTime);
			Log.i("Generating game world ends. Tooks %d ms.", genTime);
		}
		// The call that runs STEP_END returns true, and any later call returns true at once
		// without doing work.
		if (++currentStep == STEPS_COUNT) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return The built world, or null until the world step has run.
	 */
	public BusGameWorld getWorld() {
		return world;
	}
	
}
