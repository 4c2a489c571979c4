/*
 * Describes a rectangular block of tiles inside a WorldMap: its position in the grid of regions
 * (mapX, mapY), its size in tiles, and the map coordinates of its origin tile. Local tile
 * coordinates become map coordinates by adding the origin and turn back into local ones by
 * subtracting it, with range checks against the size. Neighbouring tiles and regions are looked up
 * through the owning map.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.utils.Utils;

public class MapRegion {
    private final WorldMap map;
    private final int mapX;
    private final int mapY;

    /**
     * Size of the region in tiles; it is the exclusive upper bound of local coordinates.
     */
    private final int tilesHorCount;
    private final int tilesVertCount;

    private final int originTileX;
    private final int originTileY;

    private City city;

    public MapRegion(WorldMap map, int mapX, int mapY, int tilesHor, int tilesVert, int ltX, int ltY) {
        this.map = map;
        this.mapX = mapX;
        this.mapY = mapY;
        this.tilesHorCount = tilesHor;
        this.tilesVertCount = tilesVert;
        originTileX = ltX;
        originTileY = ltY;
    }

    public WorldMap getMap() {
        return map;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public int getTilesHorCount() {
        return tilesHorCount;
    }

    public int getTilesVertCount() {
        return tilesVertCount;
    }

    public int getTilesCount() {
        return tilesHorCount * tilesVertCount;
    }

    public int getOriginTileX() {
        return originTileX;
    }

    public int getOriginTileY() {
        return originTileY;
    }

    public MapTile getTile(int x, int y) {
        // Local coordinates are not range-checked here; they are only offset by the origin.
        return map.getTile(originTileX+x, originTileY+y);
    }

    /**
     * Throws when the tile belongs to another region. Returns null when the step leaves the
     * region.
     */
    public MapTile getNextTile(MapTile tile, Direction direction) {
        if (tile.getRegion() != this) {
            throw new IllegalArgumentException("Passed tile doesn't belong to this region.");
        }
        int x = tile.getMapX() + direction.deltaX;
        int y = tile.getMapY() + direction.deltaY;

        // The check uses only this region's rectangle, so a step onto a tile of a neighbouring
        // region returns null even when the map has a tile there. Example: origin x 16 and width
        // 16 allow x from 16 to 31; a step from x 31 with deltaX 1 gives 32 and returns null.
        if (x < originTileX || y < originTileY || x >= originTileX + tilesHorCount || y >= originTileY + tilesVertCount) {
            return null;
        }
        return map.getTile(x, y);
    }

    public MapRegion getNeighbour(Direction direction) {
        return map.getNextRegion(this, direction);
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /** Return tile position in region coords, for passed tile from map coords */
    public int getTileInnerX(MapTile tile) {
        // Example: with origin x 16, a tile at map x 20 gives 4, while a tile at map x 40 in a
        // 16-wide region throws.
        int x = tile.getMapX() - originTileX;
        if (x < 0 || x >= tilesHorCount) {
            throw new IllegalArgumentException(
                    Utils.format("Passed tile %s doesn't belongs to this region %s. Orig of region: %d, %d",
                            tile, this, originTileX, originTileY));
        }
        return x;
    }

    /** Return tile position in region coords, for passed tile from map coords */
    public int getTileInnerY(MapTile tile) {
        int y = tile.getMapY() - originTileY;
        if (y < 0 || y >= tilesVertCount) {
            throw new IllegalArgumentException(
                    Utils.format("Passed tile %s doesn't belongs to this region %s. Orig of region: %d, %d",
                            tile, this, originTileX, originTileY));
        }
        return y;
    }

    /** Return distance computed by SUM(abs(mapX - region2.mapX), abs(mapY - region2.mapY)) */
    public int getManhattanDist(MapRegion region) {
        // Example: regions at (1, 2) and (4, 0) are 3 + 2 = 5 apart.
        return Math.abs(mapX - region.getMapX()) + Math.abs(mapY - region.getMapY());
    }

    @Override
    public String toString() {
        return Utils.format("MapRegion[mapCoords=[%d, %d]]", mapX, mapY);
    }
}
