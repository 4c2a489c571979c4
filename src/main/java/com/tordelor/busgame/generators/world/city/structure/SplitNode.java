/*
 * A rectangle in units with inclusive bounds; first and second link it into a binary tree, and a
 * leaf can hold a building.
 */
package com.tordelor.busgame.generators.world.city.structure;

import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.terrain.MapTile;

public class SplitNode {
    public static final int UNITS_IN_TILE = 6;

    /**
     * Static, so one value serves every node; the pixel sizes below multiply by it.
     */
    public static float UNIT_SIZE_PX;

    public MapTile tile;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public SplitNode first;
    public SplitNode second;
    public Building building;

    public SplitNode(MapTile tile, int left, int top, int right, int bottom) {
        this.tile = tile;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Copies the tile and bounds but not the children or the building, so the copy starts as a
     * leaf.
     */
    public SplitNode(SplitNode source) {
        this.tile = source.tile;
        this.left = source.left;
        this.right = source.right;
        this.top = source.top;
        this.bottom = source.bottom;
    }

    public SplitNode() {
    }

    public int area() {
        return width() * height();
    }

    /**
     * Bounds are inclusive: left 0 and right 17 give a width of 18, which is three tiles.
     */
    public int width() {
        return right - left + 1;
    }

    public int height() {
        return bottom - top + 1;
    }

    public boolean hasChildren() {
        return !(first == null && second == null);
    }

    public float widthInPx() {
        return width() * UNIT_SIZE_PX;
    }

    public float heightInPx() {
        return height() * UNIT_SIZE_PX;
    }
}
