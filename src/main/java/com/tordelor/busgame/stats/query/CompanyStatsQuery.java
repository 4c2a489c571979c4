/*
 * Sums the company's monthly statistics over a year-and-month range into one CompanyStatsData. It
 * walks the months through the base class's loop and skips months for which StatsHandler has no
 * record. The range comes from the four-argument constructor or from the chained since and to
 * calls, and it is read when query runs.
 */
package com.tordelor.busgame.stats.query;

import com.tordelor.busgame.stats.CompanyStatsData;
import com.tordelor.busgame.stats.StatsData;
import com.tordelor.busgame.stats.StatsHandler;

public class CompanyStatsQuery extends MonthlyStatsQuery
{
    public CompanyStatsQuery()
    {
        super();
    }

    public CompanyStatsQuery(int yearFrom, int monthFrom, int yearTo, int monthTo)
    {
        super(yearFrom, monthFrom, yearTo, monthTo);
    }

    @Override
    public CompanyStatsData query()
    {
        // Each visited month's figures go into the single accumulator that queryForAllMonth
        // creates through makeEmptyStatsData, so the casts to CompanyStatsData hold.
        MonthlyStatsQuery.EveryMonthTask task = new MonthlyStatsQuery.EveryMonthTask() {
            @Override
            public void task(int year, int month, StatsData cumulatedResult)
            {
                addStatsToResult(year, month, (CompanyStatsData) cumulatedResult);
            }
        };
        return (CompanyStatsData) queryForAllMonth(task);
    }

    @Override
    public CompanyStatsQuery since(int year, int month)
    {
        // Narrows the return type so chained calls keep the CompanyStatsQuery type and can end in
        // query.
        return (CompanyStatsQuery) super.since(year, month);
    }

    @Override
    public CompanyStatsQuery to(int year, int month)
    {
        return (CompanyStatsQuery) super.to(year, month);
    }

    @Override
    public CompanyStatsData makeEmptyStatsData()
    {
        return new CompanyStatsData();
    }

    private void addStatsToResult(int year, int month, CompanyStatsData result)
    {
        CompanyStatsData stats = StatsHandler.instance().getCompanyStats(year, month);
        // A month with no recorded company stats adds nothing to the total.
        if(stats != null)
            result.add(stats);
    }
}
