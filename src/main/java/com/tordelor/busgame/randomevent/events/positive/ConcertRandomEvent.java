/*
 * Random event that, when run, adds a popularity modifier to the bus stop of one randomly picked
 * CITY or METROPOLIS and reports it with a localized message naming that city. The city and
 * strength are fixed in the constructor, so action() and getMessage() always refer to the same
 * city.
 */
package com.tordelor.busgame.randomevent.events.positive;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.busstop.modifiers.RandomEventPopularityModifier;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Utils;

public class ConcertRandomEvent extends RandomEvent {
    private final City city;
    private final int popMod;
    public ConcertRandomEvent () {
        super(true);
        city = randomCity(new CityType[]{CityType.CITY, CityType.METROPOLIS});
        // Strength is Utils.rand(2) shifted up by 2, drawn once per event.
        popMod = Utils.rand(2) + 2;
    }


    @Override
    protected void action() {
        GameDate startDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
        RandomEventPopularityModifier modifier = new RandomEventPopularityModifier(startDate, 3, popMod);
        city.getStop().addPopularityModifier(modifier);
    }


    @Override
    public String getMessage() {
        return Locale.s("play.randomevent.concert", city.getName());
    }
}
