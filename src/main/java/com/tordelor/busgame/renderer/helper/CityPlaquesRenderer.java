/*
 * Bakes one plaque image per city into a single off-screen frame buffer at load time and then
 * hands out regions of that texture. makeCitiesAssets loads a temporary font and calls
 * makePlaques, which lays the plaques out three per row. For each city, drawPlaque paints the
 * shared background, the city's tinted icon and the first letter of its name. Each resulting
 * region is also registered in the asset handler's play atlas, and the font and background
 * reference are released once baking ends.
 */
package com.tordelor.busgame.renderer.helper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.utils.Log;

import java.util.List;

public class CityPlaquesRenderer {

	private TextureRegion[] cityPlaques;
	private BitmapFont font;
	private TextureRegion plaqueBack;

	public void makeCitiesAssets() {
		Log.d("Making city assets (plaques etc.)...");
		List<City> cities = ((BusGameWorld) Game.instance().getGameWorld()).getCities();
		
		font = AssetHandler.instance().loadFont("tw_cen_mt_b_64", true);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		makePlaques(cities);
		
		Log.d("Making city assets done.");
		
		// The font is only needed while drawing into the frame buffer, so drawPlaque cannot run
		// again after this without reloading it.
		font.dispose();
		font = null;
	}

	/**
	 * The array is filled by each city's position in the world's city list at baking time, so
	 * cityId must equal that position, and the array exists only after makeCitiesAssets.
	 */
	public TextureRegion getCityPlaque(int cityId) {
		return cityPlaques[cityId];
	}
	
	private void makePlaques(List<City> cities) {
		BusAssetHandler handler = (BusAssetHandler) Game.instance().getAssetHandler();
		TextureAtlas atlas = handler.getAtlas();
		plaqueBack = atlas.findRegion("objects/cityPlaque");
		
		int textureWidth = plaqueBack.getRegionWidth() * 3;
		// Rows are size / 3 + 1, so 7 cities give 3 rows and 6 cities also give 3.
		int textureHeight = (cities.size() / 3 + 1) * plaqueBack.getRegionHeight();
		
		SpriteBatch batch = Renderer.getSpriteBatch();
		FrameBuffer fb = new FrameBuffer(Pixmap.Format.RGBA8888, textureWidth, textureHeight, false);
		fb.begin();
		Matrix4 pm = new Matrix4();
		// The batch's projection is saved and replaced with one matching the frame buffer's pixel
		// size, then restored after batch.end.
		Matrix4 oldPm = batch.getProjectionMatrix().cpy();
		pm.setToOrtho2D(0f, 0f, textureWidth, textureHeight);
		batch.setProjectionMatrix(pm);
		batch.begin();
			font.setColor(Color.BLACK);

			Texture plaquesTexture = fb.getColorBufferTexture();
			cityPlaques = new TextureRegion[cities.size()];
			int x = 0;
			int y = 0;
			int c = 0;
			while ( c < cities.size()) {
				drawPlaque(cities.get(c), x, y, batch);
				
				TextureRegion plaque = new TextureRegion( plaquesTexture, x, y, plaqueBack.getRegionWidth(), plaqueBack.getRegionHeight()); 
				// Flipped vertically so the plaque appears upright when drawn from the frame
				// buffer's color texture.
				plaque.flip(false, true);
				cityPlaques[c] = plaque;
				
				c++;
				// Wraps to a new row after every third plaque: when c reaches 3, x resets to 0 and
				// y advances one plaque height.
				if (c % 3 == 0) {
					x = 0;
					y += plaqueBack.getRegionHeight();
				}
				else {
					x += plaqueBack.getRegionWidth();
				}
				
				
				// Resets the tint that drawPlaque left set to the city color.
				batch.setColor(Color.WHITE);
				// Uses c after its increment, so the first city is registered with suffix 1.
				handler.getPlayAtlas().addRegion("@cityPlaques/city" + c, plaque);
			}
		batch.end();
		batch.setProjectionMatrix(oldPm);
		
		fb.end();
		plaquesTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		plaqueBack = null;
	}

	private void drawPlaque(City city, int baseX, int baseY, SpriteBatch batch) {
		TextureRegion ico = city.getAssets().getIcoTexture();

		batch.draw(plaqueBack, baseX, baseY);

		float x;
		float y;
		// Centers the icon inside the left half of the plaque: a 200-wide plaque and a 40-wide
		// icon give an x offset of (100 - 40) / 2 = 30.
		x = baseX + (plaqueBack.getRegionWidth()/2 - ico.getRegionWidth()) / 2;
		y = baseY + (plaqueBack.getRegionHeight() - ico.getRegionHeight()) / 2;
		batch.setColor(city.getColor());
		batch.draw(ico, x, y);

		// draw name
		
		final int captionSize = 1;

		String name = city.getName().substring(0, captionSize);
		GlyphLayout layout = new GlyphLayout(font, name);
		
		float nameWidth = layout.width;
		// Centers the one-letter caption within the right half, while y centers on the layout
		// height, adds the font ascent and subtracts 2 pixels.
		x = baseX + plaqueBack.getRegionWidth()/2 + (plaqueBack.getRegionWidth()/2 - nameWidth) * .5f;
		
		y = baseY + (plaqueBack.getRegionHeight() - layout.height )* .5f + font.getAscent() - 2f;
		Renderer.drawTextOnWorld(city.getName().substring(0, captionSize), x, y, font, null, false);
	}

}
