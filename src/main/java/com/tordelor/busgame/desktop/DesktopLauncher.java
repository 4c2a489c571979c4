/*
 * Starts the game in an LWJGL3 desktop window sized by the game's desktop constants.
 */
package com.tordelor.busgame.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.tordelor.busgame.core.BusGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(BusGame.DESKTOP_WIDTH, BusGame.DEKSTOP_HEIGHT);
		// The game plays no sound.
		config.disableAudio(true);
		// Blocks, running the game loop until the application exits.
		new Lwjgl3Application(new BusGame(), config);
	}
}
