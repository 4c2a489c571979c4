package com.tordelor.busgame.randomevent.events.negative;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameTime;

import java.util.Random;

/**
 * Player is asked/harassed by Nigerian princes to buy some stuff they are selling.
 */
public class BuyStuffRandomEvent extends RandomEvent {
	/**
	 * How much they want.
	 */
	private final int cost;

	/**
	 * Creates random event for buying stuff.
	 */
	public BuyStuffRandomEvent() {
		super(false);
		Random rand = new Random();
		// nextInt(1601) yields 0..1600, so the cost is uniform in 300..1900 inclusive.
		cost = 300 + rand.nextInt(1601);
	}

	@Override
	protected void action() {
		Company company = ((BusGameWorld) Game.instance().getGameWorld()).getCompany();
		company.subMoney(cost);
	}
	
	@Override
	public String getMessage() {
		return Locale.s("play.randomevent.buyStuff", cost);
	}
	
	@Override
	public boolean isDateInRange(GameTime time) {
		// Only hours 6 to 18 inclusive pass, e.g. hour 18 is allowed and hour 19 is refused.
		if(time.getHour() < 6 || time.getHour() > 18) {
			return false;
		}
		return true;
	}
}
