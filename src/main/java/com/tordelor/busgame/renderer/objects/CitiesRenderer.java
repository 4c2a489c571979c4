/*
 * Draws the cities from a shared list in one of three modes that changeDrawingMode cycles through:
 * one sprite per city, flat coloured squares per city tile, or nothing at all. Drawing is culled
 * against visibleArea, a tile-unit area that updateVisibleArea must set before render runs.
 * Sprites go through Renderer's SpriteBatch and squares through its ShapeRenderer, and a pass of
 * one must end before the other begins. Cities with a stop can get a half-transparent border over
 * their border tiles, drawn by drawCityBorder inside an already open shape pass.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.Renderer;

import java.util.ArrayList;

public class CitiesRenderer extends ObjectsRenderer {
    public enum DrawingMode {
        TEXTURE, SIMPLE, NONE
    }
    
    /**
     * World units per map tile, read once from the map; every tile-to-world conversion here
     * multiplies by it.
     */
    private final int TILE_SIZE;
    /**
     * The caller's list itself, not a copy, so cities added to it later are drawn as well.
     */
    private ArrayList<City> cities;
    private DrawingMode drawingMode = DrawingMode.TEXTURE;
    /**
     * When true, cities with a stop get a translucent border in both TEXTURE and SIMPLE modes.
     */
    private boolean markCitiesWithStops = true;

    public CitiesRenderer(ArrayList<City> cities, Camera2D camera) {
        this.cities = cities;
        this.camera = camera;
        // The cast throws ClassCastException unless the running game world is a BusGameWorld.
        final BusGameWorld gameWorld = (BusGameWorld) Game.instance().getGameWorld();
        TILE_SIZE = gameWorld.getMap().TILE_SIZE;
    }

    @Override
    public void render() {
        // NONE has no case, so in that mode nothing is drawn.
        switch (drawingMode) {
            case TEXTURE -> drawCitiesTextures();
            case SIMPLE -> drawCitiesSimple();
        }
    }

    /**
     * Steps to the next mode by ordinal and wraps: TEXTURE (0) to SIMPLE (1) to NONE (2), then
     * ordinal 3 equals values().length and resets to TEXTURE.
     */
    public void changeDrawingMode() {
        int id = drawingMode.ordinal() + 1;
        if (id == DrawingMode.values().length) id = 0;
        drawingMode = DrawingMode.values()[id];
    }

    public boolean isMarkCitiesWithStops() {
        return markCitiesWithStops;
    }

    private void drawCitiesSimple() {
        final ShapeRenderer shapeRenderer = Renderer.getShapeRenderer();
        // The blend state is saved so it can be restored once the shape pass ends.
        boolean blendPrevValue = Renderer.isBlendEnabled();

        Renderer.enableBlend(true);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        for (City city : cities) {
            // City bounds and visibleArea are both in tile units, so they compare directly.
            if (!visibleArea.overlaps(city.getBounds())) continue;
            final MapTile[] tiles = city.getTiles();
            // Magenta marks the selected city and overrides its feature colour.
            if (city.isSelected()) {
                shapeRenderer.setColor(Color.MAGENTA);
            }
            else {
                shapeRenderer.setColor(city.getFeature().getColor());
            }
            int tileX;
            int tileY;
            for (MapTile tile: tiles) {
                tileX = TILE_SIZE * tile.getMapX();
                tileY = TILE_SIZE * tile.getMapY();
                shapeRenderer.rect(tileX, tileY, TILE_SIZE, TILE_SIZE);
            }
            // Passes true because the filled pass is already open; the border's colour is replaced
            // by the next city's fill colour above.
            if (markCitiesWithStops && city.hasStop()) drawCityBorder(city, true);
        }
        shapeRenderer.end();
        Renderer.enableBlend(blendPrevValue);
    }

    private void drawCitiesTextures() {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        Bounds bounds = new Bounds();
        // Borders get their own shape pass before the batch begins, so city sprites are drawn over
        // them.
        if (markCitiesWithStops) markCitiesWithStops();
        batch.setColor(Color.WHITE);
        batch.begin();
        for (City city : cities) {
            final TextureRegion texture = city.getTexture();
            bounds.set(city.getBounds());
            // Stretches the cull box upward to cover a sprite taller than the city: with maxY 10,
            // a region 96 high and TILE_SIZE 32, minY becomes 10 - 1 - 3 = 6.
            bounds.minY = bounds.maxY - 1 - texture.getRegionHeight() / TILE_SIZE;
            if (!visibleArea.overlaps(bounds)) continue;
            // Places the sprite so its corner at (x + width, y + height) lands on (right, bottom)
            // in world units; with right 12, TILE_SIZE 32 and width 96, x = 384 - 96 = 288.
            float x = city.getBounds().right() * TILE_SIZE - texture.getRegionWidth();
            float y = city.getBounds().bottom() * TILE_SIZE - texture.getRegionHeight();
            batch.draw(texture, x, y);
        }
        batch.end();
        // Resets the batch tint for later users of the shared batch.
        batch.setColor(Color.WHITE);
    }

    /**
     * Draws stop borders in a pass of its own, so no ShapeRenderer or SpriteBatch pass may be open
     * when it is called; it restores the previous blend state afterwards.
     */
    public void markCitiesWithStops() {
        final boolean blendPrevValue = Renderer.isBlendEnabled();
        final ShapeRenderer renderer = Renderer.getShapeRenderer();
        Renderer.enableBlend(true);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        for (City city : cities) {
            if (!city.hasStop() || !visibleArea.overlaps(city.getBounds())) continue;
            drawCityBorder(city, true);
        }
        renderer.end();
        // Resets the colour left over from the last border.
        renderer.setColor(Color.WHITE);
        Renderer.enableBlend(blendPrevValue);
    }

    /**
     * Draws the same sprites as texture mode, but only for cities with a stop; the batch is begun
     * here, so it must not already be open.
     */
    public void drawCitiesWithStops() {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        Bounds bounds = new Bounds();
        batch.begin();
        for (City city : cities) {
            if (!city.hasStop()) continue;
            final TextureRegion texture = city.getTexture();
            bounds.set(city.getBounds());
            bounds.minY = bounds.maxY - 1 - texture.getRegionHeight() / TILE_SIZE;
            if (!visibleArea.overlaps(bounds)) continue;
            float x = city.getBounds().right() * TILE_SIZE - texture.getRegionWidth();
            float y = city.getBounds().bottom() * TILE_SIZE - texture.getRegionHeight();
            batch.draw(texture, x, y);
        }
        batch.end();
    }

    /**
     * Draws every city without culling, multiplying both position and size by scale; with the
     * origin at (0, 0), a sprite at x 288 with scale 0.5 lands at 144.
     */
    public void drawPrerenderedCities(float scale) {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        batch.setColor(Color.WHITE);
        batch.begin();
        for (City city : cities) {
            final TextureRegion texture = city.getTexture();
            float x = city.getBounds().right() * TILE_SIZE - texture.getRegionWidth();
            float y = city.getBounds().bottom() * TILE_SIZE - texture.getRegionHeight();
            batch.draw(texture, x * scale, y * scale, 0, 0,
                    texture.getRegionWidth(), texture.getRegionHeight(),
                    scale, scale, 0);
        }
        batch.end();
        batch.setColor(Color.WHITE);
    }

    /**
     * drawBegan tells whether the caller has already opened the ShapeRenderer in Filled mode; when
     * it is false, this method opens and closes its own pass.
     */
    private void drawCityBorder(City city, boolean drawBegan) {
        final ShapeRenderer renderer = Renderer.getShapeRenderer();
        if (!drawBegan) renderer.begin(ShapeRenderer.ShapeType.Filled);
        // The copy keeps the alpha change off the city's own colour object.
        Color borderColor = city.getColor().cpy();
        borderColor.a = 0.5f;
        renderer.setColor(borderColor);
        float tileX, tileY;
        for (MapTile tile : city.getBorderTiles()) {
            tileX = TILE_SIZE * tile.getMapX();
            tileY = TILE_SIZE * tile.getMapY();
            renderer.rect(tileX, tileY, TILE_SIZE, TILE_SIZE);
        }
        if (!drawBegan) renderer.end();
    }
}
