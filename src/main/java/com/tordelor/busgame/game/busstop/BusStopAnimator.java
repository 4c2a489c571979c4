/*
 * Animates buses standing at a bus stop, one at a time per slot: each bus fades in, lets queued
 * passengers out one per delay, takes queued passengers in, waits, fades out and is handed back to
 * drive. onBusArrive registers a descriptor in a free slot, and update then advances every
 * occupied slot with the elapsed time and frees slots whose bus departs or changes line. The slot
 * list marks free slots with null, and busesNum must equal the count of non-null entries, since
 * findFreeSlot and update rely on it. Passenger moves are sprite actions whose end listeners move
 * passengers between stop and bus.
 */
package com.tordelor.busgame.game.busstop;

import com.tordelor.busgame.action.nonactor.MoveSpriteAction;
import com.tordelor.busgame.action.nonactor.NonActorAction;
import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.action.nonactor.NonActorActionsFactory;
import com.tordelor.busgame.game.travelestimation.TravelDescr;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.Pair;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Helper class for BusStop, meant to provide stuff related to animation.
 */
class BusStopAnimator {
	/**
	 * Phase lengths, in the same time unit as the deltaT given to update.
	 */
	private static final float DRIVES_IN_DURATION = 0.5f;
	private static final float ARRIVE_DELAY = 0.5f;
	private static final float GET_OUT_DELAY = 0.5f;
	private static final float GET_IN_DELAY = 0.5f;
	private static final float BEFORE_DRIVE_DELAY = 1.0f;
	private static final float DRIVES_OUT_DURATION = 0.5f;
	
	private static final int BUS_SLOT_Y_OFFSET = 5;
	/**
	 * Besides the vertical drive-in offset, also the horizontal gap between the city center and
	 * the nearest slot on each side.
	 */
	private static final int BUS_SLOT_Y_WHEN_DRIVES = 25;
	private static final int BUS_SLOT_WIDTH = 50;
	
	private final NonActorActionsFactory actionsFactory = NonActorActionsFactory.instance();
	
	private BusStop stop;
	private Bounds stopBounds;
	/** Buses, that arrived at this stop. */
	private ArrayList<BusDescr> buses = new ArrayList<BusDescr>();
	/** Number of buses at stop. */
	private int busesNum;
	
	BusStopAnimator(BusStop stop) {
		this.stop = stop;
	}

	/**
	 * Iteration ends after as many buses as were present on entry have been visited, so empty
	 * slots at the end are not scanned.
	 */
	void update(float deltaT) {
		if (busesNum == 0) {
			return;
		}
		// removeBus lowers busesNum inside the loop, so the count from before the loop decides
		// when every bus was visited.
		int busesNumSnapshot = busesNum;
		int n = 0;
		stopBounds = stop.getBounds();
		for (int i = 0; i < buses.size(); ++i) {
			BusDescr busDescr = buses.get(i);
			if (busDescr == null) {
				continue;
			}
			
			updateBus(busDescr, deltaT);
			// Go to next bus if deleted.
			if (busDescr.state == BusState.READY_TO_DRIVE) {
				removeBus(i);
				// The slot is freed before drive() so the bus no longer counts as standing here.
				busDescr.bus.drive();
				StatsHandler.instance().onBusDepart(stop, busDescr.bus);
			}
			else if (busDescr.state == BusState.TELEPORT) {
				busDescr.bus.performChangeLine();
				// A bus put back on this stop reuses its slot, whose state is reset then. A slot still
				// in TELEPORT holds a bus that went elsewhere or lost its line, so it is freed.
				if (busDescr.state == BusState.TELEPORT) {
					removeBus(i);
				}
			}
			else {
				// Alpha rises from 0 to 1 while driving in and falls while driving out, so 1 -
				// alpha slides the bus between its slot and BUS_SLOT_Y_WHEN_DRIVES below it; alpha
				// 0.5 gives an offset of 12.5.
				updateBusPosition(busDescr, 1 - busDescr.bus.getAlpha());
			}
			// Buses removed in this pass still count toward the snapshot.
			++n;
			if (n == busesNumSnapshot) {
				break;
			}
		}
	}
	
