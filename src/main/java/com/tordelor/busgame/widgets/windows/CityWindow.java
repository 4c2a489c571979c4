/*
 * Shows a city's type, its resort feature and its stop status in a movable window, with a button
 * to build a stop or to expand the existing one. Each button opens a yes/cancel dialog with
 * temporary pause set. Its confirm action asks the world's company to make the purchase. On
 * success the body is rebuilt so the label and button match the new stop state; on failure a
 * message box is shown. Expansion is checked with canBeExpanded both when the button is clicked
 * and again on confirm.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.Company;
import com.tordelor.busgame.widgets.SimpleBusGameDialog;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.ui.widget.TitledWindow;

public class CityWindow extends TitledWindow {
	private final City city;

	public CityWindow(City city) {
		super(city.getName());
		this.city = city;
		setMovable(true);
		refreshContent();
		setTitleAlignment(Align.left);
		// The icon is set once here. refreshContent only clears the body table, so the icon
		// survives every rebuild.
		setIcon((Image) city.prepareSmallIconActor());
		placeOnMouseCoords();
	}

	public City getCity() {
		return city;
	}

	/**
	 * The name is keyed by the city name. For example, a city named "X" gives
	 * "com.tordelor.busgame.widgets.windows.CityWindow.X".
	 */
	public static String getWindowName(City city) {
		return CityWindow.class.getName() + "." + city.getName();
	}

	/**
	 * The body is cleared before rebuilding. Otherwise a refresh after buying would append a
	 * second set of labels and buttons under the old ones.
	 */
	private void refreshContent() {
		this.getBodyTable().clear();
		prepareContent();
		pack();
	}

	private void prepareContent() {
		Skin skin = Game.instance().getUI().getSkin();
		Table layout = new Table();
		// The locale key comes from the city type's id, formatted as "play.cityType." followed by
		// that id.
		String text = Locale.s("play.cityType." + city.getType().id);
		layout.add(new ShaderLabel(text, skin));
		layout.row();
		// The feature line appears only for resorts. Its negative top pad pulls it up close to the
		// type label.
		if (city.isResort()) {
			text = Locale.s("play.cityFeature." + city.getFeature());
			layout.add(new ShaderLabel(text, skin)).padTop(-5f);
			layout.row();
		}

		text = city.hasStop() ? Locale.s("play.cityInfo.hasStop") : Locale
				.s("play.cityInfo.hasNoStop");
		layout.add(new ShaderLabel(text, skin)).left();
		layout.row();
		if (!city.hasStop()) {
			Button buildStopBtn = new ShaderTextButton(Locale.s("play.cityInfo.buildStop",
					city.getStop().getBuildPrice()), skin, "positive");
			layout.add(buildStopBtn).padTop(5f);
			layout.row();

			buildStopBtn.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					onBuildStop();
				}
			});
		} else {
			text = Locale.s("play.cityInfo.capacity", city.getStop().getCapacity());
			layout.add(new ShaderLabel(text, skin)).left().padTop(-5f);
			layout.row();
			Button expandStopBtn = new ShaderTextButton(Locale.s("play.cityInfo.expandStop",
					city.getStop().getExpansionCapacity(),
					city.getStop().getExpansionPrice()), skin, "positive");
			layout.add(expandStopBtn).padTop(5f);
			layout.row();

			expandStopBtn.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Checking here means a stop that cannot grow gets a message straight away,
					// and no confirmation dialog opens.
					if (!city.getStop().canBeExpanded()) {
						MessageBox.show(Locale.s("play.cityInfo.cantExpandStop"));
					} else {
						onExpandStop();
					}
				}
			});
		}

		this.getBodyTable().add(layout).padLeft(10f).padRight(10f);
	}

	private void onBuildStop() {
		final SimpleBusGameDialog dlg = new SimpleBusGameDialog(Locale.s(
				"play.cityInfo.buildDialogMsg", city.getStop().getBuildPrice()));
		dlg.setTemporaryPause(true);
		dlg.addCancelButton();
		ClickListener confirmListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Company company = ((BusGameWorld) Game.instance().getGameWorld()).getCompany();
				// When tryBuildBusStop returns false, only the message is shown and the content is
				// left as it was. The dialog is hidden in both cases.
				if (company.tryBuildBusStop(city)) {
					refreshContent();
				} else {
					MessageBox.show(Locale.s("play.cityInfo.cantBuildStop"));
				}
				dlg.hide();
			}
		};
		dlg.addPositiveButton(Locale.s("dialog.yes"), confirmListener);
		dlg.show();
	}

	private void onExpandStop() {
		final SimpleBusGameDialog dlg = new SimpleBusGameDialog(Locale.s(
				"play.cityInfo.expandDialogMsg", city.getStop().getExpansionPrice()));
		dlg.setTemporaryPause(true);
		dlg.addCancelButton();
		ClickListener confirmListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Company company = ((BusGameWorld) Game.instance().getGameWorld()).getCompany();
				// The expandability check is repeated at confirm time. It has its own message,
				// separate from expandStopFail, which covers the case where the company's
				// tryExpandStop returns false.
				if (!city.getStop().canBeExpanded()) {
					MessageBox.show(Locale.s("play.cityInfo.cantExpandStop"));
				} else if (company.tryExpandStop(city)) {
					refreshContent();
				} else {
					MessageBox.show(Locale.s("play.cityInfo.expandStopFail"));
				}
				dlg.hide();
			}
		};
		dlg.addPositiveButton(Locale.s("dialog.yes"), confirmListener);
		dlg.show();
	}
}
