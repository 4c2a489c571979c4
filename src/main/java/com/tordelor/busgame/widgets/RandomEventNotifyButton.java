/*
 * Shows a counter of queued random events that stays hidden until the queue is non-empty,
 * refreshed from game-wide event notifications. While the button is on a stage, it listens for
 * random-event action and polled notifications. Each notification reads the queue count from the
 * world's random event handler and hides the button at zero. Otherwise it shows the count, uses
 * red text if any queued event is negative, and on action events plays a short green or red color
 * flash. Clicking opens the notify window through the singleton window handler.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.randomevent.RandomEvent;
import com.tordelor.busgame.randomevent.RandomEventHandler;
import com.tordelor.busgame.widgets.windows.NotifyWindow;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

/**
 * Button that will show a number of events queued to player.
 * If button will be invisible, user has no events waiting in queue.
 * Button will also flash with a color depending on whether the event is positive.
 * 
 * @see com.tordelor.busgame.randomevent.RandomEvent
 */
public class RandomEventNotifyButton extends ShaderTextButton {

	/**
	 * Flash tints, positive then negative: the button takes one in 0.2 seconds, then fades back to
	 * white over one second.
	 */
	private static final Color POSITIVE_EVENT_COLOR = ColorFabric.rgb(41, 195, 44);
	private static final Color NEGATIVE_EVENT_COLOR = ColorFabric.rgb(195, 41, 41);

	private static final Color NORMAL_TEXT_COLOR = Color.WHITE;
	private static final Color NEGATIVE_TEXT_COLOR = Color.RED;

	/**
	 * Non-null only while registered, so it also stops a second registration when setStage is
	 * called again with a stage.
	 */
	private EventListener randomEventListener;

	public RandomEventNotifyButton() {
		this(Game.instance().getSkin());
	}

	public RandomEventNotifyButton(Skin skin) {
		super("", skin, "RandomEventNotifyButton");

		// Starts hidden until the first notification reports a non-zero queue.
		setVisible(false);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SingletonWindowHandler.instance().open(NotifyWindow.class, NotifyWindow.getWindowName());
			}
		});
	}

	@Override
	protected void addLabel(Label label) {
		add().fillX().expandX();
		// An empty expanding cell comes before the label, and the negative top padding of 1.05
		// times the preferred height shifts the label upward out of its cell.
		add(label).fillX().expandX().center().top().padTop(-getPrefHeight()*1.05f);
		label.setAlignment(Align.center);
	}

	/**
	 * Serves both notification types, with animate true only for actions; ev is dereferenced only
	 * when animating.
	 */
	private void updateOnActionEvent(RandomEvent ev, boolean animate) {
		RandomEventHandler eventsHandler = ((BusGameWorld)Game.instance().getGameWorld()).getRandomEventHandler();

		int eventsNumber = eventsHandler.getQueuedEventsCount();
		// With an empty queue the text and color are left as they were; both are rewritten before
		// the button is shown again.
		if (eventsNumber==0) {
			setVisible(false);
			return;
		}

		setVisible(true);
		setText(eventsNumber +"");
		getShaderLabel().setColor(eventsHandler.hasNegativeEvent() ? NEGATIVE_TEXT_COLOR : NORMAL_TEXT_COLOR);

		if(animate) {
			// Dropping running actions first keeps a burst of events from stacking several color
			// sequences.
			clearActions();
			addAction(Actions.sequence(Actions.color(ev.isPositive() ? POSITIVE_EVENT_COLOR : NEGATIVE_EVENT_COLOR, 0.2f), Actions.color(Color.WHITE, 1f)));
		}

	}

	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);

		// Scene2d passes null when the actor leaves its stage, so listeners exist only while the
		// button is attached.
		if (stage == null)
			removeEventListeners();
		else
			registerEventListeners();
	}

	private void registerEventListeners() {
		if (randomEventListener !=null)
			return;

		randomEventListener = new EventListener() {
			@Override
			public boolean onEvent(int eventType, Object object, Object... data) {
				RandomEvent ev = (RandomEvent)object;

				// Only action notifications animate; polled ones just refresh the count and text
				// color.
				updateOnActionEvent(ev, eventType == BusGameEvents.RANDOMEVENT_ACTION);

				return false;
			}
		};
		GameEvents.addListener(BusGameEvents.RANDOMEVENT_ACTION, randomEventListener);
		GameEvents.addListener(BusGameEvents.RANDOMEVENT_POLLED, randomEventListener);
	}

	private void removeEventListeners() {
		if (randomEventListener !=null) {

			GameEvents.removeListener(BusGameEvents.RANDOMEVENT_ACTION, randomEventListener);
			GameEvents.removeListener(BusGameEvents.RANDOMEVENT_POLLED, randomEventListener);

			randomEventListener = null;
		}
	}
}
