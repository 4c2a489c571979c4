/*
 * Names the 8 bits of the neighbour mask built by BestTextureFinder. It provides helpers to test
 * one bit, count the set sides or corners, and step around the ring.
 */
package com.tordelor.busgame.resources.tiletexture;

/**
 * Sides and corners of a tile, clockwise from the left-top corner;
 * val is the bit of each one in a vicinity mask.
 */
enum TileSide {

    LT,
    Top,
    RT,
    Right,
    RB,
    Bottom,
    LB,
    Left;

    private static int nextId = 0;
    /**
     * The constants are built before nextId's initializer runs, so the counter starts from its
     * default 0 and hands out ids 0 to 7 in declaration order. It is then reset to 0.
     */
    public final int id = nextId();
    public final int val = 1 << id;

    private int nextId() {
        return nextId++;
    }

    public boolean isSet(int value) {
        if ((value & val) != 0) {
            return true;
        }
        return false;
    }

    public static int countSetSides(int vicinity) {
        // Each term masks one bit and shifts it down to 0 or 1, so the sum runs from 0 to 4. For
        // example, vicinity 0b1010 (Top and Right) gives 2.
        return ((vicinity & Top.val) >> Top.id)
                + ((vicinity & Right.val) >> Right.id)
                + ((vicinity & Bottom.val) >> Bottom.id)
                + ((vicinity & Left.val) >> Left.id);
    }

    public static int countSetCorners(int vicinity) {
        return ((vicinity & LT.val) >> LT.id)
                + ((vicinity & RT.val) >> RT.id)
                + ((vicinity & RB.val) >> RB.id)
                + ((vicinity & LB.val) >> LB.id);
    }

    public TileSide getNext(int deltaId) {
        TileSide[] values = TileSide.values();
        // Java's % can return a negative value, hence the correction below. Left (7) plus 1 wraps
        // to LT, and LT minus 1 gives -1, which becomes 7 (Left).
        int id = (this.id + deltaId) % values.length;
        if (id < 0) {
            id += values.length;
        }
        return values[id];
    }

}
