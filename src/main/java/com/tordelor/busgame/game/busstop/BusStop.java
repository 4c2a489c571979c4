package com.tordelor.busgame.game.busstop;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.game.busstop.modifiers.PopularityModifier;
import com.tordelor.busgame.game.busstop.modifiers.SummerResortModifier;
import com.tordelor.busgame.game.busstop.modifiers.WinterResortModifier;
import com.tordelor.busgame.game.travelestimation.TravelDescr;
import com.tordelor.busgame.renderer.objects.BusStopRenderer;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.busgame.worldobjects.passenger.PassengersPrefs;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.Pair;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This class represents a bus stop. The state of the stop is describes by number of passengers waiting for buses and by their destinations.
 */
public class BusStop {
	
	/**
	 * Part of BusStop description used for storing information about bus line going through it.
	 */
	public static class StopOnLine {
		
		/**
		 * Bus line.
		 */
		public BusLine line;
		
		/**
		 * The number of the stop on the list of stops on the bus line.
		 */
		public int stopNum;
		
		public StopOnLine(BusLine line, int numOnList) {
			this.line = line;
			stopNum = numOnList;
		}
	} // class StopOnLine
	
	/**
	 * One generator is shared by all stops.
	 */
	private static Random rand = new Random();
	
	/**
	 * The city where bus stop is located
	 */
	private final City city;
	
	/**
	 * Object which stores passengers prefences about travel destinations.
	 */
	private PassengersPrefs passengersPrefs;
	
	/**
	 * Array of objects describing different destinations in terms of passengers waiting for buses.
	 */
	private DestinationDescription[] destinationsDescrs;
	
	/**
	 * Bus stop capacity - maximum number of people which can be gathered at stop. 
	 */
	private int capacity;
	private int capacityLevel;
	
	/**
	 * Number of passengers waiting for buses.
	 */
	private int passengersCount;
	
	/**
	 * Number of different reachable cities for which passengers are waiting for a bus
	 */
	private int realDestinationsNumber;
	
	/**
	 * List of bus lines passing via city where stop is located.
	 */
	private List<StopOnLine> lines = new LinkedList<StopOnLine>();
	
	/**
	 * Number representing stop popularity.
	 */
	private int popularity;
	
	private List<PopularityModifier> modifiers = new LinkedList<>();
	
	private BusStopAnimator animator = new BusStopAnimator(this); 
	
	private Bounds bounds = new Bounds();
	private BusStopRenderer renderer;
	
	public BusStop(City city, BusGameWorld world) {
		this.city = city;
		
		// initialize data about waiting passengers
		ArrayList<City> cities = world.getCities();
		destinationsDescrs = new DestinationDescription[cities.size()];
		for (int i = 0; i < cities.size(); ++i) {
			destinationsDescrs[i] = new DestinationDescription(this.city, cities.get(i));
		}
		
		// initialize data used for random generation of passenger destination
		passengersPrefs = new PassengersPrefs(city, cities);
		
		// initialize data about modifications to popularity
		
		GameDate date = world.getCurrentDate();
		
		if (city.getFeature().isSummerOrAllYear() && date.getMonth() >= SummerResortModifier.FIRST_MONTH && date.getMonth() <= SummerResortModifier.LAST_MONTH) { // from may to september
			// When the stop is created mid-season, the modifier is dated back to 1 May and then
			// updated to today, so its value fits the current point of the season.
			GameDate modDate = date.copy().setMonth(SummerResortModifier.FIRST_MONTH).setDay(1); // date when modifier starts acting
			PopularityModifier modifier = new SummerResortModifier(modDate);
			modifiers.add(modifier);
			modifier.update(date);
		}
		
		if (city.getFeature().isWinterOrAllYear() && (date.getMonth() == WinterResortModifier.FIRST_MONTH || date.getMonth() <= WinterResortModifier.LAST_MONTH)) { // from december to march
			// From January to March the season began on 1 December of the year before.
			GameDate modDate = date.copy().setMonth(WinterResortModifier.FIRST_MONTH).setDay(1).addYears(date.getMonth() <= WinterResortModifier.LAST_MONTH ? -1 : 0);
			PopularityModifier modifier = new WinterResortModifier(modDate);
			modifiers.add(modifier);
			modifier.update(date);
		}
		
		// initialize remaining data
		popularity = 1;
		capacityLevel = 1;
		capacity = BusGame.busValues().STOP_START_CAPACITY; // TODO this should be modified by type of the city
		renderer = new BusStopRenderer(this, cities.size());
	}
	
