/*
 * Covers a city's tiles with non-overlapping rectangles of whole tiles and returns them as root
 * SplitNodes. From each tile not yet marked, findInRow grows a horizontal run east and west.
 * findRectToSplit then adds rows of the same width and starting column, first north and then
 * south, while every tile in the row has a city and is unmarked. Each tile taken is marked with
 * TILE_MARKER so no later rectangle reuses it, and clearMarker is called on all the city's tiles
 * once the scan ends.
 */
package com.tordelor.busgame.generators.world.city.structure;

import static com.tordelor.busgame.helpers.Direction.EAST;
import static com.tordelor.busgame.helpers.Direction.NORTH;
import static com.tordelor.busgame.helpers.Direction.SOUTH;
import static com.tordelor.busgame.helpers.Direction.WEST;

import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.terrain.MapTile;

import java.util.ArrayList;
import java.util.List;

public class SplitAreaFinder {

    private static final int TILE_MARKER = 0x564fa4f;

    public List<SplitNode> findAreas(City city) {
        MapTile[] cityTiles = city.getTiles();
        List<SplitNode> foundAreas = new ArrayList<SplitNode>();
        for (MapTile cityTile : cityTiles) {
            // Tiles already taken by an earlier rectangle are skipped, so each new rectangle
            // starts from a tile not yet covered.
            if (!cityTile.isMarked(TILE_MARKER)) {
                SplitNode splitRect = new SplitNode();
                findRectToSplit(cityTile, splitRect);
                foundAreas.add(splitRect);
            }
        }

        for (MapTile tile : cityTiles) {
            tile.clearMarker();
        }
        return foundAreas;
    }

    private MapTile findRectToSplit(MapTile startTile, SplitNode nodeToSet) {
        MapTile row[] = findInRow(startTile);
        int rectHeight = 1;
        // Width in tiles from the two ends of the run; for example, map x 3 to 5 gives 3.
        int rectWidth = row[1].getMapX() - row[0].getMapX() + 1;
        MapTile leftTopTile = row[0];
        MapTile current = row[0];

        while (true) {
            current = current.getNeighbour(NORTH);
            if (checkIfCanBeRow(current, rectWidth)) {
                makeRow(current, rectWidth);
                rectHeight++;
                leftTopTile = current;
            } else {
                break;
            }
        }

        current = row[0];
        while (true) {
            current = current.getNeighbour(SOUTH);
            if (checkIfCanBeRow(current, rectWidth)) {
                makeRow(current, rectWidth);
                rectHeight++;
            } else {
                break;
            }
        }
        // Bounds are local units counted from 0, six per tile: a rectangle 3 tiles wide and 2 high
        // gets right 17 and bottom 11. The node's tile is the west end of the northmost row.
        nodeToSet.tile = leftTopTile;
        nodeToSet.top = 0;
        nodeToSet.left = 0;
        nodeToSet.bottom = rectHeight * SplitNode.UNITS_IN_TILE - 1;
        nodeToSet.right = rectWidth * SplitNode.UNITS_IN_TILE - 1;
        return leftTopTile;
    }

    private MapTile[] findInRow(MapTile startTile) {
        MapTile tile = startTile;
        MapTile mostLeftTile = startTile;
        MapTile mostRightTile = startTile;
        tile.setMarker(TILE_MARKER);
        do {
            tile = tile.getNeighbour(EAST);
            // Any tile that has a city is accepted; it is not compared with the city being
            // processed.
            if (tile.getCity() != null && !tile.isMarked(TILE_MARKER)) {
                tile.setMarker(TILE_MARKER);
                mostRightTile = tile;
            } else break;
        } while (true);

        tile = startTile;
        do {
            tile = tile.getNeighbour(WEST);
            if (tile.getCity() != null && !tile.isMarked(TILE_MARKER)) {
                tile.setMarker(TILE_MARKER);
                mostLeftTile = tile;
            } else break;
        } while (true);

        return new MapTile[]{mostLeftTile, mostRightTile};
    }

    private boolean checkIfCanBeRow(MapTile mostLeft, int rowWidth) {
        MapTile tile = mostLeft;
        for (int i = 0; i < rowWidth; i++) {
            // A row fails at the first tile that has no city or already belongs to a rectangle.
            if (tile.getCity() == null || tile.isMarked(TILE_MARKER))
                return false;
            tile = tile.getNeighbour(EAST);
        }
        return true;
    }

    private void makeRow(MapTile mostLeft, int rowWidth) {
        for (int i = 0; i < rowWidth; i++) {
            mostLeft.setMarker(TILE_MARKER);
            mostLeft = mostLeft.getNeighbour(EAST);
        }
    }

}
