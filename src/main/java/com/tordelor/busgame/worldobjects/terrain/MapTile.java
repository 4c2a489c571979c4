/*
 * Represents one square of the world map. It has fixed map coordinates, a terrain type and height
 * that can change, texture regions for drawing, and optional links to a road description, a city,
 * a river, a reservoir and a tree. World coordinates are map coordinates scaled by the map's tile
 * size. Region and neighbour lookups go through the WorldMap. Placing a road, or a non-null city,
 * removes the tree. A single untyped data slot serves algorithms through the Algorithmic methods
 * and through getData/setData.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.resources.tiletexture.AdditionalTextureRegion;
import com.tordelor.busgame.resources.tiletexture.TileTextureRegion;
import com.tordelor.busgame.worldobjects.Markerable;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.RoadTileDesc;
import com.tordelor.fossa.algorithms.Algorithm;
import com.tordelor.fossa.algorithms.Algorithmic;
import com.tordelor.fossa.helpers.MathHelper;
import com.tordelor.fossa.object.Coords;
import com.tordelor.fossa.utils.Log;

public class MapTile extends Markerable implements Algorithmic {
    private final int mapX;
    private final int mapY;
    private final WorldMap map;

    private TerrainType terrainType;
    private int height;

    private TileTextureRegion textureRegion;
    private AdditionalTextureRegion additionalTextureRegion;

    private RoadTileDesc roadTileDesc;
    private City city;
    private River river;
    private Reservoir reservoir;
    private Tree tree;

    /**
     * One slot shared by every algorithm and by getData/setData. The algorithm argument is
     * ignored, so data written by one algorithm is overwritten by any other.
     */
    private Object data; //variable for algorithm usage

    public MapTile(int mapX, int mapY, WorldMap map, TerrainType terrainType, int height) {
        super(3);
        this.mapX = mapX;
        this.mapY = mapY;
        this.map = map;
        this.terrainType = terrainType;
        this.height = height;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public WorldMap getMap() {
        return map;
    }

    public int getWorldX() {
        // Example: map x 3 with a tile size of 32 gives world x 96.
        return mapX * map.TILE_SIZE;
    }

    public int getWorldY() {
        return mapY * map.TILE_SIZE;
    }

    public Coords getCoords() {
        return new Coords(mapX * map.TILE_SIZE, mapY * map.TILE_SIZE);
    }

    public Coords getCenterCoords() {
        // Adds half a tile on each axis so the point lies in the middle of the tile.
        return new Coords(mapX * map.TILE_SIZE + map.HALF_TILE_SIZE,
                mapY * map.TILE_SIZE + map.HALF_TILE_SIZE);
    }

    public TerrainType getTerrainType() {
        return terrainType;
    }

    public int getHeight() {
        return height;
    }

    public void setTerrainType(TerrainType type) {
        this.terrainType = type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isWater() {
        // A river on the tile counts as water even when the terrain type is not water.
        if (terrainType.isWater() || river != null) {
            return true;
        }
        return false;
    }

    public boolean isSeaOrLake() {
        return terrainType.isReservoir();
    }

    public boolean isMountains(boolean onlyHighMountain) {
        return terrainType.isMountains(onlyHighMountain);
    }

    public MapRegion getRegion() {
        return map.getRegionOfTile(this);
    }

    public MapTile getNeighbour(Direction direction) {
        return map.getNextTile(this, direction);
    }

    public Direction determineDirectionToNb(MapTile neighbour) {
        // The delta points from this tile to the neighbour; turning it into a Direction is left to
        // Direction.fromDelta.
        int dX = neighbour.getMapX() - mapX;
        int dY = neighbour.getMapY() - mapY;
        return Direction.fromDelta(dX, dY);
    }

    public boolean isMapBorder() {
        // True on the first or last row or column of the map.
        if (mapX == 0 || mapY == 0) {
            return true;
        }
        else if (mapX == map.TILES_HOR_COUNT - 1) {
            return true;
        }
        else if (mapY == map.TILES_VERT_COUNT - 1) {
            return true;
        }
        return false;
    }

    public RoadTileDesc getRoadTileDesc() {
        return roadTileDesc;
    }
    public void setRoadTileDesc(RoadTileDesc roadTileDesc) {
        this.roadTileDesc = roadTileDesc;
        // The tree is dropped on every call, even when the description passed is null.
        this.tree = null;
    }
    public City getCity() {
        return city;
    }
    public River getRiver() {
        return river;
    }
    public boolean isRiver() {
        if (river != null) {
            return true;
        }
        return false;
    }

    public Reservoir getReservoir() {
        return reservoir;
    }
    public Tree getTree() {
        return tree;
    }

    public void setCity(City city) {
        this.city = city;
        // Only assigning a city removes the tree; clearing the city with null leaves the tree as
        // it is.
        if (city != null) {
            this.tree = null;
        }
    }

    public void setRiver(River river) {
        this.river = river;
    }

    public void setReservoir(Reservoir reservoir) {
        this.reservoir = reservoir;
    }

    public void setTree(Tree tree) {
        this.tree = tree;
    }

    public void setTextureRegion(TileTextureRegion region) {
        this.textureRegion = region;
    }

    public TileTextureRegion getTextureRegion() {
        return textureRegion;
    }

    public AdditionalTextureRegion getAdditionalTextureRegion() {
        return additionalTextureRegion;
    }

    public void setAdditionalTextureRegion(AdditionalTextureRegion additionalTextureRegion) {
        this.additionalTextureRegion = additionalTextureRegion;
    }

    public int distanceX(MapTile tile) {
        return Math.abs(tile.getMapX() - mapX);
    }

    public int distanceY(MapTile tile) {
        return Math.abs(tile.getMapY() - mapY);
    }

    public int distanceToRegionBorder() {
        MapRegion region = getRegion();
        int x = region.getTileInnerX(this);
        int y = region.getTileInnerY(this);
        // Distances to the two x edges and the two y edges, where a tile on an edge is at distance
        // 0. Example: in a region 16 tiles wide, inner x 3 gives 3 and 12.
        int[] distances = new int[] {x, region.getTilesHorCount() - x - 1, y, region.getTilesVertCount() - y - 1};
        return MathHelper.naiveMin(distances);
    }

    /** Allow to execute internal code for tiles around. */
    public Object callOnNeighbours(Direction[] directions, CheckNeighbourCallback callback) {
        MapTile neighbour;
        // Directions that lead off the map give no neighbour and are skipped without calling the
        // callback. The result is read from the callback after all directions are checked.
        for (Direction direct : directions) {
            neighbour = getNeighbour(direct);
            if (neighbour != null) {
                callback.checkNeighbour(neighbour, direct);
            }
        }
        return callback.getResult();
    }

    public Object getData() {
        return data;
    }
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return new StringBuilder("[").append(mapX).append(", ").append(mapY).append("]").toString();
    }

    public static int checkAngle(MapTile t1, MapTile t2, MapTile t3) {
        // The absolute per-axis steps from t1 to t2 and from t2 to t3, together with the Manhattan
        // distance sd from t1 to t3, decide the returned code.
        int d12x = Math.abs(t2.getMapX() - t1.getMapX());
        int d12y = Math.abs(t2.getMapY() - t1.getMapY());

        int d23x = Math.abs(t3.getMapX() - t2.getMapX());
        int d23y = Math.abs(t3.getMapY() - t2.getMapY());

        int dx = Math.abs(t3.getMapX() - t1.getMapX());
        int dy = Math.abs(t3.getMapY() - t1.getMapY());
        int sd = dx+dy;

        // Logs the three tiles and dx, dy at debug level on every call.
        Log.d("t1: %d,%d; t2: %d,%d; t3: %d,%d", t1.getMapX(), t1.getMapY(), t2.getMapX(), t2.getMapY(),
                t3.getMapX(), t3.getMapY());
        Log.d("dx: %d; dy: %d", dx, dy);

        // An sd of 1 returns 3 at once.
        if (sd == 1) {
            return 0X00000003;
        }

        if (sd == 2) {
            // With sd 2 and equal steps, the code is 0 when the steps add up to the t1–t3
            // distance, as for (0,0), (1,0), (2,0). It is 2 when they do not, as for (0,0), (1,1),
            // (2,0). Unequal steps, as for (0,0), (1,0), (1,1), give 3.
            if (d12x == d23x && d12y == d23y) {
                if (d12x + d23x == dx && d12y + d23y == dy) { //straight
                    return 0X00000000;
                }
                else { //backward
                    return 0X00000002;
                }
            }
            else {
                return 0X00000003;
            }
        }
        else {
            // Any other sd, including 0 when t3 equals t1, returns 1.
            return 0X00000001;
        }
    }

    @Override
    public void setAlgoData(Object data, Algorithm algorithm) {
        this.data = data;
    }

    @Override
    public Object getAlgoData(Algorithm algorithm) {
        return data;
    }

    @Override
    public void clearAlgoData(Algorithm algorithm) {
        this.data = null;
    }

    /**
     * Callback for callOnNeighbours: checkNeighbour is called for each existing neighbour in the
     * given directions, then getResult supplies the value that callOnNeighbours returns.
     */
    public static abstract class CheckNeighbourCallback {
        public abstract void checkNeighbour(MapTile neighbour, Direction neighbourDirection);

        public abstract Object getResult();
    }
}
