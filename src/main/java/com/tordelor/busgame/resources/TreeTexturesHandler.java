/*
 * Loads tree sprites from the terrain atlas into one array and hands them out by index.
 * prepareTextures must run before getTexture is called. It fills the 9 slots in order: indexes 0-4
 * get leaf regions, 5-7 pine regions and 8 the trunk region, and each is flipped vertically.
 */
package com.tordelor.busgame.resources;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.fossa.core.Game;

public class TreeTexturesHandler {

    public final int LEAF_TEXTURES_COUNT = 5 ;
    public final int PINE_TEXTURES_COUNT = 3 ;
    public final int OTHER_TEXTURES_COUNT = 1 ;
    private final int TEXTURES_COUNT = LEAF_TEXTURES_COUNT + PINE_TEXTURES_COUNT + OTHER_TEXTURES_COUNT;

    private TextureRegion[] textures;

    /**
     * treeType indexes straight into the array, so it must lie in 0..getTexturesCount()-1, and
     * prepareTextures must have filled the array first.
     */
    public TextureRegion getTexture(int treeType) {
        return textures[treeType];
    }

    public int getTexturesCount() {
        return TEXTURES_COUNT;
    }


    public void prepareTextures() {
        BusAssetHandler assetHandler = (BusAssetHandler)Game.instance().getAssetHandler();
        TextureAtlas terrainAtlas = assetHandler.getTerrainAtlas();

        textures = new TextureRegion[getTexturesCount()];
        // This is always true here, so every region is flipped on the Y axis as it is loaded.
        boolean flipTextures = true;
        int textureIndex = 0;
        for (int i=0; i<LEAF_TEXTURES_COUNT; ++i) {
            textures[textureIndex] = terrainAtlas.findRegion("trees/leaf"+i);
            if (flipTextures) {
                // The flip changes the region object the atlas returns rather than a copy, so
                // other code reading that atlas region sees it flipped as well.
                textures[textureIndex].flip(false, true);
            }
            ++textureIndex;
        }

        for (int i=0; i<PINE_TEXTURES_COUNT; ++i) {
            textures[textureIndex] = terrainAtlas.findRegion("trees/pine"+i);
            if (flipTextures) {
                textures[textureIndex].flip(false, true);
            }
            ++textureIndex;
        }

        for (int i=0; i<OTHER_TEXTURES_COUNT; ++i) {
            //XXX hardcoded
            textures[textureIndex] = terrainAtlas.findRegion("trees/trunk0");
            if (flipTextures) {
                textures[textureIndex].flip(false, true);
            }
            ++textureIndex;
        }
    }


}
