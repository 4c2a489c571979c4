package com.tordelor.busgame.generators.pathmesh;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

/**
 * Class for generating Paths of any kind.
 * 
 *
 */
public class PathGenerator {
    
    // current
    private MapTile[] tiles;
    private MapTile currentTile;
    private Direction directFromPrev, directToNext;
    private int currentTileId;
    
    public PathGenerator() {
        
    }
    
    public Path<Vector2> generateSegmentPath(RoadSegment segment) {
        return generateFrom(segment.getAllTiles());
    }
    
    public Path<Vector2> generateRiverPath(MapTile[] riverTiles) {
        return generateFrom(riverTiles);
    }
    
    /**
     * Builds a Catmull-Rom spline through tile centers. Such a spline needs a control point beyond
     * each end, so neighbour centers past both ends are added when the map has them. tiles must
     * hold at least one tile. With one tile there is no direction, so only its center is used.
     */
    private Path<Vector2> generateFrom(MapTile[] tiles) {
        Path<Vector2> output;
        reset();
        this.tiles = tiles;
        if(tiles.length > 1) {
            directToNext = tiles[0].determineDirectionToNb(tiles[1]);
        }
        ArrayList<Vector2> points = new ArrayList<Vector2>(tiles.length + 2);
        // add a farther point of the path before the beginning
        if(directToNext != null) {
            // One tile back, against the first step, so the curve reaches the first tile's center.
            MapTile nb = tiles[0].getNeighbour(directToNext.opposite());
            if(nb != null)
                points.add(nb.getCenterCoords().toVector2());
        }
        points.add(determineFirstPoint());
        // add points between line from start to end
        while(currentTile != null) {
            // Each call adds one point and advances at least one tile, so the loop ends. Example:
            // 3 tiles in a straight line inside the map give 1 + 3 + 2 = 6 points.
            points.add(determineNextPoint());
        }
        // add farther points of the path after the end
        if(directToNext != null) {
            // By now directToNext is the last step's direction. Two tiles beyond the end are added
            // so the curve reaches the last center.
            MapTile nb = tiles[tiles.length - 1].getNeighbour(directToNext);
            if(nb != null)
                points.add(nb.getCenterCoords().toVector2());
            if(nb != null)
                nb = nb.getNeighbour(directToNext);
            if(nb != null)
                points.add(nb.getCenterCoords().toVector2());
        }
        Vector2[] pointsArray = new Vector2[points.size()];
        points.toArray(pointsArray);
        output = new CatmullRomSpline<Vector2>(pointsArray, false);
        return output;
    }
    
    /**
     * Clears the per-path state so one generator can be reused for several paths.
     */
    private void reset() {
        tiles = null;
        currentTile = null;
        currentTileId = 0;
        directFromPrev = directToNext = null;
    }
    
    private MapTile checkNextTile() {
        if(currentTileId + 1 < tiles.length)
            return tiles[currentTileId + 1];
        else
            return null;
    }
    
    private MapTile checkTile(int id) {
        if(id >= 0 && id < tiles.length)
            return tiles[id];
        else
            return null;
    }
    
    private void nextTile() {
        currentTile = checkNextTile();
        if(currentTile == null)
            return;
        currentTileId++;
        directFromPrev = directToNext;
        MapTile nextTile = checkNextTile();
        if(nextTile != null) {
            directToNext = currentTile.determineDirectionToNb(nextTile);
        } else {
            // On the last tile the previous direction is kept, so the end extension continues
            // straight.
            if(currentTileId + 1 == tiles.length) {
                directToNext = directFromPrev;
            } else {
                throw new IllegalArgumentException(Utils.format("Can't find direction between tiles %s and " +
                        "%s. Path can be generated only for string of neighbours tiles.", currentTile, nextTile));
            }
        }
    }
    
    private Direction checkNextDirection() {
        MapTile fartherTile = checkTile(currentTileId + 2);
        if(fartherTile == null)
            return null;
        return tiles[currentTileId + 1].determineDirectionToNb(fartherTile);
    }
    
    private Vector2 determineFirstPoint() {
        Vector2 point = tiles[0].getCenterCoords().toVector2();
        nextTile();
        return point;
    }
        
    private Vector2 determineNextPoint() {
        // [ ] [ ] [o]   directFromPrev
        // [ ] [ ] [ ]
        // [ ] [c] [ ]   currentTile
        // [ ] [n] [ ]   nextTile
        // check for river turn without diagonal/90-degree turn in between
        Vector2 point = null;
        // Condition: a diagonal step into the current tile, an orthogonal step out of it, then the
        // same diagonal again. In that case the centers of the current tile and the next one are
        // left out, and the tile after them becomes the point.
        if(directFromPrev.isDiagonal() && directToNext.isOrthogonal() && currentTile != null) {
            // when there is a turn e.g. southwest to east
            if(checkNextDirection() == directFromPrev) {
                // then there is a missing corner in between
                // our goal is to add it to the path integrated current tile
                // the 2 next will not be added
                nextTile();
                // skip also the next point
                nextTile();
            }
        }
        if(currentTileId >= tiles.length) {
            // keep the index within the tiles array
            currentTileId = tiles.length - 1;
        }
        point = tiles[currentTileId].getCenterCoords().toVector2();
        nextTile();
        return point;
    }
}
