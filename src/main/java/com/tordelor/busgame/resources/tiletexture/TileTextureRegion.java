/*
 * Pairs a texture region with a rotation counted in quarter turns, plus an optional second layer.
 * BestTextureFinder fills the second layer for reservoir tiles, with the base taken from the beach
 * set and the second layer from the reservoir set.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TileTextureRegion {

    private TextureRegion textureRegion;
    private TileTextureRegion secondLayerTextureRegion;
    private int rotationBy90;

    public TileTextureRegion(TextureRegion textureRegion, int rotationBy90) {
        this.textureRegion = textureRegion;
        this.rotationBy90 = rotationBy90;
    }

    /**
     * Copies the base's region and rotation but not any second layer the base had, so layers never
     * nest deeper than one level.
     */
    public TileTextureRegion(TileTextureRegion baseTextureRegion,
            TileTextureRegion secondLayerTextureRegion) {
        this.textureRegion = baseTextureRegion.getTextureRegion();
        this.secondLayerTextureRegion = secondLayerTextureRegion;
        this.rotationBy90 = baseTextureRegion.getRotationBy90();
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public TileTextureRegion getSecondLayerTextureRegion() {
        return secondLayerTextureRegion;
    }

    public void setSecondLayerTextureRegion(TileTextureRegion secondTR) {
        this.secondLayerTextureRegion = secondTR;
    }

    public int getRotationBy90() {
        return rotationBy90;
    }

}
