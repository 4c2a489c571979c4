/*
 * Gives each game event a distinct int id taken from a counter.
 */
package com.tordelor.busgame.core;

import com.tordelor.fossa.event.GameEvents;

public class BusGameEvents extends GameEvents {

    /**
     * Static initializers run in text order, so these calls read the counter before its own
     * initializer runs. The ids go from 0 for LINE_ADDED to 16 for GAME_OVER, and only after that
     * is the counter set to 1.
     */
    public static final int LINE_ADDED = nextEventNum();
    public static final int LINE_REMOVED = nextEventNum();
    public static final int MONEY_CHANGE = nextEventNum();
    public static final int PASSENGER_REACHED_DESTINATION = nextEventNum();
    public static final int BUS_CHANGED_LINE = nextEventNum();
    public static final int BUS_SET_LINE = nextEventNum();
    public static final int BUS_STOP_BUILT = nextEventNum();
    public static final int BUS_STOP_EXPANDED = nextEventNum();
    public static final int BUS_STOP_SELL = nextEventNum();
    public static final int BUS_BOUGHT = nextEventNum();
    public static final int BUS_SOLD = nextEventNum();
    public static final int BUS_REPAIRED = nextEventNum();
    public static final int BUS_CRASHED = nextEventNum();
    public static final int BUS_DURABILITY_CHANGE = nextEventNum();
    public static final int RANDOMEVENT_ACTION = nextEventNum();
    public static final int RANDOMEVENT_POLLED = nextEventNum();
    public static final int GAME_OVER = nextEventNum();
    
    /**
     * Declared last, it takes 17, the number of events above it; new events have to be declared
     * before it.
     */
    public static final int EVENTS_NUMBER = nextEventNum();
    
    private static int nextEventNum() {
        return nextEventNum++;
    }
    
    private static int nextEventNum = 1;
}
