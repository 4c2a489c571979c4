package com.tordelor.busgame.randomevent.events.negative;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.utils.Utils;

/**
 * A stop in a random city with a stop is destroyed and Player pays for it.
 */
public class StopDestroyedRandomEvent extends RandomEvent {
	/**
	 * City of destroyed stop. 
	 */
	private final City city;
	
	/**
	 * Cost of the destroyed stop.
	 */
	private final int cost;

	/**
	 * Creates random event for a destroyed stop.
	 */
	public StopDestroyedRandomEvent() {
		super(false);
		City city;
		// Every city type is accepted, so this keeps drawing until a city with a stop turns up; at
		// least one city must have a stop or construction never ends.
		do {
			city = randomCity(CityType.values());
		} while(!city.hasStop());
		// The city is fixed at creation, so the message names the same city however late the event
		// is performed.
		this.city = city;
		
		cost = 200 + Utils.rand(1801);
	}

	@Override
	protected void action() {
		Company company = ((BusGameWorld) Game.instance().getGameWorld()).getCompany();
		company.subMoney(cost);
	}
	
	@Override
	public String getMessage() {
		return Locale.s("play.randomevent.stopDestroyed", city.getName(), cost);
	}
}