	/**
	 * Update bus's state, accounting for time period.
	 */
	private void updateBus(BusDescr busDescr, float deltaT) {
		// Each phase subtracts its delay, keeping leftover time, and falls through or loops, so
		// one large deltaT can cross several phases. Example: time 0.4 plus deltaT 0.7 is 1.1;
		// DRIVES_IN ends leaving 0.6, ARRIVE ends leaving 0.1, and GET_OUT returns because 0.1 is
		// below its delay.
		busDescr.time += deltaT;
		while (true) {
			switch (busDescr.state) {
				case DRIVES_IN:
					if (busDescr.time >= DRIVES_IN_DURATION) {
						busDescr.state = BusState.ARRIVE;
						busDescr.time -= DRIVES_IN_DURATION;
						busDescr.bus.setAlpha(1);
					}
					else {
						float alpha = busDescr.time / DRIVES_IN_DURATION;
						busDescr.bus.setAlpha(alpha);
						return;
					}
				// Reached by fall-through from DRIVES_IN once it completes.
				case ARRIVE:
					busDescr.bus.setState(Bus.State.STAND_ON_STOP);
					// With no one to let out the bus goes to EMPTY, which runs on the next update
					// with the leftover time.
					if (busDescr.getOutQueue.isEmpty()) {
						busDescr.state = BusState.EMPTY;
						return;
					}
					if (busDescr.time >= ARRIVE_DELAY) {
						busDescr.state = BusState.GET_OUT;
						busDescr.time -= ARRIVE_DELAY;
					}
					else {
						return;
					}
				case GET_OUT:
					if (busDescr.time >= GET_OUT_DELAY) {
						Passenger leaving = busDescr.getOutQueue.remove();
						busDescr.bus.getOut(leaving.getSeatCol(), leaving.getSeatRow());
						leaving.onGetOut(busDescr.bus, stop);
						MoveSpriteAction getOutAction = actionsFactory.passengerGetOutAction(leaving, busDescr.bus);
						// A passenger at the destination city pays at once; anyone else rejoins
						// this stop only when the get-out sprite action ends.
						if (stop.getCity().getId() == leaving.getDestination().getId()) {
							leaving.onReachDestination();
							actionsFactory.ticketPaymentAction(leaving.getPayment(), busDescr.bus);
							StatsHandler.instance().onPassengerGetOut(stop, leaving, true);
						}
						else {
							NonActorActions.setListener(getOutAction, new NonActorActions.ActionListener() {
								@Override public void onEnd(NonActorAction action) {
									stop.addPassenger(leaving);
									StatsHandler.instance().onPassengerGetOut(stop, leaving, false);
								}
							});
						}

						busDescr.time -= GET_OUT_DELAY;
						if (busDescr.getOutQueue.isEmpty()) {
							busDescr.state = BusState.EMPTY;
						}
					}
					else {
						return;
					}
					// The loop re-enters the switch, handling the next passenger or EMPTY with the
					// remaining time.
					break;
				case EMPTY:
					if (busDescr.bus.getHasToChangeLine()) {
						// Passengers queued before the bus was taken off its line wait for another.
						for (Pair<Passenger, TravelDescr> queued : busDescr.getInQueue)
							queued.getFirst().setState(Passenger.State.WAITING);
						busDescr.getInQueue.clear();
						busDescr.state = BusState.TELEPORT;
						break;
					}
					// This choice uses no time.
					if (busDescr.getInQueue.isEmpty()) {
						busDescr.state = BusState.BEFORE_DRIVE;
					}
					else {
						busDescr.state = BusState.GET_IN;
					}
					break;
				case GET_IN:
					if (busDescr.time >= GET_IN_DELAY) {
						final Pair<Passenger, TravelDescr> queued = busDescr.getInQueue.remove();
						final Passenger passenger = queued.getFirst();
						final Bus bus = busDescr.bus;
						final TravelDescr travel = queued.getSecond();
						// The passenger leaves the stop now, but takes a seat only when the get-in
						// action ends; if getIn throws IllegalStateException, the passenger is put
						// back on the stop.
						stop.removePassenger(passenger);
						MoveSpriteAction getInAction = actionsFactory.passengerGetInAction(passenger, busDescr.bus);
						NonActorActions.setListener(getInAction, new NonActorActions.ActionListener() {
							@Override public void onEnd(NonActorAction action) {
								Pair<Integer, Integer> seat = null;
								try {
									seat = bus.getIn(passenger, travel);
								} catch (IllegalStateException e) {
									Log.e("Exception caught during passenger get in: " + e);
									stop.addPassenger(passenger);
									return;
								}
								queued.getFirst().onGetIn(bus, seat.getSecond(), seat.getFirst(), travel);
								StatsHandler.instance().onPassengerGetIn(stop, passenger, bus);
							}
						});
						
						busDescr.time -= GET_IN_DELAY;
						if (busDescr.getInQueue.isEmpty()) {
							busDescr.state = BusState.BEFORE_DRIVE;
						}
						else {
							// Enforces that the get-in queue never holds more passengers than the
							// bus can seat; canAddToGetInQueue is the admission check for that
							// queue.
							if (busDescr.bus.isFull()) {
								throw new IllegalStateException(
										"Bus is full, but getInQueue isn't empty! bus: " + busDescr.bus);
							}
						}
					}
					else {
						return;
					}
					break;
				// Falls through to DRIVES_OUT with the leftover time.
				case BEFORE_DRIVE:
					if (busDescr.time >= BEFORE_DRIVE_DELAY) {
						busDescr.time -= BEFORE_DRIVE_DELAY;
						busDescr.state = BusState.DRIVES_OUT;
					}
					else {
						return;
					}
				case DRIVES_OUT:
					if (busDescr.time >= DRIVES_OUT_DURATION) {
						busDescr.state = BusState.READY_TO_DRIVE;
						busDescr.time -= DRIVES_OUT_DURATION;
						// Alpha is restored so the bus is visible once it drives away.
						busDescr.bus.setAlpha(1);
						return;
					}
					else {
						// Fades from 1 to 0; time 0.2 gives alpha 0.6.
						float alpha = 1 - busDescr.time / DRIVES_OUT_DURATION;
						busDescr.bus.setAlpha(alpha);
						return;
					}
				case READY_TO_DRIVE:
					// READY_TO_DRIVE and TELEPORT are resolved by update, not here.
					return;
				case TELEPORT:
					return;
				default:
					throw new IllegalStateException("Unsupported bus state: " + busDescr.state);
			}
		}
	}
	
