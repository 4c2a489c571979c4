/*
 * Opens the play screen's pause menu on a seed-32 world and walks through every way out of it: the
 * seed dialog, Escape, the return button and the exit confirmation. Each click goes through the
 * menu window that openMenu waits for, and the test checks the pause flag on the world after each
 * step.
 */
package com.tordelor.busgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.gamestate.BusGameState.StateName;
import com.tordelor.busgame.widgets.windows.MenuWindow;
import com.tordelor.fossa.core.Game;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.tordelor.busgame.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@Tag("gl")
class MenuTest {
	@Test
	void menuPausesShowsAndCopiesTheSeedReturnsOnButtonOrEscapeAndExitsAfterConfirm() {
		BusGameWorld world = newWorld(32, 2);
		openMenu();
		assertTrue(call(world::isUpdateStopped));

		click(find(TextButton.class, b -> b.getText().toString().equals("Ziarno")));
		// The seed dialog shows the seed and copies it to the clipboard as plain text.
		find(Label.class, l -> l.getText().toString().startsWith("Ziarno generatora:\n32\n"));
		assertEquals("32", call(() -> Gdx.app.getClipboard().getContents()));
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));

		// Escape acts as "Wróć do gry": the world runs again and the menu button opens a new menu.
		key(Input.Keys.ESCAPE);
		assertTrue(call(() -> findAll(MenuWindow.class, w -> true).isEmpty()));
		assertFalse(call(world::isUpdateStopped));
		openMenu();
		click(find(TextButton.class, b -> b.getText().toString().equals("Wróć do gry")));
		assertTrue(call(() -> findAll(MenuWindow.class, w -> true).isEmpty()));
		assertFalse(call(world::isUpdateStopped));

		openMenu();
		click(find(TextButton.class, b -> b.getText().toString().equals("Opuść grę")));
		// The exit entry opens a confirm dialog whose button has the same text; the dialog's
		// button is the second match, and clicking it leads to the game-creation state.
		List<TextButton> exits = call(() -> findAll(TextButton.class, b -> b.getText().toString().equals("Opuść grę")));
		assertEquals(2, exits.size()); // the menu's entry and the confirm dialog's button
		click(exits.get(1));
		waitFor(() -> state() == StateName.CREATE_GAME);
	}

	/**
	 * Clicks the header button drawn with the menu icon, then blocks until a MenuWindow exists.
	 */
	private static void openMenu() {
		click(find(Button.class, b -> b.getStyle().up == Game.instance().getSkin().getDrawable("play/menu")));
		find(MenuWindow.class, w -> true);
	}
}
