/*
 * Chooses the base texture for a map tile from the work sets built by TileTextureLoader, indexed
 * by the WorkSet type constants. find dispatches on terrain. Reservoirs get a two-layer region
 * that combines a beach layer with a water layer. Mountain terrain gets a random full tile. Beach,
 * lowland and upland get a transition tile chosen by an 8-bit mask of higher neighbours, and any
 * other terrain yields null, so the caller falls back to a default. setRandom swaps the generator
 * that picks the variants.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;

import java.util.ArrayList;
import java.util.Random;

public class BestTextureFinder {

    private TileTextureRegion lowMountainTR;
    private ArrayList<WorkSet> workSets;
    private Random rand = new Random();

    public BestTextureFinder(ArrayList<WorkSet> workSets) {
        this.workSets = workSets;
    }

    // picks the tile texture matching the terrain and its neighbours; null if none applies
    public TileTextureRegion find(MapTile tile) {
        TerrainType terrain = tile.getTerrainType();
        int type = -1;

        if (terrain.isReservoir()) {
            return prepareReservoirTextureRegion(tile);
        }
        if (terrain.isMountains(false)) {
            // This is a random pick among the full low-mountain tiles, and no neighbour mask is
            // computed for it.
            TileTextureRegion[] fullMouTiles = workSets.get(WorkSet.LOW_MOUNTAINS).fullTiles;
            return fullMouTiles[rand.nextInt(fullMouTiles.length)];
        }

        switch (terrain) {
        case BEACH:
            type = WorkSet.BEACH;
            break;
        case LOWLAND:
            type = WorkSet.LOWLAND;
            break;
        case UPLAND:
            type = WorkSet.UPLAND;
            break;
        case LOW_MOUNTAINS:
        default:
            type = -1;
        }

        if (type == -1) {
            return null;
        }

        WorkSet set = workSets.get(type);

        int vicinity = determineVicinity(tile, true);

        // A mask of 0 means no neighbour is higher, so a random full tile is used when the set has
        // any. Otherwise the set maps the mask to a transition tile.
        if (vicinity == 0 && set.fullTiles != null) {
            int r = rand.nextInt(set.fullTiles.length);
            return set.fullTiles[r];
        }
        return set.getTileTextureRegion(vicinity);
    }


    private TileTextureRegion prepareReservoirTextureRegion(MapTile tile) {
        TerrainType terrain = tile.getTerrainType();

        // The tile's terrain is switched to BEACH to find which neighbours are higher than beach,
        // then restored before the water mask is computed. The tile is therefore modified during
        // the call, and the two steps must stay in this order.
        tile.setTerrainType(TerrainType.BEACH);
        int beachVicinity = determineVicinity(tile, true);
        tile.setTerrainType(terrain);
        int reservoirVicinity = determineVicinity(tile, true);

        WorkSet beachSet = workSets.get(WorkSet.BEACH);
        WorkSet resSet = workSets.get(WorkSet.RESERVOIR);
        return new TileTextureRegion(beachSet.getTileTextureRegion(beachVicinity),
                resSet.getTileTextureRegion(reservoirVicinity));
    }


    /**
     * Builds an 8-bit mask, from bit 0 for north-west clockwise to bit 7 for west, in the same
     * order as TileSide. A bit is set when that neighbour is higher than the tile, or, when
     * determineForLower is false, when the tile is higher than that neighbour. For example, only
     * the north and east neighbours being higher gives 0b1010, which is 10.
     */
    private int determineVicinity(MapTile tile, boolean determineForLower) {
        Direction[] DIRECTIONS = {
                Direction.NORTH_WEST, Direction.NORTH, Direction.NORTH_EAST,
                Direction.EAST, Direction.SOUTH_EAST, Direction.SOUTH,
                Direction.SOUTH_WEST, Direction.WEST };

        int vicinity = 0b00000000;
        int bit=1;
        MapTile neighbour;
        for (Direction direction : DIRECTIONS) {
            neighbour = tile.getNeighbour(direction);

            // A missing neighbour is replaced. For an orthogonal direction, the tile itself is
            // used. For a diagonal, the west or east neighbour on the same side is tried first,
            // then the north or south neighbour, and finally the tile itself.
            if (neighbour == null) {//if diagonal missing - keep vicinity with parent

                //if not alone, try to match with corner neighbour
                if (direction.isOrthogonal()) {
                    neighbour = tile;
                } else if (direction.isWest()) {
                    neighbour = tile.getNeighbour(Direction.WEST);
                } else {
                    neighbour = tile.getNeighbour(Direction.EAST);
                }

                if (neighbour == null) {//not alone? try to match with ortho neighbour
                    if (direction.isNorth()) {
                        neighbour = tile.getNeighbour(Direction.NORTH);
                    } else {
                        neighbour = tile.getNeighbour(Direction.SOUTH);
                    }
                }
                if (neighbour == null) {
                    neighbour = tile;
                }
            }

            if (determineForLower) {
                if (neighbour.getTerrainType().isHigherThan(tile.getTerrainType())) {
                    vicinity |= bit;
                }
            } else {
                if (tile.getTerrainType().isHigherThan(neighbour.getTerrainType())) {
                    vicinity |= bit;
                }
            }

            bit <<= 1;
        }
        return vicinity;
    }

    public void setRandom(Random rand) {
        this.rand = rand;
    }

}
