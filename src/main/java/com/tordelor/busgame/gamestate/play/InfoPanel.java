/*
 * Builds and updates the footer bar of the play screen: money with an icon, the game date and
 * hour, a pause toggle, and speed buttons with a multiplier label. prepareTable must be called
 * first, since it creates the labels and buttons and sets the money colors the update methods use.
 * The pause and speed buttons act directly on the current BusGameWorld from Game.instance().
 * forcePause lets other code pause or resume while keeping the button icon in step.
 */
package com.tordelor.busgame.gamestate.play;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.ui.UI;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public class InfoPanel {

	private ShaderLabel moneyLabel, dateLabel;
	private ShaderLabel speedMultLabel;
	private Button timePauseBtn, timeSpeedInc, timeSpeedDec;
	
	/**
	 * Both money colors are set in prepareTable, not at construction.
	 */
	private Color DEFAULT_MONEY_LABEL_COLOR;
	private Color NEGATIVE_MONEY_LABEL_COLOR;

	public Table prepareTable() {
		UI ui = Game.instance().getUI();
		Skin skin = ui.getSkin();
		
		DEFAULT_MONEY_LABEL_COLOR = skin.getColor("default");
		NEGATIVE_MONEY_LABEL_COLOR = ColorFabric.rgb( 195, 41, 41 );
		
		Table infoTable = new Table();
		infoTable.pad(0);
		infoTable.setBackground(skin.getDrawable("play/footerBg"));

		// Money...
		
		Image moneyIcon = new Image( skin.getDrawable("play/money") );
		infoTable.add(moneyIcon);
		moneyLabel = new ShaderLabel( "<<money>>", skin, "play/infoTable/moneyLabel" );
		infoTable.add(moneyLabel).padLeft(3);
		// An empty cell at least 35 px wide separates the money group from the calendar group.
		infoTable.add().minWidth(35);

		Table calendarTable = new Table();
		Image calendarIcon = new Image( skin.getDrawable("play/calendar") );
		calendarTable.add(calendarIcon);

		dateLabel = new ShaderLabel( "<<date>>", skin, "play/infoTable" );
		calendarTable.add(dateLabel).padLeft(3);

		timePauseBtn = new Button(skin.getDrawable("play/timePause") );
		calendarTable.add(timePauseBtn).padLeft(6);

		speedMultLabel = new ShaderLabel("x1", skin, "SMALL");
		speedMultLabel.setAlignment(Align.center);
		calendarTable.add(speedMultLabel).padLeft(3).minWidth(25).fillX();

		timeSpeedDec = new Button(skin.getDrawable("play/timeSpeedDec") );
		calendarTable.add(timeSpeedDec).padLeft(3);

		timeSpeedInc = new Button(skin.getDrawable("play/timeSpeedInc") );
		calendarTable.add(timeSpeedInc).padLeft(3);

		infoTable.add(calendarTable);
		
		timePauseBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTimePause();
			}
		});
		
		timeSpeedDec.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTimeSpeedChange(false);
			}
		});
		
		timeSpeedInc.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTimeSpeedChange(true);
			}
		});

		return infoTable;
	}

	public void updateDateLabel(GameDate date) {

		// The cast means callers must pass a GameTime, which supplies the hour. Day 5, month 3,
		// year 1 and hour 7 give the day, the text for key "months.short.3", the year, two spaces,
		// then "07:00".
		GameTime time = (GameTime)date;	

		final String labelTxt = Utils.format( "%d %s %d  %02d:00", 
				date.getDay(), Locale.s("months.short."+date.getMonth()), date.getYear(), 
				time.getHour() );
		dateLabel.setText(labelTxt);		
	}

	public void updateMoneyLabel(int money) {
		// A negative balance shows in red (rgb 195, 41, 41); zero and positive balances use the
		// skin default.
		if ( money < 0 )  moneyLabel.setColor( NEGATIVE_MONEY_LABEL_COLOR );
		else moneyLabel.setColor(DEFAULT_MONEY_LABEL_COLOR );

		String moneyStr = Locale.s("play.infoPanel.money", money);
		moneyLabel.setText(moneyStr);
	}

	public void forcePause(boolean pause) {
		
		BusGameWorld world = (BusGameWorld)Game.instance().getGameWorld();
		Drawable img = null;
		
		if (pause) {
			world.setStopUpdate(true);
			Log.i("Game paused.");
			img = Game.instance().getSkin().getDrawable("play/timePlay");
		}
		else {
			world.setStopUpdate(false);
			Log.i("Game unpaused.");
			img = Game.instance().getSkin().getDrawable("play/timePause");
		}

		// The up drawable of the button's style is replaced in place. The icon shows play while
		// paused and pause while running, so it shows what a click will do.
		timePauseBtn.getStyle().up = img;
	}
	
	private void onTimePause() {
		
		BusGameWorld world = (BusGameWorld)Game.instance().getGameWorld();
		// Toggles: a running world is paused and a stopped one resumed, with the icon updated by
		// forcePause.
		forcePause(!world.isUpdateStopped());
	}

	private void onTimeSpeedChange(boolean inc) {

		BusGameWorld world = (BusGameWorld)Game.instance().getGameWorld();

		if (inc) {
			// When incGameSpeed returns false, the speed is reset, so repeated increments cycle
			// back to the start.
			if (! world.incGameSpeed()) {
				world.resetGameSpeed();
			}
		}
		else {
			world.decGameSpeed();
		}
			
		// If the world is paused, changing the speed also unpauses it through the toggle.
		if (world.isUpdateStopped()) { onTimePause(); }		
		Log.i("Game speed changed to: " + world.getGameSpeed());
		// The label reads "x" followed by the world's speed value, e.g. "x2".
		speedMultLabel.setText("x"+world.getGameSpeed());		
	}
}
