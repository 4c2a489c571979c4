/*
 * Lays out one toggle button per city of the game world in a grid and reports which cities are
 * checked. prepare rebuilds the grid and must run before getSelectedCities or selectAll, which
 * read the button array it creates. Each button carries its City as user object, and its style
 * shows whether the city has a stop.
 */
package com.tordelor.busgame.widgets.windows.stats;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

import java.util.ArrayList;
import java.util.List;

public class CitiesSelectionBox extends Table {
	private final Skin skin;

	private Button[] citiesButtons;

	private int rows;

	private int columns;


	public CitiesSelectionBox() {
		this(Game.instance().getSkin());
	}

	public CitiesSelectionBox(Skin skin) {
		this.skin = skin;
	}

	public void prepare() {
		clear();
		ArrayList<City> cities = ((BusGameWorld) Game.instance().getGameWorld()).getCities();
		// The grid is fixed at 2 rows of 10 columns, while the button array is sized to the city
		// count.
		columns = 10;
		rows = 2;

		citiesButtons = new Button[cities.size()];

		int i = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				City city = cities.get(i);
				Button btnItem = new ShaderTextButton("  " + city.getName() + "  ", skin,
						city.hasStop() ? "play/stats/cityWithStop" : "play/stats/cityWithoutStop");
				add(btnItem).pad(1f).expand().fill();
				citiesButtons[i++] = btnItem;
				btnItem.setUserObject(city);

				// Example: with 13 cities the last button lands in row 1, column 2, so 7 empty
				// cells pad that row and the outer check stops before another row is started.
				if (i == citiesButtons.length) {
					// fill the rest of the last row with empty cells
					for (int emptyColumn = c + 1; emptyColumn < columns; emptyColumn++)
						add();
					break;
				}
			}
			if (i == citiesButtons.length) {
				break;
			} else {
				row();
			}
		}

		pack();
	}

	public List<City> getSelectedCities() {
		ArrayList<City> selectedCities = new ArrayList<City>(citiesButtons.length);
		for (Button btn : citiesButtons) {
			if (btn.isChecked()) {
				City city = (City) btn.getUserObject();
				selectedCities.add(city);
			}
		}

		return selectedCities;
	}

	public void selectAll() {
		for (Button btn : citiesButtons) {
			btn.setChecked(true);
		}
	}
}
