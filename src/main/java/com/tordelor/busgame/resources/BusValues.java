/*
 * Holds the game's fixed tuning numbers as public final instance fields: timing, limits, the zoom
 * range, tile sizes, the economy settings for a new game and debug switches. Its constructor also
 * adjusts settings inherited from Values. Some fields are derived from other fields or from
 * BusGame.DEBUG when an instance is built.
 */
package com.tordelor.busgame.resources;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Values;

/**
 * Game values.
 *
 */
public class BusValues extends Values {

    public final float HOUR_DURATION_S = 6.0f;

    public final int MAX_BUS_LINES = 20;
    public final int MAX_CITIES = 20;

    private final String GAME_NAME = "BusManager";

    //game native screen size: height 480
    public final float NATIVE_HEIGHT = 480.0f;

    public final float MAX_ZOOM = 12f;
    public final float MIN_ZOOM = 0.15f;
    public final float DEFAULT_ZOOM = 0.15f;
    public final float MAGNIFY_FACTOR = 8;

    public final boolean USE_CAMERA_CONSTRAINTS = true;

    public final float BUS_RENDER_SCALE = 0.4f;

    public final int MAP_TILE_SIZE = 128;
    public final int MOUNT_TILE_SIZE = 32;

    //new game settings
    public final int FIRST_YEAR = 1;
    public final int FIRST_MONTH = 1;
    public final int BUS_TOTAL_DURABILITY = 420000;
    public final int STOP_CAPACITY_STEP = 20;
    /**
     * Stops start at one capacity step, so the starting capacity is 20.
     */
    public final int STOP_START_CAPACITY = STOP_CAPACITY_STEP;
    public final int INITIAL_MONEY = 20000;
    /**
     * The debt floor mirrors the starting money: with 20000 initial money, the balance may fall to
     * -20000.
     */
    public final int MIN_MONEY_ALLOWED = -INITIAL_MONEY;
    public final int FUEL_UNIT_PRICE = 7;
    public final int BUS_MAINTAIN_COST = 250;
    public final int STOP_MAINTAIN_UNIT_COST = 100;
    public final int STOP_EXPANSION_COST = 1500;
    public final int STOP_MAX_CAPACITY_LEVEL = 5;

    public final boolean DONT_DRAW_PLAY_STATE_UI = false;

    /**
     * FPS drawing is off exactly when BusGame.DEBUG is false, while the debug keys below follow
     * DEBUG directly.
     */
    public final boolean DISABLE_FPS_DRAW = !BusGame.DEBUG;

    public final boolean ENABLE_DEBUG_KEYS = BusGame.DEBUG;

    public final boolean SHOW_ENGINEER_PROTOTYPE_INFO_SCREEN = true;

    /**
     * Reads the UI scale from BusGame.busGameInstance(), so that instance must be reachable when
     * this object is built.
     */
    public BusValues() {
        defaultLang = "pol";
        // Only when the UI scale is above 1: the minimum size becomes 1.5 times the scaled screen
        // (for example, a width of 800 gives 1200), and the maximum size is fixed at 3200 by 2400.
        if (BusGame.busGameInstance().getUiScale() > 1) {
            minWidth = (int)(Renderer.getScaledScreenWidth() * 1.5f);
            minHeight = (int)(Renderer.getScaledScreenHeight() * 1.5f);
            maxWidth = 3200;
            maxHeight = 2400;
        }
        fontsPath = "skins/fonts/";
    }

    @Override
    public String getGameName() {
        return GAME_NAME;
    }

    public String getVersion() {
        return "#VERSION#";
    }

}
