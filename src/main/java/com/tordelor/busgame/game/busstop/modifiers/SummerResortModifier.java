/*
 * Summer modifier for one season, from 1 May to 1 October of the same year; update raises its
 * value during the summer months.
 */
package com.tordelor.busgame.game.busstop.modifiers;

import com.tordelor.fossa.time.GameDate;

public class SummerResortModifier extends PopularityModifier
{
    public static final int FIRST_MONTH = 5;
    public static final int LAST_MONTH  = 9;

    /**
     * Only the first day of FIRST_MONTH is accepted; any other date throws
     * IllegalArgumentException.
     */
    public SummerResortModifier(GameDate startDate)
    {
        // Create from startDate == 1 May per year
        if ( startDate.getDay() == 1 && startDate.getMonth() == FIRST_MONTH )
        {
            this.startDate = startDate;
            // Setting the month to LAST_MONTH+1 = 10 keeps day 1 and the year, so the season ends
            // on 1 October.
            this.endDate = new GameDate(this.startDate).setMonth(LAST_MONTH+1);
            this.value = 1;
        }
        else
            throw new IllegalArgumentException("Passed date must be first day of May.");
    }

    @Override
    public void update(GameDate currDate)
    {
        // Months that match no branch, such as May, keep the current value, so the sequence is 1
        // from the constructor, 2 in June, 4 in July and August, and 1 in September.
        if ( currDate.getMonth() == GameDate.JUNE )
            value = 2;
        else if ( currDate.getMonth() == GameDate.JULY || currDate.getMonth() == GameDate.AUGUST )
            value = 4;
        else if ( currDate.getMonth() == GameDate.SEPTEMPER )
            value = 1;
    }

}
