/*
 * Splits generated road paths into shared segments joined by nodes. segmentRoads first runs
 * findCrosses, which marks path tiles and records in crosses where two paths share or touch a
 * tile. It then runs createSegments, which for each path picks nodes through determineRoadPath,
 * orders them along the path and links neighbours with createSegment, reusing segments built for
 * earlier paths. The tile's primary marker is shared state: findCrosses uses it to flag road
 * tiles, and later it holds a node's index along the path being built, so the phases must run in
 * this order.
 */
package com.tordelor.busgame.generators.world.roads;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadNode;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.road.RoadTileDesc;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoadsSegmenter {
	
	/**
	 * One meeting of two paths. crossTile is the tile at roadAdist on road A; roadBdist is the
	 * index on road B of the tile that found it, which may be a neighbour of crossTile.
	 */
	public static class RoadNodeDescr{
		public int roadAid, roadBid;
		public MapTile crossTile;
		public int roadAdist, roadBdist;
		public RoadNodeDescr(int roadAid, int roadBid, MapTile crossTile,int roadAdist, int roadBdist) {
			this.roadAid = roadAid;
			this.roadBid = roadBid;
			this.crossTile = crossTile;
			this.roadAdist = roadAdist;
			this.roadBdist = roadBdist;
		}
	}
	
	/**
	 * Default distances of 0 and Integer.MAX_VALUE let every central node pass the range check in
	 * createSegments when no stretch is reused.
	 */
	private static class RoadPathDescr{
		public ArrayList<RoadNode> centralSubPath = new ArrayList<RoadNode>();
		public ArrayList<RoadSegment> startSubPath = null;
		public ArrayList<RoadSegment> endSubPath = null;
		public int startSubPathDist = 0;
		public int endSubPathDist = Integer.MAX_VALUE;
		public RoadNode lastStartSubPathNode = null;
		public RoadNode firstEndSubPathNode = null;
	}
	
	private final ArrayList<RoadInfo> roadsPaths;
	private ArrayList<Road> roads;
	
	/**
	 * Indexed [road][other road][slot] and filled for both orders of a pair. Slot 0 holds the
	 * first cross and slot 1 a second one.
	 */
	private final RoadNodeDescr[][][] crosses;
	/**
	 * Flags a tile as road in its primary marker; marker 1 then holds the tile's index on its path
	 * and marker 2 the path id.
	 */
	private final int ROAD_MARKER = 19020580;
	
	public RoadsSegmenter(ArrayList<RoadInfo> roadsPaths){
		this.roadsPaths = roadsPaths;
		crosses = new RoadNodeDescr[roadsPaths.size()][roadsPaths.size()][2];
		roads = new ArrayList<Road>();
	}
	
	public ArrayList<Road> segmentRoads(){
		Log.d("RoadSegmenter: finding crosses...");
		findCrosses();
		
		Log.d("RoadSegmenter: spliting roads to segments...");
		createSegments();		
		
		return roads;
	}
	
	private void findCrosses(){
		RoadSegmenterCompass compass;
			
		//firstly all tiles of the first road are marked as road tiles
		MapTile[] roadTiles = roadsPaths.get(0).getPathTiles();
		for(int tileId = 0; tileId < roadTiles.length; tileId++){
			MapTile roadTile = roadTiles[tileId];
			if(!roadTile.isWater()){
				roadTile.setMarker(ROAD_MARKER);
				roadTile.setMarker(1,tileId);
				roadTile.setMarker(2,0);
			}
		}
		
		//find crosses with others roads
		for(int rid = 1; rid < roadsPaths.size(); rid++){
			roadTiles = roadsPaths.get(rid).getPathTiles();
			// A new compass for each road, so its first tile checks every direction.
			compass = new RoadSegmenterCompass();
			
			//find first tile far from a city
			int firstTileId = 0;
			while(isNearToCity(roadTiles[firstTileId])) firstTileId++;
			//find last tile far from a city
			int lastTileId = roadTiles.length-1;
			while(isNearToCity(roadTiles[lastTileId])) lastTileId--;
				
			// Skipping tiles near a city at either end keeps paths that meet around a city from
			// producing crosses there.
			for(int tileId = firstTileId; tileId <= lastTileId; tileId++){
				MapTile roadTile = roadTiles[tileId];
				
				if(!roadTile.isWater()){							
					// A shared tile keeps the marks of the road that claimed it first, so that
					// road is passed as road A.
					if(roadTile.getMarker() == ROAD_MARKER){
						//tile already belongs to another road - possible cross
						checkCrossAndUpdate(roadTile.getMarker(2),rid, roadTile.getMarker(1), tileId);					
					}
					else{
						roadTile.setMarker(ROAD_MARKER);
						roadTile.setMarker(1, tileId);
						roadTile.setMarker(2,rid);
					}
					
					// Neighbouring tiles of other roads also count as crosses, so paths that touch
					// without sharing a tile still meet. The compass picks which neighbours to
					// check from this tile and the next.
					Direction[] directions = compass.getDirections(roadTile, roadTiles[tileId+1]);
					for(Direction direction : directions){
						MapTile nb = roadTile.getNeighbour(direction);
						if(nb != null 
							&& !nb.isWater() 
							&& nb.getMarker() == ROAD_MARKER  
							&& nb.getMarker(2) != rid )
							{
							checkCrossAndUpdate(nb.getMarker(2), rid, nb.getMarker(1), tileId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tiles of road B are scanned in rising order, so each later report for a pair lies farther
	 * along B. If road A leads to B's city A, the later cross replaces slot 0: reports at B
	 * indices 10 and 14 leave 14. If it leads to B's city B, the first is kept and null is
	 * returned. Otherwise the later cross goes into slot 1.
	 */
	private RoadNodeDescr checkCrossAndUpdate(int roadAid, int roadBid, int roadAdist, int roadBdist){
		RoadNodeDescr crossDescr = crosses[roadAid][roadBid][0];
		MapTile crossTile = roadsPaths.get(roadAid).getPathTiles()[roadAdist];
				
		if(crossDescr == null){
			crossDescr = new RoadNodeDescr(roadAid, roadBid, crossTile, roadAdist, roadBdist);
			
			crosses[roadAid][roadBid][0] = crossDescr;
			crosses[roadBid][roadAid][0] = crossDescr;
			
			return crossDescr;
		}
		else{
			RoadInfo roadA = roadsPaths.get(roadAid);
			RoadInfo roadB = roadsPaths.get(roadBid);
			
			if(roadA.leadsTo(roadB.getCityA())){
				crossDescr = new RoadNodeDescr(roadAid, roadBid, crossTile, roadAdist, roadBdist);
				
				crosses[roadAid][roadBid][0] = crossDescr;
				crosses[roadBid][roadAid][0] = crossDescr;
				
				return crossDescr;
			}
			else if(roadA.leadsTo(roadB.getCityB())){
				return null;
			}
			else{
				crossDescr = new RoadNodeDescr(roadAid, roadBid, crossTile, roadAdist, roadBdist);
				
				crosses[roadAid][roadBid][1] = crossDescr;
				crosses[roadBid][roadAid][1] = crossDescr;
				
				return crossDescr;
			}
			
		}		
	}
	
	private boolean isNearToCity(MapTile tile){
		if(tile.getCity() != null) return true;
		
		for(Direction direction : Direction.values()){
			MapTile nb = tile.getNeighbour(direction);
			if(nb != null && nb.getCity() != null) return true;
		}
		
		return false;
	}
	
	private void createSegments(){
		RoadSegment segment = null;
		//process every road
		for(int rid = 0; rid < roadsPaths.size(); rid++){
			RoadInfo road = roadsPaths.get(rid);
			ArrayList<RoadSegment> roadSegments = new ArrayList<RoadSegment>();
				
			//determine which crosses/subpaths will be node points
			RoadPathDescr roadPath = determineRoadPath(rid);
			
			//sort central points by their position along the road
			Collections.sort(roadPath.centralSubPath, new Comparator<RoadNode>() {

				@Override
				public int compare(RoadNode node1, RoadNode node2) {
					// Markers are indices along this road, so nodes at 12 and 5 compare as 7 and 5
					// sorts first.
					return (node1.getTile().getMarker() - node2.getTile().getMarker());
				}
			});
			
			//without a subpath to the ending city the road ends at city B's node
			if(roadPath.endSubPath == null){
				RoadNode node = road.getCityB().getRoadNode();
				// The last index lets city B's node pass the range check below as the path's final
				// position.
				node.getTile().setMarker(road.getPathTiles().length-1);
				roadPath.centralSubPath.add(node);
			}
			
			RoadNode prevNode;
			
			//if there are subpath from starting city - it contains part of segments
			if(roadPath.startSubPath == null){								
				prevNode = road.getCityA().getRoadNode();
				prevNode.getTile().setMarker(0);
				roadSegments = new ArrayList<RoadSegment>();
			}
			else{
				roadSegments = roadPath.startSubPath;
				prevNode = roadPath.lastStartSubPathNode;
			}
			
			for(RoadNode currNode : roadPath.centralSubPath){
				// Nodes before the reused start stretch ends, or past the point where the reused
				// end stretch begins, are already covered by those stretches.
				if(currNode.getTile().getMarker() < roadPath.startSubPathDist ||
					currNode.getTile().getMarker() > roadPath.endSubPathDist ) continue;
					
				// An earlier road passing the same two nodes may already have built this segment;
				// reusing it keeps one segment per node pair.
				segment = prevNode.getSegmentTo(currNode);
				if(segment == null){
					segment = createSegment(prevNode, currNode, rid);
				}
				roadSegments.add(segment);
				prevNode = currNode;
			}
			
			if(roadPath.endSubPath != null){
				segment = prevNode.getSegmentTo(roadPath.firstEndSubPathNode);
				if(segment == null){
					segment = createSegment(prevNode, roadPath.firstEndSubPathNode, rid);
				}
				roadSegments.add(segment);
				
				roadSegments.addAll(roadPath.endSubPath);
			}
			roads.add(new Road(road.getCityA(), road.getCityB(), roadSegments, true));							
		}		
	}
	
	/**
	 * Turns each cross of road rid into a node, reusing any node already on that tile, and stores
	 * the node's index along this road in its tile marker. For a pair that meets once, if the
	 * other road leads to city A, its path from city A to the node becomes the start stretch, and
	 * the farthest such node wins. If it leads to city B, the nearest node starts the end stretch.
	 * Pairs that meet twice, and nodes for which getPath gives null, become central nodes.
	 */
	private RoadPathDescr determineRoadPath(int rid){
		RoadPathDescr pathDescr = new RoadPathDescr();
		RoadInfo road = roadsPaths.get(rid);
		RoadNodeDescr cross;
		
		Log.d("Looking for nodes to make road[%d]...",rid);
		for(int crossRoadId = 0; crossRoadId < crosses.length; crossRoadId++){
			for(int i = 0; i < 2; i++){
				
				cross = crosses[rid][crossRoadId][i];														
				if(cross == null) continue;
				
				Log.d("Cross found. Road %d[%d] with road %d[%d]",
						cross.roadAid,
						cross.roadAdist,
						cross.roadBid,
						cross.roadBdist);
					
				//reuse the node if one already exists on the cross tile
				RoadTileDesc desc = cross.crossTile.getRoadTileDesc();
				RoadNode node = null;
				if(desc != null){
					if(desc.isNode()){
						node = (RoadNode) desc.getRoadPart();
					}
				}
				
				if(node == null){
					node = new RoadNode(cross.crossTile);
				}
				// The marker is rewritten for every road that uses this node, so it is valid only
				// while this road is built.
				node.getTile().setMarker(cross.roadAid == rid?cross.roadAdist:cross.roadBdist);
				
				if(crosses[rid][crossRoadId][1] == null){
					
					RoadInfo crossRoad = roadsPaths.get(cross.roadAid == rid ?cross.roadBid : cross.roadAid);
					
					ArrayList<RoadSegment> path = null;
					if(crossRoad.leadsTo(road.getCityA())){
						if(pathDescr.startSubPath == null ||
							 node.getTile().getMarker() > pathDescr.startSubPathDist) {
							path = crossRoad.getPath(road.getCityA(), node);
							if(path != null) {
								pathDescr.startSubPath = path;
								pathDescr.startSubPathDist = node.getTile().getMarker();
								pathDescr.lastStartSubPathNode = node;
							}
							else
								pathDescr.centralSubPath.add(node);
						}
					}
					else if (crossRoad.leadsTo(road.getCityB())){
						if(pathDescr.endSubPath == null ||
							 node.getTile().getMarker() < pathDescr.endSubPathDist ) {							
							path = crossRoad.getPath(road.getCityB(), node);
							if(path != null) {
								// The segments are reversed so they follow this road's direction
								// from the node to city B.
								Collections.reverse(path);
								pathDescr.endSubPath = path;
								pathDescr.endSubPathDist = node.getTile().getMarker();
								pathDescr.firstEndSubPathNode = node;
							}
							else{
								pathDescr.centralSubPath.add(node);
							}
						}
					}
					else{
						pathDescr.centralSubPath.add(node);
					}
				}
				else{
					pathDescr.centralSubPath.add(node);				
				}
			}
		}
		
		return pathDescr;
	}
	
	/**
	 * Copies the road's tiles that lie strictly between the two nodes, plus a node's own index
	 * tile when that node sits off this path. Example: indices 3 and 8 with both nodes on the path
	 * give tiles 4 to 7; if the start node is off the path, the tiles run from 3 to 7.
	 */
	private RoadSegment createSegment(RoadNode startNode,RoadNode endNode, int mainRoadId){
		RoadSegment segment;
		
		MapTile startNodeTile = startNode.getTile();
		MapTile endNodeTile = endNode.getTile();
		
		MapTile[] mainRoadTiles = roadsPaths.get(mainRoadId).getPathTiles();
		
		//marker for city will be equal 0 or size-1
		int startTileId = startNodeTile.getCity() != null? 0 : startNodeTile.getMarker();
		int endTileId = endNodeTile.getCity() != null ? mainRoadTiles.length-1 : endNodeTile.getMarker();  
		
		//tiles for segment does not include the one for node
		boolean outerStartNode = startNodeTile != mainRoadTiles[startTileId];
		// A node is off the path when its cross was found through a neighbouring tile. The tile at
		// its index is then included so the segment still reaches it.
		boolean outerEndNode = endNodeTile != mainRoadTiles[endTileId];
		
		Log.d("Creating array for segment tiles");
		Log.d("StartTileId: %d, endTileId: %d", startTileId,endTileId);
		
		MapTile[] tiles;
		if(startTileId != endTileId){
			tiles = new MapTile[(outerStartNode?1:0) + 
			                     (endTileId-startTileId-1) +
			                     (outerEndNode?1:0)];

			System.arraycopy(mainRoadTiles, (outerStartNode?0:1)+startTileId, 
					tiles, 0, tiles.length);
		}
		else{
			// Equal indices give an empty segment that joins the two nodes directly.
			tiles = new MapTile[0];
		}
		segment = new RoadSegment(startNode, endNode, tiles);
		
		Log.d("Segment length: %d",tiles.length);
		
		//create tile descriptions
		if(tiles.length == 1){
			tiles[0].setRoadTileDesc(new RoadTileDesc(segment, tiles[0], null, null));
		}
		else if(tiles.length > 1){
			tiles[0].setRoadTileDesc(new RoadTileDesc(segment, tiles[0], null, tiles[1])); 
			for(int i=1; i < tiles.length-1; i++){
				tiles[i].setRoadTileDesc(new RoadTileDesc(segment, tiles[i], tiles[i-1], tiles[i+1]));
			}
			int lastTileId = tiles.length-1;
			tiles[lastTileId].setRoadTileDesc(new RoadTileDesc(segment, tiles[lastTileId], tiles[lastTileId-1], null));
		}
		
		// Registering the segment on both nodes lets getSegmentTo find it when a later road joins
		// the same pair.
		startNode.addSegment(segment);
		endNode.addSegment(segment);
		
		return segment;
	}
	
}
