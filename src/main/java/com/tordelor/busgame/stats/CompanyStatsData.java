/*
 * Plain holder of one month's company-wide bus costs, income and crash count. CompanyStatsHandler
 * keeps one per month and bumps its public fields directly, add merges another record's totals
 * into this one, and toString renders them as a multi-line text block.
 */
package com.tordelor.busgame.stats;

public class CompanyStatsData implements StatsData {
    
    public int busesMaintainTotalCost;
    public int busesFuelTotalCost;
    public int busesBuyingTotalCost;
    public int busesSellTotalIncome;
    public int busesRepairsTotalCost;
    public int busesCrashed;
    
    public CompanyStatsData() {
        
    }
    
    /**
     * Sums field by field and leaves the argument unchanged; for example a maintain total of 100
     * here plus 40 from stats gives 140, so adding several months yields a longer-period total.
     */
    public void add(CompanyStatsData stats) {
        busesMaintainTotalCost += stats.busesMaintainTotalCost;
        busesFuelTotalCost += stats.busesFuelTotalCost;
        busesBuyingTotalCost += stats.busesBuyingTotalCost;
        busesSellTotalIncome += stats.busesSellTotalIncome;
        busesRepairsTotalCost += stats.busesRepairsTotalCost;
        busesCrashed += stats.busesCrashed;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CompanyStatsData[");
        sb.append("\n buses maintain cost (without fuel): ");
        sb.append(busesMaintainTotalCost);
        sb.append("\n buses fuel cost: ");
        sb.append(busesFuelTotalCost);
        sb.append("\n buses buy cost: ");
        sb.append(busesBuyingTotalCost);
        sb.append("\n buses sell incomes: ");
        sb.append(busesSellTotalIncome);
        sb.append("\n buses repairs cost: ");
        sb.append(busesRepairsTotalCost);
        sb.append("\n buses crashed count: ");
        sb.append(busesCrashed);
        sb.append("\n]");
        return sb.toString();
    }
}
