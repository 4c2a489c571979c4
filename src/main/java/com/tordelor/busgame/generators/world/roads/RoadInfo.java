/*
 * Records a road as a path of map tiles, taking its two cities from the first and last tile. Roads
 * compare by tile count, so sorting puts the shortest first. getPath looks up a route through the
 * road graph starting from a city's road node.
 */
package com.tordelor.busgame.generators.world.roads;

import com.tordelor.busgame.worldobjects.Markerable;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.RoadNode;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapTile;

import java.util.ArrayList;

public class RoadInfo extends Markerable implements Comparable<RoadInfo> {
	private final City cityA, cityB;
	private MapTile[] pathTiles;
	
	public RoadInfo(MapTile[] pathTiles) {
		super(2);
		// Needs a non-empty path, since both endpoint cities are read from the array ends.
		cityA = pathTiles[0].getCity();
		cityB = pathTiles[pathTiles.length-1].getCity();		
		this.pathTiles = pathTiles;
	}
	
	public City getCityA() {
		return cityA;
	}

	public City getCityB() {
		return cityB;
	}

	public MapTile[] getPathTiles() {
		return pathTiles;
	}		
	
	public int getLength() {
		return pathTiles.length;
	}

	@Override
	public int compareTo(RoadInfo road2) {
		// Negative when this road has fewer tiles than road2.
		return this.getLength() - road2.getLength();
	}
	
	public boolean leadsTo(City city) {
		// Matches by id, so any City object with the same id counts as an endpoint.
		if(cityA.getId() != city.getId() && cityB.getId() != city.getId())
			return false;
		else
			return true;
	}
	
	public ArrayList<RoadSegment> getPath(City city, RoadNode node) {
		RoadNode cityNode = city.getRoadNode();
		// Returns null when the city has no road node yet.
		if(cityNode == null)
			return null;
		return cityNode.findPath(node, 0);
	}
}
