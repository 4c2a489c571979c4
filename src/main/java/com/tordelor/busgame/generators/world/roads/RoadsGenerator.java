/*
 * Builds the road network between cities on the world map in stages run by generate. Candidate
 * tile paths are found between cities whose regions touch, and are rejected if they pass by other
 * cities or crowd bridges already laid; each city then keeps a number of them that depends on its
 * type. A hop-count distance matrix lets extra candidates be added until every pair of cities is
 * at most TARGET_THRESH roads apart. The selected paths are then split into shared segments, and
 * further roads are derived from their inner nodes. The candidates matrix, selected paths and path
 * finder are scratch state shared by these stages, filled in this order and released at the end.
 */
package com.tordelor.busgame.generators.world.roads;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.GeneratorsValues;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadNode;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Random;

public class RoadsGenerator extends Generator {
    private final ArrayList<City> cities;
    private ArrayList<RoadInfo> roadsPaths;
    private ArrayList<Road> roads;
    private RoadPathFinder roadPathFinder;
    /**
     * Indexed by city id in both dimensions and filled symmetrically, so city ids must run from 0
     * to cities.size() - 1; a null entry means the pair has no usable path.
     */
    private RoadInfo[][] candidates;
    /**
     * ROAD_MARKER tags selected RoadInfo objects, and BRIDGE_MARKER tags water tiles already used
     * by an accepted path. TARGET_THRESH is the largest allowed number of roads between two
     * cities. INFINITY is a quarter of the int maximum, so adding two of them plus one, as the
     * distance updates do, cannot overflow.
     */
    private final int ROAD_MARKER = 19020580, BRIDGE_MARKER = -950384025, TARGET_THRESH = 7, INFINITY = Integer.MAX_VALUE / 4;

    /**
     * Only the random source and the city list are kept.
     */
    public RoadsGenerator(GeneratorsValues generatorsValues, WorldMap worldMap, ArrayList<City> cities, Random rand) {
        super(rand);
        this.cities = cities;
    }

    @Override
    public Object generate() {
        roadsPaths = new ArrayList<RoadInfo>();
        roadPathFinder = new RoadPathFinder();
        Log.d("Generating candidates...");
        generateCandidates();
        Log.d("Selecting roads from candidates...");
        selectRoads();
        Log.d("Ensuring roads graph consistency...");
        if (!ensureConsistency()) {
            return null;
        }
        Log.d("Finding shared parts of roads and creating roads segments...");
        roads = segmentRoads();
        Log.d("RoadSegmenter: determine additional roads from crosses...");
        findAdditionalRoads();
        // Drops the intermediate data once the roads exist; a later call rebuilds all of it.
        roadsPaths = null;
        roadPathFinder = null;
        candidates = null;
        Log.d("Generating roads done.");
        return roads;
    }

