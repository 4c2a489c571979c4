package com.tordelor.busgame.randomevent;

import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.randomevent.events.negative.BusCrashRandomEvent;
import com.tordelor.busgame.randomevent.events.negative.BuyStuffRandomEvent;
import com.tordelor.busgame.randomevent.events.negative.StopDestroyedRandomEvent;
import com.tordelor.busgame.randomevent.events.positive.ConcertRandomEvent;
import com.tordelor.busgame.randomevent.events.positive.GoodWeatherRandomEvent;
import com.tordelor.busgame.randomevent.events.positive.MatchRandomEvent;
import com.tordelor.busgame.randomevent.events.positive.SoldStuffRandomEvent;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class RandomEventHandler {
	/**
	 * Rand source. 
	 */
	private Random rand = new Random();
	
	/**
	 * Queue of performed events waiting to be polled.
	 */
	private Queue<RandomEvent> events = new LinkedList<>();
	
	/**
	 * List of events that were just generated.
	 */
	private ArrayList<RandomEvent> generated = new ArrayList<>();

	/**
	 * Removes first queued event. 
	 * 
	 * @return this event
	 */
	public RandomEvent poll() {
		// RANDOMEVENT_POLLED fires only when an event was actually removed; an empty queue just
		// returns null.
		RandomEvent ev = events.poll();
		if(ev != null) {
			GameEvents.event(BusGameEvents.RANDOMEVENT_POLLED, ev);
		}
		return ev;
	}

	/**
	 * Peeks first queued event without removing it.
	 * 
	 * @return next event
	 */
	public RandomEvent peek() {
		return events.peek();
	}

	/**
	 * Generates and performs events. Normally, there will be no events occurring.
	 * Usually there is no events. Sometimes one. Rarely two, or more. In order to
	 * calculate, probability is eventProbabilityCoeff/eventProbabilityMax
	 *  
	 * @return number of generated events
	 */
	public int generate() {
		final int eventProbabilityMax = 8760; 
		// generated holds only this call's candidates; the queue keeps earlier performed events
		// until polled.
		generated.clear();

		// basic events
		if(rand.nextInt(eventProbabilityMax) < 12) {
			generated.add(new SoldStuffRandomEvent());
		}
		if(rand.nextInt(eventProbabilityMax) < 6) {
			generated.add(new ConcertRandomEvent());
		}
		if(rand.nextInt(eventProbabilityMax) < 6) {
			generated.add(new MatchRandomEvent());
		}
		if(rand.nextInt(eventProbabilityMax) < 6) {
			generated.add(new GoodWeatherRandomEvent());
		}
		if(rand.nextInt(eventProbabilityMax) < 12) {
			generated.add(new BuyStuffRandomEvent());
		}
		if(rand.nextInt(eventProbabilityMax) < 8) {
			generated.add(new StopDestroyedRandomEvent());
		}

		// Crash events join before the shuffle, so they are performed in random order with the
		// rest.
		generateCrashes();
		
		if(generated.size() == 0) {
			return 0;
		}
		
		Utils.shuffleList(generated);
		
		// events to be queued, i.e. they occurred
		for(RandomEvent ev: generated) {
			// An event refused for its date is dropped, not queued, yet it is still counted in the
			// returned size.
			if(ev.performAction()) {
				// add only new events to queue
				events.add(ev);
				Log.i("RandomEvent: " + ev.getClass().getName());
				GameEvents.event(BusGameEvents.RANDOMEVENT_ACTION, ev);
			}
		}
		
		return generated.size();
	}

	/**
	 * Generates crash events for buses that are driving. 
	 */
	private void generateCrashes() {
		// crash event generating
		final int crashProbabilityMax = 87600;
		List<Bus> buses = ((BusGameWorld) Game.instance().getGameWorld()).getCompany().getFleet().getBuses();
		
		for(Bus bus: buses) {
			if(bus.getState() == Bus.State.DRIVE) {
				// Per driving bus the chance is getCrashChanceFactor()/87600, e.g. a factor of 10
				// gives about 0.011%.
				final int chance = rand.nextInt(crashProbabilityMax); 
				if(chance < bus.getCrashChanceFactor()) {
					// crash!
					generated.add(new BusCrashRandomEvent(bus));
				}
			}
		}
	}

	/**
	 * Returns queued events count.
	 * 
	 * @return queued events count
	 */
	public int getQueuedEventsCount() {
		return events.size();
	}

	/**
	 * Returns true if there is a negative event in queue.
	 * 
	 * @return true if negative is on the way, false if not
	 */
	public boolean hasNegativeEvent() {
		// Looks at every queued event, not only the head.
		for(RandomEvent ev: events) {
			if(!ev.isPositive()) {
				return true;
			}
		}
		return false;
	}
}
