/*
 * Exercises the play screen on the seed-42 world as a player would: camera zoom and pan, city and
 * bus windows, the management panel with its fleet, buy and statistics windows, the footer's time
 * controls, and the money and date labels. Each test starts from GameHarness.newWorld, and every
 * read or change of world state goes through GameHarness.call or run. Helpers reach widgets by
 * skin drawable or by exact text, and find fails with an AssertionError when nothing matches.
 * clickWorld pauses the world and moves the camera before it clicks, so objects stay where they
 * were projected.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.gamestate.BusGameState.StateName;
import com.tordelor.busgame.gamestate.play.PlayGameController;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.renderer.PlayGameRenderer;
import com.tordelor.busgame.widgets.LineSelectBox;
import com.tordelor.busgame.widgets.bus.BusInfoWidget;
import com.tordelor.busgame.widgets.panels.ManagamentPanel;
import com.tordelor.busgame.widgets.windows.BusBuyWindow;
import com.tordelor.busgame.widgets.windows.BusInfoWindow;
import com.tordelor.busgame.widgets.windows.CityWindow;
import com.tordelor.busgame.widgets.windows.FleetWindow;
import com.tordelor.busgame.widgets.windows.stats.StatsWindow;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabeledImageButton;
import com.tordelor.fossa.ui.widget.EmptyFadePanel;
import com.tordelor.fossa.ui.widget.Window;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The play screen's map, footer, management panel and windows, run as the player runs them. */
@Tag("gl")
class PlayScreenTest {
	/** Seed 42: town G is a summer resort without a stop; C and D have stops and a direct road. */
	private static final int SEED = 42;

	@Test
	void wheelAndKeysZoomKeysPanAndFarOutShowsThePrerenderedMap() {
		GameHarness.newWorld(SEED, 2);
		PlayGameController ctrl = GameHarness.call(() -> (PlayGameController) GameHarness.currentState().getGameController());
		PlayGameRenderer renderer = GameHarness.call(() -> (PlayGameRenderer) GameHarness.currentState().getGameScreen().getRenderer());
		Camera2D cam = camera();
		assertTrue(GameHarness.call(renderer::getDrawPrerenderedMap));
		// One wheel notch multiplies the zoom by 1.25, from 0.15 to 0.1875.
		GameHarness.glfwScroll(1);
		assertEquals(0.15f * 1.25f, GameHarness.call(ctrl::getZoom), 1e-4);
		// Each keypad-plus tap doubles the zoom: 0.1875, then 0.375, then 0.75. The prerendered
		// map is switched off somewhere between 0.3 and 0.75.
		for (int i = 0; i < 2; i++) tap(GLFW.GLFW_KEY_KP_ADD);
		assertEquals(0.75f, GameHarness.call(ctrl::getZoom), 1e-4);
		assertFalse(GameHarness.call(renderer::getDrawPrerenderedMap));
		// The wheel divides by 1.25 and minus halves: 0.75 becomes 0.6, then 0.3.
		GameHarness.glfwScroll(-1);
		tap(GLFW.GLFW_KEY_MINUS);
		assertEquals(0.3f, GameHarness.call(ctrl::getZoom), 1e-4);
		assertTrue(GameHarness.call(renderer::getDrawPrerenderedMap));
		// The zoom stops at the play screen's limits, 12 and 0.15.
		for (int i = 0; i < 6; i++) tap(GLFW.GLFW_KEY_KP_ADD);
		assertEquals(12f, GameHarness.call(ctrl::getZoom), 1e-4);
		// Halving from 12 seven times would reach 0.09375, so the zoom is clamped to 0.15.
		for (int i = 0; i < 7; i++) tap(GLFW.GLFW_KEY_MINUS);
		assertEquals(0.15f, GameHarness.call(ctrl::getZoom), 1e-4);

		float y = GameHarness.call(() -> cam.position.y);
		GameHarness.glfwKey(GLFW.GLFW_KEY_S, GLFW.GLFW_PRESS);
		// Holding S raises the camera's y, and once the key is released the camera stays still
		// over the next five frames.
		GameHarness.waitFor(() -> cam.position.y > y + 100);
		GameHarness.glfwKey(GLFW.GLFW_KEY_S, GLFW.GLFW_RELEASE);
		float stopped = GameHarness.call(() -> cam.position.y);
		GameHarness.frames(5);
		assertEquals(stopped, GameHarness.call(() -> cam.position.y));
		// A held key pans in a frame of 1 ms too, and a panel that slides from no side can be built.
		GameHarness.glfwKey(GLFW.GLFW_KEY_D, GLFW.GLFW_PRESS);
		// All of this runs in one game-thread call, so only this single update of 1 ms moves the
		// camera.
		GameHarness.run(() -> {
			float x = cam.position.x;
			ctrl.update(0.001f);
			assertTrue(cam.position.x > x);
		});
		GameHarness.glfwKey(GLFW.GLFW_KEY_D, GLFW.GLFW_RELEASE);
		GameHarness.run(() -> new EmptyFadePanel());
	}

