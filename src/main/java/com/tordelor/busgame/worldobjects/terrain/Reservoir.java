/*
 * Holds the kind of a body of standing water, lake or sea, together with its area and its tile
 * bounds. The one-argument constructor and both factories leave the area at 0 and the bounds null
 * until the setters fill them in.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.tordelor.fossa.helpers.Bounds;

public class Reservoir {
    public enum Type {
        LAKE,
        SEA;
    }

    private Type type;
    private Bounds bounds;
    private int area;

    public Reservoir(Type type) {
        this.type = type;
    }

    public Reservoir(Type type, int area, Bounds bounds) {
        this.type = type;
        this.area = area;
        this.bounds = bounds;
    }

    public static Reservoir createLake() {
        return new Reservoir(Type.LAKE);
    }

    public static Reservoir createSea() {
        return new Reservoir(Type.SEA);
    }

    public Type getType() {
        return type;
    }

    public int area() {
        return area;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public void setArea(int area) {
        this.area = area;
    }
}
