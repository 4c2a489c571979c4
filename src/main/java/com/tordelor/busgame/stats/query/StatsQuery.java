/*
 * Common contract for statistics queries: produce a result, and produce an empty result to
 * accumulate into.
 */
package com.tordelor.busgame.stats.query;

import com.tordelor.busgame.stats.StatsData;

public abstract class StatsQuery
{
    public abstract StatsData query();
    public abstract StatsData makeEmptyStatsData();
}
