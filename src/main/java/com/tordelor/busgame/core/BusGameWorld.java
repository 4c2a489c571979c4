/*
 * Holds the state of one running game: the map, cities, roads, a list of road segments with each
 * segment listed once, the player's company, a calendar and a random-event handler, all wired
 * together in the constructor. Each update call, unless updates are stopped, scales the frame time
 * by the game speed and then advances the company's buses, each city stop that exists, the
 * non-actor actions and finally the calendar. A callback registered on the calendar passes each
 * matching date to the city stops and then asks the random-event handler to generate. Shortest
 * paths between cities are computed on the first determineShortestPaths call and reused
 * afterwards, and onGameOver stops updates and notifies the current play state only once.
 */
package com.tordelor.busgame.core;

import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.game.ShortestPathsFinder;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.busgame.generators.world.GameWorldBuilder;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.randomevent.RandomEventHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.core.GameWorld;
import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Bus Game
 * game world class
 */


public class BusGameWorld extends GameWorld {
    /**
     * Speed doubles from 1 up to this cap, so the reachable speeds are 1, 2, 4, 8, 16 and 32;
     * incGameSpeed stops on equality, so the cap has to be a power of two reached by doubling from
     * 1.
     */
    public final int MAX_GAME_SPEED = 32;

    private final int seed;
    private final Random usedRandom;

    private WorldMap map;
    private ArrayList<City> cities;
    private ArrayList<Road> roads;
    private ArrayList<RoadSegment> segments;
    private ArrayList<BusModel> busModels = new ArrayList<>();

    private Company company;
    private RandomEventHandler randomEventHandler = new RandomEventHandler();

    /**
     * When true, update returns at once; it is set through setStopUpdate and by onGameOver.
     */
    private boolean updateStopped;

    private int gameSpeed = 1;

    private GameCalendar calendar;

    private boolean gameEnded;

    /**
     * Keeps the result of the path search, so determineShortestPaths runs the search only while
     * nothing is cached yet.
     */
    private final ShortestPathsFinder shortestPaths = new ShortestPathsFinder();

    public BusGameWorld(GameWorldBuilder.GameBuilderParams params, Random usedRandom, WorldMap map, ArrayList<City> cities, ArrayList<Road> roads){
        seed = params.seed;
        this.usedRandom = usedRandom;
        this.map = map;
        this.cities = cities;
        this.roads = roads;

        // calendar
        GameTime time = new GameTime(BusGame.busValues().FIRST_YEAR, BusGame.busValues().FIRST_MONTH, 1, 6, 0);
        // The calendar starts from the configured first year and month, day 1, and steps in units
        // of GameTime.HOUR, each step taking the configured hour duration.
        calendar = new GameCalendar(time, GameTime.HOUR, BusGame.busValues().HOUR_DURATION_S);

        // company
        company = new Company(this);
        company.setName(params.companyName);

        segments = new ArrayList<>();
        // A fresh marker in slot 1 tags each segment as it is collected, so a segment shared by
        // several roads is added only once.
        int marker = Utils.generateMarker();
        for (int i = 0; i < roads.size(); i++) {
            for (RoadSegment segment : roads.get(i).getSegments()) {
                if (segment.isMarked(1, marker) == true)
                    continue;
                segment.setMarker(1, marker);
                segments.add(segment);
            }
        }

        // add schedule update callback
        calendar.addCallback(new DateCallback(GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, 0) {
            @Override
            public void onDate(GameDate date, GameCalendar calendar) {
                // Hands the reached date to the world, so the city stops and the random events
                // react to it.
                BusGameWorld.this.onTimeChange(date);
            }
        });
    }

