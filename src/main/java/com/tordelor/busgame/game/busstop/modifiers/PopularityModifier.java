/*
 * Holds a bus stop popularity bonus: an integer value that applies between a start date and an end
 * date. Subclasses set the protected fields themselves and override update, which is empty here,
 * to change the value as the current date advances. One static timestamp in milliseconds is shared
 * by all instances.
 */
package com.tordelor.busgame.game.busstop.modifiers;

import com.tordelor.fossa.time.GameDate;

public class PopularityModifier
{
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 5;

    protected GameDate startDate;
    protected GameDate endDate;
    protected int value;

    private static long lastChangeTime = 0L;

    public PopularityModifier(GameDate startDate, GameDate endDate, int value)
    {
        this.startDate = startDate;
        this.endDate = endDate;
        this.value = value;
    }

    protected PopularityModifier() { }

    public GameDate getStartDate() { return startDate; }
    public GameDate getEndDate() { return endDate; }
    public int getValue() { return value; }

    public void update(GameDate currDate) { }

    /**
     * Limits a value to MIN_VALUE..MAX_VALUE, so -2 becomes 0 and 7 becomes 5.
     */
    public static int clampValue(int value)
    {
        if ( value < MIN_VALUE )
            return MIN_VALUE;
        else if ( value > MAX_VALUE )
            return MAX_VALUE;
        return value;
    }

    public static void setLastChangeTime(long newTimeMs) { lastChangeTime = newTimeMs; }
    public static long getLastChangeTime() { return lastChangeTime; }
}
