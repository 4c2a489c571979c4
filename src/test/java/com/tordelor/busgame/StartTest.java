/*
 * Drives the game's screens by clicks and typing and checks world generation. One path goes from
 * the info screen to the new-game form, fills in a name and seed, picks the normal size and
 * watches the world build one step per frame until play begins. Another leaves play through the
 * menu and its confirmation dialog. Other tests build worlds with newWorld and compare
 * fingerprints for determinism, check roads, paths and spline control points against each other,
 * and check that map area grows with the size setting.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.ShortestPathsFinder;
import com.tordelor.busgame.gamestate.BusGameState.StateName;
import com.tordelor.busgame.gamestate.engineerinfo.EngineerInfoGameState;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.busgame.generators.pathmesh.PathGenerator;
import com.tordelor.busgame.widgets.LineSymbolProgressBar;
import com.tordelor.busgame.widgets.windows.MenuWindow;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.state.GameState;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextField;
import com.tordelor.fossa.ui.widget.SimpleDialog;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class StartTest {
	@Test
	void infoScreenFadesInItsButtonThatLeadsToTheNewGameForm() {
		start();
		if (state() != StateName.ENGINEER_INFO) { // another test ran first
			toNewGameForm();
			// The form is reached first and the info state is then set directly, so the test
			// always starts from that screen.
			run(() -> GameState.changeGameState(new EngineerInfoGameState()));
			waitFor(() -> state() == StateName.ENGINEER_INFO);
		}
		find(Image.class, i -> true);
		find(Label.class, l -> l.getText().toString().startsWith("Politechnika"));
		TextButton go = find(TextButton.class, b -> b.getText().toString().startsWith("Przejdź do gry"));
		// The click is only made once both the button and its parent have faded in to full alpha.
		waitFor(() -> go.getColor().a == 1f && go.getParent().getColor().a == 1f);
		click(go);
		waitFor(() -> state() == StateName.CREATE_GAME);
		find(TextButton.class, b -> b.getText().toString().equals("Stwórz świat"));
	}

	@Test
	void newGameFormBuildsItsWorldOneStepAFrame() {
		toNewGameForm();
		// Field 0 is the company name and field 1 the seed, as the later checks on the built world
		// confirm.
		java.util.List<ShaderTextField> fields = call(() -> findAll(ShaderTextField.class, f -> true));
		type(fields.get(0), "Busex");
		ShaderTextField seed = fields.get(1);
		String before = call(seed::getText);
		click(find(TextButton.class, b -> b.getText().toString().equals("Wylosuj")));
		assertNotEquals(before, call(seed::getText));
		// parseInt throws unless the drawn seed is a whole number.
		Integer.parseInt(call(seed::getText));
		type(seed, "4321");
		// The city estimate follows the size choice: 20 before choosing and 16 after the middle
		// item, matching the maxima checked for sizes 2 and 1.
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("Ok. 20 miast")));
		click(find(ShaderSelectBox.class, b -> true));
		click(find(List.class, l -> true)); // the middle item: "Normalny"
		waitFor(() -> findAll(List.class, l -> true).isEmpty());
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("Ok. 16 miast")));

		click(find(TextButton.class, b -> b.getText().toString().equals("Stwórz świat")));
		// Waits for the build screen's five text rows with the third one filled, so the frame
		// check below has texts to shift.
		waitFor(() -> state() == StateName.PERFORM_CREATE_GAME && texts().size() == 5 && !texts().get(2).isEmpty());
		assertEquals(10, find(LineSymbolProgressBar.class, b -> true).getStepsNumber());
		run(() -> { // a bar resized to 3 steps ends after its third step, as one built with 3
			LineSymbolProgressBar bar = new LineSymbolProgressBar(true, 1, Color.RED, Game.instance().getSkin());
			bar.setStepsNumber(3);
			for (int i = 0; i < 3; i++) {
				assertFalse(bar.isEnd());
				bar.step();
			}
			assertTrue(bar.isEnd());
		});
		run(() -> { // what one frame does: one build step and one new text on top
			java.util.List<String> texts = texts();
			currentState().update(0.02f);
			// Rows are newest first, so the old row 0 must reappear as row 1.
			assertEquals(texts.get(0), texts().get(1));
			assertNotEquals(texts.get(0), texts().get(0));
		});
		waitFor(() -> state() == StateName.PLAY);
		BusGameWorld world = world();
		assertEquals(4321, world.getSeed());
		assertEquals("Busex", world.getCompany().getName());
		// Sixteen is the normal size's maximum, so the count may be lower but not higher.
		assertTrue(world.getCities().size() <= 16);
	}

	@Test
	void sameSeedAndSizeBuildTheSameWorldAndAnotherSeedAnother() {
		String first = fingerprint(newWorld(2024, 1));
		assertTrue(first.equals(fingerprint(newWorld(2024, 1))));
		assertFalse(first.equals(fingerprint(newWorld(2025, 1))));
	}

	@Test
	void theWorldsSegmentsPathsAndReachableCitiesAgreeWithItsRoads() {
		BusGameWorld world = newWorld(2024, 2);
		run(() -> {
			// A set of the segments has the list's size only if no segment appears twice.
			assertEquals(new HashSet<>(world.getSegments()).size(), world.getSegments().size());
			int joined = 0;
			for (City a : world.getCities()) {
				for (City b : world.getCities()) {
					ShortestPathsFinder.RoadsPath path = world.getShortestPath(a, b);
					// Only paths of at least two roads are counted, and each one's length must
					// equal the summed lengths of its roads.
					if (path == null || path.path == null || path.path.size() < 2) continue;
					joined++;
					assertEquals(path.path.stream().mapToInt(Road::getLength).sum(), path.length);
				}
				// A city's reachable set must exclude the city itself; the name labels a failure.
				if (a.getRoadNode() != null) assertFalse(a.getRoadNode().findReachableCities().contains(a), a.getName());
			}
			assertTrue(joined > 0);
			// A road's drawn path runs through the centre of its last tile.
			PathGenerator generator = new PathGenerator();
			for (RoadSegment segment : world.getSegments()) {
				MapTile[] tiles = segment.getAllTiles();
				// The generated path is cast to a Catmull-Rom spline to read its control points.
				Vector2[] points = ((CatmullRomSpline<Vector2>) generator.generateSegmentPath(segment)).controlPoints;
				assertTrue(Arrays.asList(points).contains(tiles[tiles.length - 1].getCenterCoords().toVector2()));
			}
		});
	}

	@Test
	void smallNormalAndBigMapsGrowWithTheirCityCounts() {
		int[] maxCities = {12, 16, 20};
		int previousTiles = 0;
		for (int size = 0; size < 3; size++) {
			BusGameWorld world = newWorld(2024, size);
			WorldMap map = world.getMap();
			// Tile counts must strictly grow from size 0 to size 2, starting from a previous count
			// of 0.
			int tiles = map.TILES_HOR_COUNT * map.TILES_VERT_COUNT;
			assertTrue(tiles > previousTiles, "size " + size);
			assertTrue(world.getCities().size() <= maxCities[size], "size " + size);
			previousTiles = tiles;
		}
	}

	@Test
	void menuExitWithConfirmGoesBackToTheNewGameForm() {
		newWorld(2024, 0);
		click(find(Button.class, b -> b.getStyle().up == Game.instance().getSkin().getDrawable("play/menu")));
		// Two buttons read Opuść grę: the first is looked up inside the menu window, the second
		// inside the confirmation dialog.
		click(find(TextButton.class, b -> b.getText().toString().equals("Opuść grę")
				&& b.firstAscendant(MenuWindow.class) != null));
		click(find(TextButton.class, b -> b.getText().toString().equals("Opuść grę")
				&& b.firstAscendant(SimpleDialog.class) != null));
		waitFor(() -> state() == StateName.CREATE_GAME);
		assertTrue(call(() -> findAll(MenuWindow.class, w -> true).isEmpty()));
		find(TextButton.class, b -> b.getText().toString().equals("Stwórz świat"));
	}

	/** Clicks the field and types the text into it, as the keyboard does. */
	private static void type(ShaderTextField field, String text) {
		click(field);
		run(() -> {
			// The field is emptied first, so the typed characters replace its text instead of
			// adding to it.
			field.setText("");
			for (char c : text.toCharArray()) Game.instance().getInputMultiplexer().keyTyped(c);
		});
		assertEquals(text, call(field::getText));
	}

	/** The world-creation screen's five text rows, newest first. */
	private static java.util.List<String> texts() {
		// Rows are found by the performCreate/texts label style and trimmed.
		return call(() -> findAll(Label.class, l -> l.getStyle() == Game.instance().getSkin()
				.get("performCreate/texts", Label.LabelStyle.class)).stream()
				.map(l -> l.getText().toString().trim()).collect(java.util.stream.Collectors.toList()));
	}

	private static String fingerprint(BusGameWorld world) {
		return call(() -> {
			StringBuilder s = new StringBuilder();
			for (MapTile[] row : world.getMap().getTiles())
				for (MapTile t : row) s.append(t.getHeight()).append(t.getTerrainType()).append(t.getTree() != null);
			for (City c : world.getCities())
				s.append(c.getName()).append(c.getOrigin().getMapX()).append(c.getOrigin().getMapY())
						.append(c.getSize()).append(c.hasStop());
			for (Road r : world.getRoads()) s.append(r.getLength());
			world.getCompany().getFleet().getBuses().forEach(b -> s.append(b.getModel().getModel()));
			return s.toString();
		});
	}
}