	public City getCity() {
		return city;
	}
	
	public Bounds getBounds() {
		return bounds;
	}
	
	public int getPopularity() {
		return popularity;
	}
	
	public PassengersPrefs getPassengersPrefs() {
		return passengersPrefs;
	}
	
	/**
	 * Get list of descriptions of travel destination available from this stop.
	 */
	public DestinationDescription[] getDestinationDescriptions() {
		return destinationsDescrs;
	}
	
	/**
	 * Get description of travel destinations for given city identified by id (no. of the city on ArrayList with cities).
	 */
	public DestinationDescription getDestinationDescription(int destinationId) {
		return destinationsDescrs[destinationId];
	}
	
	/**
	 * Get list of passengers waiting for a bus in given city identified by id (no. of the city on ArrayList with cities).
	 */
	public List<Passenger> getPassengers(int destinationId) {
		return destinationsDescrs[destinationId].getWaitingPassengers();
	}
	
	public BusStopRenderer getRenderer() {
		return renderer;
	}
	
	/**
	 * Get value of stop popularity including effect of all modifications to basic value.
	 */
	public int getModifiedPopularity() {
		// The clamp applies to the sum, so the base value alone may lie outside the clamped range.
		int pop = popularity;
		for (PopularityModifier mod : modifiers) {
			pop += mod.getValue();
		}
		return PopularityModifier.clampValue(pop);
	}
	
	/**
	 * Get number of different cities, to which there are passengers waiting at the stop. 
	 */
	public int getRealDestinationsNumber() {
		return realDestinationsNumber;
	}
	
	/**
	 * Get list of all bus lines passing via city.
	 */
	public List<StopOnLine> getLines() {
		return lines;
	}
	
	/**
	 * Get current capacity of the stop.
	 */
	public int getCapacity() {
		return capacity;
	}
	
	public int getCapacityLevel() {
		return capacityLevel;
	}
	
	/**
	 * Get number of possible passengers waiting at the stop
	 */
	public int getPassengersCount() {
		return passengersCount;
	}
	
	/**
	 * Return true if the number of passengers at stop has reached max capacity.
	 */
	public boolean isFull() {
		if (passengersCount == capacity) {
			return true;
		}
		
		return false;
	}
	
	public boolean isCrowded() {
		// With capacity 20 the stop is crowded from 16 passengers; (int) truncates, so capacity 25
		// gives 20.
		if (passengersCount >= (int)(0.80 * capacity)) { // TODO 0.8 should be a modifiable parameter of game worlds
			return true;
		}
		
		return false;
	}
	
	/**
	 * Return true if there are passengers which are nervous because they had to wait too long for the bus going to given city. 
	 */
	public boolean arePassengersNervous(int destCityId) {
		return destinationsDescrs[destCityId].hasNervous();
	}
	
	/**
	 * Cyclic update of stop.
	 * @param dT - Amount of time that has passed since last update.
	 */
	public void update(float dT) {
		updateWaitingPassengers(dT);
		animator.update(dT);
	}
	
	/**
	 * Recalculate paths for passengers using data from travel estimator. 
	 */
	public void recalculateTravellersTracks() {
		for (DestinationDescription dest : destinationsDescrs)
			dest.recalculateTravellersTracks();
	}
	
