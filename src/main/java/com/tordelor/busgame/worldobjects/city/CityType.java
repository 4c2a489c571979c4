/*
 * Classifies a city by its tile count into four contiguous size ranges starting at 1, and decides
 * which building types each class may hold.
 */
package com.tordelor.busgame.worldobjects.city;

import com.badlogic.gdx.graphics.Color;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.utils.Log;

public enum CityType {

    VILLAGE(new Color(0.5f, 0.5f, 0.5f, 1.0f), 1, 3),
    TOWN(ColorFabric.rgb(234, 212, 88), 4, 7),
    CITY(ColorFabric.rgb(76, 198, 194), 8, 13),
    METROPOLIS(new Color(1f * 0.85f, 1f * 0.27f, 1f * 0.95f, 1.0f), 14, Integer.MAX_VALUE);


    /**
     * Ids come from a counter in declaration order, so VILLAGE is 0 through METROPOLIS at 3. These
     * match the ordinals.
     */
    public final int id = nextId();
    public final Color color;
    public final int MIN_SIZE;
    public final int MAX_SIZE;
    private static int nextId = 0;


    CityType(Color color, int minSize, int maxSize) {
        this.color = color;
        this.MIN_SIZE = minSize;
        this.MAX_SIZE = maxSize;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns the first type whose inclusive range contains the size. For example, 10 gives CITY
     * (8 to 13), and any size from 14 up gives METROPOLIS. A size below 1 matches nothing, so it
     * is logged and throws.
     */
    public static CityType getTypeFromSize(int size) {
        CityType[] types = CityType.values();
        for (int i = 0; i < types.length; i++) {
            if (size >= types[i].MIN_SIZE && size <= types[i].MAX_SIZE) {
                return types[i];
            }
        }
        Log.e("Can't deduce CityType for size = %d", size);
        throw new IllegalArgumentException("Unexcpected city size: " + size);
    }

    private static int nextId() {
        return nextId++;
    }

    /**
     * VILLAGE allows only House and Block. TOWN and CITY allow everything except Skyscraper, and
     * METROPOLIS allows everything except House.
     */
    public boolean canContainBuilding(Building.BuildingType type) {
        switch (this) {
            case VILLAGE:
                return (type == Building.BuildingType.House || type == Building.BuildingType.Block);
            case TOWN:
                return type != Building.BuildingType.Skyscraper;
            case CITY:
                return type != Building.BuildingType.Skyscraper;
            case METROPOLIS:
                return type != Building.BuildingType.House;
            default:
                throw new IllegalArgumentException("Unrecognized city type: " + this);
        }
    }
}
