/*
 * Marker type with no members for the monthly records MonthlyStatsHandler stores.
 */
package com.tordelor.busgame.stats;

public interface StatsData {

}