	/**
	 * When bus arrives to stop, following things must happen:
	 * - passengers which should get out, get out
	 * - new passengers get in
	 * - fuel payment is subtracted from company funds. 
	 * @param bus
	 */
	public void onBusArrive(Bus bus) {
		Log.d("Bus arrives to stop.");

		BusStopAnimator.BusDescr busDescr = animator.findBus(bus);
		// A bus already at the stop keeps its descriptor with cleared queues. It is not passed to
		// the animator again and does not pay for fuel a second time.
		boolean busWasOnStop = (busDescr != null);
		
		if (!busWasOnStop) {		
			busDescr = new BusStopAnimator.BusDescr(bus);
		}
		else {
			busDescr.clear();
		}

		// get out passengers which arrived in the destination city
		// or just when bus has to change the line here (in order to get in other line later) 
		for (int c = 0; c < bus.getModel().getSeatsColsNum(); ++c) {
			for (int r = 0; r < bus.getModel().getSeatsRowsNum(); ++r) {				
				if (bus.isSeatEmpty(c, r) == false) {
					Passenger passenger = bus.getPassenger(c, r);
					passenger.onBusOnStop(bus, this);
					
					// When the bus has to change line, every passenger aboard gets out, whatever
					// their destination.
					if (passenger.getTravel().disembarkCity == city || bus.getHasToChangeLine()) {
						busDescr.getOutQueue.add(passenger);
						passenger.setState(Passenger.State.GET_OUT);
					}
				}
			}
		}

		// get in passengers who wait for that bus line and for passengers that fit max bus capacity
		// when bus had to dump passengers during ride, it doesn't wait for anybody
		if (!bus.getHasToChangeLine()) {
			// Free seats are counted after the queued passengers get out. With capacity 40, 35
			// aboard and 5 leaving, 10 may get in.
			int maxPassengersToGetIn = bus.getModel().getCapacity() - (bus.getPassengersCount() - busDescr.getOutQueue.size());
			if (maxPassengersToGetIn > 0) {
				List<Pair<Passenger, TravelDescr>> willingPassengers = selectWaitingForBus(bus);
				int passengersToGetIn = willingPassengers.size();
				if (willingPassengers.size() > maxPassengersToGetIn) {
					// The list is shuffled only when too many want in, so who boards does not
					// follow destination order.
					Utils.shuffleList(willingPassengers); // TODO temporary solution
					passengersToGetIn = maxPassengersToGetIn;
				}

				for (int p = 0; p < passengersToGetIn; ++p) {
					Pair<Passenger, TravelDescr> pair = willingPassengers.get(p);
					busDescr.getInQueue.add(pair);
					pair.getFirst().setState(Passenger.State.GET_IN);
				}
			}
		}
		
		if (!busWasOnStop) {
			animator.onBusArrive(busDescr);
			
			// pay for fuel
			Company company = ((BusGameWorld)Game.instance().getGameWorld()).getCompany(); // a convoluted way to get Company object
			company.payForFuel(bus);
		}
	}
	
	/**
	 * Method should be called when time changes.
	 * New passengers may be generated at the stop, and at midnight
	 * the popularity modifiers are updated.
	 * @param date - [GameTime object] current date.
	 */
	public void onTimeChange(GameDate date) {
		if (city.hasStop()) {
			generatePassengers(date);
		}

		// The caller must pass a GameTime, or the cast throws.
		GameTime time = (GameTime)date;
		if (time.getHour() == 0 && time.getMinutes() == 0) {
			// Modifiers change only at midnight, so they update once per game day.
			updateModifiers(date);
		}
	}
	
	/**
	 * Select, from all passengers waiting for bus, those which want to leave city using given bus.
	 * Passengers who will travel using available buses are selected to avoid situation when bus must 
	 * dump somebody during ride. This is a method which helps bus driver to realize his own passengers plan.   
	 * @return List with passengers and the next cities they will travel to.
	 */
	private List<Pair<Passenger, TravelDescr>> selectWaitingForBus(Bus bus) {
		ArrayList<Pair<Passenger, TravelDescr>> selected = new ArrayList<>();
		for (DestinationDescription destDescr : destinationsDescrs) {
			destDescr.addWillingPassengers(bus, selected);
		}

		return selected;
	}
	
	private void generatePassengers(GameDate date) {
		int[] passengersByDay = {8, 20, 32, 56}; // TODO all of these values should be somehow better controlled - this one as well
		// Indexed by city type id, so the id must be 0 to 3.
		int n = passengersByDay[city.getType().id];
		// Each pass spawns at most one passenger, with chance min(n, 24) in 24, and n drops by 24
		// per pass. For 56: passes at 56 and 32 always spawn, and the pass at 8 spawns with chance
		// 8 in 24, about 2.3 per call. The loop stops early once the stop is full.
		for (; n > 0 && isFull() == false; n-=24) { 
			int chance = rand.nextInt(24);
			if (chance < n) {
				City dest = passengersPrefs.chooseDestination(this, rand);
				// A destination without a stop yields no passenger; that chance is used up.
				if (dest.hasStop()) {
					Passenger passenger = new Passenger(city, dest, date, this);
					Log.d("Passenger generated in city %s. Destination: %s.", city, dest);
					addPassenger(passenger);
					StatsHandler.instance().onPassengerGeneration(this, passenger); 
				}
			}
		}
	}
	
