/*
 * Draws bus stop panels and city name plaques for the cities within the visible area. The
 * constructor bakes the plaque textures once. render draws stop panels only when the controller
 * zoom reaches a threshold, but draws plaques at every zoom. Plaque scale and alpha are recomputed
 * only when the zoom changes.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.renderer.helper.CityPlaquesRenderer;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.Renderer;

import java.util.ArrayList;

public class BusStopsRenderer extends ObjectsRenderer {

	private static final float DRAW_STOPS_ZOOM_THRESH = .25f;

	private ArrayList<City> cities;
	
	private CityPlaquesRenderer cityAssetsMaker = new CityPlaquesRenderer();
	private float lastZoom;
	private float plaqueScale;
	private float plaqueAlpha;
	
	private final int TILE_SIZE;
	
	public BusStopsRenderer( ArrayList<City> cities, Camera2D camera ) {
		this.cities = cities;
		this.camera = camera;
		
		TILE_SIZE = ((BusGameWorld)Game.instance().getGameWorld()).getMap().TILE_SIZE;
		cityAssetsMaker.makeCitiesAssets();
	}
	
	@Override
	public void render() {
		if (((Camera2D)camera).getControllerZoom() >= DRAW_STOPS_ZOOM_THRESH) {
			for (City city : cities) {
				if (visibleArea.overlaps(city.getBounds())) {
					if (city.hasStop()) {
						drawStop(city);
					}
				}
			}
		}
		drawCitiesNames();
	}

	public void drawStop(City city) {
		// Each stop owns its renderer, and the camera is passed on before rendering so that
		// renderer can read the zoom.
		BusStopRenderer renderer = city.getStop().getRenderer();
		renderer.setCamera(camera);
		renderer.render();
	}

	private void drawCitiesNames() {
		float zoom = ((Camera2D)camera).getControllerZoom();
		
		// Scale and alpha are cached in fields and reused while the zoom is unchanged.
		if ( zoom != lastZoom ) {
			float MIN_PLAQUE_ZOOM = .5f;
			float MAX_PLAQUE_ZOOM = 3.5f;
			
			float MIN_PLAQUE_SCALE = 0.5f;
			
			float MAX_PLAQUE_SCALE = .6f;
			// Between zoom 0.5 and 3.5 the size factor rises linearly from 0.5 to 0.6, and beyond
			// either end it is proportional to zoom. The plaque scale is its inverse, so zoom 2
			// gives 0.55 and a scale of about 1.82.
			if (zoom <= MIN_PLAQUE_ZOOM) {
				plaqueScale = MIN_PLAQUE_SCALE * (zoom / MIN_PLAQUE_ZOOM);
			} 
			else {
				if (zoom >= MAX_PLAQUE_ZOOM) {
					plaqueScale = MAX_PLAQUE_SCALE * (zoom / MAX_PLAQUE_ZOOM);
				} else {
					plaqueScale = (zoom - MIN_PLAQUE_ZOOM) / (MAX_PLAQUE_ZOOM - MIN_PLAQUE_ZOOM);
					plaqueScale = MIN_PLAQUE_SCALE + plaqueScale * (MAX_PLAQUE_SCALE - MIN_PLAQUE_SCALE);
				}
			}
			
			plaqueScale = 1 / plaqueScale;
			
			float MIN_PLAQUE_ALPHA_ZOOM = 0.15f;

			float MAX_PLAQUE_ALPHA_ZOOM = 0.5f;
			
			// Plaques fade in between zoom 0.15 and 0.5: zoom 0.25 gives an alpha of about 0.29.
			if (zoom < MAX_PLAQUE_ALPHA_ZOOM) {
				plaqueAlpha = (zoom - MIN_PLAQUE_ALPHA_ZOOM) / (MAX_PLAQUE_ALPHA_ZOOM - MIN_PLAQUE_ALPHA_ZOOM);
			}
			else {
				plaqueAlpha = 1f;
			}
			
			lastZoom = zoom;
		}

		SpriteBatch batch = Renderer.getSpriteBatch();
		batch.setColor(1f, 1f, 1f, plaqueAlpha);
		batch.begin();
		for (City city : cities) {
			if (!visibleArea.overlaps(city.getBounds())) {
				continue;
			}
			drawCityName(city, batch, plaqueScale);
		}
		batch.end();
		// Resets the tint so later users of the batch are not faded.
		batch.setColor(Color.WHITE);
	}

	private void drawCityName(City city, SpriteBatch batch, float scale) {
		Bounds cityBounds = city.getBounds();

		TextureRegion plaque = cityAssetsMaker.getCityPlaque(city.getId());

		// The plaque sits half a tile beyond the city's maxY, is centered horizontally on its tile
		// bounds, and is scaled about its own center.
		float y =  cityBounds.maxY * TILE_SIZE + TILE_SIZE / 2 ;
		float x = cityBounds.minX * TILE_SIZE + (cityBounds.width() * TILE_SIZE - plaque.getRegionWidth() ) * 0.5f;
		

		batch.draw(plaque, x, y, 
				plaque.getRegionWidth() * 0.5f, plaque.getRegionHeight() * 0.5f,
				plaque.getRegionWidth(), plaque.getRegionHeight(),
				scale, scale, 0f);
		
	}

	
	
}
