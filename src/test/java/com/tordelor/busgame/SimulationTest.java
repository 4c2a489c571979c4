package com.tordelor.busgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tordelor.busgame.action.nonactor.ColorBlinkAction;
import com.tordelor.busgame.action.nonactor.MoveTextAction;
import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.action.nonactor.NonActorActionsFactory;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.game.busstop.DestinationDescription;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.randomevent.RandomEventHandler;
import com.tordelor.busgame.stats.CompanyStatsData;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.widgets.RandomEventNotifyButton;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.windows.NotifyWindow;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.time.GameTime;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Seed 1, small map: stops in cities 15 (P), 16 (R), 17 (S), 18 (T) and others; line 1 runs R-S-T
 * with one of the five starting buses, and P is on no line.
 */
@Tag("gl")
class SimulationTest {
	/** Runs the world for game hours in steps of a frame at speed x16 (one game hour is 6 s). */
	static void hours(BusGameWorld world, int count) {
		run(() -> {
			// 24 steps of 0.25 s make 6 s, one game hour, so a count of 2 runs 48 steps.
			for (int i = 0; i < count * 24; i++) world.update(0.25f);
		});
	}

	static BusGameWorld worldWithLine() {
		BusGameWorld world = newWorld(1, 2);
		ArrayList<City> cities = world.getCities();
		Company company = world.getCompany();
		run(() -> {
			// Indices 16, 17 and 18 are R, S and T on seed 1, so the line depends on that seed's
			// city order.
			BusLine line = new BusLine(new ArrayList<>(Arrays.asList(cities.get(16), cities.get(17), cities.get(18))), company.getLines().findFreeColor());
			line.setNumber(1);
			company.getLines().add(line);
			line.assignBus(company.getFleet().getBuses().get(0));
		});
		return world;
	}

	static List<Passenger> waitingAt(BusStop stop) {
		List<Passenger> waiting = new ArrayList<>();
		for (DestinationDescription d : stop.getDestinationDescriptions()) waiting.addAll(d.getWaitingPassengers());
		return waiting;
	}

	/** Collects the random events performed from now on. */
	static List<RandomEvent> randomEvents() {
		List<RandomEvent> events = new ArrayList<>();
		// Each event arrives as the listener's source; the list fills during later updates, so
		// callers read it after stepping the world.
		run(() -> GameEvents.addListener(BusGameEvents.RANDOMEVENT_ACTION, (id, source, data) -> events.add((RandomEvent) source)));
		return events;
	}

	/** The money an event brought or cost, read from the amount its message tells the player. */
	static int moneyEffect(List<RandomEvent> events) {
		int sum = 0;
		for (RandomEvent event : events) {
			// Takes the first run of digits directly before a dollar sign: a message reading 150$
			// adds 150 for a positive event and -150 for a negative one, and a message with no
			// amount adds nothing.
			Matcher amount = Pattern.compile("(\\d+)\\$").matcher(event.getMessage());
			if (amount.find()) sum += (event.isPositive() ? 1 : -1) * Integer.parseInt(amount.group(1));
		}
		return sum;
	}

	static int popularity(BusGameWorld world) {
		int sum = 0;
		for (City city : world.getCities()) sum += city.getStop().getModifiedPopularity();
		return sum;
	}

