/*
 * Routes company-level bus events into the CompanyStatsData for the current game month, with the
 * base class creating that record on first use. Each handler adds its amount, or one, to a single
 * field; the Bus arguments are accepted but not read.
 */
package com.tordelor.busgame.stats;

import com.tordelor.busgame.worldobjects.bus.Bus;

public class CompanyStatsHandler extends MonthlyStatsHandler {
  
    public void onFuelPayment(Bus bus, int fuelCost) {
        getCurrentCompanyStats().busesFuelTotalCost += fuelCost;
    }
    
    public void onBusesMaintainPayment(int payment) {
        getCurrentCompanyStats().busesMaintainTotalCost += payment;
    }
    
    public void onBusesBuyPayment(int payment) {
        getCurrentCompanyStats().busesBuyingTotalCost += payment;
    }
    
    public void onBusSellIncome(int sellPayment) {
        getCurrentCompanyStats().busesSellTotalIncome += sellPayment;
    }
    
    public void onBusRepair(Bus bus, int cost) {
        getCurrentCompanyStats().busesRepairsTotalCost += cost;
    }
    
    public void onBusCrash(Bus bus) {
        getCurrentCompanyStats().busesCrashed++;
    }
    
    /**
     * The cast holds because makeEmptyStatsData below is the only source of records in this
     * handler's map.
     */
    private CompanyStatsData getCurrentCompanyStats() {
        return (CompanyStatsData)getCurrentData();
    }
    
    @Override
    protected StatsData makeEmptyStatsData() {
        return new CompanyStatsData();
    }
}
