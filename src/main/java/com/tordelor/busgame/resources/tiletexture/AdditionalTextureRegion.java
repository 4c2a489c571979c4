/*
 * Holds an extra texture region for a tile, an x/y offset stored in bytes, and a data byte that
 * MountainsTextureSelector uses as a count of the further tiles the sprite covers.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AdditionalTextureRegion {

    private TextureRegion region;
    private byte x, y;
    private byte data;

    public AdditionalTextureRegion(TextureRegion textureRegion, int x, int y) {
        this.region = textureRegion;
        // The offsets are narrowed to bytes, so values outside -128..127 wrap around.
        this.x = (byte)x;
        this.y = (byte)y;
    }

    public AdditionalTextureRegion() {
        this(null, 0, 0);
    }

    public TextureRegion getRegion() {
        return region;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

}
