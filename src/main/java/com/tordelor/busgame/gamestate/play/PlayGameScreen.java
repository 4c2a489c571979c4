/*
 * Builds the play-mode HUD and manages the panels and windows opened from it. prepare() must run
 * before prepareUI(): it stores the world and registers listeners for money and date changes.
 * These listeners write to the info panel, which only exists once prepareUI() has run. prepareUI()
 * lays out a header with menu, management and lines buttons, a body with a hidden developer
 * console, and a footer with notifications, info and a new-line button. Button callbacks open or
 * toggle slide-in panels tracked in the panels list. Menu and new-line creation pause world
 * updates and restore the earlier pause state when they finish.
 */
package com.tordelor.busgame.gamestate.play;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.renderer.PlayGameRenderer;
import com.tordelor.busgame.widgets.RandomEventNotifyButton;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.panels.LinesPanel;
import com.tordelor.busgame.widgets.panels.ManagamentPanel;
import com.tordelor.busgame.widgets.panels.NewLinePanel2;
import com.tordelor.busgame.widgets.windows.FleetWindow;
import com.tordelor.busgame.widgets.windows.MenuWindow;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.event.IEventListener;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.DateCallback;
import com.tordelor.fossa.time.GameCalendar;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextField;
import com.tordelor.fossa.ui.widget.EmptyFadePanel;
import com.tordelor.fossa.ui.widget.FadePanel;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PlayGameScreen extends BusGameScreen
{
	private BusGameWorld world;


	private final SingletonWindowHandler windowsHandler = SingletonWindowHandler.instance(); 
	/**
	 * Panels currently attached to the stage; hidePanelIfShown and hidePanelsAndWindows rely on it
	 * to find and remove them.
	 */
	private List<FadePanel> panels = new ArrayList<>();
	private InfoPanel infoPanel;

	/** Notifies about events button */
	private Button notifiesBtn;

	/** True while a new line is being created */
	private boolean isDuringLineCreation;
	
	private Table mainTable;
	private Table headerTable;
	private Table bodyTable;

	private FadePanel footerPanel;
	private FadePanel topPanel;
	
	private ShaderTextField devConsole;

	public InfoPanel getInfoPanel() {
		return infoPanel;
	}

	@Override
	public void prepare() {
		world = (BusGameWorld) Game.instance().getGameWorld();

		GameEvents.addListener(BusGameEvents.MONEY_CHANGE, new IEventListener()
		{
			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				// The new money amount arrives as the first event argument; returning false does
				// not claim the event.
				int newMoneyValue = (Integer)data[0];
				updateMoneyLabel(newMoneyValue);
				return false;
			}
		});

		// The first four fields are ANY_VALUE, so any date the calendar matches with the last two
		// values refreshes the date label.
		world.getCalendar().addCallback(new DateCallback(GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, GameDate.ANY_VALUE, 0, 0) {
			@Override
			public void onDate(GameDate calendarDate, GameCalendar calendar) {
				updateDateLabel(calendarDate);
			}
		});
	}
	 
	@Override
	public GameRenderer createRenderer() {
		Camera2D camera = prepareGameCamera();
		PlayGameRenderer renderer = new PlayGameRenderer(camera);
		// The prerendered map is prepared once here, together with the renderer.
		renderer.preparePrerenderedMap();
		
		return renderer;
	}

	@Override
	public void prepareUI() {
		// Main table rows, top to bottom: header panel, body with console and an expanding filler,
		// footer panel.
		Skin skin = ui.getSkin();

		mainTable = new Table();
		mainTable.pad(5);

		headerTable = new Table();
		Button menuBtn = new Button (skin.getDrawable("play/menu"));
		headerTable.add(menuBtn).left();
		
		Button managementBtn = new Button (skin.getDrawable("play/management"));
		headerTable.add(managementBtn).left().padLeft(5);
		
		// An empty cell that expands horizontally, pushing the lines button to the right edge.
		headerTable.add().expandX();
		
		Button linesBtn = new Button (skin.getDrawable("play/lines"));
		headerTable.add(linesBtn).right();

		topPanel = new EmptyFadePanel(FadePanel.Side.TOP, skin, "play/topPanel"); 
		topPanel.add(headerTable).fillX().expandX();
		topPanel.setUseAbsolutePositioning(false);
		mainTable.add(topPanel).fillX();
		
		bodyTable = new Table();

		// Dev. console
		devConsole = new ShaderTextField("", skin, "play/devConsole");
		devConsole.setVisible(false);
		bodyTable.add(devConsole).left().pad(5).expandX().fillX();
	
		bodyTable.row();
		bodyTable.add().expand().fill(); // Filler

		mainTable.row();
		mainTable.add(bodyTable).expand().fill();

		// Prepare footer panel
		footerPanel = new EmptyFadePanel(FadePanel.Side.BOTTOM, skin, "play/footerPanel");

		footerPanel.setUseAbsolutePositioning(false);

		// Notifies button 
		notifiesBtn = new RandomEventNotifyButton(skin);
		footerPanel.add(notifiesBtn).left();

		// Info panel
		infoPanel = new InfoPanel();
		Table infoTable = infoPanel.prepareTable();
		// Labels are filled with the current money and date here, because the listeners only fire
		// on later changes.
		updateMoneyLabel(world.getCompany().getMoney());
		updateDateLabel(world.getCalendar().getDate());
		footerPanel.add(infoTable).center().bottom().expandX();

		// New line button
		Button newLineBtn = new Button (skin.getDrawable("play/newLine"));
		footerPanel.add(newLineBtn).right();

		// Put panel in main table
		footerPanel.setUseAbsolutePositioning(false);
		mainTable.row();
		mainTable.add(footerPanel).fillX().expandX();

		// Finally add main table to UI
		mainTable.setFillParent(true);
		ui.getStage().addActor(mainTable);
		
		// Check for widget clicks 
		menuBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onMenu();
			}
		});
		
		managementBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onManagement();
			}
		});
		
		newLineBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onNewLine();
			}
		});
		
		linesBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onLines();
			}
		});
		
		devConsole.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// On Enter the command goes to the state, then the field is cleared, loses
				// keyboard focus and is hidden. Other keys only type into the field.
				if (textField != devConsole) // Check just in case
					return;
					
				// Check if user pressed enter
                if (key == '\r' || key == '\n') {
                	PlayGameState state = (PlayGameState)PlayGameScreen.this.state;
                	state.onDevCommand(devConsole.getText());
                	devConsole.setText("");
                	devConsole.getStage().setKeyboardFocus(null); // Unfocus
                	devConsole.setVisible(false);
                }
			}
		});
	}

	private Camera2D prepareGameCamera() {
		float camHeight = BusGame.busValues().NATIVE_HEIGHT;
		// Height is fixed and width follows the screen aspect ratio; with a native height of 720
		// on a 1920×1080 screen, width = 720 / 1080 × 1920 = 1280.
		float camWidth = camHeight / Renderer.getScreenHeight() * Renderer.getScreenWidth();
		
		Camera2D camera = new Camera2D(true, camWidth, camHeight);
		return camera;
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		// Removes open panels and windows before the renderer is disposed.
		hidePanelsAndWindows();
		((PlayGameRenderer)renderer).dispose();
	}

	/**
	 * Shows or hides the whole UI.
	 */
	public void showUI(boolean show) {
		if (mainTable != null) {
			mainTable.setVisible(show);
		}
	}

	
	// Callbacks ->>>>>
	private void onMenu() {
		// The earlier pause state is saved so that RETURN restores it instead of always resuming
		// the world.
		final boolean wasGamePaused = world.isUpdateStopped(); 
		
		final MenuWindow.ItemSelectListener listener = new MenuWindow.ItemSelectListener() {
			@Override
			public void onItemSelect(MenuWindow menu, MenuWindow.OptionCode itemCode) {
				switch (itemCode) {
					case RETURN:
						{
							SingletonWindowHandler.instance().close(MenuWindow.getWindowName());
							world.setStopUpdate(wasGamePaused);
						}
						break;
					case EXIT:
						PlayGameState state = (PlayGameState)PlayGameScreen.this.getState();
						state.onUserTryEndGame();
						break;
					default:
						Log.e("Unimplemented menu item selected: " + itemCode);
						break;
				}
			}
		};

		world.setStopUpdate(true);
		SingletonWindowHandler.instance().open(MenuWindow.class, MenuWindow.getWindowName(), listener);
	}
	
	private void onManagement() {
		// The management button acts as a toggle: a second click hides the open panel and stops
		// here.
		if (hidePanelIfShown(ManagamentPanel.class.getName()))
			return;
		
		ManagamentPanel mgmtPanel = new ManagamentPanel();
		// Each new panel follows the same order: hidden, added to the stage, target position
		// refreshed, then shown.
		mgmtPanel.setVisible(false);
		addPanel(mgmtPanel);
		mgmtPanel.refreshTargetPosition();
		
		mgmtPanel.show();
		mgmtPanel.setAfterHideAction(new RunnableAction() {
			public void run() {
				hidePanelIfShown(ManagamentPanel.class.getName());
			}
		});
	}
	
	private void onNewLine() {
		if (hidePanelIfShown(NewLinePanel2.class.getName()))
			return;

		// The panel is not created when the company has reached its line limit; a message is shown
		// instead.
		if (!world.getCompany().getLines().canAddLine()) {
			MessageBox.show(Locale.s("play.newline.msg.maxLinesReached"));
			return;
		}

		// Create panel
		PlayGameState ps = (PlayGameState)state;
		ObjectTouchHandler touchHandler = ps.getTouchHandler();
		final NewLinePanel2 newLinePanel = new NewLinePanel2(touchHandler);
		
		final boolean wasStopped = world.isUpdateStopped();
		world.setStopUpdate(true);

		// Show new line panel and set chain callbacks
		// to show panels again when new line panel is
		// closed
		newLinePanel.setVisible(false);
		// All other panels and windows are closed and the header and footer slide out, so only the
		// new line panel remains.
		hidePanelsAndWindows();
		addPanel(newLinePanel);
		newLinePanel.refreshTargetPosition();
		newLinePanel.show();
		footerPanel.refreshTargetPosition();
		footerPanel.hide();

		topPanel.refreshTargetPosition();
		topPanel.hide();
		
		isDuringLineCreation = true;
		
		// Layout stays off while the header and footer are hidden; it is turned back on only in
		// the after-hide action.
		mainTable.setLayoutEnabled(false);
		
		// Runs before the panel's hide: brings the header and footer back and ends line creation.
		newLinePanel.setBeforeHideAction(new RunnableAction() {
			public void run() {
				footerPanel.show();
				topPanel.show();

				isDuringLineCreation = false;
			}
		});
		
		newLinePanel.setAfterHideAction(new RunnableAction() {
			public void run() {
				// Runs after the panel's hide: clears panels, restores layout, opens the fleet
				// window if a line was made, then restores the earlier pause state.
				hidePanelsAndWindows();
				mainTable.setLayoutEnabled(true);
				if (newLinePanel.lineCreated())
				{
					// Open fleet window to manage new line
					windowsHandler.open(FleetWindow.class, FleetWindow.getWindowName());
				}
				world.setStopUpdate(wasStopped);
			}
		});
	}
	
	private void onLines() {
		if (hidePanelIfShown(LinesPanel.class.getName()))
			return;

		LinesPanel linesPanel = new LinesPanel(FadePanel.Side.RIGHT);
		linesPanel.setVisible(false);
		addPanel(linesPanel);
		linesPanel.refreshTargetPosition();
		linesPanel.show();
	}
	
	private void updateDateLabel(GameDate date) {
		infoPanel.updateDateLabel(date);
	}

	private void updateMoneyLabel(int money) {
		infoPanel.updateMoneyLabel(money);
	}

	private void addPanel(FadePanel panel) {
		// The panel is recorded and placed on the stage in one step, so the list and the stage
		// stay in step.
		panels.add(panel);
		ui.getStage().addActor(panel);
	}

	private void hidePanelsAndWindows() {
		// Panels are removed from the stage at once, with no hide step, before the list is
		// cleared.
		for (FadePanel p : panels)
			p.remove();
		
		panels.clear();
		windowsHandler.closeAll();
	}
	
	private boolean hidePanelIfShown(String panelName) {
		for (FadePanel p : panels) {
			// Panels are matched by name; callers pass the panel's class name.
			if (p.getPanelName().equals(panelName)) {
				p.hide();
				// Removing inside the loop is followed by an immediate return, so iteration never
				// continues over the changed list.
				panels.remove(p);
				return true;
			}
		}
		return false;
	}
	
	public boolean isDuringLineCreation() {
		// True from opening the new line panel until its before-hide action runs.
		return isDuringLineCreation;
	}

	public void onShowOrHideDevConsole() {
		// Toggles the console; when it becomes visible it also gets keyboard focus, so typing goes
		// straight into it.
		devConsole.setVisible(!devConsole.isVisible());
		if (devConsole.isVisible()) {
			devConsole.getStage().setKeyboardFocus(devConsole);
		}
	}

	public void showGameOverInfo() {
		final ClickListener callback = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlayGameState state = (PlayGameState)getState();
				state.onEndGame();
			}
		};

		// The message box's only button ends the game through the play state.
		MessageBox mb = MessageBox.show("", Locale.s("gameover.info"), callback);
		mb.setButtonText(Locale.s("gameover.btnText"));
	}
}
