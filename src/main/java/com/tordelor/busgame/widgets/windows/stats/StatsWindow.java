/*
 * Shows the statistics window: the filter panel on top, a button that generates the report, a
 * divider, and a header and report label below, all inside a vertically scrolling pane. Clicking
 * the button reads and checks the filters. It then queries stop statistics for the chosen cities
 * and company statistics for the same months, and renders both through StatsRaportFiller. Finally
 * the window is repacked and recentered to fit the new text.
 */
package com.tordelor.busgame.widgets.windows.stats;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.tordelor.busgame.helpers.DateStringHelper;
import com.tordelor.busgame.stats.CompanyStatsData;
import com.tordelor.busgame.stats.StopStatsData;
import com.tordelor.busgame.stats.query.CompanyStatsQuery;
import com.tordelor.busgame.stats.query.StopStatsQuery;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.TitledWindow;

import java.util.List;

public class StatsWindow extends TitledWindow {
	private Label labelRaport;
	private Label labelRaportHeader;
	private StatsFiltersTable filtersTable;
	private StatsRaportFiller raportFiller = new StatsRaportFiller();

	public static String getWindowName() {
		return StatsWindow.class.getName();
	}

	public StatsWindow() {
		super(Locale.s("play.stats.title"));

		prepareContent();
		setAlpha(0.8f);
	}

	@Override
	public void show() {
		super.show();

		// Centers the window on both axes each time it is shown.
		centerize(true, true);
	}

	private void prepareContent() {
		Table mainTable = new Table();

		filtersTable = new StatsFiltersTable(skin);
		filtersTable.prepare();

		Table dataTable = new Table();

		// The header is filled only when a report succeeds, while the report label also receives
		// error messages.
		labelRaportHeader = new ShaderLabel("", skin, "play/raport");
		dataTable.add(labelRaportHeader).left();
		dataTable.row();
		labelRaport = new ShaderLabel("", skin, "play/raport");
		dataTable.add(labelRaport).left();

		mainTable.add(filtersTable);
		mainTable.row();
		Button btnGenerateRaport = new ShaderTextButton(Locale.s("play.stats.generateRaport"), skin, "positive");
		mainTable.add(btnGenerateRaport).center().expandX();

		Image hline = new Image(skin, "black");
		hline.setScaling(Scaling.stretch);
		mainTable.row();
		mainTable.add(hline).pad(5).expandX().fillX();

		mainTable.row();
		mainTable.add(dataTable).padRight(5);

		// The vertical scroll bar is always shown and horizontal scrolling is off, so long reports
		// scroll down while the width follows the content.
		ScrollPane contentPane = new ScrollPane(mainTable, skin);
		contentPane.setForceScroll(false, true);
		contentPane.setScrollingDisabled(true, false);
		contentPane.setFadeScrollBars(false);


		// Height is capped at 70% of the viewport height as read at construction, so the pane
		// scrolls rather than growing off screen.
		getBodyTable().add(contentPane).expand().fill().pad(0).padLeft(10).padRight(10).maxHeight(0.7f * Renderer.getViewportHeight());

		pack();

		btnGenerateRaport.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				refreshData();
			}
		});
	}

	private void refreshData() {
		String raportText = generateRaport();
		labelRaport.setText(raportText);
		// Invalidating lets the next pack size the window to the new text before it is recentered.
		labelRaport.invalidateHierarchy();
		pack();
		centerize(true, true);
	}

	private String generateRaport() {
		GameDate dateFrom = filtersTable.getDateFrom();
		GameDate dateTo = filtersTable.getDateTo();
		List<City> cities = filtersTable.getSelectedCities();

		// When a check fails, the message replaces the report text but the header keeps its
		// previous value.
		if (dateTo.isBefore(dateFrom)) {
			return Locale.s("play.stats.error.incorrectDateRange");
		}
		if (cities.size() == 0) {
			return Locale.s("play.stats.error.selectedNoCities");
		}


		labelRaportHeader.setText(Locale.s(
				"play.stats.raport.header",
				cities.size(),
				DateStringHelper.monthShortYear(dateFrom),
				DateStringHelper.monthShortYear(dateTo)
		));

		StopStatsQuery stopsQuery = new StopStatsQuery()
				.forCities(cities)
				.since(dateFrom.getYear(), dateFrom.getMonth())
				.to(dateTo.getYear(), dateTo.getMonth());
		StopStatsData stopsData = stopsQuery.query();


		// The company query has no city filter, so its figures cover the whole company for the
		// chosen months, whatever cities are selected.
		CompanyStatsQuery companyQuery = new CompanyStatsQuery()
				.since(dateFrom.getYear(), dateFrom.getMonth())
				.to(dateTo.getYear(), dateTo.getMonth());
		CompanyStatsData companyData = companyQuery.query();


		return raportFiller.fillRaport(stopsData, companyData);
	}
}
