/*
 * Random event that credits the player's company with a one-off income drawn at construction and
 * names that amount in its message.
 */
package com.tordelor.busgame.randomevent.events.positive;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameTime;

import java.util.Random;

public class SoldStuffRandomEvent extends RandomEvent {
    private final int income;
    public SoldStuffRandomEvent () {
        super(true);
        Random rand = new Random();
        income = 300 + rand.nextInt(1601); // 300 - 1900
    }

    @Override
    protected void action() {
        Company company = ((BusGameWorld)Game.instance().getGameWorld()).getCompany();
        // The income is a final field, so the amount credited always equals the amount shown.
        company.addMoney(income);
    }


    @Override
    public String getMessage() {
        return Locale.s("play.randomevent.soldStuff", income);
    }


    /**
     * Only the hour is checked, so any time from 6:00 through 18:59 qualifies.
     */
    @Override
    public boolean isDateInRange(GameTime time) {
        if (time.getHour() >= 6 && time.getHour() <= 18)
            return true;
        return false;
    }
}
