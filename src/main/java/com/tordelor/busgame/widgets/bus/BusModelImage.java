package com.tordelor.busgame.widgets.bus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.tordelor.busgame.generators.world.bus.BusModel;

/**
 * Picture of a bus model for list rows: the body with the roof drawn over it, scaled down like the
 * buses on the map.
 */
public class BusModelImage extends Widget {

	private static final float SCALE = 0.4f;

	private final TextureRegion backRegion;
	private final TextureRegion topRegion;

	public BusModelImage(BusModel model) {
		// The model regions are flipped for the world camera, so copies are flipped back for the
		// stage.
		backRegion = new TextureRegion(model.getBackRegion());
		backRegion.flip(false, true);
		topRegion = new TextureRegion(model.getTopRegion());
		topRegion.flip(false, true);
		setSize(getPrefWidth(), getPrefHeight());
	}

	@Override
	public float getPrefWidth() {
		return backRegion.getRegionWidth() * SCALE;
	}

	@Override
	public float getPrefHeight() {
		return backRegion.getRegionHeight() * SCALE;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(backRegion, getX(), getY(), getWidth(), getHeight());
		batch.draw(topRegion, getX(), getY(), getWidth(), getHeight());
	}
}