    /**
     * Tries one path per pair of cities whose regions touch to the north, east, south or west.
     * Accepted paths leave BRIDGE_MARKERs on their water tiles, so the order in which cities are
     * visited affects which later paths are rejected. A pair that failed or was rejected is stored
     * as null, and since only non-null entries are skipped, the pair is tried again when the other
     * city is visited.
     */
    private void generateCandidates() {
        final Direction[] DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        candidates = new RoadInfo[cities.size()][cities.size()];
        MapRegion cityRegion, nbRegion;
        int cityId;
        for (City city : cities) {
            cityRegion = city.getRegion();
            cityId = city.getId();
            int destId = -1;
            for (Direction direction : DIRECTIONS) {
                nbRegion = cityRegion.getNeighbour(direction);
                if (nbRegion != null) {
                    City dest = nbRegion.getCity();
                    if (dest != null) {
                        destId = dest.getId();
                        RoadInfo candidate;
                        if (candidates[cityId][destId] == null) {
                            candidate = generateRoad(city, dest);
                            if (candidate != null) {
                                int id = checkCandidate(candidate);
                                if (id >= 0) {
                                    MapTile[] roadTiles = candidate.getPathTiles();
                                    // Clears markers on tiles 0..id-1, which undoes the bridge
                                    // markers this rejected path already placed, so they cannot
                                    // block later candidates. Tile id is left as it is: a bridge
                                    // marker there belongs to an earlier road.
                                    while (id > 0) {
                                        roadTiles[--id].clearMarker();
                                    }
                                    candidate = null;
                                }
                            }
                            // Stored in both orders so later lookups need not care which city
                            // comes first.
                            candidates[cityId][destId] = candidate;
                            candidates[destId][cityId] = candidate;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the path is acceptable, otherwise the index of the first offending tile. A
     * water tile fails if it already carries a bridge marker, or if the tile diagonally left or
     * right of its crossing direction does. A tile outside both end cities' regions fails if it or
     * any neighbour holds a city. Accepted water tiles are marked along the way, so on rejection
     * the caller must clear the tiles before the returned index.
     */
    private int checkCandidate(RoadInfo candidate) {
        MapTile[] roadTiles = candidate.getPathTiles();
        MapRegion regionA = candidate.getCityA().getRegion();
        MapRegion regionB = candidate.getCityB().getRegion();
        for (int i = 0; i < roadTiles.length; i++) {
            if (roadTiles[i].isSeaOrLake()) { //bridge
                if (roadTiles[i].getMarker() == BRIDGE_MARKER) {
                    return i;
                } else {
                    // Reads the following tile, so this relies on a path never ending on water;
                    // the bridge direction decides which two diagonal tiles count as beside it.
                    Direction bridgeDirection = roadTiles[i].determineDirectionToNb(roadTiles[i + 1]);
                    MapTile nbLeft, nbRight;
                    nbLeft = roadTiles[i].getNeighbour(bridgeDirection.diagonalLeft());
                    if (nbLeft != null && nbLeft.getMarker() == BRIDGE_MARKER) {
                        return i;
                    }
                    nbRight = roadTiles[i].getNeighbour(bridgeDirection.diagonalRight());
                    if (nbRight != null && nbRight.getMarker() == BRIDGE_MARKER) {
                        return i;
                    }
                }
            }
            // Tiles in either end city's region are exempt, since the path starts and ends at
            // those cities' origins.
            if (roadTiles[i].getRegion() != regionA && roadTiles[i].getRegion() != regionB) { //don't go thru cities
                if (roadTiles[i].getCity() != null) {
                    return i;
                }
                for (Direction directToNb : Direction.values()) {
                    MapTile nb = roadTiles[i].getNeighbour(directToNb);
                    if (nb != null) {
                        if (nb.getCity() != null) {
                            return i;
                        }
                    }
                }
            }
            // Marked only once the tile passed every check, so a rejected tile carries no marker
            // of this path.
            if (roadTiles[i].isSeaOrLake()) roadTiles[i].setMarker(BRIDGE_MARKER);
        }
        return -1;
    }

    /**
     * Each city takes candidates from its row of the matrix in RoadInfo's natural order until it
     * has one road for a village, two for a town, three for a city or four for a metropolis; any
     * other type takes none. A road already taken from the other end still counts toward this
     * city's number, while ROAD_MARKER keeps it from being added to roadsPaths twice.
     */
    private void selectRoads() {
        roadsPaths = new ArrayList<RoadInfo>();
        // Cleared and reused for each city; 8 is only the starting capacity.
        PriorityQueue<RoadInfo> candsForCity = new PriorityQueue<RoadInfo>(8);
        for (City city : cities) {
            int requiredRoadsNum = 0;
            if (city.getType() == CityType.VILLAGE) {
                requiredRoadsNum = 1;
            } else if (city.getType() == CityType.TOWN) {
                requiredRoadsNum = 2;
            } else if (city.getType() == CityType.CITY) {
                requiredRoadsNum = 3;
            } else if (city.getType() == CityType.METROPOLIS) {
                requiredRoadsNum = 4;
            }
            candsForCity.clear();
            int cityId = city.getId();
            for (int i = 0; i < candidates[cityId].length; i++) {
                if (candidates[cityId][i] != null) {
                    candsForCity.add(candidates[cityId][i]);
                }
            }
            int selectedRoadsNum = 0;
            while (!candsForCity.isEmpty() && selectedRoadsNum < requiredRoadsNum) {
                RoadInfo road = candsForCity.poll();
                if (road.getMarker() != ROAD_MARKER) {
                    roadsPaths.add(road);
                }
                road.setMarker(ROAD_MARKER);
                selectedRoadsNum++;
            }
        }
    }

    /**
     * Builds the hop distances from the selected roads, then repeatedly tries to bridge every pair
     * of cities farther apart than TARGET_THRESH. Each pass handles every pending pair once. A
     * pair fixed as a side effect of an earlier addition is dropped, and unsolved pairs go on to
     * the next pass. Returns false when a whole pass settles no pair, since a repeat pass would
     * see the same state.
     */
    private boolean ensureConsistency() {
        int[][] distances = new int[cities.size()][cities.size()];
        for (int i = 0; i < distances.length; i++) {
            for (int j = 0; j < distances.length; j++) {
                distances[i][j] = (i == j) ? 0 : INFINITY;
            }
        }
        for (RoadInfo road : roadsPaths) {
            determineDistances(distances, road);
        }
        LinkedList<Integer> notConnected = new LinkedList<Integer>();
        int pair;
        for (int a = 0; a < distances.length - 1; a++) {
            for (int b = a + 1; b < distances.length; b++) {
                if (distances[a][b] > TARGET_THRESH) {
                    // both city ids packed into one int
                    pair = (a << 16) | b;
                    notConnected.add(pair);
                }
            }
        }
        LinkedList<Integer> stillNotConnected = new LinkedList<Integer>();
        while (!notConnected.isEmpty()) {
            stillNotConnected.clear();
            int notConnectedCount = notConnected.size();
            while (!notConnected.isEmpty()) {
                pair = notConnected.poll();
                // Splits the high and low 16 bits, which holds only while city ids stay below
                // 65536; for example a = 3 and b = 5 pack to 196613, which splits back into 3 and
                // 5.
                int A = pair >> 16;
                int B = pair & 0xFFFF;
                if (distances[A][B] <= TARGET_THRESH) {
                    continue;
                }
                RoadInfo solveRoad = solveNonConnectionProblem(distances, A, B);
                if (solveRoad != null) {
                    roadsPaths.add(solveRoad);
                    solveRoad.setMarker(ROAD_MARKER);
                    determineDistances(distances, solveRoad);
                } else {
                    stillNotConnected.add(pair);
                }
            }
            // Pairs skipped at the distance check are not carried over, so any pair settled in
            // this pass leaves fewer unsolved pairs than notConnectedCount.
            if (stillNotConnected.size() == notConnectedCount) {
                Log.e("Can't solve connections problems! Can't generate consist road graph :(");
                return false;
            }
            notConnected.addAll(stillNotConnected);
        }
        return true;
    }

    private ArrayList<Road> segmentRoads() {
        RoadsSegmenter segmenter = new RoadsSegmenter(roadsPaths);
        return segmenter.segmentRoads();
    }

    /**
     * Gathers cities within TARGET_THRESH hops of A and of B, including A and B themselves at
     * distance 0, and looks for an unselected candidate joining one group to the other. Each such
     * candidate is oriented so that endA is its end nearer to A, and the hops from A to endA, plus
     * one road, plus endB to B must stay within TARGET_THRESH; for example 3 + 1 + 3 = 7 passes.
     * Among those, the smallest getLength wins, with the first kept on ties; null means none
     * qualifies.
     */
    private RoadInfo solveNonConnectionProblem(int[][] distances, final int A, final int B) {
        ArrayList<Integer> reachableFromA = new ArrayList<Integer>();
        ArrayList<Integer> reachableFromB = new ArrayList<Integer>();
        ArrayList<RoadInfo> roadsSolutions = new ArrayList<RoadInfo>();
        for (int i = 0; i < distances.length; i++) {
            if (distances[A][i] <= TARGET_THRESH) {
                reachableFromA.add(i);
            }
            if (distances[B][i] <= TARGET_THRESH) {
                reachableFromB.add(i);
            }
        }
        for (int i = 0; i < reachableFromA.size(); i++) {
            int candA = reachableFromA.get(i);
            for (int j = 0; j < reachableFromB.size(); j++) {
                int candB = reachableFromB.get(j);
                RoadInfo roadCand = candidates[candA][candB];
                if (roadCand != null) {
                    if (roadCand.getMarker() != ROAD_MARKER) {
                        roadsSolutions.add(roadCand);
                    }
                }
            }
        }
        if (roadsSolutions.isEmpty()) {
            return null;
        }
        int endA, endB, pathLen;
        RoadInfo shortest = null;
        for (RoadInfo candRoad : roadsSolutions) {
            if (distances[A][candRoad.getCityA().getId()] < distances[A][candRoad.getCityB().getId()]) {
                endA = candRoad.getCityA().getId();
                endB = candRoad.getCityB().getId();
            } else {
                endA = candRoad.getCityB().getId();
                endB = candRoad.getCityA().getId();
            }
            pathLen = distances[A][endA] + 1 + distances[endB][B];
            if (pathLen <= TARGET_THRESH && (shortest == null || candRoad.getLength() < shortest.getLength())) {
                shortest = candRoad;
            }
        }
        return shortest;
    }

    /**
     * Adds a road of one hop between its two cities and spreads the change through the symmetric
     * matrix. For each city whose row changed, every city is checked for a shorter route through
     * the new road in either direction, and each improved city is queued in turn until nothing
     * improves. For example, with distances[x][a] = 2 and distances[b][y] = 3, x and y end up at
     * most 2 + 1 + 3 = 6 apart.
     */
    private void determineDistances(int[][] distances, RoadInfo road) {
        int aid = road.getCityA().getId();
        int bid = road.getCityB().getId();
        Queue<Integer> toUpdate = new LinkedList<Integer>();
        distances[aid][bid] = 1;
        distances[bid][aid] = 1;
        toUpdate.add(aid);
        toUpdate.add(bid);
        while (!toUpdate.isEmpty()) {
            int id = toUpdate.poll();
            for (int i = 0; i < distances.length; i++) {
                int dist = distances[id][aid] + 1 + distances[bid][i];
                if (dist < distances[id][i]) {
                    distances[id][i] = dist;
                    distances[i][id] = dist;
                    // The contains check keeps a city from being queued twice at once; it scans
                    // the whole queue.
                    if (!toUpdate.contains(i)) {
                        toUpdate.add(i);
                    }
                }
                dist = distances[id][bid] + 1 + distances[aid][i];
                if (dist < distances[id][i]) {
                    distances[id][i] = dist;
                    distances[i][id] = dist;
                    if (!toUpdate.contains(i)) {
                        toUpdate.add(i);
                    }
                }
            }
        }
    }

    /**
     * Paths run between the two cities' origin tiles; a null from the path finder is logged and
     * returned as null, which generateCandidates stores as no road.
     */
    private RoadInfo generateRoad(City start, City dest) {
        MapTile[] roadTiles = roadPathFinder.find(start.getOrigin(), dest.getOrigin());
        if (roadTiles == null) {
            Log.e("Can't generate road from city with id = %d to city width id = %d", start.getId(), dest.getId());
            return null;
        }
        return new RoadInfo(roadTiles);
    }

    /**
     * Looks for cities reachable from the inner nodes of multi-segment roads but not yet joined
     * directly to that road's city, and adds a Road for each along a path from the city's road
     * node. roadsMatrix records direct links from the segmented roads and from each new road, so a
     * pair gets at most one road here. A node's marker holds the id of the city that last scanned
     * it, so a node met twice while walking one city's roads is scanned once.
     */
    private void findAdditionalRoads() {
        boolean[][] roadsMatrix = new boolean[cities.size()][cities.size()];
        for (Road road : roads) {
            roadsMatrix[road.getCityA().getId()][road.getCityB().getId()] = true;
            roadsMatrix[road.getCityB().getId()][road.getCityA().getId()] = true;
        }
        ArrayList<RoadSegment> newRoadSegments;
        for (City city : cities) {
            for (Road road : city.getRoads()) {
                if (road.getSegments().size() < 2) {
                    continue;
                }
                ArrayList<RoadNode> nodes = road.getNodes();
                // Starts at 1 and stops before the last node, so the road's own end nodes are
                // skipped.
                for (int i = 1; i < nodes.size() - 1; i++) {
                    if (nodes.get(i).getMarker() != city.getId()) {
                        nodes.get(i).setMarker(city.getId());
                        ArrayList<City> reachableCities = nodes.get(i).findReachableCities();
                        for (City nb : reachableCities) {
                            if (road.leadsTo(nb) || roadsMatrix[city.getId()][nb.getId()]) {
                                continue;
                            }
                            Log.d("Found reachable city (from [%d] to [%d]). Finding path...", city.getId(), nb.getId());
                            // A null or empty path is only logged, and the pair stays unmarked in
                            // roadsMatrix, so a later node may try it again.
                            newRoadSegments = city.getRoadNode().findPath(nb.getRoadNode(), 1);
                            if (newRoadSegments != null && !newRoadSegments.isEmpty()) {
                                Road newRoad = new Road(city, nb, newRoadSegments, true);
                                roads.add(newRoad);
                                roadsMatrix[city.getId()][nb.getId()] = true;
                                roadsMatrix[nb.getId()][city.getId()] = true;
                                Log.d("New road added, from city[%d] to city[%d].", city.getId(), nb.getId());
                            } else {
                                Log.e("Path is null or empty! Can't generate road.");
                            }
                        }
                    }
                }
            }
        }
    }
}
