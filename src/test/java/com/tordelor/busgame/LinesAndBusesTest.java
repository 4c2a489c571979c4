package com.tordelor.busgame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.widgets.LineSelectBox;
import com.tordelor.busgame.widgets.LineWidget;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.bus.BusInfoWidget;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 12, 13, 14 and 18: repair, sell, assign a bus to a line, delete a line. */
@Tag("gl")
class LinesAndBusesTest {
	private BusGameWorld world;
	private Company company;
	/** b and c are both linked to a by a direct road. */
	private City a, b, c;

	@BeforeEach
	void newWorld() {
		world = GameHarness.newWorld(12345, 0);
		company = world.getCompany();
		GameHarness.run(() -> {
			// The world only moves in play(), so clicks meet it where the test left it.
			world.setStopUpdate(true);
			company.setMoneyUnsafe(100000);
			for (Road r1 : world.getRoads())
				for (Road r2 : world.getRoads())
					if (a == null && r1 != r2 && r1.getCityA() == r2.getCityA() && r1.getCityB() != r2.getCityB()) {
						a = r1.getCityA();
						b = r1.getCityB();
						c = r2.getCityB();
					}
		});
		assertNotNull(a);
	}

	@AfterEach
	void closeWindows() {
		GameHarness.run(() -> SingletonWindowHandler.instance().closeAll());
	}

	@Test
	void theBusBoxAssignsChangesAndUnassignsTheLine() {
		BusLine first = line(a, b), second = line(a, c);
		Bus bus = bus(0);
		GameHarness.run(() -> second.assignBus(bus(1)));
		openFleet();
		pick(0, 1);
		assertSame(first, bus.getLine());
		assertTrue(first.getBuses().contains(bus));

		// Standing on a, the first stop of the second line, which then has two buses: the bus is
		// moved to that line's last stop and must keep the line there.
		pick(0, 2);
		play(() -> bus.getState() == Bus.State.DRIVE);
		assertSame(second, bus.getLine());

		pick(0, 0);
		assertFalse(second.getBuses().contains(bus));
		play(() -> bus.getLine() == null);
	}

	@Test
	void deletingALineTakesOnlyItsBusesOffTheirLine() {
		BusLine kept = line(a, b), deleted = line(a, c);
		Bus keptBus = bus(0), deletedBus = bus(1);
		GameHarness.run(() -> {
			kept.assignBus(keptBus);
			deleted.assignBus(deletedBus);
		});
		openFleet();
		click(button("play/lines"));
		LineWidget row = GameHarness.find(LineWidget.class, w -> w.getLine() == deleted);
		click(GameHarness.find(ImageButton.class, i -> i.isDescendantOf(row)));

		assertEquals(Arrays.asList(kept), company.getLines().getLines());
		assertTrue(GameHarness.call(() -> GameHarness.findAll(LineWidget.class, w -> w.getLine() == deleted).isEmpty()));
		assertSame(kept, keptBus.getLine());
		assertFalse(keptBus.getHasToChangeLine());
		assertEquals(Arrays.asList(keptBus), kept.getBuses());
		assertEquals(Locale.s("play.lineSelectBox.lineItem") + " " + kept.getNumber(), box(0).getSelected());
		assertEquals(Locale.s("play.lineSelectBox.withoutLineItem"), box(1).getSelected());
		play(() -> deletedBus.getLine() == null);
		click(button("play/lines"));
	}

	@Test
	void repairRestoresDurabilityAndCrashChanceForItsCost() {
		Bus bus = bus(0);
		int tiles = GameHarness.call(() -> {
			int count = 0;
			for (; bus.getDurabilityPercent() > 50; count++)
				bus.onTraveledTile(null, null);
			return count;
		});
		// A new bus lasts BusValues' total durability in tiles: 50 % is reached past 49 % of it.
		assertEquals(BusGame.busValues().BUS_TOTAL_DURABILITY * 49 / 100 + 1, tiles);
		assertEquals(4, bus.getCrashChanceFactor());
		int money = company.getMoney(), cost = bus.calculateRepairCost();
		openFleet();
		click(button("play/busRepair"));
		click(textButton(Locale.s("play.businfowidget.repairConfirm")));

		assertEquals(money - cost, company.getMoney());
		assertEquals(99, bus.getDurabilityPercent());
		assertEquals(1, bus.getCrashChanceFactor());
		assertTrue(GameHarness.call(() -> GameHarness.findAll(Button.class, btn -> is(btn, "play/busRepair")).isEmpty()));
	}

