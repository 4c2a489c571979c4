/*
 * Shows the details of one bus in a movable window titled with the bus's line, and keeps it
 * current through two game-event listeners added in the constructor. When this bus changes line,
 * the body is rebuilt. When this bus crashes, the window is hidden at once, and half a second
 * later the singleton window handler is asked to close it. Only hide removes both listeners, so
 * the listeners stay registered until the window is hidden.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.bus.BusInfoWidget;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.widget.TitledWindow;

public class BusInfoWindow extends TitledWindow {
	private final Bus bus;
	private EventListener busChangedLineListener;
	private EventListener busCrashedListener;

	public BusInfoWindow(final Bus bus) {
		super(Locale.s("play.busInfo.bus"));
		this.bus = bus;
		setMovable(true);
		refreshContent();
		placeOnMouseCoords();

		final BusInfoWindow wnd = this;
		busChangedLineListener = new EventListener() {

			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				// Both listeners cast the event object to Bus and compare it by reference. Events
				// for any other bus leave the window unchanged.
				Bus _bus = (Bus) object;
				if (_bus == wnd.getBus()) {
					refreshContent();
				}
				return false;
			}
		};

		busCrashedListener = new EventListener() {

			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				Bus _bus = (Bus) object;
				if (_bus == wnd.getBus()) {
					// Hiding takes effect immediately. The close request is queued as a delayed
					// action on this actor, so it runs 0.5 s later through the stage's action
					// updates.
					setVisible(false);
					Runnable hideTask = new Runnable() {

						@Override
						public void run() {
							SingletonWindowHandler.instance().close(getWindowName(bus));
						}
					};

					addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(hideTask)));
				}
				return false;
			}
		};

		GameEvents.addListener(BusGameEvents.BUS_CHANGED_LINE, busChangedLineListener);
		GameEvents.addListener(BusGameEvents.BUS_CRASHED, busCrashedListener);
	}

	public Bus getBus() {
		return bus;
	}

	/**
	 * The name includes the bus id, so each bus gets its own window name. For example, bus id 7
	 * gives "com.tordelor.busgame.widgets.windows.BusInfoWindow.7".
	 */
	public static String getWindowName(Bus bus) {
		return BusInfoWindow.class.getName() + "." + bus.getId();
	}

	@Override
	public void hide() {
		super.hide();
		GameEvents.removeListener(BusGameEvents.BUS_CHANGED_LINE, busChangedLineListener);
		GameEvents.removeListener(BusGameEvents.BUS_CRASHED, busCrashedListener);
	}

	private void refreshContent() {
		// The body and the icon are cleared first. Without this, a rebuild after a line change
		// would append a second copy of the content. It would also keep the old line's icon when
		// the bus no longer has a line, because prepareContent only sets an icon when a line
		// exists.
		getBodyTable().clear();
		setIcon(null);
		prepareContent();
		pack();
	}

	private void prepareContent() {
		Skin skin = Game.instance().getUI().getSkin();
		Table layout = new Table();
		// Without a line, the title falls back to the generic bus title. With a line, the line
		// number is formatted into the title.
		setTitle(bus.getLine() == null ? Locale.s("play.busInfo.bus")
				: Locale.s("play.busInfo.busOfLine", bus.getLine().getNumber()));
		setTitleAlignment(Align.left);
		if (bus.getLine() != null) {
			setIcon(bus.getLine().prepareIcon());
		}
		BusInfoWidget widget = new BusInfoWidget(bus, skin);
		layout.add(widget);
		layout.row();
		getBodyTable().add(layout).padLeft(10f).padRight(10f);
	}
}
