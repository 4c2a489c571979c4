/*
 * Game entry point. It sets the UI scale from screen density, runs the base create, then
 * configures logging, the font shader, the FPS counter and the event handler. The builder it
 * returns supplies the Bus types that the casts in this class depend on. The static helpers reach
 * the running game through Game.instance().
 */
package com.tordelor.busgame.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.tordelor.busgame.generators.world.GeneratorsValues;
import com.tordelor.busgame.helpers.FpsTestCounter;
import com.tordelor.busgame.resources.BusValues;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.core.GameBuilder;
import com.tordelor.fossa.event.StaticEventHandler;
import com.tordelor.fossa.helpers.FpsCounter;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Log;

public class BusGame extends Game {
	public enum AppMode { DEBUG, RELEASE, FPS_TEST }
	
	/**
	 * Build mode fixed at compile time; DEBUG and the FPS_TEST branches in create and dispose
	 * follow from it.
	 */
	public final static AppMode APP_MODE = AppMode.RELEASE;
	public final static boolean DEBUG = APP_MODE == AppMode.DEBUG;
	
	public static final int PROPOSED_WIDTH = 800;
	public static final int PROPOSED_HEIGHT =600;
	
	public static final int DESKTOP_WIDTH = PROPOSED_WIDTH;
	public static final int DEKSTOP_HEIGHT = PROPOSED_HEIGHT;
	
	public final static int HTML_WIDTH = PROPOSED_WIDTH;
	public final static int HTML_HEIGHT = PROPOSED_HEIGHT;
	
	/**
	 * Stays 0 until create runs, and getUiScale treats 0 as not yet set.
	 */
	private int uiScale;
	private GeneratorsValues generatorsValues;
	
	public BusGame() {
	    generatorsValues = new GeneratorsValues();
	}
	
	/**
	 * Return initial UI display scale. Only valid after #create() method call, otherwise 
	 * it throws an IllegalStateException.
	 */
	public int getUiScale() {
	    if(uiScale == 0)
	        throw new IllegalStateException("Can't determine ui scale before #create() method call.");
	    
	    return uiScale;
	}
	
	@Override
	public void create() {	    
	    // Only Android screens with density 2 or more get a scale above 1, and then the density is
	    // cut to an int: 2.625 gives 2, while 1.5 gives 1.
	    uiScale =  (Gdx.app.getType() == Application.ApplicationType.Android && Gdx.graphics.getDensity() >= 2) ?
	            (int) Gdx.graphics.getDensity() : 1;
	    
	    // If non standard ui scale was set, map app window to app size in pixels
	    Renderer.setScale(1f/uiScale);
	    
        super.create();
                
        if(DEBUG)
            Log.setLogLevel(Application.LOG_DEBUG);
        else
            Log.setLogLevel(Application.LOG_INFO);
        
        Log.d("Display density: " + Gdx.graphics.getDensity());
        Log.d("UI scale: " + getUiScale());
                
        setBlockBackKey(true);
        
        Log.i("Version: " + ((BusValues) getValues()).getVersion());
                
        // Replace font shader with our own
        getUI().setFontShader(new ShaderProgram(Gdx.files.internal("shaders/font.vert"), 
                Gdx.files.internal("shaders/font.frag")));
        
        // Attach FPS counter if needed.
        if(!busValues().DISABLE_FPS_DRAW)
            gameLogic.attachFPSCounter(new FpsCounter());
        else if(APP_MODE == AppMode.FPS_TEST)
            gameLogic.attachFPSCounter(new FpsTestCounter(10));
        
        // Above, a plain counter is attached whenever FPS drawing is on, in any mode. The test
        // counter is attached only when drawing is off in FPS_TEST mode. FPS printing is on only
        // in FPS_TEST.
        gameLogic.setPrintFps(APP_MODE == AppMode.FPS_TEST);
        
        // The handler is sized by EVENTS_NUMBER, the count of BusGameEvents ids.
        BusGameEvents.setHandler(new StaticEventHandler(BusGameEvents.EVENTS_NUMBER));
	}
	
	public void prepareGame(BusGameWorld world) {
	    // Init all game objects, remove previous game objects
	    BusGameLogic gl = (BusGameLogic)gameLogic;
	    // The cast holds because BusGameBuilder creates a BusGameLogic.
	    gl.prepareForNewGame(world);
	}
	
	@Override
	public void dispose() {
	    if(APP_MODE == AppMode.FPS_TEST) {
	        FpsTestCounter fc = (FpsTestCounter)gameLogic.getFPSCounter();
	        // Test results are printed before super.dispose runs.
	        fc.printResults();
	    }
	    
		super.dispose();
	}
	
	public static BusGame busGameInstance() {
		return (BusGame) Game.instance();
	}
	
	@Override
    protected GameBuilder createBuilder() {
        return new BusGameBuilder();
    }
	
	public static BusValues busValues() {
	    // Casts the shared values object, which BusGameBuilder creates as BusValues.
	    return (BusValues) instance().getValues();
	}

	public GeneratorsValues getGeneratorsValues() {
	    return generatorsValues;
    }
}
