package com.tordelor.busgame.randomevent;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.utils.Utils;

import java.util.List;

/**
 * Base class for random events.
 */
public abstract class RandomEvent {
	/**
	 * True if event is positive one, i.e. rewards Player with money or some other
	 * meaningful item or makes Player's life easier. False if event is negative.
	 */
	private final boolean isPositive;

	/**
	 * True if action was performed.
	 */
	private boolean actionPerformed;

	/**
	 * Date when event occurred.
	 */
	private GameTime eventTime;

	/**
	 * Constructor for any <code>RandomEvent</code> descendant.
	 * 
	 * @param isPositive true if event is positive, false otherwise
	 */
	public RandomEvent(boolean isPositive) {
		this.isPositive = isPositive;
	}

	/**
	 * This method will be performed under certain circumstances.
	 */
	protected abstract void action();

	/**
	 * Return localized message for this event.
	 * 
	 * @return localized message
	 */
	public abstract String getMessage();

	/**
	 * Performs action now if it was not performed yet and the current date is in allowed range.
	 * 
	 * @return true if action was performed false otherwise
	 */
	public boolean performAction() {
		// An event acts at most once; later calls return false and leave eventTime unchanged.
		if(actionPerformed) {
			// action already performed
			return false;
		}
		
		GameTime currentDate = (GameTime)((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		// An out-of-range date leaves the event unperformed, so a later call may still perform it.
		if(!isDateInRange(currentDate)) {
			return false;
		}
		
		// Time and flag are set before action(), so getEventTime and wasPerformed already report
		// the occurrence while action() runs.
		this.eventTime = currentDate;
		this.actionPerformed = true;
		
		action();
		return true;
	}
	
	/**
	 * Returns true if specified date is in range of when action can occur.
	 * Should be overriden in RandomEvent descendant, otherwise all dates are allowed. 
	 * 
	 * @param time date to check
	 * @return true if date is in allowed range, false otherwise
	 */
	protected boolean isDateInRange(GameTime time) {
		return true;
	}
	
	/**
	 * Returns time when random event occurred.
	 * 
	 * @return time of occurrence
	 */
	public GameTime getEventTime() {
		// Null until performAction has succeeded.
		return eventTime;
	}

	/**
	 * Returns true if this event is positive, false if negative.
	 * 
	 * @return true for positive event, false for negative
	 */
	public boolean isPositive() {
		return isPositive;
	}

	/**
	 * Query whether action was executed or not.
	 * 
	 * @return true if was, false if not
	 */
	public boolean wasPerformed() {
		return actionPerformed;
	}
	
	/**
	 * Finds a city matching specified types.
	 * 
	 * @param possibleTypes possible types
	 * @return random city
	 */
	protected City randomCity(CityType[] possibleTypes) {
		BusGameWorld world = (BusGameWorld) Game.instance().getGameWorld();
		List<City> cities = world.getCities();
		
		City city = null;
		
		// Draws until a city of one of possibleTypes turns up, with no attempt limit, so at least
		// one such city must exist and possibleTypes must not be empty.
		while(true) {
			int cityId = Utils.rand(cities.size());
			city = cities.get(cityId);
			for(int t = 0; t < possibleTypes.length; ++t) {
				if(city.getType() == possibleTypes[t]) {
					return city;
				}
			}
		}
	}
}
