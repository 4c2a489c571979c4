/*
 * Models a bus that carries passengers in a grid of seats and shuttles between the stops of its
 * line. setLine assigns a line, which parks the bus at one end of the line. drive builds a
 * RoadDriver for the next track segment, and update advances that driver until arrival, when the
 * stop indices move and the stop is told. Each tile travelled wears durability, which drives the
 * durability percent, crash factor, repair cost and sell price, while the trip length drives fuel
 * cost. Crashing, and a sold bus losing its line, remove the bus from the company fleet reached
 * through the game world.
 */
package com.tordelor.busgame.worldobjects.bus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.travelestimation.TravelDescr;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.helpers.RoadDriver;
import com.tordelor.busgame.worldobjects.BusGameObject;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.helpers.Pair;
import com.tordelor.fossa.object.DynamicGameObject;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Bus extends DynamicGameObject implements BusGameObject {
	
	/**
	 * Of these states, this class itself only sets DRIVE, in drive, and NOT_DEFINED, when the line
	 * is cleared.
	 */
	public enum State { NOT_DEFINED, DRIVE, DRIVE_IN_STOP, STAND_ON_STOP, DRIVE_OUT_STOP };
	
	private static final Random rand = new Random();
	
	/**
	 * Each constructed bus takes the next value of this static counter, starting at 0.
	 */
	private static int nextId = 0;
	
	private static int nextId() {
		return nextId++;
	}
	
	private final int id;
	
	public int getId() {
		return id;
	}
	
	private final BusModel model;
	
	public BusModel getModel() {
		return model;
	}
	
	private final GameDate buyDate;
	
	public GameDate getBuyDate() {
		return buyDate;
	}
	
	private int durability = BusGame.busValues().BUS_TOTAL_DURABILITY;	//current durability of bus in travel units (transform to percent by durabilityPercent field)
	
	public int getDurability() {
		return durability;
	}
	
	private int durabilityPercent = 100;
	
	public int getDurabilityPercent() {
		return durabilityPercent;
	}
	
	private int crashChanceFactor = 1;	//factor for each travel chance speed to make a crash itself
										//is calculated from getDurabilityPercent() as 10000 / (dp * dp)
										//so 100% - 1 factor, 10% - 100 factor, 1% - 10000 factor
	
	public int getCrashChanceFactor() {
		return crashChanceFactor;
	}
	
	private int passengersCount;
	/**
	 * Indexed [column][row], with its size taken from the model's column and row counts; a null
	 * entry marks a free seat.
	 */
	private final Passenger[][] seats;
	
	public int getPassengersCount() {
		return passengersCount;
	}
	
	/**
	 * Null while the bus is not driving, because the tile comes from the road driver.
	 */
	public MapTile getCurrentTile() {
		return roadDriver != null ? roadDriver.getCurrentTile() : null;
	}

	
	private BusLine line;
	
	public BusLine getLine() {
		return line;
	}

	private State state = State.NOT_DEFINED;
	
	private RoadDriver roadDriver;	//road driver while driving
	
	/**
	 * Index of the current stop. If bus drives right now, index between stops
	 * has this stop number. When is at stop, this stop number.
	 */
	private int currentStopNum;
	
	/**
	 * Index of the next stop. If bus is on this number stop, has waited change nextStopNum
	 * to the next stop or change driveDirection if bus was on the last or first stop.
	 */
	private int nextStopNum;
	
	/**
	 * Direction of bus drive. It is 1 between stops when stops sequence is from smaller nums
	 * to larger in Stop list, -1 when otherwise. Zero when hasn't drive direction yet.
	 */
	private int driveDirection;
	
	/**
	 * Line requested by setLine but not applied yet; it stays pending while the bus still has a
	 * line, until performChangeLine runs.
	 */
	private BusLine newLine;
	private boolean hasToChangeLine;
	
	public boolean getHasToChangeLine() {
		return hasToChangeLine;
	}
	
	public BusLine getNewLine() {
		return newLine;
	}

	public boolean isFull() {
		if (passengersCount == model.getCapacity())
			return true;
		return false;
	}
	
	public boolean isEmpty() {
		if (passengersCount == 0)
			return true;
		return false;
	}
	
	/**
	 * Tile length of the last completed drive, copied on arrival in update and used by
	 * calculateLastTravelFuelCost.
	 */
	private int lastTraveledDistanceTiles;
	
	public int getLastTraveledDistance() {
		return lastTraveledDistanceTiles;
	}
	
	public int getDriveDirection() {
		return driveDirection;
	}

	/**
	 * Only records the request and fires BUS_SET_LINE; the switch is immediate only for a bus
	 * without a line.
	 */
	public void setLine(BusLine line) {
		newLine = line;
		hasToChangeLine = true;
		GameEvents.event(BusGameEvents.BUS_SET_LINE, this, newLine);
		if (this.line == null)
			performChangeLine();
	}
	
	/**
	 * Computes age as years and months, borrowing a month when the day has not been reached yet.
	 * Bought year 3, month 5, day 20, checked on year 5, month 3, day 10: years 2 becomes 1,
	 * months 12-5+3 = 10, and the day borrow gives 9.
	 */
	public GameDate calculateBusAge(GameDate currentDate) {
		int years = currentDate.getYear() - buyDate.getYear();
		int months;
		if (currentDate.getMonth() < buyDate.getMonth()) {
			years--;
			months = 12 - buyDate.getMonth() + currentDate.getMonth();
		} else {
			months = currentDate.getMonth() - buyDate.getMonth();
		}
		if (currentDate.getDay() < buyDate.getDay()) {
			if (months > 0)
				months--;
			else {
				months = 11;
				years--;
			}
		}
		// The result holds a duration with day 0, not a calendar date, and has auto validation
		// turned off.
		GameDate resultDate = new GameDate(years, months, 0);
		resultDate.setUseAutoValidation(false);
		return resultDate;
	}
	
	public void performChangeLine() {
		line = newLine;
		newLine = null;
		hasToChangeLine = false;
		if (line != null) {
			// Spreads buses over both ends: when the line's bus count is odd the bus starts at
			// stop 0 heading forward, and when it is even it starts at the last stop heading back.
			boolean setOnFirstStop = (line.getBuses().size() & 1) == 1;
			if (setOnFirstStop) {
				setOnCity(line.getFirstStop());
				currentStopNum = 0;
				nextStopNum = 1;
				driveDirection = 1;
			} else {
				setOnCity(line.getLastStop());
				currentStopNum = line.getStopsNum() - 1;
				nextStopNum = currentStopNum - 1;
				driveDirection = -1;
			}
			// The starting stop gets the same arrival call that update makes after a completed
			// drive.
			City stop = line.getStops().get(currentStopNum);
			if (stop.getStop() != null)
				stop.getStop().onBusArrive(this);
			sprite.setColor(line.getColor());
		} else {
			// Clearing the line sets NOT_DEFINED, which also removes the bus from the fleet if it
			// was marked sold.
			setState(State.NOT_DEFINED);
			sprite.setColor(Color.WHITE);
		}
		GameEvents.event(BusGameEvents.BUS_CHANGED_LINE, this, line);
	}

	public Bus(BusModel model, GameDate buyDate) {
		super();
		this.id = nextId();
		this.buyDate = buyDate;
		this.model = model;
		seats = new Passenger[model.getSeatsColsNum()][model.getSeatsRowsNum()];
		sprite = new Sprite(model.getTextureRegion());
		setOriginAtCenter();
		setPositionedOnOrigin(true);
	}
	
	/**
	 * Put passenger to the first empty place in the bus.
	 * @param passenger Passenger wait to get in. (that will be moved to bus)
	 * @return pair of {row, column} of given passenger place 
	 */
	public Pair<Integer, Integer> getIn(Passenger passenger, TravelDescr travel) {
		// Starts at a random seat, scans row by row to the end and then wraps to the first rows,
		// so boarders scatter. Throws when no seat is free. The pair is returned as (row, column),
		// while the seat methods take the column first.
		int firstR = rand.nextInt(seats[0].length);
		int firstC = rand.nextInt(seats.length);
		int r = firstR;
		int c = firstC;
		for (; r < seats[0].length; r++) {
			for (; c < seats.length; c++) {
				if (seats[c][r] == null) {
					getIn(passenger, c, r, travel);
					return new Pair<Integer, Integer>(r, c);
				}
			}
			// Only the first scanned row starts at the random column; later rows start at column
			// 0.
			c = 0;
		}
		// The wrap pass scans rows 0 through firstR completely, which covers the columns before
		// firstC in the starting row.
		for (r = 0; r <= firstR; r++) {
			for (c = 0; c < seats.length; c++) {
				if (seats[c][r] == null) {
					getIn(passenger, c, r, travel);
					return new Pair<Integer, Integer>(r, c);
				}
			}
		}
		throw new IllegalStateException("Can't add passenger to crowded bus.");
	}

	/**
	 * The caller must pass a free seat: the seat is set and the count raised without a check.
	 */
	public void getIn(Passenger passenger, int column, int row, TravelDescr travel) {
		seats[column][row] = passenger;
		passengersCount++;
		passenger.onGetIn(this, column, row, travel);
	}
	
	/**
	 * The seat must hold a passenger; the passenger is detached and left UNDEFINED for the caller
	 * to place.
	 */
	public Passenger getOut(int column, int row) {
		Passenger passenger = seats[column][row];
		seats[column][row] = null;
		passengersCount--;
		passenger.setWhereIs(null);
		passenger.setState(Passenger.State.UNDEFINED);
		return passenger;
	}
	
	public boolean isSeatEmpty(int column, int row) {
		if (seats[column][row] == null)
			return true;
		return false;
	}
	
	public Passenger getPassenger(int column, int row) {
		return seats[column][row];
	}
	
	/**
	 * Collects passengers row by row and stops once passengersCount of them are found.
	 */
	public List<Passenger> getPassengers() {
		List<Passenger> list = new ArrayList<Passenger>(passengersCount);
		int i = 0;
		
		if (passengersCount == 0) {
			return list;
		}
		
		for (int row = 0; row < model.getSeatsRowsNum(); row++) {
			for (int col = 0; col < model.getSeatsColsNum(); col++) {
				Passenger p = getPassenger(col, row);
				if (p != null) {
					list.add(p);
					i++;
					if (i == passengersCount)
						return list;
				}
			}
		}
		return list;
	}
	
	/**
	 * Has no effect while a road driver is set.
	 */
	public void setOnTile(MapTile tile) {
		if (roadDriver == null)
			setPosition(tile.getCenterCoords());
	}
	
	public State getState() {
		return state;
	}
	
	/**
	 * A sold bus leaves the fleet here, or in setSold when the bus has no line.
	 */
	public void setState(State state) {
		this.state = state;
		if (state == State.NOT_DEFINED && isSold) {
			((BusGameWorld)Game.instance().getGameWorld()).getCompany().getFleet().removeBus(this);
		}
	}
	
	public void setOnCity(City city) {
		if (roadDriver == null)
			setOnTile(city.getOrigin());
	}
	
	@Override
	public void update(float deltaT)
	{
		// On arrival the driver is dropped and the trip length is saved. updateNextStopPtr must
		// run before the stop lookup, because it moves currentStopNum onto the stop just reached.
		if (roadDriver != null) {
			roadDriver.update(deltaT);
			if (roadDriver.isDestinationReached()) {
				Log.d("Bus reached destination.");
				roadDriver = null;
				setSpeed(0);
				lastTraveledDistanceTiles = currentTravelDistanceTiles;
				currentTravelDistanceTiles = 0;
				updateNextStopPtr();
				City city = line.getStops().get(currentStopNum);
				if (city.getStop() != null)
					city.getStop().onBusArrive(this);
			}
		}
	}
	
	/**
	 * Moves currentStopNum to the reached stop and picks the next one. Not a loop, 4 stops,
	 * direction 1, next 3: current becomes 3, direction becomes -1 and next becomes 2.
	 */
	private void updateNextStopPtr() {
		if (driveDirection == 0) {
			Log.e("Can't update next stop ptr for bus %s - drive direction == 0", toString());
			return;
		}
		if (line == null) {
			Log.e("Bus hasn't specified line!");
			return;
		}
		currentStopNum = nextStopNum;
		if (line.isLoop()) {
			// On a loop the ends wrap. Reaching 0 going backward sets current to size-1 and next
			// to size-2, and reaching size-1 going forward sets current to 0 and next to 1.
			if (driveDirection == -1 && nextStopNum == 0) {
				currentStopNum = line.getStops().size() - 1;
			} else if (driveDirection == 1 && nextStopNum == line.getStops().size() - 1) {
				currentStopNum = 0;
			}
			nextStopNum = currentStopNum + driveDirection;
		} else {
			if (driveDirection == -1 && nextStopNum == 0) {
				driveDirection = 1;
			} else if (driveDirection == 1 && nextStopNum == line.getStops().size() - 1) {
				driveDirection = -1;
			}
			nextStopNum += driveDirection;
		}
		Log.d("Bus drive direction updated. Current stop num: %d, next: %d, direction: %d.",
				currentStopNum, nextStopNum, driveDirection);
	}
	
	@Override
	@Deprecated
	public void draw() {
		if (sprite != null) {
			SpriteBatch batch = Renderer.getSpriteBatch();
			sprite.draw(batch);
		}
	}
	
	// TODO: rethorize and rewrite if need more clear algorithm
	public boolean isTouched(Vector2 worldCoords) {
		Vector2 pt = new Vector2(worldCoords);
		// Moves the point into the sprite's unrotated frame by shifting the origin to zero,
		// rotating back by the sprite rotation and shifting back. It then tests the point against
		// the sprite's width and height.
		pt.sub(getX() + sprite.getOriginX(), getY() + sprite.getOriginY()).rotate(360f - sprite.getRotation())
			.add(sprite.getOriginX(), sprite.getOriginY());
		if (pt.x < 0 || pt.y < 0) {
			return false;
		}
		if (pt.x > sprite.getWidth() || pt.y > sprite.getHeight()) {
			return false;
		}
		return true;
	}
	

	
	public void drive() {
		if (line == null) {
			Log.e("Can't go - bus hasn't line.");
			return;
		}
		// Calling drive while already driving does not restart the trip. It toggles between zero
		// velocity and the model's velocity, judged by whether the x velocity is positive.
		if (roadDriver != null) {
			Log.e("Bus moves already!");
			if (getVelocity().x > 0)
				setVelocity(new Vector2(0, 0));
			else
				setVelocity(model.getVelocityVector());
			return;
		}
		setVelocity(model.getVelocityVector());
		// Forward from stop k uses track segment k, and backward uses segment k-1.
		int trackNum = driveDirection == 1 ? currentStopNum : currentStopNum - 1;
		// Tells the driver which end of the road it leaves from by comparing the current stop with
		// the road's city A.
		boolean startInA = line.getStops().get(currentStopNum) == line.getTrack().get(trackNum).getCityA();
		roadDriver = new RoadDriver(this, line.getTrack().get(trackNum), startInA);
		Log.d("Bus drives from city.");
		setState(State.DRIVE);
		// The count starts at 1 and grows in onTraveledTile; update moves it to
		// lastTraveledDistanceTiles on arrival.
		currentTravelDistanceTiles = 1;
	}
	
	/** Called for each tile the bus travels while not in a stop. */
	public void onTraveledTile(MapTile prevTile, MapTile newTile) {
		// Wear is one unit per tile, clamped at 0, and the event fires only when the whole percent
		// changes. With a total of 1000 and durability 495, the percent is 49 and the factor is
		// 10000 / 2401 = 4.
		currentTravelDistanceTiles++;
		durability--;
		if (durability < 0) {
			durability = 0;
		}
		int currentDurabilityPercent = calculateDurabilityPercent();
		if (currentDurabilityPercent != durabilityPercent) {
			durabilityPercent = currentDurabilityPercent;
			crashChanceFactor = 10000 / (durabilityPercent * durabilityPercent);
			GameEvents.event(BusGameEvents.BUS_DURABILITY_CHANGE, this, durabilityPercent);
		}
	}
	
	public int calculateLastTravelFuelCost() {
		int fuelUnitPrice = BusGame.busValues().FUEL_UNIT_PRICE;
		// The final division by 100 truncates: 25 tiles, consumption 8 and unit price 3 give 600 /
		// 100 = 6.
		return (lastTraveledDistanceTiles * model.getFuelConsumption() * fuelUnitPrice) / 100;
	}
	
	public void setAlpha(float alpha) {
		sprite.setAlpha(alpha);
	}
	
	public float getAlpha() {
		return sprite.getColor().a;
	}
	
	public int calculateRepairCost() {
		// Charges 1.1% of the model price per missing percent, truncated: at 60% and price 1000,
		// 40 * 1000 * 0.011 = 440.
		return (int)((100 - durabilityPercent) * model.getPrice() * 0.011f);
	}
	
	public int calculateSellPrice() {
		GameDate currentDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		GameDate age = calculateBusAge(currentDate);
		// Loses 1% of value per month of age on top of the durability share. Price 1000, 80%
		// durability and 10 months give 1000 * 0.8 * 0.9 = 720.
		int months = age.getYear() * 12 + age.getMonth();
		//format: buyPrice * (durabilityPercent% * 1 - (months / 100))
		int busPrice = (int)(model.getPrice() * (durabilityPercent / 100.0f) * (1.0f - months / 100.0f));
		return busPrice;
	}
	
	public void repair() {
		// One below max keeps the stored 99% equal to calculateDurabilityPercent when
		// BUS_TOTAL_DURABILITY is at least 100.
		durability = BusGame.busValues().BUS_TOTAL_DURABILITY - 1;
		durabilityPercent = 99;
		// At 99% this is 10000 / 9801 = 1.
		crashChanceFactor = 10000 / (durabilityPercent * durabilityPercent);
	}
	
	private int currentTravelDistanceTiles;
	
	/**
	 * The floor of 1 keeps the crash factor's division by the squared percent from being zero, and
	 * caps that factor at 10000.
	 */
	private int calculateDurabilityPercent() {
		int dp = (durability * 100) / BusGame.busValues().BUS_TOTAL_DURABILITY;
		if (dp < 1)
			dp = 1;
		return dp;
	}
	
	private boolean isSold;	//if set as true, after reach end of line bus will be disposed
	
	public boolean isSold() {
		return isSold;
	}
	
	/**
	 * Without a line the bus leaves the fleet at once; with a line it leaves later, when setState
	 * sets NOT_DEFINED.
	 */
	public void setSold(boolean isSold) {
		this.isSold = isSold;
		if (line == null)
			((BusGameWorld)Game.instance().getGameWorld()).getCompany().getFleet().removeBus(this);
	}

	/**
	 * Removes the bus from its line and from the fleet, then tells every seated passenger about
	 * the crash and clears the seats.
	 */
	public void onCrash() {
		if (line != null)
			line.removeBus(this);
		((BusGameWorld)Game.instance().getGameWorld()).getCompany().getFleet().removeBus(this);
		for (int r = 0; r < seats[0].length; r++) {
			for (int c = 0; c < seats.length; c++) {
				if (seats[c][r] != null) {
					seats[c][r].onCrash();
					seats[c][r] = null;
				}
			}
		}
	}
}
