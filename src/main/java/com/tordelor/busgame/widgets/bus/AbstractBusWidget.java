/*
 * Base table for widgets that describe a bus model. It gives subclasses shared builders for the
 * manufacturer-and-model heading, icons from the skin's play/ drawables, and small left-aligned
 * parameter labels. Subclasses fill the table in prepareWidget.
 */
package com.tordelor.busgame.widgets.bus;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;

public abstract class AbstractBusWidget extends Table {

	protected final BusModel model;
	protected final Skin skin;

	public AbstractBusWidget(BusModel model, Skin skin) {
		this.model = model;
		this.skin = skin;
	}

	/**
	 * Not called by this base constructor; subclasses call it once their own fields are set.
	 */
	protected abstract void prepareWidget();

	protected Table makeModelLabelTable() {
		Table table = new Table();
		ShaderLabel label = new ShaderLabel(model.getManufacturer(), skin, "default");
		table.add(label);
		label = new ShaderLabel(model.getModel(), skin, "default-bold");
		table.add(label).padLeft(5);
		return table;
	}
	
	protected Image makeIcon(String name) {
		return new Image(skin.getDrawable("play/" +name));
	}
	
	protected void addParamLabel(Table table, String value) {
		ShaderLabel label;
		label = new ShaderLabel(value, skin, "small");
		table.add(label).left();
	}
}
