/*
 * Base for statistics queries over an inclusive range of months. A subclass supplies an empty
 * accumulator and a per-month task, and queryForAllMonth calls that task for each month in order,
 * passing the same accumulator each time. The bounds are set by the constructor or by the
 * chainable since and to, and they stay zero until then.
 */
package com.tordelor.busgame.stats.query;

import com.tordelor.busgame.stats.StatsData;

public abstract class MonthlyStatsQuery extends StatsQuery
{
    public static abstract class EveryMonthTask
    {
        public abstract void task(int year, int month, StatsData cumulatedResult);
    }

    protected int yearFrom;
    protected int monthFrom;
    protected int yearTo;
    protected int monthTo;

    public MonthlyStatsQuery()
    {}

    public MonthlyStatsQuery(int yearFrom, int monthFrom, int yearTo, int monthTo)
    {
        this.yearFrom = yearFrom;
        this.monthFrom = monthFrom;
        this.yearTo = yearTo;
        this.monthTo = monthTo;
    }

    /**
     * Walks from monthFrom of yearFrom to December of each year before yearTo, restarting at
     * January after the first year, then runs to monthTo of yearTo. For example, 2020-11 to 2021-2
     * visits 2020-11, 2020-12, 2021-1 and 2021-2. When both years are equal only the last loop
     * runs, and a start month after the end month then visits nothing.
     */
    public StatsData queryForAllMonth(MonthlyStatsQuery.EveryMonthTask task)
    {
        StatsData result = makeEmptyStatsData();
        int m = monthFrom;

        for(int y = yearFrom; y < yearTo; ++y) {
            for(; m <= 12; ++m) {
                task.task(y, m, result);
            }
            m = 1;
        }

        for(; m <= monthTo; ++m) {
            task.task(yearTo, m, result);
        }

        return result;
    }

    public MonthlyStatsQuery since(int year, int month)
    {
        yearFrom = year;
        monthFrom = month;
        return this;
    }

    public MonthlyStatsQuery to(int year, int month)
    {
        yearTo = year;
        monthTo = month;
        return this;
    }
}
