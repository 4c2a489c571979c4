/*
 * Tags a city as normal or as a resort for some season, each with a display colour. Season checks
 * treat ALLYEAR_RESORT as both summer and winter.
 */
package com.tordelor.busgame.worldobjects.city;

import com.badlogic.gdx.graphics.Color;

public enum CityFeature {

    NORMAL(new Color(0.5f, 0.5f, 0.5f, 1.0f)),
    SUMMER_RESORT(new Color(1f * 0.85f, 1f * 0.27f, 1f * 0.95f, 1.0f)),
    WINTER_RESORT(new Color(1f * 1.0f, 1f * 1.0f, 1f * 1.0f, 1.0f)),
    ALLYEAR_RESORT(new Color(1f * 1.0f, 1f * 0.5f, 1f * 0.15f, 1.0f));

    public final Color color;


    CityFeature(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * True for SUMMER_RESORT and ALLYEAR_RESORT; NORMAL and WINTER_RESORT return false.
     */
    public boolean isSummerOrAllYear() {
        return (this == SUMMER_RESORT || this == ALLYEAR_RESORT);
    }

    public boolean isWinterOrAllYear() {
        return (this == WINTER_RESORT || this == ALLYEAR_RESORT);
    }
}
