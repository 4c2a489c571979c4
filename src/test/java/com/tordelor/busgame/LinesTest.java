/*
 * Drives the new-line panel and the lines panel with real clicks on a seed-1 world, then checks
 * the lines that the company ends up with. The static helpers find widgets by skin drawable or by
 * exact text, click a city at its origin's centre, and read the planned stop count from the
 * LineSymbol. Panels slide and message boxes fade, so a test calls settle before it clicks into a
 * panel that has just opened, and waitClosed after it dismisses a box and before it clicks the map
 * again.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.renderer.PlayGameRenderer;
import com.tordelor.busgame.widgets.LineSymbol;
import com.tordelor.busgame.widgets.LineWidget;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.panels.LinesPanel;
import com.tordelor.busgame.widgets.windows.FleetWindow;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.object.Coords;
import com.tordelor.fossa.ui.widget.MessageBox;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Seed 1, small map: cities 15 (P), 16 (R), 17 (S) and 18 (T) have stops, S has direct roads to R
 * and T, T has none to P, and city 11 has no stop.
 */
@Tag("gl")
class LinesTest {
	/**
	 * Matches when the button style's up drawable is the very same object as the skin's drawable
	 * of that name; find fails with an AssertionError when nothing matches.
	 */
	static Button hudButton(String drawable) {
		return find(Button.class, b -> b.getStyle().up == Game.instance().getSkin().getDrawable(drawable));
	}

	static TextButton textButton(String text) {
		return find(TextButton.class, b -> b.getText().toString().equals(text));
	}

	static void clickText(String text) {
		click(textButton(text));
	}

	static void clickCity(City city) {
		Coords c = city.getOrigin().getCenterCoords();
		clickWorld(c.x, c.y);
	}

	/**
	 * Reads the LineSymbol's stop count on the game thread through call.
	 */
	static int plannedStops() {
		return call(() -> find(LineSymbol.class, s -> true).getStopsNumber());
	}

	/**
	 * asSubclass fails at once when the type is not an Actor class; otherwise this waits until no
	 * actor of that type is found.
	 */
	static void waitClosed(Class<?> type) {
		waitFor(() -> findAll(type.asSubclass(com.badlogic.gdx.scenes.scene2d.Actor.class), a -> true).isEmpty());
	}

	/** Waits until the UI's slides and fades have ended, as a player waits for them. */
	static void settle() {
		waitFor(() -> findAll(com.badlogic.gdx.scenes.scene2d.Actor.class, a -> a.hasActions()).isEmpty());
	}

	@Test
	void newLinePanelPlansALineOverCitiesWithStopsAndCreatesIt() {
		BusGameWorld world = newWorld(1, 2);
		ArrayList<City> cities = world.getCities();
		City noStop = cities.get(11), p = cities.get(15), r = cities.get(16), s = cities.get(17), t = cities.get(18);

		click(hudButton("play/newLine"));
		settle();
		assertTrue(call(world::isUpdateStopped));
		// One click on each of two cities with stops plans two stops.
		clickCity(r);
		clickCity(s);
		assertEquals(2, plannedStops());
		// This button drops the plan: the world runs again, no line is added and both cities are
		// deselected.
		clickText("Zrezygnuj");
		waitFor(() -> !world.isUpdateStopped());
		assertTrue(world.getCompany().getLines().getLines().isEmpty());
		assertFalse(r.isSelected() || s.isSelected());

		click(hudButton("play/newLine"));
		settle();
		// City 11 has no stop, so clicking it plans nothing.
		clickCity(noStop);
		assertEquals(0, plannedStops());
		clickCity(r);
		// A one-stop plan is refused with a message box, found by the start of its text.
		clickText("Utwórz");
		find(Label.class, l -> l.getText().toString().startsWith("Trasa musi się składać z przynajmniej dwóch"));
		clickText("OK");
		// The box must be gone first, or the next city click would land on it.
		waitClosed(MessageBox.class);
		clickCity(s);
		clickCity(t);
		// T has no direct road to P, so P is refused and the count stays at 3 (R, S, T); clicking
		// T, the last stop, then removes it, giving 2, and a second click on T adds it back.
		clickCity(p);
		assertEquals(3, plannedStops());
		clickCity(t);
		assertEquals(2, plannedStops());
		clickCity(t);
		clickText("Pomoc");
		find(Label.class, l -> l.getText().toString().startsWith("* Kliknij (dotknij) miasto"));
		clickText("OK");
		waitClosed(MessageBox.class);

		SelectBox<?> number = find(SelectBox.class, b -> true);
		click(number);
		List<?> list = find(List.class, l -> true);
		// The drop-down lists the free numbers from 1; the seventh item is number 7.
		run(() -> {
			// The point lies 6.5 item heights below the list's top, which is the middle of the
			// seventh row; with 20-pixel items that is 130 pixels down, between 120 and 140. The x
			// of 5 stays inside the left edge.
			Vector2 item = list.localToScreenCoordinates(new Vector2(5, list.getHeight() - 6.5f * list.getItemHeight()));
			clickScreen((int) item.x, (int) item.y, Input.Buttons.LEFT);
		});
		assertEquals(7, call(number::getSelected));
		clickText("Utwórz");
		// Creating the line unpauses the world and opens the fleet window.
		waitFor(() -> !world.isUpdateStopped());
		assertTrue(call(() -> SingletonWindowHandler.instance().isOpen(FleetWindow.getWindowName())));

		BusLine line = world.getCompany().getLine(7);
		assertEquals(Arrays.asList(r, s, t), line.getStops());
		assertEquals(Arrays.asList(r.getDirectRoadTo(s), s.getDirectRoadTo(t)), line.getTrack());
		run(() -> SingletonWindowHandler.instance().closeAll());
	}

	@Test
	void linesPanelListsEveryLineAndTogglesDrawingThemOnTheMap() {
		BusGameWorld world = newWorld(1, 2);
		ArrayList<City> cities = world.getCities();
		run(() -> {
			// The lines are added with number 5 first and then number 2.
			BusLine first = new BusLine(new ArrayList<>(Arrays.asList(cities.get(17), cities.get(18))), world.getCompany().getLines().findFreeColor());
			first.setNumber(5);
			world.getCompany().getLines().add(first);
			BusLine second = new BusLine(new ArrayList<>(Arrays.asList(cities.get(15), cities.get(16))), world.getCompany().getLines().findFreeColor());
			second.setNumber(2);
			world.getCompany().getLines().add(second);
		});
		click(hudButton("play/lines"));
		settle();
		// The panel lists its rows in number order, not in the order the lines were added.
		assertEquals(Arrays.asList(2, 5), call(() -> findAll(LineWidget.class, w -> true).stream().map(w -> w.getLine().getNumber()).collect(Collectors.toList())));

		PlayGameRenderer renderer = (PlayGameRenderer) currentState().getGameScreen().getRenderer();
		boolean drawn = call(() -> renderer.getRoadsRenderer().getDrawLines());
		TextButton box = textButton("Nanieś linie na mapę");
		// Each click flips both the renderer's flag and the box's checked state, and a second
		// click restores the starting value.
		click(box);
		assertEquals(!drawn, call(() -> renderer.getRoadsRenderer().getDrawLines()));
		assertEquals(!drawn, call(box::isChecked));
		click(box);
		assertEquals(drawn, call(() -> renderer.getRoadsRenderer().getDrawLines()));

		// The same header button closes the panel.
		click(hudButton("play/lines"));
		waitClosed(LinesPanel.class);
	}
}
