/*
 * Names the 20 cells of a terrain transition sheet in row-major order, 4 rows of 5, together with
 * the suffix used to register each cell in the atlas.
 */
package com.tordelor.busgame.resources.tiletexture;

enum WorkTiles {

    CORNERS_OPPOSITE("c-opp"),
    TOP_CORNERS_2("t-c2"),
    TOP_CORNER_LB("t-c-lb"),
    TOP_CORNER_RB("t-c-rb"),

    DUMMY("dummy"),
    CORNERS_2("c-lt-rt"),
    CORNERS_3("c-lt-rt-rb"),

    CORNERS_ALL("c-all"),
    /**
     * Two names repeat: diag-b and diag-s each appear twice, so the atlas ends up with two regions
     * under each of these names.
     */
    DIAGONAL_BIG_CORNER("diag-b"), //two symmetric corners
    DIAGONAL_SMALL_CORNER("diag-s"), //two neighbouring corners
    TOP_RIGHT("tr"),
    TOP_RIGHT_CORNER_LB("tr-c-lb"),

    CURRENT("current"),
    DIAGONAL_BIG("diag-b"), //two symmetric sides
    DIAGONAL_SMALL("diag-s"), //two neighbouring sides
    HIGHER("higher"),
    LEFT_RIGHT("lr"), //parallel sides
    LEFT_TOP_RIGHT("ltr"),
    TOP("t"),
    CORNER("c-lt")
        ;

    private static int nextId = 0;
    public static int ROWS = 4;
    public static int COLS = 5;

    /**
     * Ids follow declaration order from 0, as in TileSide, so each id equals the cell index
     * r*COLS+c.
     */
    public final int id = nextId();
    public final String name;

    WorkTiles(String name) {
        this.name = name;
    }

    private int nextId() {
        return nextId++;
    }

    public int count() {
        return values().length;
    }

}
