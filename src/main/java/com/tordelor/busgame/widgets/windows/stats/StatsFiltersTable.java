/*
 * Builds the filter panel of the stats window: a preset range box, two month boxes for a custom
 * from/to range, and a city grid with a select-all button. The month boxes list every month from
 * the game's first month to the current calendar month. Picking a preset moves both month boxes,
 * and picking a month by hand switches the preset to its last entry, custom. Callers read the
 * result through getDateFrom, getDateTo and getSelectedCities after prepare has run.
 */
package com.tordelor.busgame.widgets.windows.stats;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.helpers.DateStringHelper;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

import java.util.List;

public class StatsFiltersTable extends Table {
	private final Skin skin;

	private ShaderSelectBox<String> cbPredefinedDateRange;
	private ShaderSelectBox<String> cbDateFrom;
	private ShaderSelectBox<String> cbDateTo;
	private CitiesSelectionBox cbCities;


	private final GameDate currentDate;
	private final GameDate beginDate;


	public StatsFiltersTable() {
		this(Game.instance().getSkin());
	}

	public StatsFiltersTable(Skin skin) {
		this.skin = skin;
		currentDate = ((BusGameWorld)Game.instance().getGameWorld()).getCalendar().getDate();
		// the game starts in year 1, month 1
		beginDate = new GameDate(BusGame.busValues().FIRST_YEAR, BusGame.busValues().FIRST_MONTH, 1);
	}

