/*
 * Lists every unsold bus in the game world as striped BusInfoWidget rows in a scrollable window,
 * and rebuilds the whole list when a bus is bought, sold or crashed. One listener handles all
 * three events. It is registered only in the constructor and removed in hide. Each rebuild clears
 * the body, refills it, packs it and re-centres the window.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.widgets.bus.BusInfoWidget;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.widget.TitledWindow;

import java.util.ArrayList;

public class FleetWindow extends TitledWindow {
	private EventListener fleetChangeListener;

	public static String getWindowName() {
		return FleetWindow.class.getName();
	}

	public FleetWindow() {
		super(Locale.s("play.fleet.title"));
		refreshContent();
		setAlpha(0.8f);
		registerListeners();
	}

	@Override
	public void show() {
		super.show();
		centerize(false, true);
	}

	@Override
	public void hide() {
		super.hide();
		removeListeners();
	}

	private void prepareContent() {
		// Sold buses are still in the world's list, so the loop below filters them out on every
		// rebuild. The skin used below is a field inherited from the window superclass.
		ArrayList<Bus> buses = ((BusGameWorld) Game.instance().getGameWorld()).getBuses();
		Table contentTable = new Table();
		contentTable.padRight(5f);
		Drawable bgOdd = skin.getDrawable("listOdd");
		Drawable bgEven = skin.getDrawable("listEven");

		for (int b = 0; b < buses.size(); b++) {
			Bus bus = buses.get(b);
			if (bus.isSold()) {
				continue;
			}
			BusInfoWidget busWidget = new BusInfoWidget(bus, skin);
			// Rows shown so far, not the list index, so sold buses leave no gap in the striping.
			busWidget.setBackground((contentTable.getRows() & 1) == 1 ? bgOdd : bgEven);
			contentTable.add(busWidget).expandX().fillX();
			contentTable.row();
		}

		ScrollPane contentPane = new ScrollPane(contentTable, skin);
		contentPane.setForceScroll(false, true); //force always vertical
		contentPane.setScrollingDisabled(true, false);
		contentPane.setFadeScrollBars(false);
		// The pane is capped at 70% of the viewport height, the same as the bus-buy list. A larger
		// fleet scrolls instead of growing the window.
		getBodyTable().add(contentPane).expand().fill().pad(0f).padLeft(10f).padRight(10f)
				.maxHeight(0.7f * Renderer.getViewportHeight());
		pack();
	}

	private void registerListeners() {
		// The listener ignores the event type and the bus object. Any of the three events triggers
		// a full rebuild of the list.
		fleetChangeListener = new EventListener() {

			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				refreshContent();
				return false;
			}
		};

		GameEvents.addListener(BusGameEvents.BUS_BOUGHT, fleetChangeListener);
		GameEvents.addListener(BusGameEvents.BUS_SOLD, fleetChangeListener);
		GameEvents.addListener(BusGameEvents.BUS_CRASHED, fleetChangeListener);
	}

	/**
	 * This must use the same listener instance that was registered. A new instance would not
	 * match, and the old one would stay subscribed.
	 */
	private void removeListeners() {
		GameEvents.removeListener(BusGameEvents.BUS_BOUGHT, fleetChangeListener);
		GameEvents.removeListener(BusGameEvents.BUS_SOLD, fleetChangeListener);
		GameEvents.removeListener(BusGameEvents.BUS_CRASHED, fleetChangeListener);

	}

	/**
	 * Re-centring comes after prepareContent has packed the window. The window's size changes with
	 * the number of rows, so centring first would use the old size.
	 */
	private void refreshContent() {
		getBodyTable().clear();
		prepareContent();
		centerize(false, true);
	}
}
