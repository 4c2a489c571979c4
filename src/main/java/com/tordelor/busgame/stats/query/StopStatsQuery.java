/*
 * Gathers monthly statistics for a list of bus stops over a month range and merges them into one
 * StopStatsData. For each stop, query builds a task bound to that stop and runs the base class's
 * month walk into a fresh accumulator. It then adds that per-stop total into the overall result.
 * The stop list is filled through the chainable for* methods before query is called.
 */
package com.tordelor.busgame.stats.query;

import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.stats.StatsData;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.stats.StopStatsData;
import com.tordelor.busgame.worldobjects.city.City;

import java.util.ArrayList;
import java.util.List;

public class StopStatsQuery extends MonthlyStatsQuery
{
    /**
     * Stops to query, in order; a stop listed twice has its figures added twice.
     */
    private List<BusStop> stops;

    public StopStatsQuery()
    {
        this.stops = new ArrayList<BusStop>();
    }

    public StopStatsQuery(List<BusStop> stops, int yearFrom, int monthFrom, int yearTo, int monthTo)
    {
        super(yearFrom, monthFrom, yearTo, monthTo);
        this.stops = stops;
    }

    @Override
    public StopStatsData query()
    {
        // With an empty stop list this empty result is returned as is.
        final StopStatsData result = new StopStatsData();

        for(final BusStop busStop : stops) {
            EveryMonthTask task = new EveryMonthTask() {
                @Override
                public void task(int year, int month, StatsData cumulatedResult)
                {
                    addStatsToResult(busStop, year, month, (StopStatsData) cumulatedResult);
                }
            };

            // Each stop gets its own accumulator from makeEmptyStatsData, and that total is then
            // added into result.
            StopStatsData stopResult = (StopStatsData) queryForAllMonth(task);
            result.add(stopResult);
        }

        return result;
    }

    public StopStatsQuery forStops(List<BusStop> stops)
    {
        // Replaces the list with the caller's list object, so later forStop, forCities or array
        // calls append into that same object.
        this.stops = stops;
        return this;
    }

    public StopStatsQuery forCities(List<City> cities)
    {
        // Appends each city's stop to the current list, after any stops already in it.
        for(City city : cities)
            stops.add(city.getStop());
        return this;
    }

    public StopStatsQuery forStops(BusStop[] stops)
    {
        for(BusStop stop : stops)
            this.stops.add(stop);
        return this;
    }

    public StopStatsQuery forStop(BusStop stop)
    {
        stops.add(stop);
        return this;
    }

    @Override
    public StopStatsQuery since(int year, int month)
    {
        return (StopStatsQuery) super.since(year, month);
    }

    @Override
    public StopStatsQuery to(int year, int month)
    {
        return (StopStatsQuery) super.to(year, month);
    }

    @Override
    public StopStatsData makeEmptyStatsData()
    {
        return new StopStatsData();
    }

    private void addStatsToResult(BusStop stop, int year, int month, StopStatsData result)
    {
        StopStatsData stats = StatsHandler.instance().getStopStats(stop, year, month);
        // Months with no record for this stop add nothing.
        if(stats != null)
            result.add(stats);
    }
}
