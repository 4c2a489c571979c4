/*
 * Shows one queued random event at a time. Each build polls the next event from the world's
 * RandomEventHandler, titles the window with the event time, and shows the wrapped message with an
 * OK button that asks the singleton window handler to close the window. A single "next" button is
 * created once and added again on every build; it replaces the content with the following event.
 * Listeners for two random-event types keep that button disabled while the queue is empty. The
 * listeners are added in the constructor and removed in hide.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.helpers.DateStringHelper;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.randomevent.RandomEventHandler;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.TitledWindow;

public class NotifyWindow extends TitledWindow {
	private final RandomEventHandler evHandler;
	private Button nextNotifyBtn;
	private EventListener eventListener;

	public static String getWindowName() {
		return NotifyWindow.class.getName();
	}

	public NotifyWindow() {
		super("");
		evHandler = ((BusGameWorld) Game.instance().getGameWorld()).getRandomEventHandler();
		prepareContent();
		registerListeners();
	}

	@Override
	public void show() {
		super.show();
		centerize(true, true);
	}

	@Override
	public void hide() {
		super.hide();
		removeListeners();
	}

	private void prepareContent() {
		// polling removes the event from the handler. Each rebuild therefore shows a new event,
		// not the one already displayed.
		RandomEvent ev = evHandler.poll();
		Table layout = new Table();
		setTitle(DateStringHelper.timeWithMonthShortWithoutSec(ev.getEventTime()));

		final ShaderLabel messageLabel = new ShaderLabel(ev.getMessage(), skin);
		messageLabel.setWrap(true);
		layout.add(messageLabel).left().expand().fill();

		Button okBtn = new ShaderTextButton(Locale.s("dialog.ok"), skin, "positive");
		layout.row();
		layout.add(okBtn).center();

		// clearChildren drops the previous event's layout, so pressing "next" replaces the content
		// instead of stacking it.
		this.getBodyTable().clearChildren();
		// The preferred width is half the viewport, which is 640 px on a 1280 px viewport. The
		// wrapped message fills that width.
		this.getBodyTable().add(layout).padLeft(10f).padRight(10f).expand().fill()
				.prefWidth(Renderer.getViewportWidth() / 2f);

		prepareNextNotfiyButton();
		this.addButton(nextNotifyBtn);
		pack();

		okBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SingletonWindowHandler.instance().close(getWindowName());
			}
		});
	}

	/**
	 * The button and its listener are created only once. Repeated rebuilds reuse them instead of
	 * adding more click handlers.
	 */
	private void prepareNextNotfiyButton() {
		if (nextNotifyBtn == null) {
			nextNotifyBtn = new ShaderTextButton(Locale.s("play.notifyWindow.nextNotify"), skin,
					"positive");
			ClickListener listener = new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The click handler checks the disabled flag itself, so a click on a disabled
					// button does nothing.
					if (!nextNotifyBtn.isDisabled()) {
						onOpenNextNotify();
					}
				}
			};
			nextNotifyBtn.addListener(listener);
		}

		// The count is read after this build's poll. When the event just shown was the last one
		// queued, the count is 0 and the button is disabled.
		nextNotifyBtn.setDisabled(evHandler.getQueuedEventsCount() == 0);
	}

	private void onOpenNextNotify() {
		// Polls and shows the next event. The window is re-centred because the new message can
		// change its size.
		prepareContent();
		centerize(true, true);
	}

	private void registerListeners() {
		// The listener ignores the event data and only recomputes whether the "next" button should
		// be enabled.
		eventListener = new EventListener() {

			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				prepareNextNotfiyButton();
				return false;
			}
		};
		GameEvents.addListener(BusGameEvents.RANDOMEVENT_ACTION, eventListener);
		GameEvents.addListener(BusGameEvents.RANDOMEVENT_POLLED, eventListener);
	}

	private void removeListeners() {
		GameEvents.removeListener(BusGameEvents.RANDOMEVENT_ACTION, eventListener);
		GameEvents.removeListener(BusGameEvents.RANDOMEVENT_POLLED, eventListener);
	}
}