	/**
	 * Called when bus arrived at stop. Add this bus to buses array and prepare for future.
	 */
	void onBusArrive(BusDescr busDescr) {
		// The descriptor keeps its own state, DRIVES_IN when new or after clear(), and alpha 0
		// starts the fade-in from invisible.
		busDescr.slot = findFreeSlot();
		buses.set(busDescr.slot, busDescr);
		++busesNum;
		busDescr.bus.setState(Bus.State.DRIVE_IN_STOP);
		busDescr.bus.setRotation(0);
		busDescr.bus.setAlpha(0);
		StatsHandler.instance().onBusArrive(stop, busDescr.bus);
	}
	
	/**
	 * Find first not used bus slot.
	 */
	private int findFreeSlot() {
		// When every slot is taken the list grows by one; otherwise the first null slot is reused.
		if (busesNum == buses.size()) {
			buses.add(null);
			return buses.size() - 1;
		}
		for (int i = 0; i < buses.size(); ++i) {
			if (buses.get(i) == null) {
				return i;
			}
		}
		throw new IllegalStateException(
				Utils.format("Can't find free slot for bus on stop in city: %s. Slot array size: %d, busesNum = %d.", stop.getCity(), buses.size(), busesNum));
	}
	
	/**
	 * The live list, including null entries for free slots.
	 */
	ArrayList<BusDescr> getBuses() {
		return buses;
	}