	/**
	 * Clears and rebuilds all rows. The preset box must be built before the month boxes, because
	 * building them applies the selected preset. The preset listener is attached only at the end,
	 * so the initial preset selection triggers nothing before the month boxes exist.
	 */
	public void prepare() {
		clear();

		Table predefinedDateRangeTable = new Table();
		predefinedDateRangeTable.add(new ShaderLabel(Locale.s("play.stats.dateRangeLabel"), skin));
		preparePredefinedDateRange();
		predefinedDateRangeTable.add(cbPredefinedDateRange).padLeft(5);
		add(predefinedDateRangeTable).left();
		row();

		Table customDateRangeTable = new Table();
		customDateRangeTable.add(new ShaderLabel(Locale.s("play.stats.dateFromLabel"), skin));
		prepareCustomDateRange();
		customDateRangeTable.add(cbDateFrom).padLeft(5);
		customDateRangeTable.add(new ShaderLabel(Locale.s("play.stats.dateToLabel"), skin)).padLeft(10);
		customDateRangeTable.add(cbDateTo).padLeft(5);
		add(customDateRangeTable).left();
		row();

		Table citiesGroup = new Table();
		citiesGroup.add(new ShaderLabel(Locale.s("play.stats.citiesLabel"), skin));

		Button btnSelectAllCities = new ShaderTextButton(Locale.s("play.stats.citiesSelectAll"), skin);
		citiesGroup.add(btnSelectAllCities).padLeft(10);

		add(citiesGroup).left();
		row();

		prepareCitiesSelectList();
		add(cbCities).pad(3).expandX().fillX();

		cbPredefinedDateRange.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent changeEvent, Actor actor) {
				onPredefinedDateRangeChange();
			}
		});

		btnSelectAllCities.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cbCities.selectAll();
			}
		});
	}

	/**
	 * Parses the selected item back into a date, which relies on the items being built by
	 * makeDateItem in the format parseShortDate reads.
	 */
	public GameDate getDateFrom() {
		return DateStringHelper.parseShortDate(cbDateFrom.getSelected());
	}

	public GameDate getDateTo() {
		return DateStringHelper.parseShortDate(cbDateTo.getSelected());
	}

	public List<City> getSelectedCities() {
		return cbCities.getSelectedCities();
	}

	private void preparePredefinedDateRange() {
		cbPredefinedDateRange = new ShaderSelectBox<String>(skin, "small");

		cbPredefinedDateRange.setItems(new String[] {
				Locale.s("play.stats.dateRange.currentMonth"),
				Locale.s("play.stats.dateRange.lastMonth"),
				Locale.s("play.stats.dateRange.currentYear"),
				Locale.s("play.stats.dateRange.lastYear"),
				Locale.s("play.stats.dateRange.total"),
				Locale.s("play.stats.dateRange.custom"),
		});
		// Index 4 is the total range and is the starting preset. The custom entry must stay last,
		// because the month box listener selects the last item.
		cbPredefinedDateRange.setSelectedIndex(4);
	}

	private void prepareCustomDateRange() {
		cbDateFrom = new ShaderSelectBox<String>(skin, "small");
		cbDateTo = new ShaderSelectBox<String>(skin, "small");

		Array<String> items = new Array<String>();

		int y = beginDate.getYear();
		int m = beginDate.getMonth();
		// Walks month by month: whole years up to the year before the current one, starting from
		// the first game month only in the first year, then January through the current month.
		// Example: first month year 1 month 1 and current date year 2 month 3 give 12 items for
		// year 1 plus 3 for year 2, 15 in all.
		while (y < currentDate.getYear()) {
			while (m <= 12) {
				items.add(makeDateItem(y, m));
				m++;
			}
			m = 1;
			y++;
		}
		while (m <= currentDate.getMonth()) {
			items.add(makeDateItem(y, m));
			m++;
		}
		cbDateFrom.setItems(items);
		cbDateTo.setItems(items);
		// A preset sets the boxes without change events; only the player's own pick fires one.
		cbDateFrom.getSelection().setProgrammaticChangeEvents(false);
		cbDateTo.getSelection().setProgrammaticChangeEvents(false);

		// Applies the preset chosen so far, total by default, so both boxes start on a defined
		// range.
		onPredefinedDateRangeChange();

		ChangeListener changeListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent changeEvent, Actor actor) {
				// Selecting the last entry, custom, fires the preset listener, which does nothing
				// for that index, so the player's months are kept.
				cbPredefinedDateRange.setSelectedIndex(cbPredefinedDateRange.getItems().size - 1);
			}
		};
		cbDateFrom.addListener(changeListener);
		cbDateTo.addListener(changeListener);
	}

	private void prepareCitiesSelectList() {
		cbCities = new CitiesSelectionBox();
		cbCities.prepare();
	}

	private void onPredefinedDateRangeChange() {
		// Presets need at least two months listed, since last month reads the second-to-last item.
		// With only one month, no preset is applied.
		if (cbDateFrom.getItems().size < 2) return;
		int selection = cbPredefinedDateRange.getSelectedIndex();
		int id; GameDate date; String item;
		switch (selection) {
			case 0: //bieżący miesiąc
				id = cbDateFrom.getItems().size - 1;
				cbDateFrom.setSelectedIndex(id);
				cbDateTo.setSelectedIndex(id);
				break;

			case 1: //poprzedni miesiąc
				id = cbDateFrom.getItems().size - 2;
				cbDateFrom.setSelectedIndex(id);
				cbDateTo.setSelectedIndex(id);
				break;

			case 2: //bieżący rok
				// Works on a new GameDate built from currentDate. January of this year is clamped
				// to the first game month when the game began later in that year.
				date = new GameDate(currentDate);
				date.setMonth(1);
				if (date.isBefore(beginDate)) {
					date = beginDate;
				}
				item = makeDateItem(date.getYear(), date.getMonth());
				cbDateFrom.setSelected(item);

				id = cbDateFrom.getItems().size - 1;
				cbDateTo.setSelectedIndex(id);
				break;

			case 3: //poprzedni rok
				date = new GameDate(currentDate);
				// Example: current date year 3 month 5 gives January to December of year 2. In the
				// game's first year both ends clamp to its first month, giving a single month.
				date.setMonth(1).addYears(-1);
				if (date.isBefore(beginDate)) {
					date = beginDate;
				}
				item = makeDateItem(date.getYear(), date.getMonth());
				cbDateFrom.setSelected(item);

				date = new GameDate(currentDate);
				date.setMonth(12).addYears(-1);
				if (date.isBefore(beginDate)) {
					date = beginDate;
				}
				item = makeDateItem(date.getYear(), date.getMonth());
				cbDateTo.setSelected(item);
				break;

			case 4: //całość
				cbDateFrom.setSelectedIndex(0);

				id = cbDateTo.getItems().size - 1;
				cbDateTo.setSelectedIndex(id);
				break;

			// Custom leaves both boxes as the player set them.
			case 5: //custom - przy ręcznej zmianie daty
			default:
		}
	}

	private String makeDateItem(int year, int month) {
		return DateStringHelper.monthShortYear(month, year);
	}
}
