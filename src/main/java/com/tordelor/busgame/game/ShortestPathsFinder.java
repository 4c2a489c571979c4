/*
 * Computes the shortest road route between every pair of cities with Floyd-Warshall and keeps the
 * result in a matrix indexed by city id, so ids must run from 0 to the city count minus 1. A null
 * cell means no route. The matrix is kept symmetric, and getShortestPath reads it only after
 * findShortestPaths has filled it.
 */
package com.tordelor.busgame.game;

import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;

import java.util.ArrayList;
import java.util.List;

public class ShortestPathsFinder {
	
	/**
	 * Immutable pair of total length and ordered road list. The no-argument form is used for a
	 * city's path to itself and has a null list.
	 */
	public static class RoadsPath {
		
		public final int length;
		public final List<Road> path;
		
		public RoadsPath() {
			this.length = 0;
			this.path = null;
		}
		
		public RoadsPath(Road oneRoad) {
			this.length = oneRoad.getLength();
			this.path = new ArrayList<>();
			path.add(oneRoad);
		}
		
		/**
		 * 
		 * @param pathA last segment is ending on A
		 * @param pathB first segment is starting on A
		 */
		public RoadsPath(RoadsPath pathA, RoadsPath pathB) {
			// The sum that findShortestPaths compares, and the tiles a bus drives on the two
			// parts.
			this.length = pathA.length + pathB.length;
			this.path = new ArrayList<>(pathA.path.size() + pathB.path.size());
			path.addAll(pathA.path);
			path.addAll(pathB.path);
		}
	}
	
	private RoadsPath[][] shortestPaths;
	
	public RoadsPath[][] getShortestPaths() {
		return shortestPaths;
	}
	
	public RoadsPath getShortestPath(City cityA, City cityB) {
		return shortestPaths[cityA.getId()][cityB.getId()];
	}
	
	// Floyd-Warshall's algorithm
	public RoadsPath[][] findShortestPaths(final List<City> cities, List<Road> roads) {
		shortestPaths = new RoadsPath[cities.size()][cities.size()];
		
		// add 1-roads paths
		for(Road road : roads) {
			RoadsPath shortestPath = shortestPaths[road.getCityA().getId()][road.getCityB().getId()];
			
			// When two roads join the same cities, only the shorter one is kept, and a tie keeps
			// the first.
			if(shortestPath != null && road.getLength() >= shortestPath.length) {
				continue;
			}
			
			RoadsPath path = new RoadsPath(road);
			shortestPaths[road.getCityA().getId()][road.getCityB().getId()] = path;
			shortestPaths[road.getCityB().getId()][road.getCityA().getId()] = path;
		}
		
		// set self-path to zero
		for(int i = 0; i < cities.size(); i++) {
			// This runs after the roads, so a road from a city to itself is replaced by the
			// zero-length path.
			shortestPaths[i][i] = new RoadsPath();
		}
		
		// search for 2+ roads paths
		for(int k = 0; k < cities.size(); k++) {
			for(int i = 0; i < cities.size(); i++) {
				for(int j = 0; j < cities.size(); j++) {
					// For example, with A–B at 3, B–C at 4 and A–C at 10, when k is B the sum
					// 3+4=7 beats 10, so A–C becomes the two joined roads.
					if(shortestPaths[i][k] != null && shortestPaths[k][j] != null
							&& (shortestPaths[i][j] == null || shortestPaths[i][k].length + shortestPaths[k][j].length < shortestPaths[i][j].length)) {
						shortestPaths[i][j] = new RoadsPath(shortestPaths[i][k], shortestPaths[k][j]);
						// The mirror cell shares the same object, so the j-to-i route lists its
						// roads in i-to-j order.
						shortestPaths[j][i] = shortestPaths[i][j];
					}
				}
			}
		}
		
		return shortestPaths;
	}
}
