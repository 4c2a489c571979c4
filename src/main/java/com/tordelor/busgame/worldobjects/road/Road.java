/*
 * Joins two cities through an ordered chain of road segments and caches its tile length. Selection
 * calls are forwarded to every segment. getAllTiles and getNodes walk the chain by checking which
 * end of each segment was reached last, so a segment's own start and end need not follow the
 * road's direction. Roads sort by length.
 */
package com.tordelor.busgame.worldobjects.road;

import com.tordelor.busgame.worldobjects.MarkerableBusGameObject;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class Road extends MarkerableBusGameObject implements Comparable<Road>{
	private final City cityA;
	private final City cityB;
	private final int length;
	private final ArrayList<RoadSegment> segments;
	
	public Road(City cityA, City cityB, ArrayList<RoadSegment> segments, boolean addRoadToSegments){
		super(2);
		this.cityA = cityA;
		this.cityB = cityB;
		this.segments = segments;
		// Registering the road on its segments is what getFirstCrossWith and getLastCrossWith
		// later look up through each segment's road list.
		if(addRoadToSegments){
			for(RoadSegment s : segments){
				s.addRoad(this);
			}
		}
		// Starts at 1 and adds each segment length minus one: segments of lengths 4 and 3 give 1 +
		// 3 + 2 = 6.
		int l = 1;
		for(RoadSegment s : segments){
			l += s.getLength()-1;
		}
		length = l;
	}
	
	public City getCityA(){
		return cityA;
	}
	
	public City getCityB(){
		return cityB;
	}
	
	public int getLength(){
		return length;
	}
	
	public boolean leadsTo(City city)
	{
		// Compares ids, while isBetween and getSecondCity compare references; getSecondCity gives
		// null for a city at neither end.
		if (cityA.getId() != city.getId() && cityB.getId() != city.getId())
		{
			return false;
		}
		return true;
	}
	
	public boolean isBetween(City cityA, City cityB){
		if((this.cityA==cityA && this.cityB==cityB) || (this.cityB==cityA && this.cityA==cityB))
			return true;
		return false;
	}
	
	public City getSecondCity(City city){
		if(cityA == city)
			return cityB;
		if(cityB == city)
			return cityA;
		return null;
	}
	
	@Override
	public int compareTo(Road otherRoad){
		// Negative when this road is shorter, so sorting puts shorter roads first.
		return getLength() - otherRoad.getLength();
	}
	
	public ArrayList<RoadSegment> getSegments(){
		return segments;
	}
	
	public RoadNode getFirstCrossWith(Road road){		
		for(int i=0; i<segments.size(); ++i){
			// Returns the start node of the first shared segment in this road's order;
			// getLastCrossWith scans backward and returns the end node of the last one.
			if(segments.get(i).getRoads().contains(road)){
				return segments.get(i).getStartNode();
			}
		}
		return null;
	}
	
	public RoadNode getLastCrossWith(Road road){
		for(int i=segments.size()-1; i>=0; --i){
			if(segments.get(i).getRoads().contains(road)){
				return segments.get(i).getEndNode();
			}
		}
		return null;
	}
	
	

	public ArrayList<RoadSegment> getPath(City city, RoadNode node)
	{
		RoadNode cityNode = city.getRoadNode();
		// A city without a road node gives null; otherwise the search starts from the city's node.
		if(cityNode==null)
			return null;
		return cityNode.findPath(node, 0);
	}
	
	@Override
	public void select(){
		super.select();
		for(RoadSegment s : segments){
			s.select();
		}
	}
	
	@Override
	public void unselect(){
		super.unselect();
		for(RoadSegment s : segments){
			s.unselect();
		}
	}
	
	@Override
	public void setSelection(boolean select){
		super.setSelection(select);
		for(RoadSegment s : segments){
			s.setSelection(select);
		}
	}
	
	public ArrayList<MapTile> getAllTiles(boolean fromAtoB){
		// Capacity is only a guess of 60 tiles per segment.
		ArrayList<MapTile> tilesContainer = new ArrayList<MapTile>(segments.size()*60);
		RoadNode lastNode = fromAtoB ? cityA.getRoadNode() : cityB.getRoadNode();
		int i;
		int to;
		int sD;
		if(fromAtoB){
			i = 0;
			to = segments.size();
			sD = 1;
		}else{
			i = segments.size()-1;
			to = -1;
			sD = -1;
		}
		tilesContainer.add(lastNode.getTile());
		
		while(i!=to){
			RoadSegment segment = segments.get(i);
			MapTile[] insideTiles = segment.getInsideTiles();
			
			// If the last reached node is the segment's start, its inside tiles go in stored
			// order, otherwise reversed, so the tile list stays contiguous.
			if(lastNode==segment.getStartNode()){
				for(int j=0; j<insideTiles.length; ++j){
					tilesContainer.add(insideTiles[j]);
				}
				lastNode = segment.getEndNode();
			}else{

				for(int j=insideTiles.length-1; j>=0; --j){
					tilesContainer.add(insideTiles[j]);
				}
				lastNode = segment.getStartNode();
			}
			tilesContainer.add(lastNode.getTile());
			
			i+=sD;
		}
		return tilesContainer;
	}
	
	public ArrayList<RoadNode> getNodes(){
		ArrayList<RoadNode> nodes = new ArrayList<RoadNode>(segments.size()+1); 
		RoadNode lastNode = cityA.getRoadNode();
		nodes.add(lastNode);
		// Always walks from cityA, whatever the direction; n segments give n + 1 nodes.
		for(RoadSegment s : segments){
			if(s.getStartNode()==lastNode)
				lastNode = s.getEndNode();
			else
				lastNode = s.getStartNode();
			nodes.add(lastNode);
		}
		return nodes;
	}
	
	@Override
	public String toString(){
		return Utils.format("Road[cityA=%s, cityB=%s, length=%d]", cityA.getName(), cityB.getName(), length);
	}
	
}
