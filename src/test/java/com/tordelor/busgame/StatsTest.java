/*
 * Builds a stats history through the game objects, then checks the statistics window through
 * clicks. On a seed-32 big world a bus is bought, run on a new two-stop line into February and
 * repaired. The management panel then opens the stats window, whose report must list each cost
 * with a total equal to their sum, follow the city selection and refuse a time range that ends
 * before it starts.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.widgets.panels.ManagamentPanel;
import com.tordelor.busgame.widgets.windows.stats.StatsWindow;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class StatsTest {
	/** A bus bought, run on a new line into February and repaired; then the report of the window. */
	@Test
	void statsWindowReportsEveryCostInItsTotalAndKeepsAChosenPreset() {
		BusGameWorld world = newWorld(32, 2);
		run(() -> {
			Company company = world.getCompany();
			company.setMoneyUnsafe(1000000); // the starting fleet's upkeep would bankrupt the company
			// b is the city at the other end of a's first road, so a direct road between them
			// exists for the line.
			City a = world.getCities().get(0), b = a.getRoads().get(0).getSecondCity(a);
			assertTrue(company.tryBuildBusStop(a) && company.tryBuildBusStop(b) && company.tryBuyBus(world.getBusModels().get(0)));
			// The bought bus is taken as the last one in the world's list.
			Bus bus = world.getBuses().get(world.getBuses().size() - 1);
			BusLines lines = company.getLines();
			BusLine line = new BusLine(new ArrayList<>(Arrays.asList(a, b)), new ArrayList<>(Arrays.asList(a.getDirectRoadTo(b))),
					lines.findFreeNumber(), lines.findFreeColor());
			lines.add(line);
			line.assignBus(bus);
			for (int i = 0; i < 5; i++) world.incGameSpeed();
			while (world.getCurrentDate().getMonth() < 2) world.update(0.5f);
			world.resetGameSpeed();
			company.repairBus(bus);
		});
		click(find(Button.class, btn -> btn.getStyle().up == Game.instance().getSkin().getDrawable("play/management")));
		ManagamentPanel panel = find(ManagamentPanel.class, w -> true);
		waitFor(() -> !panel.hasActions()); // it slides in
		click(find(Label.class, l -> l.getText().toString().equals("Statystyki")));
		StatsWindow window = find(StatsWindow.class, w -> true);

		clickButton("Opracuj raport");
		assertEquals("Nie wybrano miast.", report());
		clickButton("Zaznacz wszystkie");
		clickButton("Opracuj raport");
		String report = report();
		// Multiline mode matches each line that holds Koszt or koszt and ends in a number and
		// dollar sign; a line Koszt napraw autobusów: 40$ gives group 1 the label and group 2 the
		// 40.
		Matcher cost = Pattern.compile("(?m)^(.*[Kk]oszt.*): (\\d+)\\$$").matcher(report);
		int sum = 0, total = -1;
		while (cost.find()) {
			// The total line is kept apart and every other cost line is added to sum, which must
			// then equal it.
			if (cost.group(1).equals("Poniesiony koszt łącznie")) total = Integer.parseInt(cost.group(2));
			else sum += Integer.parseInt(cost.group(2));
		}
		// The repair made after the run must show as a non-zero repair cost.
		assertFalse(report.contains("Koszt napraw autobusów: 0$"), report);
		assertEquals(sum, total, report);
		clickButton("  A  "); // toggles city A off
		clickButton("Opracuj raport");
		// With all cities selected and A then toggled off, the report names 17 cities.
		find(Label.class, l -> l.getText().toString().startsWith("Poniższy raport objemuje dane dla 17 miast"));

		java.util.List<SelectBox> boxes = call(() -> findAll(SelectBox.class, s -> s.isDescendantOf(window)));
		choose(boxes.get(0), "Ubiegły miesiąc");
		// Choosing a preset sets both range boxes, here to Sty 1.
		assertEquals(Arrays.asList("Ubiegły miesiąc", "Sty 1", "Sty 1"),
				call(() -> Arrays.asList(boxes.get(0).getSelected(), boxes.get(1).getSelected(), boxes.get(2).getSelected())));
		choose(boxes.get(1), "Lut 1");
		// Changing a range box by hand switches the preset to Zdefiniowany.
		assertEquals("Zdefiniowany", call(() -> boxes.get(0).getSelected()));
		clickButton("Opracuj raport");
		// The range now starts at Lut 1 and ends at Sty 1, before it starts, so the report is
		// refused.
		assertEquals("Nieprawidłowy zakres czasu.", report());
		click(find(Button.class, btn -> btn.isDescendantOf(window.getTitleButtonsTable())));
		assertFalse(call(window::hasParent));
	}

	private static void clickButton(String text) {
		click(find(TextButton.class, b -> b.getText().toString().equals(text)));
	}

	private static String report() {
		// The report text is the second label in the play/raport style.
		return call(() -> findAll(Label.class, l -> l.getStyle() == Game.instance().getSkin().get("play/raport", Label.LabelStyle.class)))
				.get(1).getText().toString();
	}

	/** Opens the select box and clicks the item in its drop-down list, as the mouse does. */
	private static void choose(SelectBox<String> box, String item) {
		click(box);
		run(() -> {
			List<String> list = box.getList();
			Drawable background = list.getStyle().background;
			// Item i's centre lies (i + 0.5) item heights below the list's inner top, so item 0 is
			// hit half a row below the top padding.
			float top = list.getHeight() - (background == null ? 0 : background.getTopHeight());
			Vector2 p = list.localToStageCoordinates(new Vector2(list.getWidth() / 2,
					top - list.getItemHeight() * (list.getItems().indexOf(item, false) + 0.5f)));
			// clickScreen takes screen coordinates, so the stage point is converted first.
			stage().stageToScreenCoordinates(p);
			clickScreen((int) p.x, (int) p.y, Input.Buttons.LEFT);
		});
		waitFor(() -> !box.getScrollPane().hasParent()); // the list fades out over the next box
	}
}
