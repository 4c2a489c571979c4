/*
 * Builds a river mesh from a chain of river tiles. It uses the "terrain/river" region from the
 * terrain atlas and a half width of 0.4 tile, so the mesh is 0.8 tile wide. It adds no extra
 * vertices on straight tiles or turns.
 */
package com.tordelor.busgame.generators.pathmesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.River;
import com.tordelor.fossa.core.Game;

/**
 * PathMeshBuilder creating path mesh for river.
 * 
 *
 */
public class RiverPathMeshBuilder extends PathMeshBuilder {

    private final TextureRegion riverRegion;
    
    public RiverPathMeshBuilder() {
        BusAssetHandler assetHandler = (BusAssetHandler) Game.instance().getAssetHandler();
        TextureAtlas atlas = assetHandler.getTerrainAtlas();
        
        riverRegion = atlas.findRegion("terrain/river");
    }
    
    /**
     * Creates River mesh from given river tiles.
     */
    public Mesh makeMesh(River river, MapTile[] riverTiles) {
        // The first tile sets the size, so riverTiles must not be empty.
        int tileSize = riverTiles[0].getMap().TILE_SIZE;
        return makeMesh(riverTiles, riverRegion, tileSize * 0.4f);
    }
    
    @Override
    protected boolean checkCurrentConditions() {
        // False keeps a single vertex pair per straight tile and 7 samples per turn.
        return false;
    }
}
