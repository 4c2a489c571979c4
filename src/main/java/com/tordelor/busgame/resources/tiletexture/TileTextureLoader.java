/*
 * Builds the terrain texture sets from the atlas and applies them to map tiles. loadTextures must
 * run first. It slices each named transition sheet into a 4-by-5 grid of 32-pixel tiles and
 * registers each tile under a derived atlas name. It then creates the mountain set, gives each
 * TerrainType its default region and loads the full-tile variants. Afterwards, setBestTexture asks
 * BestTextureFinder for a tile's base region, falling back to the terrain's default, and
 * setAdditionalTexture passes high mountains to MountainsTextureSelector. setRandom also needs
 * loadTextures first, because it reaches the selector created there.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.Random;

public class TileTextureLoader {

    /**
     * workSets is filled in this array's order, skipping null slots, and the mountain set is
     * appended after it. The later get(WorkSet.X) calls and BestTextureFinder read the list by
     * those constants as positions.
     */
    private final String[] workRegionsNames = new String[WorkSet.COUNT];
    private ArrayList<WorkSet> workSets = new ArrayList<WorkSet>(workRegionsNames.length);
    /**
     * The finder holds this same list, so it sees the sets that loadTextures adds later.
     */
    private BestTextureFinder bestTextureFinder = new BestTextureFinder(workSets);
    private MountainsTextureSelector mountainsTextureSelector;

    public TileTextureLoader() {
        workRegionsNames[WorkSet.LOWLAND] = "up-low";
        workRegionsNames[WorkSet.UPLAND] = "mou-up";
        workRegionsNames[WorkSet.BEACH] = "low-bea";
        workRegionsNames[WorkSet.RESERVOIR] = "reservoir";
    }

    public boolean loadTextures(TextureAtlas terrainAtlas) {
        WorkTiles[] TILES_TYPES = WorkTiles.values();
        mountainsTextureSelector = new MountainsTextureSelector();

        //XXX should be moved to game values as assets may not correspond
        final int SIZE = 34; //32 pix tile plus 1 pix border on each side
        try {
            for (String regionName : workRegionsNames) {
                if (regionName != null) {
                    // split cuts the sheet into 34-pixel cells. Cell (r, c) is named by
                    // TILES_TYPES[r*COLS+c]; for example, row 1, column 2 is index 7, CORNERS_ALL,
                    // registered as terrain/up-low-c-all.
                    TextureRegion[][] tiles = terrainAtlas.findRegion("terrain/"+regionName).split(SIZE , SIZE);
                    int tileIndex = 0;
                    WorkSet set = new WorkSet(regionName);
                    workSets.add(set);
                    set.tiles = new TextureRegion[WorkTiles.ROWS * WorkTiles.COLS];
                    for (int r = 0; r < WorkTiles.ROWS; ++r) {
                        for (int c = 0; c < WorkTiles.COLS; ++c) {
                            String name = "terrain/"+regionName + "-" + TILES_TYPES[tileIndex].name;
                            TextureRegion tile = tiles[r][c];
                            // Trims the border: moving x and y in by 1 and fixing the size at 32
                            // keeps the inner 32-by-32 pixels of each 34-pixel cell.
                            tile.setRegionX(tile.getRegionX() + 1);
                            tile.setRegionY(tile.getRegionY() + 1);
                            tile.setRegionWidth(32);
                            tile.setRegionHeight(32);
                            // Registering the cells lets the later findRegion calls, such as
                            // terrain/reservoir-current and terrain/low-bea-higher, resolve to
                            // them. This loop must therefore run before the default regions are
                            // assigned.
                            terrainAtlas.addRegion(name, tile);
                            set.tiles[tileIndex] = tile;
                            ++tileIndex;
                        }
                    }
                    set.prepareRegions();
                }
            }
            // The mountain set gets no sliced transition tiles, only the full-tile variants loaded
            // below.
            WorkSet mouSet = new WorkSet("mou");
            workSets.add(mouSet);
            TerrainType.SEA.setTextureRegion(terrainAtlas.findRegion("terrain/reservoir-current"));
            TerrainType.LAKE.setTextureRegion(terrainAtlas.findRegion("terrain/reservoir-current"));
            TerrainType.BEACH.setTextureRegion(terrainAtlas.findRegion("terrain/low-bea-current"));
            TerrainType.LOWLAND.setTextureRegion(terrainAtlas.findRegion("terrain/low-bea-higher"));
            TerrainType.UPLAND.setTextureRegion(terrainAtlas.findRegion("terrain/up-low-higher"));
            TerrainType.LOW_MOUNTAINS.setTextureRegion(terrainAtlas.findRegion("terrain/mou-up-higher"));
            final int tileSize = 32;
            workSets.get(WorkSet.LOWLAND).prepareFullTilesRegions(terrainAtlas.findRegion("terrain/low-full"), tileSize, true);
            workSets.get(WorkSet.UPLAND).prepareFullTilesRegions(terrainAtlas.findRegion("terrain/up-full"), tileSize, true);
            workSets.get(WorkSet.BEACH).prepareFullTilesRegions(terrainAtlas.findRegion("terrain/bea-full"), tileSize, true);
            workSets.get(WorkSet.LOW_MOUNTAINS).prepareFullTilesRegions(terrainAtlas.findRegion("terrain/mou-full"), tileSize, true);
        } catch (Exception ex) {
            // Any failure, such as a missing atlas region, is logged and reported as false. Sets
            // added before the failure remain in workSets.
            Log.e("Exception caught during loading tiles textures:");
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public void setBestTexture(MapTile tile) {
        TileTextureRegion region = bestTextureFinder.find(tile);
        if (region == null) // no separate region required
        {
            // Uses the terrain's default region with no rotation.
            region = new TileTextureRegion(tile.getTerrainType().getTextureRegion(), 0);
        }
        tile.setTextureRegion(region);
    }

    public void setAdditionalTexture(MapTile tile) {
        if (tile.getTerrainType() == TerrainType.HIGH_MOUNTAINS) {
            mountainsTextureSelector.setMountainsTexture(tile);
        }
    }

    public void setRandom(Random rand) {
        bestTextureFinder.setRandom(rand);
        mountainsTextureSelector.setRandom(rand);
    }

}