	/**
	 * Add passenger to the list of waiting passengers.
	 * @param passenger
	 */
	void addPassenger(Passenger passenger) {
		City dest = passenger.getDestination();
		// The destination id indexes an array sized and ordered by the world's city list.
		DestinationDescription destDescr = destinationsDescrs[dest.getId()];
		destDescr.getWaitingPassengers().add(passenger);		// this line can be handled much simpler by DestinationDescription's passengers list
		// realDestinationsNumber counts destinations with a non-empty waiting list. It changes
		// only when a list goes from 0 to 1 here, or from 1 to 0 in removePassenger.
		if (destDescr.getWaitingPassengers().size() == 1) {
			realDestinationsNumber++;
		}
		passengersCount++;
		passenger.setWhereIs(this);
		passenger.updateTravelPossibilites(destDescr.getTravelPossibilities());
		passenger.setState(Passenger.State.WAITING);
		
		// This runs after the state is set to WAITING; if a bus on the stop accepts the passenger,
		// the state becomes GET_IN.
		tryFindBusForPassenger(passenger);
		renderer.update(dest.getId());
	}
	
	/**
	 * Must only be called for a passenger that addPassenger put in this stop, or passengersCount
	 * and realDestinationsNumber drift.
	 */
	void removePassenger(Passenger passenger) {
		City dest = passenger.getDestination();
		DestinationDescription destDescr = destinationsDescrs[dest.getId()];
		destDescr.getWaitingPassengers().remove(passenger);		// this line can be handled much simpler by DestinationDescription's passengers list
		if (destDescr.getWaitingPassengers().size() == 0) {
			realDestinationsNumber--;
		}
		passengersCount--;
		passenger.setWhereIs(null);
		passenger.setState(Passenger.State.UNDEFINED);
		renderer.update(dest.getId());
	}

	public void createPassengerForDebug(City target) {
		GameDate date = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		Passenger passenger = new Passenger(city, target, date, this);
		addPassenger(passenger);
	}
	
	/**
	 * Return list of all neighbour cities 
	 */
	public List<City> getReachableCities() {
		List<City> result = new ArrayList<>(lines.size() * 2);
		// Cities are marked rather than collected in a set, to skip duplicates. This relies on the
		// new marker differing from any already left on a city.
		final int MARKER = Utils.generateMarker();
		for (StopOnLine lineStop : lines) {
			BusLine line = lineStop.line;
			int prev = lineStop.stopNum - 1;
			int next = lineStop.stopNum + 1;

			if (prev >= 0) {
				City prevCity = line.getStop(prev);
				if (prevCity.getMarker() != MARKER) {
					result.add(prevCity);
					prevCity.setMarker(MARKER);
				}
			}

			if (next < line.getStopsNum()) {
				City nextCity = line.getStop(next);
				if (nextCity.getMarker() != MARKER) {
					result.add(nextCity);
					nextCity.setMarker(MARKER);	
				}
			}
		}

		Log.d("Reachable cities from city[%d]:", city.getId());
		for (City nb : result)
			Log.d(" city[%d]", nb.getId());
		
		return result;
	}

	/**
	 * Check lines going from this stop and give a list of this of them which lead to given neighbour city.  
	 * @param city - Neighbour city which is a destination point for returned lines
	 * @return List of lines given with directions. Direction is pointed by +1 or -1, where +1 means "towards increasing stop numbers" and -1 vice versa
	 */
	public List<Pair<BusLine, Integer>> getLinesToNeighbour(City city) {
		List<Pair<BusLine, Integer>> linesTo = new ArrayList<>(lines.size());
		// The parameter hides the field; the neighbour must already have a stop.
		List<BusStop.StopOnLine> nbLines = city.getStop().getLines();
		
		for (int i = 0; i < lines.size(); ++i) {
			for (int j = 0; j < nbLines.size(); ++j) {
				// Two entries are adjacent when they are on the same line and their stop numbers
				// differ by exactly 1. The direction is the neighbour's number minus ours, so only
				// +1 or -1.
				if ((lines.get(i).line == nbLines.get(j).line) && (Math.abs(nbLines.get(j).stopNum - lines.get(i).stopNum) == 1)) {
					int direction = nbLines.get(j).stopNum - lines.get(i).stopNum;
					linesTo.add(new Pair<>(lines.get(i).line, direction));
					// Only the first matching neighbour entry counts for each of this stop's line
					// entries.
					break;
				}
			}
		}
		
		Log.d("Lines from city[%d] to city[%d]:", this.city.getId(), city.getId());
		for (Pair<BusLine, Integer> descr : linesTo)
			Log.d(" line %d, direction: %d", descr.getFirst().getNumber(), descr.getSecond());
		
		return linesTo;
	}
	
