/*
 * Runs the main play screen. It sets up stats, builds the play screen and controller, and sends
 * raw touches through an ObjectTouchHandler to a callback that selects cities and opens city or
 * bus windows. onPrepared must run before onTouch or cleanUp, because it creates the touch handler
 * and registers the callback that cleanUp later removes. The other public methods pass the console
 * key, dev commands, game over, end-game confirmation and pause requests on to the screen, the
 * interpreter or a new EndGameGameState.
 */
package com.tordelor.busgame.gamestate.play;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.gamestate.BusGameState;
import com.tordelor.busgame.gamestate.EndGameGameState;
import com.tordelor.busgame.helpers.DevConsoleInterpreter;
import com.tordelor.busgame.stats.StatsHandler;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.windows.BusInfoWindow;
import com.tordelor.busgame.widgets.windows.CityWindow;
import com.tordelor.busgame.worldobjects.BusGameObject;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.controller.GameController;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.state.GameScreen;
import com.tordelor.fossa.ui.widget.SimpleDialog;

/**
 * Gamestate responsible for world, user interface and logic update during the game play.
 * For all intents and purposes it holds the main 'screen' of the game.
 *
 */
public class PlayGameState extends BusGameState {

    private ObjectTouchHandler touchHandler;
    private ObjectTouchHandler.TouchCallback touchCallback;
    /**
     * Only a City is ever stored here. It is reset to null only when a touch hits no object;
     * touching a bus unselects it but keeps the reference.
     */
    private City lastSelected;
    private DevConsoleInterpreter devInterpreter = new DevConsoleInterpreter();
    
    public PlayGameState() {
        super(true, StateName.PLAY);
    }

    @Override
    public void prepare() {
        StatsHandler.prepare();
    }

    @Override
    public GameScreen createGameScreen() {
        return new PlayGameScreen();
    }

    @Override
    public void onPrepared() {
        // The handler turns screen touches into world picks with the renderer's camera, so the
        // game screen must already exist when this runs.
        touchHandler = new ObjectTouchHandler(gameScreen.getRenderer().getCamera());
        touchCallback = new ObjectTouchHandler.TouchCallback() {
            @Override
            public boolean onTouch(BusGameObject object, ObjectTouchHandler touchHandler) {
                // Every touch first unselects the previous city, so at most one city stays
                // highlighted.
                if (lastSelected != null)
                    lastSelected.unselect();
                if (object != null) {
                    if (object instanceof City) {
                        lastSelected = (City) object;
                        lastSelected.select();
                        // While a line is being created the touched city is still selected, but no
                        // window is opened.
                        if (!((PlayGameScreen) getGameScreen()).isDuringLineCreation()) {
                            City city = lastSelected;
                            // The window is opened under the name built from the city, with the
                            // city passed along as its argument.
                            SingletonWindowHandler.instance().open(CityWindow.class,
                                    CityWindow.getWindowName(city), city);
                        }
                    } else if (object instanceof Bus) {
                        if (!((PlayGameScreen) getGameScreen()).isDuringLineCreation()) {
                            Bus bus = (Bus) object;
                            SingletonWindowHandler.instance().open(BusInfoWindow.class,
                                    BusInfoWindow.getWindowName(bus), bus);
                        }
                    }
                    // True is returned for any hit object, even one that is neither a City nor a
                    // Bus. False means the touch hit nothing.
                    return true;
                } else {
                    lastSelected = null;
                    return false;
                }
            }
        };
        touchHandler.addListener(touchCallback);
    }

    @Override
    public void update(float deltaT) {
        
    }

    @Override
    public void cleanUp() {
        // This removes the callback added in onPrepared, so the handler stops calling into this
        // state after clean-up.
        touchHandler.removeListener(touchCallback);
    }

    @Override
    public GameController createGameController() {
        return new PlayGameController(this);
    }
    
    /**
     * The controller calls this. touchUp false is a press and true is a release, and both go to
     * the same handler.
     */
    void onTouch(int x, int y, boolean touchUp) {
        if(touchUp == false) {
            touchHandler.onTouchDown(x, y);
        } else {
            touchHandler.onTouchUp(x, y);
        }
    }

    ObjectTouchHandler getTouchHandler() {
        return touchHandler;
    }

    /**
     * Shows or hides Development Console modal window.
     */
    public void onConsoleKey() {
        ((PlayGameScreen)getGameScreen()).onShowOrHideDevConsole();
    }

    /**
     * Interprets command entered in Development Console window.
     *
     * @param command Command string from devconsole text box.
     */
    public void onDevCommand(String command) {
        devInterpreter.interpret(command);
    }

    /**
     * Shows GameOver dialog.
     */
    public void onGameOver() {
        ((PlayGameScreen)getGameScreen()).showGameOverInfo();
    }

    /**
     * Shows confirmation dialog with <b>End Game</b> user question.
     */
    public void onUserTryEndGame() {
        // All dialog and button texts are looked up by Locale key.
        final SimpleDialog dlg = new SimpleDialog(Locale.s("play.menu.endGameDialog"));
        ClickListener cancelListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dlg.hide();
            }
        };
        ClickListener confirmListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dlg.hide();
                // The dialog is hidden before the state is replaced, so it does not stay on top of
                // the end-game state.
                PlayGameState.this.onEndGame();
            }
        };
        dlg.addNegativeButton(Locale.s("dialog.cancel"), cancelListener);
        dlg.addPositiveButton(Locale.s("play.menu.endGameDialog.confirm"), confirmListener);
        dlg.show();
    }

    /**
     * Changes GameState to EndGameGameState.
     */
    public void onEndGame() {
        // A fresh EndGameGameState is built on every call.
        changeGameState(new EndGameGameState());
    }

    /**
     * Forces the pause state of the info panel.
     * 
     * @param pause true to force pause, false to release it.
     */
    public void pause(boolean pause) {
        ((PlayGameScreen)getGameScreen()).getInfoPanel().forcePause(pause);
    }
}
