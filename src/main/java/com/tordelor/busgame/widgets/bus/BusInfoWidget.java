/*
 * Shows one bus as a table: model image, parameter grid, repair and sell buttons, and a line
 * selector, all built by prepareWidget. Selecting a line takes the bus off its current line, or
 * off the line it is due to move to, and assigns it to the chosen one. Repair and sell open a
 * dialog that pauses the game while shown and, on confirm, act through the company and rebuild the
 * widget. While on a stage, the widget also rebuilds on every bus durability change notification.
 */
package com.tordelor.busgame.widgets.bus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.game.exception.NotEnoughMoneyException;
import com.tordelor.busgame.widgets.LineSelectBox;
import com.tordelor.busgame.widgets.SimpleBusGameDialog;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public class BusInfoWidget extends AbstractBusWidget {
	
	private final Bus bus;
	private EventListener paramsChangeListener;
	
	public BusInfoWidget(Bus bus, Skin skin) {
		super(bus.getModel(), skin);
		this.bus = bus;
		// Called here rather than in the base constructor because it needs the bus field assigned
		// just above.
		prepareWidget();
	}

	@Override
	protected void prepareWidget() {
		
		Table main = new Table();
		
		//bus image
		main.add(new BusModelImage(bus.getModel())).center().padRight(5);
		
		//bus parameters
		main.add(prepareParamsTable()).expandX().fillX().padLeft(3).padTop(-5);
		
		Table btnsTable = new Table();
		
		//bus options
		btnsTable.add(prepareOptions()).right();
		
		//line selection button
		btnsTable.row();
		btnsTable.add(prepareLineSelection());
		
		main.add(btnsTable).right().padLeft(5);
		
		add(main).expand().fill().pad(5);
	}
	
	private Actor prepareLineSelection() {
		LineSelectBox lineSelectBox = new LineSelectBox(skin, bus) {
			@Override
			public void onRemoveFromLine() {
				// A pending line change takes precedence, so the bus leaves the line it is about
				// to join rather than the one it is still on.
				BusLine line = bus.getHasToChangeLine() ? bus.getNewLine() : bus.getLine();
				if (line == null) {
					Log.d("Bus hasn't assigned line - nothing changed");
				}
				else {
					Log.d("Removing bus from line " +line.getNumber());
					line.removeBus(bus);
				}
			}
			@Override
			public void onSelectedLine(int selectedLineNum) {
				BusLine line = bus.getHasToChangeLine() ? bus.getNewLine() : bus.getLine();
				// Choosing the line the bus is already on, or already due to move to, changes
				// nothing.
				if (line != null && selectedLineNum == line.getNumber()) {
					Log.d("Bus is already in line " +selectedLineNum);
					return;
				}
				
				if (line !=null) {
					Log.d("Removing bus from line " +line.getNumber());
					line.removeBus(bus);
				}
				
				Log.d("Adding bus to line: " +selectedLineNum);
				BusLines linesManager = ((BusGameWorld)Game.instance().getGameWorld()).getCompany().getLines();
				BusLine newLine = linesManager.getLine(selectedLineNum);
				newLine.assignBus(bus);
			}
		};
		// A sold bus keeps its info on screen but can no longer be moved between lines.
		if (bus.isSold())
			lineSelectBox.setDisabled(true);
	
		return lineSelectBox;
	}

	private Table prepareOptions() {
	
		Table optTable = new Table();
		
		// A sold bus gets an empty options table, so neither button appears.
		if (bus.isSold())
			return optTable;
		
		final Color selectionColor = skin.getColor("selectionBg");
		// Repair is offered only below 99 percent durability: 98 shows the button, 99 or 100
		// leaves it null, which is checked before each use below.
		final Button repairButton = bus.getDurabilityPercent() < 99 ? new Button(skin.getDrawable("play/busRepair")) : null;
		final Button sellButton = new Button(skin.getDrawable("play/busSell"));
		if (repairButton !=null)
			optTable.add(repairButton).right();
		optTable.add(sellButton).padLeft(5).right();
		
		if (repairButton !=null)
			repairButton.addListener(new ClickListener() {
				
				public void clicked(InputEvent event, float x, float y) {
					onRepair();
				};
				
				// Hover tints the button with the skin's selection color, and exit restores white.
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					super.enter(event, x, y, pointer, fromActor);
					repairButton.setColor(selectionColor);
				}
				
				public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
					super.exit(event, x, y, pointer, toActor);
					repairButton.setColor(Color.WHITE);
				}
				
			});
			
		sellButton.addListener(new ClickListener() {
			
			public void clicked(InputEvent event, float x, float y) {
				onSell();
			};
			
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				sellButton.setColor(selectionColor);
			}
			
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				sellButton.setColor(Color.WHITE);
			}
			
		});
		
		return optTable;
	}
	
	private Actor prepareParamsTable() {
		
		Table descrTable = new Table();
		// i advances twice per pass, so passes run with i = 1, 3 and 5. Label columns 1, 3 and 5
		// get 3 px left padding and icon columns 2 and 4 get 8 px to separate the pairs; column 0
		// has no default and column 6 is never filled.
		for (int i=1; i<=6; i++) {
			descrTable.columnDefaults(i++).padLeft(3).left();
			descrTable.columnDefaults(i).padLeft(8).left();
		}
		
		//bus manufacturer & model
		descrTable.add(makeModelLabelTable()).left().colspan(5);
		
		//bus params
		descrTable.row().padTop(-4);
		descrTable.add(makeIcon("busVelocity"));
		addParamLabel(descrTable, Utils.format("%d km/h", model.getMaxVelocity()));
		descrTable.add(makeIcon("busFuelCons"));
		addParamLabel(descrTable, Utils.format("%d l", model.getFuelConsumption()));
		descrTable.add(makeIcon("busCapacity"));
		addParamLabel(descrTable, Utils.format("%d", model.getCapacity()));
		descrTable.row().padTop(-4);
		descrTable.add(makeIcon("busDurability"));
		addParamLabel(descrTable, Utils.format("%d%%", bus.getDurabilityPercent()));
		descrTable.add(makeIcon("busAge"));
		addParamLabel(descrTable, prepareBusAgeLabelText());
		descrTable.add(makeIcon("busComfort"));
		addParamLabel(descrTable, Utils.format("%d", model.getComfort()));
		
		return descrTable;
	}

	private String prepareBusAgeLabelText() {
		GameDate currentDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		GameDate busAge = null;
		// When the current date is not after the buy date, the age shows as zero months and
		// calculateBusAge is not called.
		if (currentDate.isAfter(bus.getBuyDate())) {
			busAge = bus.calculateBusAge(currentDate);
			// For example, an age of year 1 month 3 uses the with-year text, and year 0 month 7
			// the month-only text.
			if (busAge.getYear() >0) {
				return Locale.s("play.businfowidget.ageWithYear", busAge.getYear(), busAge.getMonth());
			}
			else {
				return Locale.s("play.businfowidget.ageWithoutYear", busAge.getMonth());
			}
		}
		else {
			return Locale.s("play.businfowidget.ageWithoutYear", 0);
		}
	}
	
	private void refreshWidget() {
		// Rebuilds from scratch so durability, sold state and repair button visibility are all
		// read again.
		clearChildren();
		prepareWidget();
		pack();
	}
	
	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
		
		// Listeners exist only while attached; the field guard makes a repeated attach register
		// once.
		if (stage == null)
			removeEventListeners();
		else
			registerEventListeners();
	}
	
	private void registerEventListeners() {
		if (paramsChangeListener !=null)
			return;
		
		paramsChangeListener = new EventListener() {
			
			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				// Rebuilds whichever bus the event concerns, since the event object is ignored.
				refreshWidget();
				return false;
			}
		};
		GameEvents.addListener(BusGameEvents.BUS_DURABILITY_CHANGE, paramsChangeListener);
	}

	private void removeEventListeners() {
		if (paramsChangeListener !=null) {
			GameEvents.removeListener(BusGameEvents.BUS_DURABILITY_CHANGE, paramsChangeListener);
			
			paramsChangeListener = null;
		}
	}
	
	private void onRepair() {
		final SimpleBusGameDialog dlg = new SimpleBusGameDialog(Locale.s("play.businfowidget.repairMessage", bus.calculateRepairCost()));
		// Pauses the game while the dialog is open; hide restores the earlier pause state.
		dlg.setTemporaryPause(true);
		ClickListener confirmListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// A failed repair only shows a message; the widget is still refreshed and the
				// dialog closed below.
				try {
					((BusGameWorld)Game.instance().getGameWorld()).getCompany().repairBus(bus);
				} catch (NotEnoughMoneyException ex) {
					MessageBox.show(Locale.s("play.businfowidget.repairNotEnoughMoney"));
				}
				refreshWidget();
				dlg.hide();
			}
		};
		dlg.addCancelButton();
		dlg.addPositiveButton(Locale.s("play.businfowidget.repairConfirm"), confirmListener);
		dlg.show();
	}
	
	private void onSell() {
		final SimpleBusGameDialog dlg = new SimpleBusGameDialog(Locale.s("play.businfowidget.sellMessage", bus.calculateSellPrice()));
		dlg.setTemporaryPause(true);
		ClickListener confirmListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				((BusGameWorld)Game.instance().getGameWorld()).getCompany().sellBus(bus);
				// Rebuilding after the sale makes prepareOptions and prepareLineSelection check
				// isSold again.
				refreshWidget();
				dlg.hide();
			}
		};
		dlg.addCancelButton();
		dlg.addPositiveButton(Locale.s("play.businfowidget.sellConfirm"), confirmListener);
		dlg.show();
	}
}
