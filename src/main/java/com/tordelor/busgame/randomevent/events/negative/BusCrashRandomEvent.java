package com.tordelor.busgame.randomevent.events.negative;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;

/**
 * Random event for bus crash.
 */
public class BusCrashRandomEvent extends RandomEvent {
	/**
	 * Bus that is affected.
	 */
	private final Bus bus;
	
	/**
	 * Number of line that bus was operating on 
	 */
	private final int busLine;
	
	/**
	 * Creates random event with specified bus.
	 * 
	 * @param bus bus 
	 */
	public BusCrashRandomEvent(Bus bus) {
		super(false);
		this.bus = bus;
		// Needs the bus to have a line at creation; the number is stored now, so the message shows
		// this line even if the bus changes line later.
		this.busLine = bus.getLine().getNumber();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void action() {
		Company company = ((BusGameWorld) Game.instance().getGameWorld()).getCompany();
		company.busCrash(bus);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMessage() {
		// The model name is read when the message is built, unlike the line number.
		return Locale.s("play.randomevent.busCrash", bus.getModel().getFullName(), busLine);
	}
}