	@Test
	void hourlyRandomEventsChangeMoneyOrPopularityAndAreReadInTheNotifyWindow() {
		BusGameWorld world = newWorld(1, 2);
		Company company = world.getCompany();
		RandomEventHandler handler = world.getRandomEventHandler();
		List<RandomEvent> events = randomEvents();
		run(() -> {
			// Without lines only the events and the midnight maintenance change money.
			for (int h = 0; h < 2000 && events.size() < 2; h++) {
				// Money, popularity and event count are read before the one-hour step, so the
				// hour's own events can be cut out with subList.
				int money = company.getMoney(), popularity = popularity(world), seen = events.size();
				world.update(6f);
				List<RandomEvent> hour = events.subList(seen, events.size());
				// Steps ending at midnight are skipped, since that hour's change also includes
				// maintenance that the event amounts do not cover.
				if (((GameTime) world.getCurrentDate()).getHour() == 0) continue;
				assertEquals(money + moneyEffect(hour), company.getMoney());
				// A positive event whose message carries no dollar amount is taken as a popularity
				// event, so total popularity must rise that hour.
				if (hour.stream().anyMatch(e -> e.isPositive() && moneyEffect(Arrays.asList(e)) == 0))
					assertTrue(popularity(world) > popularity);
			}
			world.setStopUpdate(true);
		});
		assertTrue(events.size() >= 2);
		assertEquals(events.size(), call(handler::getQueuedEventsCount));

		RandomEventNotifyButton button = find(RandomEventNotifyButton.class, b -> true);
		assertEquals(Integer.toString(events.size()), call(() -> button.getText().toString()));
		click(button);
		for (int i = 0; i < events.size(); i++) {
			String message = events.get(i).getMessage();
			find(Label.class, l -> l.getText().toString().equals(message));
			// Pages forward except after the last message, where the next button is then expected
			// to be disabled.
			if (i < events.size() - 1) LinesTest.clickText("Następna wiadomość >");
		}
		assertTrue(call(() -> LinesTest.textButton("Następna wiadomość >").isDisabled()));
		assertFalse(call(button::isVisible));
		LinesTest.clickText("OK");
		assertFalse(call(() -> SingletonWindowHandler.instance().isOpen(NotifyWindow.getWindowName())));
	}

	@Test
	void stopsGeneratePassengersBusesCarryThemForAFareAndWaitersGiveUpAfterADay() {
		BusGameWorld world = worldWithLine();
		Company company = world.getCompany();
		BusStop unserved = world.getCities().get(15).getStop();
		List<Passenger> arrived = new ArrayList<>();
		// One-element arrays let the listener lambdas write a value that the later listener reads.
		int[] moneyBefore = new int[1];
		run(() -> {
			// This begin listener records the balance before the fare is credited, so the later
			// listener can check that the rise equals exactly the passenger's payment.
			GameEvents.addListenerOnBegin(BusGameEvents.PASSENGER_REACHED_DESTINATION, (id, source, data) -> {
				moneyBefore[0] = company.getMoney();
				return false;
			});
			GameEvents.addListener(BusGameEvents.PASSENGER_REACHED_DESTINATION, (id, source, data) -> {
				Passenger passenger = (Passenger) data[0];
				assertEquals(moneyBefore[0] + passenger.getPayment(), company.getMoney());
				// The passenger reports the stop it stands on, and that stop's city must be its
				// destination.
				assertSame(passenger.getDestination(), ((BusStop) passenger.whereIs()).getCity());
				arrived.add(passenger);
				return false;
			});
		});

		List<Passenger> waiting = new ArrayList<>();
		// Steps an hour at a time, for at most a day, until the unserved stop P has waiting
		// passengers.
		for (int h = 0; h < 24 && waiting.isEmpty(); h++) {
			hours(world, 1);
			waiting = call(() -> waitingAt(unserved));
		}
		assertFalse(waiting.isEmpty());
		// The first passengers appeared within the last hour, so 23 more hours keep them under a
		// day and they must still stand at P.
		hours(world, 23);
		for (Passenger p : waiting) assertSame(unserved, p.whereIs());
		// Two more hours take every one of them past a day, after which whereIs returns null.
		hours(world, 2);
		for (Passenger p : waiting) assertNull(p.whereIs());

		hours(world, 24);
		assertFalse(arrived.isEmpty());
		assertTrue(arrived.stream().anyMatch(p -> p.getPayment() > 0));
	}

	@Test
	void thePaymentTextAndTheStopBlinkLeaveTheColoursTheyShareAsTheyWere() {
		BusGameWorld world = worldWithLine();
		Bus bus = world.getCompany().getFleet().getBuses().get(0);
		run(() -> {
			MoveTextAction text = NonActorActionsFactory.instance().ticketPaymentAction(5, bus);
			Color fontColor = text.getFont().getColor().cpy();
			text.draw();
			assertEquals(fontColor, text.getFont().getColor());
			NonActorActions.removeAction(text);

			// White to red in a second, then back: halfway back it is no longer red.
			ColorBlinkAction blink = NonActorActionsFactory.instance().busStopBlink(null, Color.RED);
			blink.act(0.5f);
			// Compares the shared Color.WHITE constant with a fresh white, so a blink that
			// interpolated into the constant itself fails here.
			assertEquals(new Color(1, 1, 1, 1), Color.WHITE);
			blink.act(0.5f);
			blink.act(0.5f);
			assertNotEquals(Color.RED, blink.getColor());
			NonActorActions.removeAction(blink);
		});
	}

