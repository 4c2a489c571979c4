/*
 * Popularity modifier for a random event that lasts eventLength days from startDate and keeps a
 * fixed value.
 */
package com.tordelor.busgame.game.busstop.modifiers;

import com.tordelor.fossa.time.GameDate;

public class RandomEventPopularityModifier extends PopularityModifier
{
    public RandomEventPopularityModifier(GameDate startDate, int eventLength, int popularityMod)
    {
        // addDays is applied to a new GameDate built from startDate, not to startDate itself.
        super(startDate, new GameDate(startDate).addDays(eventLength), popularityMod );
    }
}
