/*
 * Holds one city's icon regions, its passenger texture and its colour, all set once in the
 * constructor. City.setAssets builds its sprites from the three icon regions, and City.getColor
 * reads the colour here. The references are stored as given, not copied, so anything that changes
 * a shared region or colour affects every holder.
 */
package com.tordelor.busgame.worldobjects.city;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CityAssets {

    private final TextureRegion labeledIco;
    private final TextureRegion labeledIcoSmall;
    private final TextureRegion icoTexture;
    private final TextureRegion passengerTexture;
    private final Color color;


    public CityAssets(TextureRegion labeledIco, TextureRegion labeledIcoSmall, TextureRegion icoTexture, TextureRegion passengerTexture, Color color) {
        this.labeledIco = labeledIco;
        this.labeledIcoSmall = labeledIcoSmall;
        this.icoTexture = icoTexture;
        this.passengerTexture = passengerTexture;
        this.color = color;
    }

    public TextureRegion getLabeledIco() {
        return labeledIco;
    }

    public TextureRegion getLabeledIcoSmall() {
        return labeledIcoSmall;
    }

    public TextureRegion getIcoTexture() {
        return icoTexture;
    }

    public TextureRegion getPassengerIcoTexture() {
        return passengerTexture;
    }

    public Color getColor() {
        return color;
    }
}