    @Override
    public void update(float deltaT) {
        if (updateStopped == true)
            return;

        // Multiplying the frame time lets every system below run faster with no change of its own;
        // at speed 4 a 0.016 frame becomes 0.064.
        deltaT *= gameSpeed;

        // The bus list is read from the company's fleet each frame, so buses added or removed
        // between frames are picked up.
        ArrayList<Bus> buses = getBuses();
        for (int i = 0; i < buses.size(); i++) {
            buses.get(i).update(deltaT);
        }

        // Cities with no stop are skipped.
        for (City city : cities) {
            if (city.getStop() != null)
                city.getStop().update(deltaT);
        }

        NonActorActions.act(deltaT);

        // The calendar is advanced last, so date callbacks fired during this call see buses and
        // stops already moved for this frame.
        calendar.update(deltaT);
    }

    @Override
    public void handleCollisions() {
    }

    /**
     * Runs from the calendar callback; stops are notified before random events are generated.
     */
    private void onTimeChange(GameDate date) {
        for (City city : cities) {
            if (city.getStop() != null) {
                city.getStop().onTimeChange(date);
            }
        }

        randomEventHandler.generate();
    }

    public WorldMap getMap() {
        return map;
    }
    public ArrayList<City> getCities() {
        return cities;
    }
    public ArrayList<Road> getRoads() {
        return roads;
    }
    public ArrayList<RoadSegment> getSegments() {
        return segments;
    }
    public Company getCompany() {
        return company;
    }
    public ArrayList<Bus> getBuses() {
        return company.getFleet().getBuses();
    }
    public int getSeed() {
        return seed;
    }
    public Random getUsedRandom() {
        return usedRandom;
    }
    public ArrayList<BusModel> getBusModels() {
        return busModels;
    }
    public GameCalendar getCalendar() {
        return calendar;
    }
    public GameDate getCurrentDate() {
        return calendar.getDate();
    }

    public RandomEventHandler getRandomEventHandler() {
        return randomEventHandler;
    }

    public void setStopUpdate(boolean stop) {
        this.updateStopped = stop;
    }
    public boolean isUpdateStopped(){
        return updateStopped;
    }

    public int getGameSpeed() {
        return gameSpeed;
    }
    /**
     * Doubles the speed by a left shift and returns true; at MAX_GAME_SPEED it returns false with
     * no change, so 16 becomes 32 and further calls do nothing.
     */
    public boolean incGameSpeed() {
        if (gameSpeed == MAX_GAME_SPEED)
            return false;
        gameSpeed <<= 1;
        return true;
    }
    /**
     * Halves the speed by a right shift; at 1 it returns false and leaves the speed unchanged.
     */
    public boolean decGameSpeed() {
        if (gameSpeed == 1)
            return false;
        gameSpeed >>= 1;
        return true;
    }
    public void resetGameSpeed() {
        gameSpeed = 1;
    }

    /**
     * The first call runs the search over the current cities and roads and returns its result;
     * later calls return the cached array without searching again.
     */
    public ShortestPathsFinder.RoadsPath[][] determineShortestPaths() {
        if (shortestPaths.getShortestPaths() == null) {
            return shortestPaths.findShortestPaths(cities, roads);
        }
        return shortestPaths.getShortestPaths();
    }

    /**
     * Reads straight from the finder and does not start the search that determineShortestPaths
     * runs.
     */
    public ShortestPathsFinder.RoadsPath getShortestPath(City city1, City city2) {
        return shortestPaths.getShortestPath(city1, city2);
    }

    public City getCityByName(String name) {
        // A linear search by exact name, giving null when nothing matches.
        for (City city : cities) {
            if (city.getName().equals(name))
                return city;
        }
        return null;
    }

    /**
     * The gameEnded flag makes a second call do nothing; the cast requires the current game state
     * to be a PlayGameState, or a ClassCastException is thrown.
     */
    public void onGameOver() {
        if (gameEnded == true)
            return;
        gameEnded = true;
        setStopUpdate(true);
        PlayGameState state = (PlayGameState)Game.instance().getGameLogic().getState();
        state.onGameOver();
    }
}