	@Test
	void soldBusLeavesAfterItsNextStopWithoutTakingAnyone() {
		BusLine line = line(a, b);
		Bus bus = bus(0);
		GameHarness.run(() -> line.assignBus(bus));
		play(() -> bus.getState() == Bus.State.DRIVE);
		int money = company.getMoney(), price = GameHarness.call(bus::calculateSellPrice);
		openFleet();
		click(button("play/busSell"));
		click(textButton(Locale.s("play.businfowidget.sellConfirm")));

		assertEquals(money + price, company.getMoney());
		// The sold bus has no row any more but stays in the fleet until its next stop.
		assertEquals(world.getBuses().size() - 1, GameHarness.call(() -> GameHarness.findAll(BusInfoWidget.class, w -> true).size()));
		assertTrue(world.getBuses().contains(bus));
		// Passengers for a wait at b: one before the bus arrives there, one while it stands there.
		GameHarness.run(() -> b.getStop().createPassengerForDebug(a));
		play(() -> bus.getState() == Bus.State.DRIVE_IN_STOP);
		GameHarness.run(() -> b.getStop().createPassengerForDebug(a));
		play(() -> !world.getBuses().contains(bus));
		assertNull(bus.getLine());
		for (Passenger passenger : b.getStop().getPassengers(a.getId()))
			assertEquals(Passenger.State.WAITING, passenger.getState());
	}

	@Test
	void passengersQueuedForABusTakenOffItsLineAtTheStopWaitAgain() {
		BusLine line = line(a, b);
		Bus bus = bus(0);
		GameHarness.run(() -> line.assignBus(bus));
		play(() -> bus.getState() == Bus.State.DRIVE);
		GameHarness.run(() -> b.getStop().createPassengerForDebug(a));
		play(() -> bus.getState() == Bus.State.DRIVE_IN_STOP);
		assertEquals(Passenger.State.GET_IN, b.getStop().getPassengers(a.getId()).get(0).getState());
		GameHarness.run(() -> line.removeBus(bus));
		play(() -> bus.getLine() == null);
		assertEquals(Passenger.State.WAITING, b.getStop().getPassengers(a.getId()).get(0).getState());
	}

	/** A line along the direct roads between the cities, as the new-line panel creates it. */
	private BusLine line(City... cities) {
		return GameHarness.call(() -> {
			ArrayList<City> stops = new ArrayList<>(Arrays.asList(cities));
			ArrayList<Road> track = new ArrayList<>();
			for (int i = 1; i < stops.size(); i++)
				track.add(stops.get(i - 1).getDirectRoadTo(stops.get(i)));
			for (City city : stops)
				if (!city.hasStop())
					company.tryBuildBusStop(city);
			BusLine line = new BusLine(stops, track, company.getLines().findFreeNumber(), company.getLines().findFreeColor());
			company.getLines().add(line);
			return line;
		});
	}

	/** One of the buses every new world starts with; its row in the fleet window has the same place. */
	private Bus bus(int place) {
		return world.getBuses().get(place);
	}

	/** Lets the world run, frame by frame as the game does, until the condition holds. */
	private void play(Callable<Boolean> until) {
		assertTrue(GameHarness.call(() -> {
			world.setStopUpdate(false);
			for (int i = 0; i < 200000 && !until.call(); i++)
				world.update(0.1f);
			world.setStopUpdate(true);
			return until.call();
		}));
	}

	private void openFleet() {
		click(button("play/management"));
		click(GameHarness.find(Label.class, l -> l.getText().toString().equals(Locale.s("play.managamentPanel.fleet"))));
	}

	/** Clicks once panels and windows have slid and faded into place, as the player waits to see them. */
	private static void click(Actor actor) {
		settle();
		GameHarness.click(actor);
	}

	private static void settle() {
		GameHarness.waitFor(() -> GameHarness.findAll(Actor.class, Actor::hasActions).isEmpty());
	}

	/** The player's pick of the item in the line box of the fleet window's row. */
	private void pick(int row, int item) {
		settle();
		GameHarness.choose(box(row), item);
	}

	/** The line box of the fleet window's row for the bus at that place in the fleet. */
	private LineSelectBox box(int row) {
		return GameHarness.call(() -> GameHarness.findAll(LineSelectBox.class, s -> true).get(row));
	}

	private Button button(String drawable) {
		return GameHarness.find(Button.class, btn -> is(btn, drawable));
	}

	private static boolean is(Button btn, String drawable) {
		return btn.getStyle().up == Game.instance().getSkin().getDrawable(drawable);
	}

	private TextButton textButton(String text) {
		return GameHarness.find(TextButton.class, btn -> btn.getText().toString().equals(text));
	}
}
