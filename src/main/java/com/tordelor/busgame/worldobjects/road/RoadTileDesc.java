/*
 * Describes how one map tile is used by the road network: the node or segment that covers it and,
 * for segment tiles, the tiles before and after it along the segment.
 */
package com.tordelor.busgame.worldobjects.road;

import com.tordelor.busgame.worldobjects.terrain.MapTile;

public class RoadTileDesc {
    private RoadPart roadPart;
    private MapTile current;
    private MapTile previous;
    private MapTile next;

    /**
     * Node tiles have no previous or next tile, so both stay null.
     */
    public RoadTileDesc(RoadNode roadPart, MapTile current) {
        this.roadPart = roadPart;
        this.current = current;
    }

    public RoadTileDesc(RoadSegment roadPart, MapTile current, MapTile previous, MapTile next) {
        this.roadPart = roadPart;
        this.previous = previous;
        this.current = current;
        this.next = next;
    }

    public RoadPart getRoadPart() {
        return roadPart;
    }

    public MapTile getPrevious() {
        return previous;
    }

    public MapTile getNext() {
        return next;
    }

    public MapTile getCurrent() {
        return current;
    }

    public boolean isNode() {
        if (roadPart.getType() == RoadPart.Type.NODE) {
            return true;
        }
        return false;
    }
}
