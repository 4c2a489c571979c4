/*
 * Keeps the company's balance, bus fleet and bus lines, and applies the money side of every
 * purchase, sale, repair, crash and fuel trip. Each balance change goes through setMoney, which
 * fires a MONEY_CHANGE event and ends the game once the balance drops below the minimum allowed.
 * The paid actions check the balance first, then change the world object, subtract the price,
 * report it to StatsHandler and fire a game event. The constructor registers two listeners: one
 * credits passenger fares, and a daily calendar callback charges bus and stop maintenance on four
 * days of each month.
 */
package com.tordelor.busgame.game;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.exception.NotEnoughMoneyException;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.event.IEventListener;
import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Log;

public class Company {
	
	private String name;
	private int money;
	
	private BusesFleet fleet;
	private BusLines lines;
	
	/**
	 * Registering the listeners here means each new Company starts collecting fares and paying
	 * maintenance as soon as it is built.
	 */
	public Company(BusGameWorld world) {
		this.money = BusGame.busValues().INITIAL_MONEY;
		this.fleet = new BusesFleet();
		this.lines = new BusLines(world.getCities());
		addListeners(world);
	}
	
	public int getMoney() {
		return this.money;
	}
	
	public BusesFleet getFleet() {
		return fleet;
	}
	
	public BusLines getLines() {
		return lines;
	}
	
