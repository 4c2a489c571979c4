/*
 * Winter modifier for one season, from 1 December to 1 April of the next year; update raises its
 * value in the middle months.
 */
package com.tordelor.busgame.game.busstop.modifiers;

import com.tordelor.fossa.time.GameDate;

public class WinterResortModifier extends PopularityModifier
{
    public static final int FIRST_MONTH = 12;
    public static final int LAST_MONTH  = 3;

    public WinterResortModifier(GameDate startDate)
    {
        // Create from startDate == 1 December per year
        if ( startDate.getDay() == 1 && startDate.getMonth() == FIRST_MONTH )
        {
            this.startDate = startDate;
            // Month LAST_MONTH+1 = 4 plus one year turns 1 December of year N into 1 April of year
            // N+1.
            this.endDate = new GameDate(this.startDate).setMonth(LAST_MONTH+1).addYears(1);
            this.value = 2;
        }
        else
            throw new IllegalArgumentException("Passed date must be first day of December.");
    }

    @Override
    public void update(GameDate currDate)
    {
        // December keeps the constructor's 2; January and February raise it to 3, March lowers it
        // back to 2, and later months leave it unchanged.
        if ( currDate.getMonth() == GameDate.JANUARY || currDate.getMonth() == GameDate.FEBRUARY )
            value = 3;
        else if ( currDate.getMonth() == GameDate.MARCH )
            value = 2;
    }

}
