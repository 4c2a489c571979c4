/*
 * Formats stop and company statistics into a multi-line report: passenger counts, per-bus
 * averages, income and cost items, then the totals and balance derived from them. Blank lines
 * separate the groups, and the text has no trailing newline.
 */
package com.tordelor.busgame.widgets.windows.stats;

import com.tordelor.busgame.stats.CompanyStatsData;
import com.tordelor.busgame.stats.StopStatsData;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.utils.Utils;

public class StatsRaportFiller {
	public String fillRaport(StopStatsData stopsStats, CompanyStatsData companyStats) {
		String newLine = "\n";
		String doubleNewLine = "\n\n";

		StringBuilder sb = new StringBuilder();

		sb.append(Locale.s("play.stats.raport.arrivedPassengers")).append(stopsStats.arrivedPassengersCount).append(newLine);
		sb.append(Locale.s("play.stats.raport.arrivedToDestination")).append(stopsStats.arrivedToDestinationCount).append(newLine);
		sb.append(Locale.s("play.stats.raport.departedPassengers")).append(stopsStats.departedPassengersCount).append(newLine);
		sb.append(Locale.s("play.stats.raport.leftBecausePatienceEnd")).append(stopsStats.outAsNervousCount).append(doubleNewLine);

		// Averages stay 0 when no bus departed or arrived, so the report shows 0.00 instead of
		// dividing by a zero count.
		float avgGetIn = 0;
		float avgGetOut = 0;

		if (stopsStats.busesDepartedCount != 0) {
			// Example: 30 departed passengers over 4 departed buses gives 7.5, printed as 7.50.
			avgGetIn = (float)stopsStats.departedPassengersCount / stopsStats.busesDepartedCount;
		}
		if (stopsStats.busesArrivedCount != 0) {
			avgGetOut = (float)stopsStats.arrivedPassengersCount / stopsStats.busesArrivedCount;
		}
		sb.append(Locale.s("play.stats.raport.avgGetInPassengers")).append(Utils.format("%.2f", avgGetIn)).append(newLine);
		sb.append(Locale.s("play.stats.raport.avgGetOutPassengers")).append(Utils.format("%.2f", avgGetOut)).append(doubleNewLine);

		// From here on, values are passed as arguments to Locale.s rather than appended after the
		// localized text.
		sb.append(Locale.s("play.stats.raport.passengersPayment", stopsStats.paymentSum)).append(newLine);
		sb.append(Locale.s("play.stats.raport.busSellIncome", companyStats.busesSellTotalIncome)).append(doubleNewLine);

		sb.append(Locale.s("play.stats.raport.fuelCost", companyStats.busesFuelTotalCost)).append(newLine);
		sb.append(Locale.s("play.stats.raport.repairCost", companyStats.busesRepairsTotalCost)).append(newLine);
		sb.append(Locale.s("play.stats.raport.busesMaintenanceCost", companyStats.busesMaintainTotalCost)).append(newLine);
		sb.append(Locale.s("play.stats.raport.busesBuyCost", companyStats.busesBuyingTotalCost)).append(newLine);
		sb.append(Locale.s("play.stats.raport.busesCrashed", companyStats.busesCrashed)).append(newLine);
		sb.append(Locale.s("play.stats.raport.stopsMaintenanceCost", stopsStats.stopMaintainCostSum)).append(newLine);
		sb.append(Locale.s("play.stats.raport.stopsBuildCost", stopsStats.stopBuildCostSum)).append(doubleNewLine);

		// Income counts passenger payments and bus sales only.
		int totalIncome = stopsStats.paymentSum + companyStats.busesSellTotalIncome;
		sb.append(Locale.s("play.stats.raport.totalIncome", totalIncome)).append(newLine);

		// Outcome sums every cost printed above; the crash count is not a cost.
		int totalOutcome = companyStats.busesFuelTotalCost + companyStats.busesRepairsTotalCost + companyStats.busesMaintainTotalCost + companyStats.busesBuyingTotalCost + stopsStats.stopBuildCostSum + stopsStats.stopMaintainCostSum;
		sb.append(Locale.s("play.stats.raport.totalCost", totalOutcome)).append(newLine);

		// Example: income 1200 against costs 1500 gives a balance of -300.
		int balance = totalIncome - totalOutcome;
		sb.append(Locale.s("play.stats.raport.balance", balance));

		return sb.toString();
	}
}
