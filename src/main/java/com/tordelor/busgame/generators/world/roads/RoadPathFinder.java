/*
 * A* search over map tiles for laying roads, built on the library Astar class. A land tile expands
 * to every existing neighbour. A sea or lake tile continues only in the direction it was entered,
 * so crossings over water run straight, and bridgeLen counts their consecutive water tiles. Steps
 * cost 10 orthogonally or 14 diagonally, tripled onto water or river, and map-border tiles,
 * mountains and river-to-river steps are refused. The search goal is the base class's target, and
 * buildPath unwinds parent links into a tile array.
 */
package com.tordelor.busgame.generators.world.roads;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.algorithms.Astar;

import java.util.ArrayList;

public class RoadPathFinder extends Astar<MapTile> {
	private final static Direction[] DIRECTIONS = Direction.values();
	
	private final int COST_ORTHOGONAL = 10;
	private final int COST_DIAGONAL = 14;
	private final int COST_RIVER_MOD = 3;
	private final int COST_RESERVOIR_MOD = 3;
	
	/**
	 * One list reused by every determineNeighbours call, so its contents hold only until the next
	 * call.
	 */
	private ArrayList<MapTile> neighbours = new ArrayList<MapTile>(8);
	
	/**
	 * Per-node search data: the direction the tile was entered from its parent, and the number of
	 * water tiles in a row ending here.
	 */
	private static class TileNode extends Astar.Node {	
		Direction direction;
		int bridgeLen;		
	}
	
	@Override
	protected Iterable<MapTile> determineNeighbours(Astar.Node node) {
		MapTile tile = (MapTile) node.node;
		neighbours.clear();
		
		if(tile.isSeaOrLake() == false) {			
			for(Direction direction : DIRECTIONS) {
				MapTile nb = tile.getNeighbour(direction);
				if(nb != null)
					neighbours.add(nb);
			}
		}
		else {
			// Os wody nie ma "sąsiadów", jest tylko ciąg kolejnych tafli w którym
			// tylko te z brzegu mają prawdziwych sąsiadów. Dlatego lista zawiera
			// wyłącznie kolejną taflę w aktualnym kierunku wody
			Direction direction = ((TileNode) node).direction;
			if(direction != null) {
				MapTile nb = tile.getNeighbour(direction);
				if(nb != null)
					neighbours.add(nb);
			}				
		}
		
		return neighbours;
	}
	
	@Override
	protected void updateNodeBetterData(Astar.Node node, Astar.Node parent, int newGvalue) {
		super.updateNodeBetterData(node, parent, newGvalue); // pathLen, g, f
		
		TileNode tileNode = (TileNode) node;
		// A cheaper parent changes the entry direction, so a bridge then continues straight from
		// the new parent.
		tileNode.direction = ((MapTile) parent.node).determineDirectionToNb((MapTile)tileNode.node);
		MapTile tile = (MapTile) node.node;
		if(tile.isSeaOrLake()) {			
			// For example, a parent with bridgeLen 2 gives this water tile 3.
			tileNode.bridgeLen = 1+((TileNode) parent).bridgeLen;
		}
	}
	
	@Override
	protected boolean canAddToOpen(MapTile node, Astar.Node previous) {
		if(super.canAddToOpen(node, previous) == false) {
			return false;
		}
		
		if(node.isMapBorder()) return false;
		// A road may not run along a river, so it crosses one river tile at a time.
		if(node.isRiver() && ((MapTile)previous.node).isRiver()) return false;
		if(node.isMountains(true)) return false;
		return true;
	}
		
	@Override
	protected Astar.Node prepareNode(MapTile node, Astar.Node parent) {
		TileNode nodeData = new TileNode();
		
		nodeData.node = node;
		nodeData.parent = parent;
		if(parent != null) {
			nodeData.direction = ((MapTile) parent.node).determineDirectionToNb(node);
			nodeData.pathLen = parent.pathLen+1;
			nodeData.g = determineGridMoveCost(parent, node, nodeData.direction);
		}
		else {
			// The start node counts itself in pathLen, so the built path includes both end tiles.
			nodeData.pathLen = 1;
			nodeData.g = 0;
		}
		
		nodeData.h = determineHeuristic(node);
		nodeData.f = nodeData.g + nodeData.h;
		
		if(node.isSeaOrLake()) {			
			nodeData.bridgeLen = 1+((TileNode) parent).bridgeLen;
		}
		
		return nodeData;
	}
	
	protected int determineGridMoveCost(Astar.Node parent, MapTile node, Direction moveDirection) {
		// For example, a diagonal step onto a river adds 14*3 = 42 to the parent's g, while an
		// orthogonal land step adds 10.
		int baseCost = moveDirection.isOrthogonal() ? COST_ORTHOGONAL : COST_DIAGONAL; 
				
		if(node.isSeaOrLake()) {
			int bridgeCost = baseCost*COST_RESERVOIR_MOD;
			
			return parent.g+bridgeCost; 
		}
		else {
			if(node.isRiver()) {
				return parent.g + baseCost*COST_RIVER_MOD;
			}
			else {
				return parent.g + baseCost;
			}
		}
	}
		
	@Override
	protected int determineGridMoveCost(Astar.Node parent, MapTile node) {		
		Direction moveDirection = ((MapTile) parent.node).determineDirectionToNb(node);
		return determineGridMoveCost(parent, node, moveDirection); 
	}
	
	@Override
	protected int determineHeuristic(MapTile tile) {
		int dx = Math.abs(target.getMapX() - tile.getMapX());
		int dy = Math.abs(target.getMapY() - tile.getMapY());		
		// heurystyka diagonalna dla siatki z ukośnym poruszaniem
		// Heurystyka jest konsystentna (dla COST_DIAGONAL = 14) 
		return (10 * (dx + dy)) + (-6 * Math.min(dx, dy)); // Grid version
	}
		
	@Override
	protected MapTile[] buildPath(Astar.Node nodeData) {		
		// Fills the array from the end because the walk goes from the goal back through the
		// parents, and pathLen gives the exact size.
		MapTile[] pathTiles = new MapTile[nodeData.pathLen];
		for(int i=pathTiles.length-1; i >=0; i--) {
			pathTiles[i] = (MapTile) nodeData.node;
			nodeData = nodeData.parent;
		}
		return pathTiles;
	}   
}