	@Test
	void aLongFrameMovesABusOnlyAsFarAsItsSpeedAllows() {
		BusGameWorld world = worldWithLine();
		Bus bus = world.getCompany().getFleet().getBuses().get(0);
		run(() -> {
			while (bus.getState() != Bus.State.DRIVE) world.update(0.1f);
			// 4 s of game time (a frame at speed x32 and 8 fps) cover about 5 of the 26 tiles to S.
			world.update(4f);
			// Had the long step moved the bus further than its speed allows, it would have reached
			// S and left DRIVE.
			assertEquals(Bus.State.DRIVE, bus.getState());
		});
	}

	@Test
	void fuelIsPaidOnEachArrivalAndMaintenanceOnPaydaysAndBothGoToTheMonthsStatistics() {
		BusGameWorld world = worldWithLine();
		Company company = world.getCompany();
		Bus bus = company.getFleet().getBuses().get(0);
		List<RandomEvent> events = randomEvents();
		int[] fares = new int[1], fuel = new int[3], busesMaintenance = new int[1], paydays = new int[1];
		int money = company.getMoney();
		run(() -> {
			GameEvents.addListener(BusGameEvents.PASSENGER_REACHED_DESTINATION, (id, source, data) -> {
				fares[0] += ((Passenger) data[0]).getPayment();
				return false;
			});
			// From 1 January 6:00 to 2 February: paydays on 8, 16 and 24 January and 1 February.
			while (world.getCurrentDate().getMonth() == 1 || world.getCurrentDate().getDay() == 1) {
				// Balance and fleet size are read before the step, because payday maintenance is
				// 250 per bus owned at that moment.
				int before = company.getMoney(), fleet = company.getFleet().getBuses().size();
				GameTime hour = (GameTime) world.getCurrentDate();
				Bus.State state = bus.getState();
				world.update(0.25f);
				GameTime now = (GameTime) world.getCurrentDate();
				// Buses move before the calendar turns, so an arrival belongs to the month before the step.
				if (state == Bus.State.DRIVE && bus.getState() != Bus.State.DRIVE) {
					// The trip's tiles times the model's consumption at BusValues' fuel price.
					int trip = bus.getLastTraveledDistance() * bus.getModel().getFuelConsumption() * BusGame.busValues().FUEL_UNIT_PRICE / 100;
					fuel[hour.getMonth()] += trip;
					// Money is only compared when the hour did not change, since an hour turn can
					// also bring events and maintenance.
					if (now.getHour() == hour.getHour()) assertEquals(before - trip, company.getMoney());
				}
				// A payday is a step that turns the hour to midnight on day 1, 8, 16 or 24;
				// starting at 6:00 on 1 January skips that midnight, which leaves four.
				if (now.getHour() != hour.getHour() && now.getHour() == 0 && Arrays.asList(1, 8, 16, 24).contains(now.getDay())) {
					busesMaintenance[0] += 250 * fleet;
					paydays[0]++;
				}
			}
		});
		assertEquals(4, paydays[0]);
		assertTrue(fuel[1] > 0);
		// Maintenance is summed over both months: the payday at midnight of 1 February is booked
		// before the statistics turn to February.
		int busesPaid = 0, stopsPaid = 0;
		for (City city : world.getCities()) {
			int paid = 0;
			for (int month = 1; month <= 2; month++) paid += StatsHandler.instance().getStopStats(city.getStop(), 1, month).stopMaintainCostSum;
			// Each stop pays its maintenance on every one of the four paydays, and cities without
			// a stop book 0.
			assertEquals(city.hasStop() ? 4 * city.getStop().getMaintainCost() : 0, paid);
			stopsPaid += paid;
		}
		for (int month = 1; month <= 2; month++) {
			CompanyStatsData stats = StatsHandler.instance().getCompanyStats(1, month);
			assertEquals(fuel[month], stats.busesFuelTotalCost);
			busesPaid += stats.busesMaintainTotalCost;
		}
		assertEquals(busesMaintenance[0], busesPaid);
		// Closes the balance: start money plus fares and event amounts, minus both months' fuel,
		// bus upkeep and stop upkeep.
		assertEquals(money + fares[0] + moneyEffect(events) - fuel[1] - fuel[2] - busesPaid - stopsPaid, company.getMoney());
	}
}
