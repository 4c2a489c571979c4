/*
 * Single entry point through which game code reports bus, stop and passenger events and reads
 * monthly statistics. Stop events go to a StopStatsHandler chosen by the stop's city id, so all
 * stops in one city share a record; company events go to one CompanyStatsHandler. A calendar
 * callback on the first day of each month moves every handler to the new month. prepare must run
 * after the game world exists and before instance is used.
 */
package com.tordelor.busgame.stats;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;

public class StatsHandler {

    private static StatsHandler instance;

    /**
     * Indexed by city id and sized from the city count at construction, so ids must run from 0 to
     * that count minus one.
     */
    private StopStatsHandler[] stopsStats;

    private CompanyStatsHandler companyStats;

    private StatsHandler() {
        BusGameWorld world = (BusGameWorld) Game.instance().getGameWorld();
        stopsStats = new StopStatsHandler[world.getCities().size()];
        for (int i = 0; i < stopsStats.length; i++) {
            stopsStats[i] = new StopStatsHandler();
        }
        companyStats = new CompanyStatsHandler();
        // -1 for year and month: called on the first day of every month
        GameDate callbackDate = new GameDate(GameDate.ANY_VALUE, GameDate.ANY_VALUE, 1);
        world.getCalendar().addCallback(new DateCallback(callbackDate) {
            @Override
            public void onDate(GameDate calendarDate, GameCalendar calendar) {
                StatsHandler.this.onMonthChange(calendarDate);
            }
        });
    }

    /**
     * Builds a new handler against the current world and replaces any earlier instance; handlers
     * from an earlier call are not reused.
     */
    public static StatsHandler prepare() {
        instance = new StatsHandler();
        return instance;
    }

    /**
     * Returns null until prepare has run.
     */
    public static StatsHandler instance() {
        return instance;
    }

    public void onBusArrive(BusStop stop, Bus bus) {
        getStopStatsHandler(stop).onBusArrive(bus);
    }

    public void onBusDepart(BusStop stop, Bus bus) {
        getStopStatsHandler(stop).onBusDepart(bus);
    }

    public void onPassengerGeneration(BusStop stop, Passenger passenger) {
        getStopStatsHandler(stop).onPassengerGeneration(passenger);
    }

    public void onPassengerGetOut(BusStop stop, Passenger passenger, boolean isStopDestination) {
        getStopStatsHandler(stop).onPassengerGetOut(passenger, isStopDestination);
    }
    
    /**
     * The passenger and bus are not passed on; only the count of boarding passengers is kept.
     */
    public void onPassengerGetIn(BusStop stop, Passenger passenger, Bus bus){
        getStopStatsHandler(stop).onPassengerGetIn();
    }
    
    public void onPassengerLeaveStopNervous(BusStop stop, Passenger passenger){
        getStopStatsHandler(stop).onPassengerLeaveStopNervous();
    }

    public void onStopMaintainPayment(BusStop stop, int cost) {
        getStopStatsHandler(stop).onMaintainPayment(cost);
    }
    
    public void onFuelPayment(Bus bus, int fuelCost) {
        companyStats.onFuelPayment(bus, fuelCost);
    }
    
    public void onBusesMaintainPayment(int payment) {
        companyStats.onBusesMaintainPayment(payment);
    }
    
    public void onBusesBuyPayment(int payment) {
        companyStats.onBusesBuyPayment(payment);
    }

    public void onStopBuildPayment(BusStop stop, int payment) {
        getStopStatsHandler(stop).onStopBuildPayment(payment);
    }

    public void onBusSellIncome(int sellPayment) {
        companyStats.onBusSellIncome(sellPayment);
    }

    public void onBusRepair(Bus bus, int cost) {
        companyStats.onBusRepair(bus, cost);
    }

    public void onBusCrash(Bus bus) {
        companyStats.onBusCrash(bus);
    }

    /**
     * Returns null for a month with no record; the cast matches the records StopStatsHandler
     * creates.
     */
    public StopStatsData getStopStats(BusStop stop, int year, int month) {
        return (StopStatsData) getStopStatsHandler(stop).getDataFrom(year, month);
    }
    
    public CompanyStatsData getCompanyStats(int year, int month) {
        return (CompanyStatsData) companyStats.getDataFrom(year, month);
    }

    /**
     * Moves every city handler and the company handler to the new month's key, giving each a fresh
     * empty record.
     */
    private void onMonthChange(GameDate currentDate) {
        for (int i = 0; i < stopsStats.length; i++) {
            stopsStats[i].onMonthChange(currentDate);
        }
        companyStats.onMonthChange(currentDate);
    }

    /**
     * Maps a stop to its city's handler; a city id outside 0 to the city count minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    private StopStatsHandler getStopStatsHandler(BusStop stop) {
        return stopsStats[stop.getCity().getId()];
    }
}