	public BusLine getLine(int number) {
		return lines.getLine(number);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The price is compared with "<=", so a bus costing exactly the balance is still bought and
	 * leaves zero. The bus is stamped with the world's current date and joins the fleet before it
	 * is paid for.
	 */
	public boolean tryBuyBus(BusModel model) {
		if(model.getPrice() <= money) {
			GameDate currentDate = ((BusGameWorld) Game.instance().getGameWorld()).getCurrentDate();
			Bus bus = new Bus(model, currentDate);
			fleet.addBus(bus);
			
			subMoney(model.getPrice());
			
			StatsHandler.instance().onBusesBuyPayment(model.getPrice());
			GameEvents.event(BusGameEvents.BUS_BOUGHT, bus);
			return true;
		}
		return false;
	}
	
	public boolean tryBuildBusStop(City city) {
		if(city.hasStop()) {
			Log.e("City %s has stop already!", city);
			return false;
		}
		
		if(city.getStop().getBuildPrice() > money) {
			Log.d("Have not enough money to built stop.");
			return false;
		}
		
		// The stop is marked as built before the charge, so the stats call that follows sees a
		// city that has a stop.
		city.setHasStop(true);
		
		int price = city.getStop().getBuildPrice();
		subMoney(price);
		
		StatsHandler.instance().onStopBuildPayment(city.getStop(), price);
		return true;
	}
	
	public boolean tryExpandStop(City city) {
		if(!city.hasStop()) {
			Log.e("City %s has no stop!", city);
			return false;
		}
		if(city.getStop().getExpansionPrice() > money) {
			Log.d("Have not enough money to expand stop.");
			return false;
		}
		
		// Price and added capacity are read before expandCapacity, so the charge and the event
		// carry the figures for this expansion step.
		int price = city.getStop().getExpansionPrice();
		int addedCapacity = city.getStop().getExpansionCapacity();
		
		city.getStop().expandCapacity();
		
		subMoney(price);
		GameEvents.event(BusGameEvents.BUS_STOP_EXPANDED, city.getStop(), addedCapacity, price);
		return true;
	}
	
	/**
	 * Unlike the try methods, a shortfall is signalled by throwing NotEnoughMoneyException, and
	 * the bus and balance are left unchanged.
	 */
	public void repairBus(Bus bus) {
		int cost = bus.calculateRepairCost();
		
		if(cost > money) {
			Log.d("Don't have enough money to repair bus.");
			throw new NotEnoughMoneyException();
		}
		
		bus.repair();
		subMoney(cost);
		StatsHandler.instance().onBusRepair(bus, cost);
		GameEvents.event(BusGameEvents.BUS_REPAIRED, bus);
	}
	
	/**
	 * The sell price is computed before the bus is detached and marked sold. Buses with no line
	 * skip the removal.
	 */
	public void sellBus(Bus bus) {
		int pay = bus.calculateSellPrice();
		
		BusLine line = bus.getLine();
		if(line != null) {
			line.removeBus(bus);
		}
		bus.setSold(true);
		
		addMoney(pay);
		
		StatsHandler.instance().onBusSellIncome(pay);
		GameEvents.event(BusGameEvents.BUS_SOLD, bus, pay);
	}
	
	public void busCrash(Bus bus) {
		// The log reads bus.getLine().getNumber(), so the crashed bus must belong to a line.
		Log.i("Bus crashed! Bus: %s, line: %d, passengers count: %d", bus.getModel().getFullName(), bus.getLine().getNumber(), bus.getPassengersCount());
		bus.onCrash();
		StatsHandler.instance().onBusCrash(bus);
		GameEvents.event(BusGameEvents.BUS_CRASHED, bus);
	}
	
	/**
	 * Fuel is charged with no balance check, so a trip can push the money below the minimum and
	 * end the game.
	 */
	public void payForFuel(Bus bus) {
		int fuelCost = bus.calculateLastTravelFuelCost();
		subMoney(fuelCost);
		StatsHandler.instance().onFuelPayment(bus, fuelCost);
	}
	
	/**
	 * Still goes through setMoney, so the event and the game-over check run as for any other
	 * change.
	 */
	public void setMoneyUnsafe(int newMoneyValue) {
		setMoney(newMoneyValue);
	}
	
	private void setMoney(int newMoneyValue) {
		this.money = newMoneyValue;
		GameEvents.event(BusGameEvents.MONEY_CHANGE, this, newMoneyValue);
		
		// The comparison is strict. If the minimum were -1000, a balance of -1000 would continue
		// and -1001 would end the game.
		if(this.money < BusGame.busValues().MIN_MONEY_ALLOWED) {
			Log.i("Game Over! Money on account: " + this.money);
			((BusGameWorld) Game.instance().getGameWorld()).onGameOver();
		}
	}
	
	public void addMoney(int valueToAdd) {
		setMoney(money + valueToAdd);
	}
	
	public void subMoney(int valueToSubtract) {
		setMoney(money - valueToSubtract);
	}
	
	private void addListeners(BusGameWorld world) {
		GameEvents.addListener(BusGameEvents.PASSENGER_REACHED_DESTINATION, new IEventListener() {
			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				Passenger passenger = (Passenger)data[0];
				Company.this.addMoney(passenger.getPayment());
				return false;
			}
		});
		
		// matches any year, month and day
		world.getCalendar().addCallback(new DateCallback(GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, 0, 0, 0) {
			@Override
			public void onDate(GameDate date, GameCalendar calendar) {
				// The callback fires at hour 0 of every day, and only days 1, 8, 16 and 24 trigger
				// a payment.
				if(date.getDay() == 1 || date.getDay() == 8 || date.getDay() == 16 || date.getDay() == 24) {
					onMaintenancePaymentDay();
				}
			}
		});
	}
	
	private void onMaintenancePaymentDay() {
		Log.d("Maintenance payment day!");
		// Each bus in the fleet costs the same, so for example 5 buses at a cost of 200 each are
		// charged 1000.
		int busesMaintainPayment = fleet.getBuses().size() * BusGame.busValues().BUS_MAINTAIN_COST;
		Log.d("Buses maintain payment: " + busesMaintainPayment);
		subMoney(busesMaintainPayment);
		
		StatsHandler.instance().onBusesMaintainPayment(busesMaintainPayment);
		
		int stopsMaintainPayment = 0;
		BusGameWorld world = (BusGameWorld) Game.instance().getGameWorld();
		for(City city : world.getCities()) {
			if(city.hasStop()) {
				stopsMaintainPayment += city.getStop().getMaintainCost();
				
				StatsHandler.instance().onStopMaintainPayment(city.getStop(), city.getStop().getMaintainCost());
			}
		}
		Log.d("Stops maintain payment: " + stopsMaintainPayment);
		// Stop costs are summed over all cities and charged in one subtraction after the bus
		// charge. Each payment day therefore fires two MONEY_CHANGE events and runs two game-over
		// checks.
		subMoney(stopsMaintainPayment);
	}
}
