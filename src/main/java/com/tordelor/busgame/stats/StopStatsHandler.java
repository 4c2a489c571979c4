/*
 * Turns stop-level events into counter updates on the current month's StopStatsData, which the
 * base class creates on first use. StatsHandler keeps one of these per city and forwards each stop
 * event to it.
 */
package com.tordelor.busgame.stats;

import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.passenger.Passenger;

public class StopStatsHandler extends MonthlyStatsHandler {

    public void onBusArrive(Bus bus) {
        getCurrentStopStats().busesArrivedCount++;
    }
    
    public void onBusDepart(Bus bus) {
        getCurrentStopStats().busesDepartedCount++;
    }
    
    public void onPassengerGeneration(Passenger passenger) {
        StopStatsData stats = getCurrentStopStats();
        stats.totalPassengersCount++;
        int destId = passenger.getDestination().getId();
        // The destination city id indexes the 20-slot array directly, so an id of 20 or more
        // throws.
        stats.passengersGeneratedTo[destId]++;
    }

    public void onPassengerGetOut(Passenger passenger, boolean isStopDestination) {
        StopStatsData stats = getCurrentStopStats();
        // A passenger getting out counts toward the total alongside generated ones.
        stats.totalPassengersCount++;
        stats.arrivedPassengersCount++;
        // Only passengers ending their trip here add their payment; others are counted as arrivals
        // only.
        if (isStopDestination) {
            stats.arrivedToDestinationCount++;
            stats.paymentSum += passenger.getPayment();
        }
    }
    
    public void onPassengerGetIn() {
        getCurrentStopStats().departedPassengersCount++;
    }
    
    public void onPassengerLeaveStopNervous() {
        getCurrentStopStats().outAsNervousCount++;
    }
    
    public void onMaintainPayment(int cost) {
        getCurrentStopStats().stopMaintainCostSum += cost;
    }

    public void onStopBuildPayment(int payment) {
        getCurrentStopStats().stopBuildCostSum += payment;
    }

    private StopStatsData getCurrentStopStats() {
        return (StopStatsData) getCurrentData();
    }
    
    @Override
    protected StatsData makeEmptyStatsData() {
        return new StopStatsData();
    }
}
