/*
 * Builds the visual assets for a list of cities in one pass. It loads one icon shape and one
 * passenger icon per city type from the atlas and gives each shape its own shuffled copy of a
 * fixed palette. It then draws every city's tinted icon with the city's first letter, at full and
 * half size, into a single framebuffer texture, and returns CityAssets whose regions point into
 * that texture. prepareCitiesAssets runs these steps in order and afterwards frees the font and
 * the palette table, which only the drawing step needs.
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
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityAssets;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CityIconsRenderer {
    /**
     * Twelve colours, so each city type can take at most twelve cities before makeIcons throws.
     */
    private static final Color CITY_COLORS[] = {
            ColorFabric.rgb(218, 47, 55),
            ColorFabric.rgb(54, 138, 219),
            ColorFabric.rgb(173, 6, 199),
            ColorFabric.rgb(31, 189, 28),
            ColorFabric.rgb(230, 136, 30),
            ColorFabric.rgb(29, 35, 149),
            ColorFabric.rgb(57, 204, 197),
            ColorFabric.rgb(255, 233, 0),
            ColorFabric.rgb(235, 26, 136),
            ColorFabric.rgb(31, 31, 31),
            ColorFabric.rgb(146, 223, 27),
            ColorFabric.rgb(140, 0, 11)
    };

    private Texture cityTexture;
    private TextureRegion[] iconShapes;
    private TextureRegion[] passengerIcons;
    private BitmapFont font;
    /**
     * For each shape index, the palette in that shape's own random order. It exists only during
     * prepareCitiesAssets.
     */
    private Color[][] shapesColors;
    /**
     * For each shape index, how many colours have already been handed out. It is reset on every
     * prepareCitiesAssets call.
     */
    private int[] colorShapeUse;

    public ArrayList<CityAssets> prepareCitiesAssets(List<City> cities, Random rand) {
        loadResources();
        prepareCitiesShapes(rand);

        ArrayList<CityAssets> assets = makeIcons(cities);
        shapesColors = null;

        font.dispose();
        font = null;

        TextureRegion region = new TextureRegion(cityTexture);
        // The whole icon texture is added to the play atlas under a name drawn from the same
        // Random, so a given seed repeats the same name.
        BusAssetHandler.busInstance().getPlayAtlas().addRegion("" + rand.nextInt(), region);

        return assets;
    }

    private void loadResources() {
        // The font is disposed after each prepareCitiesAssets, so it is loaded again.
        if (iconShapes != null && font != null) return;

        final TextureAtlas atlas = Game.instance().getAssetHandler().getAtlas();
        final int iconsCount = CityType.values().length;
        iconShapes = new TextureRegion[iconsCount];
        passengerIcons = new TextureRegion[iconsCount];
        for (int i = 0; i < iconsCount; i++) {
            // Regions are looked up by type index, so every CityType index needs both an icon and
            // a passenger region in the atlas.
            iconShapes[i] = atlas.findRegion("objects/cityIco" + i);
            passengerIcons[i] = atlas.findRegion("objects/passengerInBus" + i);
            // The regions are the atlas's own objects, so the isFlipY guard keeps a repeated load
            // from flipping them back.
            if (!iconShapes[i].isFlipY()) iconShapes[i].flip(false, true);
            if (!passengerIcons[i].isFlipY()) passengerIcons[i].flip(false, true);
        }

        if (font == null) {
            font = AssetHandler.instance().loadFont("tw_cen_mt_b_28", true);
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }


    private void prepareCitiesShapes(Random rand) {
        // Each shape gets a full copy of the palette before shuffling, so within one city type no
        // colour repeats, while different types get the colours in different orders.
        shapesColors = new Color[iconShapes.length][CITY_COLORS.length];
        colorShapeUse = new int[iconShapes.length];

        for (int s = 0; s < iconShapes.length; s++) {
            for (int c = 0; c < CITY_COLORS.length; c++) shapesColors[s][c] = CITY_COLORS[c];
            Utils.shuffleArray(shapesColors[s], rand);
        }
    }

    private ArrayList<CityAssets> makeIcons(List<City> cities) {
        final ArrayList<CityAssets> assets = new ArrayList<CityAssets>(cities.size());

        final int maxIconsInLine = 8;
        final int iconsNumber = cities.size();
        final int iconWidth = iconShapes[0].getRegionWidth();
        // The layout uses icon 0's size for every shape. Each row holds 8 cells, and each cell is
        // 1.5 icons tall: a full icon plus a half-size one. Example: 20 cities with 64x64 icons
        // give 3 rows, so a 512 x 288 texture. An empty list gives height zero.
        final int textureWidth = iconWidth * maxIconsInLine;
        final int textureHeight = (int) ((iconsNumber / maxIconsInLine + ((iconsNumber % maxIconsInLine) != 0 ? 1 : 0)) * iconShapes[0].getRegionHeight() * 1.5f);
        final SpriteBatch batch = Renderer.getSpriteBatch();

        FrameBuffer fb = new FrameBuffer(Pixmap.Format.RGBA8888, textureWidth, textureHeight, false);
        fb.begin();

        Matrix4 pm = new Matrix4();
        Matrix4 oldPm = batch.getProjectionMatrix().cpy();
        pm.setToOrtho2D(0, 0, textureWidth, textureHeight);
        batch.setProjectionMatrix(pm);

        batch.begin();
        font.setColor(Color.WHITE);
        // Set before drawing, because drawIco cuts its returned regions from this texture.
        cityTexture = fb.getColorBufferTexture();
        int x = 0;
        int y = 0;
        int iconsInLine = 0;
        for (int c = 0; c < cities.size(); c++) {
            City city = cities.get(c);
            int shapeId = city.getType().id;

            // Post-increment hands out palette slots 0 to 11 in order; the thirteenth city of one
            // type gets 12 and throws.
            int inShapesId = colorShapeUse[shapeId]++;
            if (inShapesId == CITY_COLORS.length) {
                throw new IllegalStateException("Don't have more colors for city type: " + city.getType());
            }

            Color color = shapesColors[shapeId][inShapesId];
            TextureRegion ico = iconShapes[shapeId];
            TextureRegion passengerIco = passengerIcons[shapeId];

            TextureRegion labeledIco = drawIco(batch, city, shapeId, inShapesId, x, y, true, 1f);
            // The half-size copy sits one full icon height from the big one, inside the same
            // 1.5-height cell.
            TextureRegion labeledIcoSmall = drawIco(batch, city, shapeId, inShapesId, x, y + iconShapes[0].getRegionHeight(), true, 0.5f);
            assets.add(new CityAssets(labeledIco, labeledIcoSmall, ico, passengerIco, color));

            iconsInLine++;
            if (iconsInLine == maxIconsInLine) {
                x = 0;
                // The int y absorbs the float step by truncation; 64 px icons advance 96 per row.
                y += 1.5f * iconShapes[0].getRegionHeight();
                iconsInLine = 0;
            } else {
                x += iconWidth;
            }
        }
        batch.end();

        batch.setProjectionMatrix(oldPm);
        // drawIco leaves the batch tinted with the last city colour, so it is reset to white for
        // later drawing.
        batch.setColor(Color.WHITE);

        fb.end();

        cityTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return assets;
    }

    private TextureRegion drawIco(SpriteBatch batch, City city, int shapeId, int inShapesId, int baseX, int baseY, boolean drawLetter, float scale) {
        TextureRegion shape = iconShapes[shapeId];
        // Same colour that makeIcons stores in the city's CityAssets, so the icon and the asset
        // match.
        final Color color = shapesColors[shapeId][inShapesId];

        batch.setColor(color);
        batch.draw(shape, baseX, baseY, 0, 0, shape.getRegionWidth(), shape.getRegionHeight(), scale, scale, 0);

        if (drawLetter) {
            // The name must not be empty, or substring throws.
            final String cityLetter = city.getName().substring(0, 1);

            // The font scale is set on every call, so the letter on the half-size icon shrinks
            // with it.
            font.getData().setScale(scale);
            GlyphLayout layout = new GlyphLayout(font, cityLetter);
            // Centres the letter horizontally in the scaled shape. Example: width 64, scale 1,
            // letter width 20 gives baseX + 22. The vertical position also adds the scaled ascent,
            // less 1.5.
            float x = baseX + (shape.getRegionWidth() * scale - layout.width) * 0.5f;
            float y = baseY + (shape.getRegionHeight() * scale - layout.height) * 0.5f + (font.getAscent() - 1.5f) * scale;
            if (shapeId == 0) y += 4f; //the first shape gets its letter moved a bit lower
            font.draw(batch, cityLetter, x, y);
        }

        // Cuts exactly the scaled cell just drawn, then flips it because the framebuffer texture
        // is stored bottom-up.
        TextureRegion region = new TextureRegion(cityTexture, baseX, baseY, (int) (shape.getRegionWidth() * scale), (int) (shape.getRegionHeight() * scale));
        region.flip(false, true);

        return region;
    }
}