	/**
	 * Add new popularity modifiers and remove expired ones.
	 * @param date
	 */
	private void updateModifiers(GameDate date) {
		Iterator<PopularityModifier> iter = modifiers.iterator();
		while (iter.hasNext()) {
			PopularityModifier mod = iter.next();
			// A modifier whose end date is today or earlier is dropped without a final update.
			if (mod.getEndDate().compareTo(date) <= 0) {
				iter.remove();
			}
			else {
				mod.update(date);
			}
		}
		
		// add new modifiers
		if (date.getDay() == 1) {
			if (city.getFeature().isSummerOrAllYear() && date.getMonth() == SummerResortModifier.FIRST_MONTH) {
				modifiers.add(new SummerResortModifier(date));
			}
			if (city.getFeature().isWinterOrAllYear() && date.getMonth() == WinterResortModifier.FIRST_MONTH) {
				modifiers.add(new WinterResortModifier(date));
			}
		}
		
		PopularityModifier.setLastChangeTime(Utils.getTimeMs());
	}

	private void updateWaitingPassengers(float deltaT) {
		// nothing to update when nobody is waiting
		if (realDestinationsNumber == 0)
			return;

		// Counts down the non-empty lists, so the scan ends at the last one instead of walking the
		// whole array.
		int toUpdate = realDestinationsNumber;
		for (int i = 0; i < destinationsDescrs.length; ++i) {
			if (destinationsDescrs[i].getWaitingPassengers().size() == 0)
				continue;
			destinationsDescrs[i].updateWaitingPassengers(deltaT);
			if (--toUpdate == 0)
				break;
		}
	}
	
	/**
	 * Method should be called when stop is activated on the city.
	 */
	public void onEnableStop() {
		GameEvents.event(BusGameEvents.BUS_STOP_BUILT, this);
	}
	
	/**
	 * Method should be called when existing stop is sold and removed from the city.
	 */
	public void onDisableStop() {
		GameEvents.event(BusGameEvents.BUS_STOP_SELL, this);
	}
	
	public int getBuildPrice() {
		// Type id 3 costs 2000 * 4 = 8000.
		return 2000 * (1 + city.getType().id); // TODO balancing value
	}
	
	public int getMaintainCost() {
		// Level 2 in a type 1 city costs 100 * 2 * 2 = 400.
		return BusGame.busValues().STOP_MAINTAIN_UNIT_COST * capacityLevel * (1 + city.getType().id);
	}

	public void addPopularityModifier(PopularityModifier modifier) {
		modifiers.add(modifier);
	}
	
	public void expandCapacity() {
		final int addedCapacity = getExpansionCapacity();
		capacity += addedCapacity;
		capacityLevel++;
		Log.d("Bus stop in city %s is expanded by %d. New capacity: %d, level: %d.", city.getName(), addedCapacity, capacity, capacityLevel);
	}
	
	public int getExpansionCapacity() {
		return BusGame.busValues().STOP_CAPACITY_STEP;
	}
	
	public int getExpansionPrice() {
		return BusGame.busValues().STOP_EXPANSION_COST;
	}
	
	public boolean canBeExpanded() {
		// Levels run from 1 to 5. With 20 per expansion, capacity tops out at 20 + 4 * 20 = 100.
		return (capacityLevel < BusGame.busValues().STOP_MAX_CAPACITY_LEVEL ? true : false);
	}
	
	/**
	 * Check if there is a bus with acceptable route available.
	 * @param passenger
	 */
	private void tryFindBusForPassenger(Passenger passenger) {
		Log.d("Trying find bus for passenger %s", passenger);
		final ArrayList<BusStopAnimator.BusDescr> busesOnStop = animator.getBuses();
		for (BusStopAnimator.BusDescr busDescr : busesOnStop) {
			if (busDescr != null && !busDescr.bus.getHasToChangeLine() && busDescr.isGetInQueueOpen() && busDescr.canAddToGetInQueue()) {
				TravelDescr td = passenger.isWaitForBus(busDescr.bus);
				if (td != null) {
					Pair<Passenger, TravelDescr> pair = new Pair<>(passenger, td);
					busDescr.getInQueue.add(pair);
					passenger.setState(Passenger.State.GET_IN);
					Log.d("Passenger get in to bus " + busDescr.bus);
					return;
				}
			}
		}
		Log.d("Passenger can't find proper bus. Will be wait.");
	}

} // class BusStop
