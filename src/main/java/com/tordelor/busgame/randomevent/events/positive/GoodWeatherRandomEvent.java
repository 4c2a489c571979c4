/*
 * Random event that raises popularity at the bus stop of a random city of any type, and is allowed
 * only from June through October. The city and length are drawn once in the constructor and shared
 * by action() and getMessage(), so the message matches the applied modifier.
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
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.utils.Utils;

public class GoodWeatherRandomEvent extends RandomEvent {
    private final City city;
    private final int popMod, length;
    public GoodWeatherRandomEvent () {
        super(true);
        city = randomCity(CityType.values());
        popMod = 2;
        // Drawn once, so the applied modifier and the message always agree.
        length = 2 + Utils.rand(3);
    }


    @Override
    protected void action() {
        GameDate startDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
        // Length is multiplied by 7 here, e.g. 3 becomes 21, while getMessage() reports the
        // unscaled length.
        RandomEventPopularityModifier modifier = new RandomEventPopularityModifier(startDate, length * 7, popMod);
        city.getStop().addPopularityModifier(modifier);
    }


    @Override
    public String getMessage() {
        return Locale.s("play.randomevent.goodWeather", city.getName(), length);
    }

    @Override
    public boolean isDateInRange(GameTime time) {
        // June through October, both inclusive.
        if (time.getMonth() >= GameDate.JUNE && time.getMonth() <= GameDate.OCTOBER)
            return true;
        return false;
    }
}
