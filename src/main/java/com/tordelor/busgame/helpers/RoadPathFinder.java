/*
 * Finds a route between two road nodes with A*, limiting how many nodes with a city the route may
 * pass through. Each search node carries a running count of city tiles from the start. The count
 * is set when the node is first prepared and recomputed when a cheaper parent is found.
 * canAddToOpen rejects any city node that would push the count past the limit. A step costs the
 * segment length minus one, and the estimate is the Manhattan distance between tile coordinates.
 */
package com.tordelor.busgame.helpers;

import com.tordelor.busgame.worldobjects.road.RoadNode;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.fossa.algorithms.Astar;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class RoadPathFinder extends Astar<RoadNode> {

    private static class RoadPathNode extends Node {
        int citiesOnPath;
    }

    /**
     * Reused for every neighbour query, so each returned list's contents are replaced by the next
     * call.
     */
    private ArrayList<RoadNode> neighbours = new ArrayList<>();

    /**
     * Set by the three-argument find; calling the base find directly uses whatever was last
     * stored.
     */
    private int maxCitiesOnPath;

    public RoadNode[] find(RoadNode start, RoadNode target, int maxCitiesOnPath) {
        this.maxCitiesOnPath = maxCitiesOnPath;
        return find(start, target);
    }

    @Override
    protected boolean canAddToOpen(RoadNode node, Node previous) {
        if (!super.canAddToOpen(node, previous)) return false;
          
        if (node.getTile().getCity() != null 
                && ((RoadPathNode) previous).citiesOnPath + 1 > maxCitiesOnPath) return false;
        return true;
    }

    @Override
    protected Node prepareNode(RoadNode node, Node parent) {
        RoadPathNode nodeData = (RoadPathNode) super.prepareNode(node, parent);
        if (parent != null) {
            nodeData.citiesOnPath = ((RoadPathNode)parent).citiesOnPath + (node.getTile().getCity() != null ? 1 : 0);
        } else {
            nodeData.citiesOnPath = (node.getTile().getCity() != null ? 1 : 0);
        }
        return nodeData;
    }

    @Override
    protected Node createNodeInstance() {
        return new RoadPathNode();
    }

    @Override
    protected Iterable<RoadNode> determineNeighbours(Node node) {
        neighbours.clear();
        RoadNode roadNode = (RoadNode) node.node;
        for (RoadSegment seg : roadNode.getSegments()) {
            neighbours.add(seg.getSecondNode(roadNode));
        }
        return neighbours;
    }

    @Override
    protected void updateNodeBetterData(Node node, Node parent, int newGvalue) {
        super.updateNodeBetterData(node, parent, newGvalue);
        ((RoadPathNode) node).citiesOnPath = ((RoadPathNode) parent).citiesOnPath 
                    + (((RoadNode)node.node).getTile().getCity() != null ? 1 : 0);
    }

    @Override
    protected int determineGridMoveCost(Node parent, RoadNode node) {
        RoadSegment segment = ((RoadNode)parent.node).getSegmentTo(node); 
        if (segment != null) {
            return segment.getLength() - 1;
        } else {
            throw new IllegalArgumentException(Utils.format("There is no segment between tiles (nodes) %s and %s.", 
                    ((RoadNode)parent.node).getTile().toString(), node.getTile().toString()));
        }
    }
    
    @Override
    protected int determineHeuristic(RoadNode node) {
        return Math.abs(node.getTile().getMapX() - target.getTile().getMapX()) 
                + Math.abs(node.getTile().getMapY() - target.getTile().getMapY());
    }

    @Override
    protected RoadNode[] buildPath(Node node) {
        // pathLen counts the nodes from the start to this node; the array is filled from the end
        // while following parent links back.
        RoadNode[] pathNodes = new RoadNode[node.pathLen];
        for (int i = pathNodes.length - 1; i >= 0; i--) {
            pathNodes[i] = (RoadNode)node.node;
            node = node.parent;
        }

        return pathNodes;
    }
}