	@Test
	void clickedCityShowsTypeFeatureAndStopAndBuildsThenExpandsTheStopForMoney() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		City town = GameHarness.call(() -> world.getCityByName("G"));
		clickWorld(town.getOrigin().getCenterCoords().x, town.getOrigin().getCenterCoords().y);
		CityWindow wnd = GameHarness.find(CityWindow.class, w -> w.getCity() == town);
		// The window shows the town's type, its feature and that it has no stop.
		for (String text : Arrays.asList("Miasteczko", "Kurort letni", "Brak przystanku")) label(text);
		GameHarness.click(label("Kurort letni"));	// a click on the window stays off the map below it
		assertTrue(town.isSelected());

		// From 20000 at the start, a 4000 stop leaves 16000 and a 20-place capacity.
		GameHarness.click(textButton("Postaw przystanek\n(koszt: 4000$)"));
		GameHarness.click(textButton("Tak"));
		assertTrue(town.hasStop());
		assertEquals(16000, money(world));
		label("Przystanek: tak");
		label("Pojemność: 20 miejsc");

		// The expansion size comes from the stop itself, so both the button text and the new
		// capacity are built from it; 1500 takes the money from 16000 to 14500.
		int added = town.getStop().getExpansionCapacity();
		GameHarness.click(textButton("Rozbuduj (+" + added + " miejsc)\n(koszt: 1500$)"));
		GameHarness.click(textButton("Tak"));
		assertEquals(14500, money(world));
		label("Pojemność: " + (20 + added) + " miejsc");
		close(wnd);
	}

	@Test
	void clickedBusOpensItsWindowWithSellLineBoxAndRepairOnceWorn() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		Bus bus = driveOnLine(world);
		clickWorld(bus.getX() + bus.getOriginX(), bus.getY() + bus.getOriginY());
		BusInfoWindow wnd = GameHarness.find(BusInfoWindow.class, w -> w.getBus() == bus);
		GameHarness.find(BusInfoWidget.class, w -> w.isDescendantOf(wnd));
		assertEquals("Linia 1", GameHarness.find(LineSelectBox.class, b -> b.isDescendantOf(wnd)).getSelected());
		button("play/busSell", wnd);
		GameHarness.frames(1);
		// One rendered frame with the window open leaves the sprite batch colour white.
		assertEquals(Color.WHITE, GameHarness.call(() -> Renderer.getSpriteBatch().getColor()), "the map is drawn untinted");
		// At 99 % durability or more there is no repair button.
		assertThrows(AssertionError.class, () -> button("play/busRepair", wnd));
		// Wears the bus down one traveled tile at a time until it drops below 99 %.
		GameHarness.run(() -> { while (bus.getDurabilityPercent() >= 99) bus.onTraveledTile(null, null); });
		button("play/busRepair", wnd);
		close(wnd);
	}

	@Test
	void managementPanelOpensFleetBuyBusAndStatistics() {
		GameHarness.newWorld(SEED, 2);
		List<Class<? extends Window>> windows = Arrays.asList(FleetWindow.class, BusBuyWindow.class, StatsWindow.class);
		// Index 0 opens the fleet window, index 1 the bus-buying window and index 2 the statistics
		// window.
		for (int i = 0; i < 3; i++) close(manage(i, windows.get(i)));
	}

	@Test
	void buyingABusPaysItsPriceDownToZeroThenSaysNotEnoughMoney() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		BusBuyWindow wnd = manage(1, BusBuyWindow.class);
		BusModel model = world.getBusModels().get(0);
		TextButton buy = textButton("Kup za\n" + model.getPrice() + "$");
		GameHarness.click(buy);
		// A new world starts with five buses, so one purchase makes six.
		assertEquals(6, GameHarness.call(() -> world.getBuses().size()));
		assertEquals(20000 - model.getPrice(), money(world));
		// With money exactly equal to the price the purchase still goes through and leaves 0; the
		// next one is refused with a message and the fleet stays at 7.
		GameHarness.run(() -> world.getCompany().setMoneyUnsafe(model.getPrice()));
		GameHarness.click(buy);
		assertEquals(0, money(world));
		GameHarness.click(buy);
		label("Nie masz wystarczającej ilości pieniędzy.");
		assertEquals(7, GameHarness.call(() -> world.getBuses().size()));
		GameHarness.click(textButton("OK"));
		close(wnd);
	}

	@Test
	void fleetWindowHasOneRowPerBusRebuiltOnBuySellAndCrash() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		Bus onLine = driveOnLine(world);
		Company company = world.getCompany();
		FleetWindow wnd = manage(0, FleetWindow.class);
		// There is one row per bus: 5 to start, 6 after buying, 5 after selling (the row goes at
		// once) and 4 after the crash.
		assertEquals(5, rows(wnd));
		GameHarness.run(() -> company.tryBuyBus(world.getBusModels().get(0)));
		assertEquals(6, rows(wnd));
		GameHarness.run(() -> company.sellBus(world.getBuses().get(1)));
		assertEquals(5, rows(wnd));
		GameHarness.run(() -> company.busCrash(onLine));
		assertEquals(4, rows(wnd));
		close(wnd);
	}

	@Test
	void footerPausesResumesAndStepsTheSpeedFromX1ToX32() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		Button pause = button("play/timePause", null);
		Label speed = label("x1");
		GameHarness.click(pause);
		assertTrue(world.isUpdateStopped());
		// While paused, the button shows the play icon, and even 60 seconds of update move the
		// clock by no hours.
		assertSame(drawable("play/timePlay"), pause.getStyle().up);
		assertEquals(0, hoursPassedIn(world, 60f));
		GameHarness.click(pause);
		assertFalse(world.isUpdateStopped());

		GameHarness.click(pause);
		Button inc = button("play/timeSpeedInc", null);
		// Stepping the speed up also resumes a paused world.
		GameHarness.click(inc);
		assertFalse(world.isUpdateStopped());
		// The speed doubles with each step: 2, 4, 8, 16 and 32.
		for (int i = 0; i < 4; i++) GameHarness.click(inc);
		assertEquals(32, world.getGameSpeed());
		assertEquals("x32", speed.getText().toString());
		assertTrue(hoursPassedIn(world, 1f) >= 5);
		// Stepping up from x32 wraps around to x1, and stepping down at x1 stays at x1.
		GameHarness.click(inc);
		assertEquals(1, world.getGameSpeed());
		GameHarness.click(button("play/timeSpeedDec", null));
		assertEquals("x1", speed.getText().toString());
		GameHarness.click(inc);
		GameHarness.click(button("play/timeSpeedDec", null));
		assertEquals(1, world.getGameSpeed());
	}

	@Test
	void moneyLabelIsRedOnlyBelowZeroAndTheDateLabelFollowsEachGameHour() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		Label money = label("20000$");
		GameHarness.run(() -> world.getCompany().setMoneyUnsafe(-5));
		assertEquals("-5$", money.getText().toString());
		// Below zero the label turns red; at 0 it goes back to the skin's default colour.
		assertEquals(ColorFabric.rgb(195, 41, 41), money.getColor());
		GameHarness.run(() -> world.getCompany().setMoneyUnsafe(0));
		assertEquals(Game.instance().getSkin().getColor("default"), money.getColor());

		// The format is day, month, year, two spaces and the hour.
		Label date = GameHarness.find(Label.class, l -> l.getText().toString().matches("1 Sty 1  \\d\\d:00"));
		String shown = GameHarness.call(() -> {
			int hour = ((GameTime) world.getCurrentDate()).getHour() + 1;
			while (((GameTime) world.getCurrentDate()).getHour() != hour) world.update(0.1f);
			return String.format("1 Sty 1  %02d:00", hour);
		});
		assertEquals(shown, date.getText().toString());
	}

	@Test
	void moneyBelowMinus20000ShowsTheGameOverBoxThatStartsANewGame() {
		BusGameWorld world = GameHarness.newWorld(SEED, 2);
		// Exactly -20000 shows no game-over box; one more unit of debt shows it and pauses the
		// world.
		GameHarness.run(() -> world.getCompany().setMoneyUnsafe(-20000));
		assertTrue(GameHarness.call(() -> GameHarness.findAll(TextButton.class, b -> b.getText().toString().equals("Zakończ grę")).isEmpty()));
		GameHarness.run(() -> world.getCompany().subMoney(1));
		assertTrue(world.isUpdateStopped());
		GameHarness.click(textButton("Zakończ grę"));
		GameHarness.waitFor(() -> GameHarness.state() == StateName.CREATE_GAME);
	}

	private static Camera2D camera() {
		return GameHarness.call(() -> (Camera2D) GameHarness.currentState().getGameScreen().getRenderer().getCamera());
	}

	/** Pauses, zooms in and centres the view on the world point, then clicks where the play camera shows it. */
	private static void clickWorld(float x, float y) {
		// Stopping the world keeps a moving bus at the point just projected until the click lands.
		Vector3 p = GameHarness.call(() -> {
			((BusGameWorld) Game.instance().getGameWorld()).setStopUpdate(true);
			((PlayGameController) GameHarness.currentState().getGameController()).setZoom(4f);
			Camera2D cam = camera();
			cam.setPosition(x, y);
			cam.update();
			return cam.project(new Vector3(x, y, 0));
		});
		// The project call returns y counted from the bottom, while screen clicks count from the
		// top, so y is flipped against the window height.
		GameHarness.clickScreen(Math.round(p.x), Gdx.graphics.getHeight() - Math.round(p.y), Input.Buttons.LEFT);
	}

	/** A line from C to D with the first bus of the fleet, driven until the bus is out on the road, then paused. */
	private static Bus driveOnLine(BusGameWorld world) {
		return GameHarness.call(() -> {
			BusLine line = new BusLine(new ArrayList<>(Arrays.asList(world.getCityByName("C"), world.getCityByName("D"))),
					world.getCompany().getLines().findFreeColor());
			line.setNumber(1);
			world.getCompany().getLines().add(line);
			Bus bus = world.getBuses().get(0);
			line.assignBus(bus);
			// Runs up to 100000 updates of 0.1 s until the bus first drives, then 3 s more so it
			// is well out on the road.
			for (int i = 0; i < 100000 && bus.getState() != Bus.State.DRIVE; i++) world.update(0.1f);
			for (int i = 0; i < 30; i++) world.update(0.1f);
			assertEquals(Bus.State.DRIVE, bus.getState());
			world.setStopUpdate(true);
			return bus;
		});
	}

	/** Opens the management panel from the header and clicks its button at the index. */
	private static <T extends Window> T manage(int index, Class<T> window) {
		GameHarness.click(button("play/management", null));
		ManagamentPanel panel = GameHarness.find(ManagamentPanel.class, p -> true);
		// The click waits for the panel's slide to end, and the window lookup waits until the
		// panel has hidden.
		GameHarness.waitFor(() -> !panel.hasActions());
		GameHarness.click(GameHarness.call(() -> GameHarness.findAll(ShaderLabeledImageButton.class, b -> b.isDescendantOf(panel))).get(index));
		GameHarness.waitFor(() -> !panel.isVisible() && !panel.hasActions());
		return GameHarness.find(window, w -> true);
	}

	private static void close(Window wnd) {
		// The close button is recognised by the skin's "close" button style, and once clicked the
		// window has no stage.
		GameHarness.click(GameHarness.find(Button.class, b -> b.isDescendantOf(wnd)
				&& b.getStyle() == Game.instance().getSkin().get("close", Button.ButtonStyle.class)));
		assertNull(wnd.getStage());
	}

	private static int rows(Window wnd) {
		return GameHarness.call(() -> GameHarness.findAll(BusInfoWidget.class, w -> w.isDescendantOf(wnd)).size());
	}

	/**
	 * Returns the change in the hour of the day across a single update of the given length.
	 */
	private static int hoursPassedIn(BusGameWorld world, float seconds) {
		return GameHarness.call(() -> {
			GameTime before = (GameTime) world.getCurrentDate();
			world.update(seconds);
			return ((GameTime) world.getCurrentDate()).getHour() - before.getHour();
		});
	}

	private static int money(BusGameWorld world) {
		return GameHarness.call(() -> world.getCompany().getMoney());
	}

	private static void tap(int glfwKey) {
		GameHarness.glfwKey(glfwKey, GLFW.GLFW_PRESS);
		GameHarness.glfwKey(glfwKey, GLFW.GLFW_RELEASE);
	}

	private static Drawable drawable(String name) {
		return GameHarness.call(() -> Game.instance().getSkin().getDrawable(name));
	}

	private static Button button(String drawable, Actor in) {
		Drawable up = drawable(drawable);
		return GameHarness.find(Button.class, b -> b.getStyle().up == up && (in == null || b.isDescendantOf(in)));
	}

	private static Label label(String text) {
		return GameHarness.find(Label.class, l -> l.getText().toString().equals(text));
	}

	private static TextButton textButton(String text) {
		return GameHarness.find(TextButton.class, b -> b.getText().toString().equals(text));
	}
}
