/*
 * Slide-down management panel with three icon buttons in one row: fleet, buy bus and statistics.
 * Each button opens its window through the shared SingletonWindowHandler, using the window class
 * and its name, and then hides this panel. The panel therefore closes whenever one of the windows
 * is opened from it.
 */
package com.tordelor.busgame.widgets.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.widgets.SingletonWindowHandler;
import com.tordelor.busgame.widgets.windows.BusBuyWindow;
import com.tordelor.busgame.widgets.windows.FleetWindow;
import com.tordelor.busgame.widgets.windows.stats.StatsWindow;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabeledImageButton;
import com.tordelor.fossa.ui.widget.FadePanel;

public class ManagamentPanel extends FadePanel {

	public ManagamentPanel() {
		// The panel always fades in from the top side.
		super(ManagamentPanel.class.getName(), Side.TOP);
	}
	
	@Override
	public Table fillContent() {
		Skin skin=Game.instance().getSkin();
		Table mainTable=new Table();
		
		Button fleetBtn=addBtn(mainTable, "play/busMono", "play.managamentPanel.fleet",skin);
		Button buyBusBtn=addBtn(mainTable, "play/plusMono", "play.managamentPanel.buyBus",skin);
		Button statsBtn=addBtn(mainTable, "play/statsMono", "play.managamentPanel.stats",skin);
		
		// Every listener uses the single handler instance, which receives the window class and
		// name.
		final SingletonWindowHandler wndHandler=SingletonWindowHandler.instance();
		fleetBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				wndHandler.open(FleetWindow.class, FleetWindow.getWindowName());
				// Hiding right after opening keeps the panel from staying over the new window.
				ManagamentPanel.this.hide();
			}
		});
		
		buyBusBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				wndHandler.open(BusBuyWindow.class, BusBuyWindow.getWindowName());
				ManagamentPanel.this.hide();
			}
		});
		
		statsBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				wndHandler.open(StatsWindow.class, StatsWindow.getWindowName());
				ManagamentPanel.this.hide();
			}
		});
		return mainTable;
	}
	
	/**
	 * Cells are added without row(), so the buttons line up horizontally in call order. The button
	 * is returned so the caller can attach its listener.
	 */
	private Button addBtn(Table mainTable,String drawableName,String localeText, Skin skin){
		final ShaderLabeledImageButton btn=new ShaderLabeledImageButton(skin.getDrawable(drawableName),
				Locale.s(localeText), skin, "flatAlpha");
		mainTable.add(btn);
		return btn;
	}
	
}
