/*
 * Holds one city's passenger, bus and money counts for one game month, updated field by field by
 * StopStatsHandler. add merges another record into this one, and toString builds a report that
 * derives the generated-passenger count and each destination's share of it.
 */
package com.tordelor.busgame.stats;

import com.tordelor.fossa.utils.Utils;

public class StopStatsData implements StatsData {

    /**
     * Incremented for every generated passenger and for every passenger getting out, so the
     * generated count is this minus arrivedPassengersCount.
     */
    public int totalPassengersCount;

    public int arrivedPassengersCount;

    public int departedPassengersCount;

    public int arrivedToDestinationCount;
    
    public int outAsNervousCount;

    /**
     * Indexed by destination city id, from 0 to 19.
     */
    public int[] passengersGeneratedTo;

    public int busesArrivedCount;

    public int busesDepartedCount;

    public int paymentSum;

    public int stopBuildCostSum;

    public int stopMaintainCostSum;

    public StopStatsData() {
        passengersGeneratedTo = new int[20];
    }

    public void add(StopStatsData stats) {
        totalPassengersCount += stats.totalPassengersCount;
        arrivedPassengersCount += stats.arrivedPassengersCount;
        departedPassengersCount += stats.departedPassengersCount;
        arrivedToDestinationCount += stats.arrivedToDestinationCount;
        outAsNervousCount += stats.outAsNervousCount;
        busesArrivedCount += stats.busesArrivedCount;
        busesDepartedCount += stats.busesDepartedCount;
        paymentSum += stats.paymentSum;
        stopMaintainCostSum += stats.stopMaintainCostSum;
        stopBuildCostSum += stats.stopBuildCostSum;
        // Runs over this record's 20 slots, which match the argument's array since both come from
        // the constructor.
        for (int i = 0; i < passengersGeneratedTo.length; i++) {
            passengersGeneratedTo[i] += stats.passengersGeneratedTo[i];
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example 50 total with 20 arrived gives 30 generated.
        int generatedPassengersCount = totalPassengersCount - arrivedPassengersCount;
        sb.append("StopStatsData[");
        sb.append("\n total passengers: ");
        sb.append(totalPassengersCount);
        sb.append("\n arrived: ");
        sb.append(arrivedPassengersCount);
        sb.append("\n arrived to destination: ");
        sb.append(arrivedToDestinationCount);
        sb.append("\n departed: ");
        sb.append(departedPassengersCount);
        sb.append("\n generated: ");
        sb.append(generatedPassengersCount);
        sb.append("\n left stop because patience end: ");
        sb.append(outAsNervousCount);
        sb.append("\n passengers total payment: ");
        sb.append(paymentSum);
        // Stays 0 when nothing was generated, so each line shows 0.00% instead of dividing by
        // zero.
        float f = 0f;
        sb.append("\n\n passengers generated with destinations:");
        for (int i = 0; i < passengersGeneratedTo.length; i++) {
            // Multiplying by 100 before the float division gives a percentage; 6 of 30 generated
            // gives 20.00.
            if (generatedPassengersCount > 0)
                f = (float) (passengersGeneratedTo[i] * 100) / (float) generatedPassengersCount;
            sb.append(Utils.format("\n  city[%d] = %d (%.2f%%)", i, passengersGeneratedTo[i], f));
        }
        sb.append("\n\n buses arrived: ");
        sb.append(busesArrivedCount);
        sb.append("\n buses departed: ");
        sb.append(busesDepartedCount);
        sb.append("\n\n stop maintain total cost: ");
        sb.append(stopMaintainCostSum);
        sb.append("\n stop build total cost: ");
        sb.append(stopBuildCostSum);
        sb.append("\n]");
        return sb.toString();
    }

}
