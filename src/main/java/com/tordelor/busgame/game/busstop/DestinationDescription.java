package com.tordelor.busgame.game.busstop;

import com.tordelor.busgame.action.nonactor.NonActorActionsFactory;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.game.travelestimation.TravelDescr;
import com.tordelor.busgame.game.travelestimation.TravelDescrList;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.Pair;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class holding information about where waiting passengers want to go. For every City, object of this class is created and stored.
 */
public class DestinationDescription {
	/**
	 * Shared by every instance and cleared at the start of each update. Removals happen after the
	 * loop, not while iterating waitingPassengers.
	 */
	private static ArrayList<Passenger> toRemove = new ArrayList<Passenger>();
	
	private final City start;
	private final City destination;
	/** 
	 * Passengers that want to go into specified destination and are currently waiting for a bus on the start city's BusStop.
	 */
	private List<Passenger> waitingPassengers;
	/** 
	 * Are any of {@link #waitingPassengers} nervous?
	 */
	private boolean hasNervous;
	private TravelDescrList travelPossibilities;
	
	public DestinationDescription(City start, City city) {
		this.start = start;
		destination = city;
		waitingPassengers = new LinkedList<Passenger>();
	}
	
	public City getDestination() {
		return destination;
	}

	public List<Passenger> getWaitingPassengers() {
		return waitingPassengers;
	}

	/**
	 * @return  true if any of waiting passengers has NERVOUS status, false otherwise.
	 */
	public boolean hasNervous() {
		return hasNervous;
	}

	public TravelDescrList getTravelPossibilities() {
		// The result is computed lazily and cached. A null result is recomputed on every call.
		if (travelPossibilities == null) {
			determineTravelPossibilities();
		}
		return travelPossibilities;
	}

	public void updateWaitingPassengers(float deltaT) {
		toRemove.clear();
		// This is recomputed every update. Passengers whose patience has ended are not counted as
		// nervous.
		hasNervous = false;
		for (Passenger p : waitingPassengers) {
			p.update(deltaT);
			if (p.isNervous()) {
				if (p.isPatienceEnd()) {
					Log.d("Passenger patience ends! Stop: %s, destination: %s.", start.getName(), destination.getName());
					NonActorActionsFactory.instance().passengerExitStop(p, start.getStop());
					toRemove.add(p);
				}
				else {
					hasNervous = true;
				}
			}
		}
		for (Passenger p : toRemove) {
			start.getStop().removePassenger(p);
			StatsHandler.instance().onPassengerLeaveStopNervous(start.getStop(), p);
		}
	}

	/**
	 * Recalculate all possibilities for travelers to reach their destination, in case of lines or fees changes.
	 */
	public void recalculateTravellersTracks() {
		// This drops the cache. With nobody waiting, nothing is recomputed until the next
		// getTravelPossibilities call.
		travelPossibilities = null;
		if (waitingPassengers.size() > 0) {
			TravelDescrList travelDescrs = getTravelPossibilities();
			for (Passenger ps : waitingPassengers) {
				if (ps.getState() == Passenger.State.WAITING) {
					ps.updateTravelPossibilites(travelDescrs);
				}
			}
		}
	}

	/**
	 * Add {@link Passenger}s waiting on this stop into selected, if any wants to travel by given bus.
	 */
	public void addWillingPassengers(Bus bus, ArrayList<Pair<Passenger, TravelDescr>> selected) {
		if (waitingPassengers.size() == 0) {
			return;
		}
		// Called only to fill the travelPossibilities cache.
		getTravelPossibilities();
		if (travelPossibilities == null) {
			return;
		}
		// this travel descr containts only lines used by given bus.
		TravelDescr bestTravelDescr = travelPossibilities.findBestForBus(bus, true);
		// If no route uses this bus's lines, nobody is offered, not even nervous passengers.
		if (bestTravelDescr == null) {
			return;
		}
		// this travel descr covers all possibilities
		TravelDescr anyTravelDescr = travelPossibilities.findBestForBus(bus, false);
		// Every waiting passenger is added here, with no seat limit applied.
		for (Passenger p : waitingPassengers) {
			if (p.getState() != Passenger.State.WAITING) {
				continue;
			}
			// only give away with ones, who don't have options anymore (nervous)
			selected.add(new Pair<Passenger, TravelDescr>(p, p.isNervous() ? anyTravelDescr : bestTravelDescr));
		}
	}

	private void determineTravelPossibilities() {
		BusLines linesMan = ((BusGameWorld) Game.instance().getGameWorld()).getCompany().getLines();
		travelPossibilities = linesMan.getShortestTravelPossibilities(start, destination);
	}
	
}
