/*
 * Random event that picks a CITY or METROPOLIS at construction and, when run, adds a popularity
 * modifier to that city's stop starting at the current game date, with the fixed value 3 and a
 * strength of Utils.rand(2) plus 2. getMessage() names the same city under the match message key.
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

public class MatchRandomEvent extends RandomEvent {
    private final City city;
    private final int popMod;
    public MatchRandomEvent () {
        super(true);
        city = randomCity(new CityType[]{CityType.CITY, CityType.METROPOLIS});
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
        return Locale.s("play.randomevent.match", city.getName());
    }
}
