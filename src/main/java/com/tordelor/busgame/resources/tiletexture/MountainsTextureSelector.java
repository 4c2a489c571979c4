/*
 * Assigns high-mountain overlay sprites to tiles, working along rows from west to east. A tile
 * whose western neighbour is high mountains continues that neighbour's sprite: a positive covered
 * count in the neighbour's data is decremented and passed on with no region, so one wide sprite
 * spans several tiles. Otherwise a sprite is picked by how many high-mountain tiles lie to the
 * east. Each western neighbour must therefore be handled first. setRandom must also be called
 * before the first pick, because rand has no default.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;

import java.util.Random;

public class MountainsTextureSelector {

    private final int tileSize;
    private TextureRegion[] textures;
    private Random rand;


    public MountainsTextureSelector() {
        tileSize = BusGame.busValues().MAP_TILE_SIZE;
        prepareAssets();
    }

    public void setMountainsTexture(MapTile tile) {
        int coveredByPrevious = 0;
        MapTile nb = tile.getNeighbour(Direction.WEST);
        if (nb != null) {
            // A western neighbour of another terrain gives this tile an empty overlay. A sprite
            // can therefore only start at the map's western edge, or right after a high-mountain
            // tile whose coverage has run out.
            if (nb.getTerrainType() != TerrainType.HIGH_MOUNTAINS) {
                tile.setAdditionalTextureRegion(new AdditionalTextureRegion());
                return;
            }
            // The neighbour's data says how many more tiles its sprite covers. For example, 2
            // gives this tile an empty region with data 1, the next tile east gets data 0, and the
            // tile after that picks a new sprite.
            coveredByPrevious = nb.getAdditionalTextureRegion().getData();
            if (coveredByPrevious > 0) {
                AdditionalTextureRegion data = new AdditionalTextureRegion();
                data.setData((byte) (coveredByPrevious - 1));
                tile.setAdditionalTextureRegion(data);
                return;
            }
        }
        // if no information to use, find where to place mountains
        AdditionalTextureRegion region = determineTexture(tile);
        if (region == null) {
            region = new AdditionalTextureRegion();
        }
        tile.setAdditionalTextureRegion(region);
    }


    /**
     * Counts up to 6 high-mountain tiles to the east. Meeting another terrain subtracts one from
     * the count, but reaching the map edge does not. A count of 0 or less means no sprite. For
     * example, 3 mountains followed by lowland gives 2, so regionId is 2 or 3 and the data is 1,
     * while 6 mountains up to the edge gives regionId 2..7.
     */
    private AdditionalTextureRegion determineTexture(MapTile tile) {
        int nbs = 0;
        MapTile current = tile;
        for (int i=0;i<6;++i) {
            current = current.getNeighbour(Direction.EAST);
            if (current == null) {
                break;
            }
            if (current.getTerrainType() != TerrainType.HIGH_MOUNTAINS) {
                nbs--;
                break;
            }
            nbs++;
        }
        if (nbs <= 0) {
            return null;
        }
        //make all textures even
        if ((nbs & 1) != 0) {
            ++nbs;//even it!
        }
        int r = nbs; // take value telling how many mountains textures "exist"
        int regionId;
        if (r > 0) {
            regionId = 2 + rand.nextInt(r);
        } else {
            regionId = rand.nextInt(2);
        }
        TextureRegion region = textures[regionId];
        // The y offset is tileSize minus the region height, for example 128 - 200 = -72, and it is
        // kept in a byte.
        AdditionalTextureRegion textureData = new AdditionalTextureRegion(
                region, 0, tileSize - region.getRegionHeight());
        //number of covered tiles; regions 2-3 cover 1 tile, 4-5 cover 2 tiles, 6-7 cover 3 tiles
        textureData.setData((byte) (regionId>>1));
        return textureData;
    }

    /**
     * Fills 8 slots. Indexes 0-1 hold mountains/1 and its mirror, then 2-3, 4-5 and 6-7 hold
     * mountains/2, /4 and /6, each with its mirror. Atlas regions are flipped on Y only if they
     * are not flipped already, so building another selector does not undo the flip. Each mirror is
     * a new TextureRegion, so the atlas original is never mirrored.
     */
    private void prepareAssets() {
        int texturesCount = 4;
        TextureAtlas atlas = BusAssetHandler.busInstance().getTerrainAtlas();
        textures = new TextureRegion[2 * texturesCount];
        int t = 0;
        TextureRegion region = atlas.findRegion("mountains/1");
        if (!region.isFlipY()) {
            region.flip(false, true);
        }
        textures[t++] = region;
        // each texture is followed by its horizontally mirrored copy
        region = new TextureRegion(region);
        region.flip(true, false);
        textures[t++] = region;
        for(int i=1; i<texturesCount; ++i) {
            region = atlas.findRegion("mountains/"+(2*i));
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
            textures[t++] = region;
            region = new TextureRegion(region);
            region.flip(true, false);
            textures[t++] = region;
        }
    }

    public void setRandom(Random rand) {
        this.rand = rand;
    }

}