	/**
	 * @return  {@link BusDescr} holding given bus, null otherwise.
	 */
	BusDescr findBus(Bus bus) {
		for (BusDescr busDescr : buses) {
			// Matches by identity, not equals.
			if (busDescr != null && busDescr.bus == bus) {
				return busDescr;
			}
		}
		return null;
	}

	private void removeBus(int i) {
		buses.set(i, null);
		--busesNum;
	}
	
	private void updateBusPosition(BusDescr busDescr, float offsetFactor) {
		// X is placed only while setOnSlot is false, whereas Y is recomputed on each call.
		if (!busDescr.setOnSlot) {
			Bounds cityBounds = stop.getCity().getBounds();
			int centerCityX = (int) (cityBounds.centerX() * stop.getCity().getOrigin().getMap().TILE_SIZE);
			float busCenterOffset = (BUS_SLOT_WIDTH - busDescr.bus.getWidth()) * 0.5f;
			// Odd slots lie right of the city center and even slots left, each pair one
			// BUS_SLOT_WIDTH further out: slot 0 is 25 left of center, slot 1 is 25 right, and
			// slot 3 is 75 right, before origin and centering.
			if ((busDescr.slot & 1) == 1) {
				busDescr.bus.setX(centerCityX + BUS_SLOT_Y_WHEN_DRIVES + busDescr.bus.getOriginX() + busDescr.slot / 2 * BUS_SLOT_WIDTH
						+ busCenterOffset);							
			}
			else {
				busDescr.bus.setX(centerCityX - BUS_SLOT_Y_WHEN_DRIVES + busDescr.bus.getOriginX() - busDescr.slot / 2 * BUS_SLOT_WIDTH
						+ busCenterOffset);				
			}
		}
		// The bus sits just above the stop bounds, lower by the drive offset while fading.
		busDescr.bus.setY(stopBounds.maxY + BUS_SLOT_Y_OFFSET + busDescr.bus.getOriginY() + offsetFactor * BUS_SLOT_Y_WHEN_DRIVES);
	}
	
	
	/**
	 * Per-bus record of slot, passenger queues, phase and the time spent in that phase.
	 */
	static class BusDescr {
		final Bus bus;
		int slot;
		Queue<Passenger> getOutQueue = new LinkedList<Passenger>();
		Queue<Pair<Passenger, TravelDescr>> getInQueue = new LinkedList<Pair<Passenger, TravelDescr>>();
		BusState state = BusState.DRIVES_IN;
		float time;
		boolean setOnSlot;

		public BusDescr(Bus bus) {
			this.bus = bus;
		}

		/**
		 * Resets the descriptor to a fresh arrival so the same slot can be reused.
		 */
		public void clear() {
			getOutQueue.clear();
			getInQueue.clear();
			state = BusState.DRIVES_IN;
			time = 0;
			setOnSlot = false;
		}
		
		public boolean isGetInQueueOpen() {
			// Depends on BusState declaration order: entries are accepted while the bus is at
			// GET_IN or any earlier phase.
			if (state.ordinal() <= BusState.GET_IN.ordinal()) {
				return true;
			}
			return false;
		}

		public boolean canAddToGetInQueue() {
			// Free seats equal capacity minus passengers aboard, plus those queued to leave, minus
			// those already queued to board. Capacity 10, 8 aboard, 1 leaving and 2 queued give 1,
			// so true; during GET_IN one more seat is subtracted, giving 0 and false.
			int freeSeats = bus.getModel().getCapacity() - bus.getPassengersCount() + getOutQueue.size() - getInQueue.size();
			if (state == BusState.GET_IN) {
				--freeSeats;
			}
			if (freeSeats > 0) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Declaration order is meaningful: isGetInQueueOpen compares ordinals against GET_IN.
	 */
	private enum BusState {
		DRIVES_IN,
		ARRIVE,
		GET_OUT,
		EMPTY,
		GET_IN,
		BEFORE_DRIVE,
		DRIVES_OUT,
		READY_TO_DRIVE,
		TELEPORT;
	}
	
}
