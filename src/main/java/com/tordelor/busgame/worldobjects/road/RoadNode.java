/*
 * A road node sits on one map tile, registers a RoadTileDesc on it when built and keeps the
 * segments that meet there. findPath turns the node array from a path finder shared by all nodes
 * into the linking segments. findReachableCities floods outward over non-city nodes using marker
 * slot 1. algoData is scratch space for graph algorithms run over the nodes.
 */
package com.tordelor.busgame.worldobjects.road;

import com.tordelor.busgame.helpers.RoadPathFinder;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.algorithms.Algorithm;
import com.tordelor.fossa.algorithms.Algorithmic;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Stack;

public class RoadNode extends RoadPart implements Algorithmic
{
	private final MapTile tile;
	private ArrayList<RoadSegment> segments;
	private Object algoData;

	private static final RoadPathFinder pathFinder = new RoadPathFinder();

	public RoadNode(MapTile tile)
	{
		super(2);
		this.tile = tile;
		segments = new ArrayList<RoadSegment>(3);
		tile.setRoadTileDesc(new RoadTileDesc(this, tile));
	}

	@Override
	public RoadPart.Type getType()
	{
		return RoadPart.Type.NODE;
	}

	public MapTile getTile()
	{
		return tile;
	}

	public ArrayList<RoadSegment> getSegments()
	{
		return segments;
	}

	public RoadSegment getSegmentTo(RoadNode node)
	{
		for (RoadSegment s : segments)
		{
			if (s.links(this, node))
			{
				return s;
			}
		}
		return null;
	}

	public void addSegment(RoadSegment segment)
	{
		segments.add(segment);
	}

	public ArrayList<RoadSegment> findPath(RoadNode node, int citiesOnPath)
	{
		// A null node array means no path, returned as null.
		RoadNode[] nodesPath = pathFinder.find(this, node, citiesOnPath + 1);
		if (nodesPath == null)
		{
			return null;
		}

		ArrayList<RoadSegment> path = new ArrayList<RoadSegment>(nodesPath.length);
		RoadNode startNode = nodesPath[0];
		// Each consecutive node pair must be joined by one of the first node's segments, else this
		// throws; k nodes yield k - 1 segments.
		for (int i = 1; i < nodesPath.length; ++i)
		{
			RoadSegment segment = startNode.getSegmentTo(nodesPath[i]);
			if (segment == null)
			{
				throw new IllegalStateException(Utils.format("there is no segment between %s and %s", startNode,
						nodesPath[i]));
			}
			path.add(segment);
			startNode = nodesPath[i];
		}
		return path;
	}

	public ArrayList<City> findReachableCities()
	{
		// TODO: take data from GameWorld to holding this data and avoid allocation every time
		ArrayList<City> foundCities = new ArrayList<City>();
		Stack<RoadNode> nodesStack = new Stack<RoadNode>();
		// The marker generated here tags the nodes this search has visited, in slot 1.
		int MARKER = Utils.generateMarker();
		// The start node is marked too, so a search through a junction does not lead back to it.
		setMarker(1, MARKER);
		
		for (RoadSegment segment : segments)
		{
			// Direct neighbours are pushed without a marker check, so one joined by two segments
			// can be popped twice; the contains check below keeps the result free of duplicates.
			RoadNode node = segment.getSecondNode(this);
			nodesStack.push(node);
			node.setMarker(1, MARKER);
		}

		// search stops at city nodes; roads are not followed through cities
		while (!nodesStack.isEmpty())
		{
			RoadNode node = nodesStack.pop();
			City foundCity = node.getTile().getCity();
			if (foundCity != null)
			{
				if (!foundCities.contains(foundCity))
				{
					foundCities.add(foundCity);
				}
			}
			else
			{
				for (RoadSegment segment : node.getSegments())
				{
					RoadNode nbNode = segment.getSecondNode(node);
					if (nbNode.isMarked(1, MARKER))
					{
						continue;
					}
					nodesStack.push(nbNode);
					nbNode.setMarker(1, MARKER);
				}
			}
		}
		return foundCities;
	}

	@Override
	public void setAlgoData(Object data, Algorithm algorithm)
	{
		// A single slot ignores the algorithm argument, so a node keeps only one algorithm's data
		// at a time.
		algoData = data;

	}

	@Override
	public Object getAlgoData(Algorithm algorithm)
	{
		return algoData;
	}

	@Override
	public void clearAlgoData(Algorithm algorithm)
	{
		algoData = null;
	}

	@Override
	public String toString(){
		return tile.toString();
	}
}
