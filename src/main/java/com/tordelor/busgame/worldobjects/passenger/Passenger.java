/*
 * Models one passenger's trip between two cities. update adds waiting time only while WAITING, and
 * the onGetIn, onGetOut, onBusOnStop, onReachDestination and onCrash callbacks move it between a
 * bus stop, a bus and nowhere while summing ridden distance and comfort. The payment is fixed once
 * the destination is reached. Travel possibilities come from the company's bus lines at the
 * current stop, and isWaitForBus asks them for the best option for a given bus, switching to the
 * nervous choice once waiting time passes the nervous limit.
 */
package com.tordelor.busgame.worldobjects.passenger;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.game.travelestimation.TravelDescr;
import com.tordelor.busgame.game.travelestimation.TravelDescrList;
import com.tordelor.busgame.worldobjects.MarkerableBusGameObject;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public class Passenger extends MarkerableBusGameObject
{
	public static enum State
	{
		UNDEFINED, WAITING, GET_IN, GET_OUT, IN_BUS, REACHED_DESTINATION
	}

	private final City start;
	private final City destination;

	private final GameDate appearDate;
	private final int patience;
	private final int nervousPatience;
	/**
	 * Holds a BusStop while waiting, the Bus while riding, or null after a crash;
	 * updateTravelPossibilites and isWaitForBus check its type before use.
	 */
	private Object whereIs;
	private int seatCol;
	private int seatRow;
	private State state = State.UNDEFINED;

	private TravelDescrList travelPossibilities;
	private TravelDescr travel;

	private int traveledDistance;			// distance traveled in bus
	private int traveledDistByComfort;		// travel weighted by travel comfort
	private int payment;
	/**
	 * Grows only in WAITING and is never reset by onGetOut, so waits at transfer stops add up
	 * toward both limits.
	 */
	private float waitingTime;
	private float timeOnCrowd;

	public Passenger(City start, City destination, GameDate appearDate, Object whereIs)
	{
		super(1);
		this.start = start;
		this.destination = destination;
		this.appearDate = appearDate;
		this.whereIs = whereIs;
		// waiting limits, compared against accumulated waiting time
		patience = (int) (BusGame.busValues().HOUR_DURATION_S * 24.0f);
		// Nervousness therefore begins four game hours before patience runs out.
		nervousPatience = (int) (BusGame.busValues().HOUR_DURATION_S * 20.0f);
	}

	public City getDestination()
	{
		return destination;
	}

	public GameDate getAppearDate()
	{
		return appearDate;
	}

	public int getPatience()
	{
		return patience;
	}

	public State getState()
	{
		return state;
	}

	public TravelDescrList getTravelPossibilities()
	{
		return travelPossibilities;
	}

	public TravelDescr getTravel()
	{
		return travel;
	}

	public int getSeatCol()
	{
		return seatCol;
	}

	public int getSeatRow()
	{
		return seatRow;
	}

	public int getPayment()
	{
		if (state != State.REACHED_DESTINATION)
		{
			throw new IllegalStateException(
					"Can't determine payment while passenger stil doesn't reach his destination.");
		}
		return payment;
	}

	public Object whereIs()
	{
		return whereIs;
	}

	public void setWhereIs(Object whereIs)
	{
        this.whereIs = whereIs;
    }

	public void setState(State state)
	{
        this.state = state;
    }

	public boolean isNervous()
	{
		// Strictly greater, so a passenger exactly at the limit is not yet nervous.
		if (waitingTime > nervousPatience)
		{
			return true;
		}
		return false;
	}

	public boolean isPatienceEnd()
	{
		if (waitingTime > patience)
		{
			return true;
		}
		return false;
	}

	public void updateTravelPossibilites(){
		if(whereIs==null){
			Log.e("Can't update passenger travel possibilites - don't know where passenger is (whereIs == null). Passenger: "+toString());
			return;
		}
		// While riding, or after a crash, the old possibilities are kept and only an error is
		// logged.
		if(!(whereIs instanceof BusStop)){
			Log.e("Passenger isn't in bus stop. Passenger: %s. Where is: %s.", toString(), whereIs.toString());
			return;
		}
		BusLines linesMan = ((BusGameWorld)Game.instance().getGameWorld()).getCompany().getLines();
		BusStop currentStop = (BusStop) whereIs;
		travelPossibilities = linesMan.getShortestTravelPossibilities(currentStop.getCity(), destination);
	}
	
	public void updateTravelPossibilites(TravelDescrList possibilities){		
		travelPossibilities = possibilities;
	}
	
	/**
	 * check if passenger wait for specified bus (if exists any possibility)
	 * 
	 * @param bus
	 * @return TravelDescr
	 */
	public TravelDescr isWaitForBus(Bus bus)
	{
		// The stop is used only for the log message, with -1 as the city id when the passenger is
		// not at a stop.
		BusStop stop = whereIs instanceof BusStop ? (BusStop) whereIs : null;
		if (travelPossibilities == null)
		{
			Log.d("Passenger can't get to his destination (from city[%d] to city[%d]) - travelPossibilites == null.", stop != null ? stop.getCity().getId() : -1, destination.getId());
			return null;
		}
		return travelPossibilities.findBestForBus(bus, isNervous());
	}

	public void update(float deltaT)
	{
		if (state == State.WAITING)
		{
			waitingTime += deltaT;
		}
	}

	public void onBusOnStop(Bus bus, BusStop stop)
	{
		int lastTraveledDist = bus.getLastTraveledDistance();
		// A bus reporting zero distance since its last stop makes this throw instead of silently
		// adding nothing.
		if (lastTraveledDist == 0)
		{
			throw new IllegalStateException("Traveled distance == 0");
		}
		traveledDistance += lastTraveledDist;
		// Weighted by the bus model's comfort so determinePayment can average it: 5 tiles at
		// comfort 2 then 5 at comfort 4 give 30 / 10 = 3.
		traveledDistByComfort += lastTraveledDist * bus.getModel().getComfort();
	}

	public void onGetIn(Bus bus, int seatCol, int seatRow, TravelDescr travel)
	{
		// The stop is read before setWhereIs replaces it with the bus, and is used only for the
		// log.
		BusStop stop = whereIs instanceof BusStop ? (BusStop) whereIs : null;
		setWhereIs(bus);
		this.seatCol = seatCol;
		this.seatRow = seatRow;
		setState(Passenger.State.IN_BUS);
		this.travel = travel;
		Log.d("Passenger get in city[%d] to bus. Destiation: city[%d], disembark: city[%d]", stop != null ? stop.getCity().getId() : -1, destination.getId(), travel.disembarkCity.getId());
	}

	public void onGetOut(Bus bus, BusStop stop)
	{
		setWhereIs(stop);
		// -1 marks that no seat is held; going back to WAITING restarts waiting-time growth, and
		// clearing travel drops the finished leg.
		seatCol = -1;
		seatRow = -1;
		setState(Passenger.State.WAITING);
		travel = null;
	}

	public void onReachDestination()
	{
		Log.d("Passenger reached his destination (city[%d]).", destination.getId());
		// The state is set before the payment and the event, so listeners can call getPayment
		// without it throwing.
		state = Passenger.State.REACHED_DESTINATION;
		determinePayment();
		GameEvents.event(BusGameEvents.PASSENGER_REACHED_DESTINATION, this, this);
	}

	public void onCrash()
	{
		// With whereIs null a later updateTravelPossibilites logs and returns, and UNDEFINED stops
		// waiting time from growing.
		setWhereIs(null);
		seatCol = -1;
		seatRow = -1;
		setState(Passenger.State.UNDEFINED);
		travel = null;
	}

	private void determinePayment()
	{
		// TODO: give defines
		float distanceFactor = 1.0f;
		float comfortFactor = 0.5f;
		float crowdFactor = 0.0f;
		float totalFactor = 0.5f;

		int expectedDistance = start.getShortestPathTo(destination).length;
		float avgComfort = (float) traveledDistByComfort / traveledDistance;

		if (traveledDistance < expectedDistance)
		{
			throw new IllegalStateException(
					Utils.format("Traveled distance (%d) can't be smaller then shortest possible (%d); citites %s - %s",
							traveledDistance, expectedDistance, start.getName(), destination.getName()));
		}
		float comf = avgComfort * comfortFactor + 0.5f;
		// Trace: expected 10, traveled 12, avgComfort 1 gives comf = 1.0; the distance term 10 /
		// 12 * 12 is 10, times 1.5, times 0.5 after waiting half the patience, gives 7.5; the
		// crowd term is zero and the total factor halves it to 3.75, truncated to 3.
		payment = (int) (((float) expectedDistance / traveledDistance * traveledDistance * (1.0f + comf
				* 0.5f) * ((patience - waitingTime) / patience) - timeOnCrowd * crowdFactor)
				* totalFactor);
		// Waiting longer than patience makes the time factor negative, so the result is clamped to
		// 0.
		if (payment < 0)
		{
			payment = 0;
		}
	}

	@Override
	public String toString()
	{
		return Utils.format("Passenger[start=%s, destination=%s, travelDescr=%s, travelPoss=%s]", start.getName(),
				destination.getName(), travel, travelPossibilities);
	}
}
