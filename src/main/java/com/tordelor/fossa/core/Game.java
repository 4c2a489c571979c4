/*
 * Bootstraps the application as a libGDX Game singleton. create() asks the subclass for a
 * GameBuilder and uses it to build, in a fixed order, the values, asset handler, display, logic,
 * UI, start state and locale, then shows the display. After that, the static instance() gives
 * other classes access to these objects. The display's render calls update, which forwards to the
 * game logic. All input goes through one shared InputMultiplexer, and dispose() releases the
 * assets, the UI and the renderer.
 */
package com.tordelor.fossa.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.tordelor.fossa.event.AbstractEventHandler;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.resources.Values;
import com.tordelor.fossa.ui.UI;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public abstract class Game extends com.badlogic.gdx.Game
{
	/**
	 * Holds the platform type read in create(); it is null until create runs.
	 */
	public static Application.ApplicationType APP_TYPE;

	// Singleton
	private static Game instance;

	/**
	 * Returns null until the first create() has run.
	 */
	public static Game instance() {
		return instance;
	}

	private Values values;
	private InputMultiplexer inputMultiplexer;
	private GameDisplay gameDisplay;
	private AssetHandler assetHandler;
	private UI ui;
	
	protected GameLogic gameLogic;

	@Override
	public void create() {		
		// A second create() call on any Game returns early, so the first instance stays in place.
		if (instance != null) return;
		instance = this;

		APP_TYPE = Gdx.app.getType();
		
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is installed before the builder runs, so objects it builds can already
		// reach it through instance().
		Gdx.input.setInputProcessor(inputMultiplexer);

		Log.i("Starting creating game objects by game builder...");
		GameBuilder builder = createBuilder();
		
		try {
			// In this moment game is uninitialize, so values can't be get by static method values().
			// Values object is necessary to have, because there are set assets file path etc.
			values = builder.createValues();
			
			Gdx.graphics.setTitle(values.getWindowTitle());
			
			assetHandler = builder.createAssetHandler();
			
			// On failure this logs and requests exit, but the remaining steps below still run.
			if (!assetHandler.loadResources()) {
				Log.e("Loading resources by asset handler failed");
				endApplication();
			}
			
			gameDisplay = builder.createGameDisplay();
			
			gameLogic = builder.createGameLogic();
			
			// The UI's stage draws with the shared sprite batch, so it must exist first.
			Renderer.prepare();
			ui = builder.createUI();
			// Note that UI resize method will be called in first render.
			// The gameLogic init will trigger setBackground in ui which requires sprites 
			// span in ui background assets.
			ui.setSkin(assetHandler.getSkin(), false);					
			
			// The start state is passed to init only after the skin is set, as the comment above
			// requires.
			gameLogic.init(builder.createStartState());
			
			Locale lang = builder.createLocaleInstance();
			// The locale becomes the global instance before its default language is loaded.
			Locale.setInstance(lang);
			if (!lang.loadLanguage(values.getDefaultLang())) {
				Log.e(Utils.format("Can't load default language %s from file %s", lang.getLanguage(), lang.getLanguagesFile()));
				endApplication();
			}
		} catch(Exception ex) {
			// Any exception from the builder or loading steps is logged with its stack trace, and
			// an exit is requested.
			Log.e("Exception caught during preparing game:");
			ex.printStackTrace();
			endApplication();
		}

		// From here on libGDX drives this display, whose render calls update each frame.
		setScreen(gameDisplay);
		Log.i("Game created and ready to start.");
	}
	
	abstract protected GameBuilder createBuilder();

	@Override
	public void dispose() {
		Log.i("Game: dispose()");
		// The libGDX Game.dispose hides the current screen first.
		super.dispose();
		// These null checks allow dispose to run even when create failed before building these
		// objects.
		if (assetHandler != null) {
			assetHandler.dispose();
		}
		if (ui != null) {
			ui.dispose();
		}
		Renderer.dispose();
	}

	public void setDisplay(GameDisplay display) {
		setScreen(display);
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public AssetHandler getAssetHandler() {
		return assetHandler;
	}
	
	public Skin getSkin() {
		// This throws NullPointerException if called before create has built the asset handler.
		return assetHandler.getSkin();
	}
	
	public UI getUI() {
		return ui;
	}
		
	public GameLogic getGameLogic() {
		return gameLogic;
	}
	
	public GameWorld getGameWorld() {
		// The world stays null until prepareForNewGame is called on the logic.
		return gameLogic.getWorld();
	}
	
	public Values getValues() {
		return values;
	}
	
	/**
	 * Before create sets the instance, instance() returns null, so this throws
	 * NullPointerException.
	 */
	public static Values values() {
		return Game.instance().getValues();
	}
	
	public static void endApplication() {
		Log.i("Someone wants to end application");
		// Gdx.app.exit only requests shutdown, so the caller keeps running after this returns.
		Gdx.app.exit();
	}
	
	public void update(float deltaT) {
		gameLogic.update(deltaT);
	}
	
	/**
	 * Created once and then reused, so removeProcessor gets the same object that was added.
	 */
	private InputAdapter backKeyProc;
	
	/**
	 * Catching the back key keeps the system from handling it. The added processor returns false
	 * for every key, so it consumes nothing.
	 */
	public void setBlockBackKey(boolean block) {
		Gdx.input.setCatchBackKey(block);
		if (backKeyProc == null) {
			backKeyProc = new InputAdapter() {
				@Override
				public boolean keyDown(int keycode) {
					return false;
				}
			};
		}
		if (block) getInputMultiplexer().addProcessor(backKeyProc);
		else       getInputMultiplexer().removeProcessor(backKeyProc);
	}
	
	// --------------------------
	// Default import helpers
	// --------------------------
	
	public AbstractEventHandler eventHandler() {
		// Returns whatever GameEvents.setHandler last stored, or null if it was never set.
		return GameEvents.handler();
	}
}
