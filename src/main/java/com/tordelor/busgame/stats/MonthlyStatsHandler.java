/*
 * Keeps one StatsData record per game month in a map keyed by year and month, and tracks which
 * month is current. Subclasses supply empty records through makeEmptyStatsData, and getCurrentData
 * creates the current month's record lazily. The constructor reads the world's date, so the game
 * world must exist first.
 */
package com.tordelor.busgame.stats;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.time.GameDate;

import java.util.HashMap;

public abstract class MonthlyStatsHandler {

    private HashMap<Integer, StatsData> data = new HashMap<Integer, StatsData>();

    private Integer currentDataKey;

    public MonthlyStatsHandler() {
        BusGameWorld world = (BusGameWorld) Game.instance().getGameWorld();
        onMonthChange(world.getCurrentDate());
    }

    public void onMonthChange(GameDate currentDate) {
        currentDataKey = makeKey(currentDate);
        // Called for its side effect, so the new month has an empty record even if no event
        // arrives.
        getCurrentData();
    }

    /**
     * Returns null for a month that never became current.
     */
    public StatsData getDataFrom(int year, int month) {
        return data.get(makeKey(year, month));
    }

    private Integer makeKey(GameDate date) {
        return makeKey(date.getYear(), date.getMonth());
    }

    private Integer makeKey(int year, int month) {
        // Puts the month in the low four bits, so months 0 to 15 stay apart from the year; year 2,
        // month 3 gives 32 | 3 = 35.
        return (year << 4) | month;
    }

    protected StatsData getCurrentData() {
        Integer key = currentDataKey;
        StatsData statsData = data.get(key);
        if (statsData == null) {
            statsData = makeEmptyStatsData();
            data.put(key, statsData);
        }
        return statsData;
    }

    protected abstract StatsData makeEmptyStatsData();
}
