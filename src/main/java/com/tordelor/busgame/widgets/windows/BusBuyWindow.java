/*
 * Builds a scrollable, striped list with one BusModelWidget for each bus model held by the game
 * world, inside a titled window. The constructor names the window, fills the list once and sets
 * its transparency, and show re-centres the window each time it appears. Nothing in this class
 * rebuilds the list after construction.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.busgame.widgets.bus.BusModelWidget;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.widget.TitledWindow;

import java.util.ArrayList;

public class BusBuyWindow extends TitledWindow {

	/**
	 * The name is the fully qualified class name. It is the same for every instance, and the
	 * constructor sets it as this window's actor name.
	 */
	public static String getWindowName() {
		return BusBuyWindow.class.getName();
	}

	public BusBuyWindow() {
		super(Locale.s("play.buybus.title"));

		setName(getWindowName());
		prepareContent();
		setAlpha(0.8f);
	}

	@Override
	public void show() {
		super.show();
		centerize(false, true);
	}

	public void prepareContent() {
		final Skin skin = Game.instance().getSkin();
		Table contentTable = new Table();
		contentTable.padRight(5f);
		Drawable bgOdd = skin.getDrawable("listOdd");
		Drawable bgEven = skin.getDrawable("listEven");
		ArrayList<BusModel> models = ((BusGameWorld) Game.instance().getGameWorld())
				.getBusModels();
		// The index parity picks the stripe. Model 0 gets listEven, model 1 gets listOdd, and
		// model 2 gets listEven again.
		for (int b = 0; b < models.size(); b++) {
			BusModelWidget busModelWidget = new BusModelWidget(models.get(b), skin);
			busModelWidget.setBackground((b & 1) == 1 ? bgOdd : bgEven);
			contentTable.add(busModelWidget).fillX().expandX();
			contentTable.row();
		}
		// Only vertical scrolling is allowed. Horizontal scrolling is disabled, and the vertical
		// bar is always shown and never fades out.
		ScrollPane contentPane = new ScrollPane(contentTable, skin);
		contentPane.setForceScroll(false, true); //force always vertical
		contentPane.setScrollingDisabled(true, false);
		contentPane.setFadeScrollBars(false);
		// The pane is capped at 70% of the viewport height, which is 504 px on a 720 px viewport.
		// A longer list scrolls instead of making the window taller.
		this.getBodyTable().add(contentPane).expand().fill().pad(0f).padLeft(10f)
				.padRight(10f).maxHeight(0.7f * Renderer.getViewportHeight());
		pack();
	}
}
