/*
 * Draws the play map each frame in one of two ways. When prerendering is on and the camera's
 * controller zoom is at or below 0.33, it stretches one small framebuffer snapshot of terrain,
 * roads, trees and cities over the whole map, then draws the remaining layers on top. Otherwise
 * each object renderer draws live. The class registers itself as a camera update listener, so
 * every camera update recomputes the padded tile range in view. preparePrerenderedMap must run
 * before the snapshot path is used, and dispose frees the snapshot and unregisters the listener.
 */
package com.tordelor.busgame.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.renderer.objects.BusStopsRenderer;
import com.tordelor.busgame.renderer.objects.BusesRenderer;
import com.tordelor.busgame.renderer.objects.CitiesRenderer;
import com.tordelor.busgame.renderer.objects.MountainsRenderer;
import com.tordelor.busgame.renderer.objects.RoadsRenderer;
import com.tordelor.busgame.renderer.objects.TreesRenderer;
import com.tordelor.busgame.worldobjects.terrain.MapRegion;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Log;

public class PlayGameRenderer extends GameRenderer implements Camera2D.UpdateListener, Disposable {
    /**
     * Flags read on every render call, so a change shows on the next frame. drawRoads, drawTrees
     * and drawCities only matter on the live path, and drawStopsCitiesOnTop only on the snapshot
     * path, because roads, trees and cities are already baked into the snapshot.
     */
    public static class DrawSettings {
        public boolean drawRegionsBorders = false;
        public boolean drawTilesBorders = false;
        public boolean drawRoads = true;
        public boolean drawCities = true;
        public boolean drawStops = true;
        public boolean drawTrees = true;
        public boolean drawMountains = true;
        public boolean drawStopsCitiesOnTop = true;
        public boolean usePrerenderedTexture = true;
    }

    protected final BusGameWorld world;
    protected final SpriteBatch batch;

    protected final ShapeRenderer shapeRenderer;

    protected MapRenderer mapRenderer;

    protected CitiesRenderer citiesRenderer;
    protected BusStopsRenderer stopsRenderer;
    protected RoadsRenderer roadsRenderer;
    protected BusesRenderer busesRenderer;

    protected TreesRenderer treesRenderer;
    protected MountainsRenderer mountainsRenderer;

    private TextureRegion prerenderedMap;
    private FrameBuffer prerenderedMapFb;
    /**
     * Tile index range in view, padded by two tiles and clamped to the map. determineVisibleArea
     * changes this one object in place rather than replacing it, and the constructor hands this
     * same instance to the sub-renderers.
     */
    private final Bounds visibleTilesArea = new Bounds();

    private DrawSettings settings;

    public PlayGameRenderer(Camera2D camera) {
        world = (BusGameWorld) BusGame.instance().getGameWorld();

        batch = Renderer.getSpriteBatch();
        shapeRenderer = Renderer.getShapeRenderer();

        settings = new DrawSettings();

        // The sub-renderers must exist before setCamera below, because setCamera passes the camera
        // straight on to them.
        mapRenderer = new MapRenderer(world.getMap(), (Camera2D) this.camera);
        citiesRenderer = new CitiesRenderer(world.getCities(), (Camera2D) this.camera);
        stopsRenderer = new BusStopsRenderer(world.getCities(), (Camera2D) this.camera);
        roadsRenderer = new RoadsRenderer();
        busesRenderer = new BusesRenderer();
        treesRenderer = new TreesRenderer();
        mountainsRenderer = new MountainsRenderer();

        setCamera(camera);
        mapRenderer.updateVisibleArea(visibleTilesArea);
        roadsRenderer.updateVisibleArea(visibleTilesArea);
        citiesRenderer.updateVisibleArea(visibleTilesArea);
        stopsRenderer.updateVisibleArea(visibleTilesArea);
        treesRenderer.updateVisibleArea(visibleTilesArea);
        mountainsRenderer.updateVisibleArea(visibleTilesArea);
    }

    @Override
    public void render() {
        // The second clear paints the background that shows wherever nothing else is drawn.
        Renderer.clear();
        Renderer.clear(0.85f, 0.95f, 1f); //sky color

        if (camera != null) {
            camera.update();
            // Both batch and shape renderer take the camera's combined matrix, so every layer
            // below draws in world units.
            batch.setProjectionMatrix(camera.combined);
            shapeRenderer.setProjectionMatrix(camera.combined);
        }

        boolean drawPrerenderedMap = getDrawPrerenderedMap();
        if (drawPrerenderedMap) {
            // prerenderedMap is dereferenced here, so preparePrerenderedMap must have run before
            // this branch is taken.
            drawPrerenderedTexture();

            if (settings.drawMountains) mountainsRenderer.render();
            roadsRenderer.renderAdditionalForPrerendered();
            busesRenderer.render();
            if (citiesRenderer.isMarkCitiesWithStops()) citiesRenderer.markCitiesWithStops();
            if (settings.drawStopsCitiesOnTop) citiesRenderer.drawCitiesWithStops();
            // Buses at stops are drawn after the cities, so they are not covered by them on either
            // path.
            busesRenderer.renderBusesOnStops();
        } else {
            mapRenderer.render();
            if (settings.drawRoads) roadsRenderer.render();
            busesRenderer.render();
            if (settings.drawTrees) treesRenderer.render();
            if (settings.drawMountains) mountainsRenderer.render();
            if (settings.drawCities) citiesRenderer.render();
            busesRenderer.renderBusesOnStops();
        }

        if (settings.drawStops) stopsRenderer.render();

        if (settings.drawTilesBorders) mapRenderer.drawTilesBorders();
        if (settings.drawRegionsBorders) drawRegionsBorders();

        NonActorActions.draw();
    }

    public boolean getDrawPrerenderedMap() {
        // Example: usePrerenderedTexture true with controller zoom 0.25 picks the snapshot; zoom
        // 0.5 picks live drawing. The camera must be a Camera2D.
        if (settings.usePrerenderedTexture && ((Camera2D) camera).getControllerZoom() <= 0.33f) return true;
        return false;
    }

    @Override
    public void setCamera(Camera camera) {
        // Unregisters from the previous camera first, so it no longer calls onUpdate after being
        // replaced.
        if (this.camera != null) ((Camera2D) this.camera).removeUpdateListener(this);
        super.setCamera(camera);
        mapRenderer.setCamera(camera);
        roadsRenderer.setCamera(camera);
        citiesRenderer.setCamera(camera);
        stopsRenderer.setCamera(camera);
        busesRenderer.setCamera(camera);
        mountainsRenderer.setCamera(camera);
        // A null camera leaves the renderer with no listener registration; anything other than a
        // Camera2D fails on the cast.
        if (camera != null) ((Camera2D) camera).addUpdateListener(this);
    }

    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    public CitiesRenderer getCitiesRenderer() {
        return citiesRenderer;
    }

    public RoadsRenderer getRoadsRenderer() {
        return roadsRenderer;
    }

    public DrawSettings getSettings() {
        return settings;
    }

    public void setSettings(DrawSettings settings) {
        this.settings = settings;
    }

    /**
     * Draws only the inner region borders: both loops start at index 1, so the map's outer edges
     * get no line. Each line spans the full map width or height in world units. For example, 4
     * regions down gives 3 horizontal lines.
     */
    private void drawRegionsBorders() {
        final ShapeRenderer shapeRenderer = Renderer.getShapeRenderer();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.BLACK);

        WorldMap map = world.getMap();
        int MAX_X = map.TILES_HOR_COUNT * map.TILE_SIZE;
        int MAX_Y = map.TILES_VERT_COUNT * map.TILE_SIZE;

        for (int y = 1; y < map.REGIONS_VERT_COUNT; y++) {
            final MapRegion region = map.getRegion(0, y);
            final float drawY = region.getOriginTileY() * map.TILE_SIZE;
            shapeRenderer.line(0, drawY, MAX_X, drawY);
        }

        for (int x = 1; x < map.REGIONS_HOR_COUNT; x++) {
            final MapRegion region = map.getRegion(x, 0);
            final float drawX = region.getOriginTileX() * map.TILE_SIZE;
            shapeRenderer.line(drawX, 0, drawX, MAX_Y);
        }
        shapeRenderer.end();

        // Resets the shared shape renderer's colour, so later shape drawing is not black.
        shapeRenderer.setColor(Color.WHITE);
    }

    private void drawPrerenderedTexture() {
        SpriteBatch batch = Renderer.getSpriteBatch();
        WorldMap map = world.getMap();
        batch.begin();
        // Draws the small texture from the world origin, scaled up to the map's full world size.
        // Example: TILE_SIZE 64 gives 4 px per tile, so 100 tiles give a 400 px texture over 6400
        // world units, a scale of 16. The division is done in integers.
        batch.draw(prerenderedMap, 0, 0, 0, 0,
                prerenderedMap.getRegionWidth(), prerenderedMap.getRegionHeight(),
                map.TILE_SIZE * map.TILES_HOR_COUNT / prerenderedMap.getRegionWidth(),
                map.TILE_SIZE * map.TILES_VERT_COUNT / prerenderedMap.getRegionHeight(),
                0);
        batch.end();
    }

    public void preparePrerenderedMap() {
        prerenderedMap = createPrerendererdMapTexture();
        // Linear filtering smooths the texture when it is enlarged many times on screen.
        prerenderedMap.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private TextureRegion createPrerendererdMapTexture() {
        WorldMap map = world.getMap();
        // One texel block per tile at a sixteenth of the tile size. TILE_SIZE must be at least 16,
        // or the width and height come out zero. The scale converts world units to texture pixels,
        // for example 4 / 64 = 0.0625.
        int pxForTile = map.TILE_SIZE / 16;
        int width = pxForTile * map.TILES_HOR_COUNT;
        int height = pxForTile * map.TILES_VERT_COUNT;
        float scale = (float)pxForTile / (float)map.TILE_SIZE;

        Log.i("Map texture small: %d x %d", width, height);

        Renderer.clear();
        // The buffer of an earlier prepare is freed together with its texture.
        if (prerenderedMapFb != null) prerenderedMapFb.dispose();
        FrameBuffer fb = prerenderedMapFb = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        fb.begin();
        Matrix4 pm = new Matrix4();
        // A copy is needed: the batch copies a new matrix into the one it returns, so the saved
        // reference would otherwise change with it.
        Matrix4 oldPm = batch.getProjectionMatrix().cpy();
        pm.setToOrtho2D(0, 0, width, height);
        batch.setProjectionMatrix(pm);
        shapeRenderer.setProjectionMatrix(pm);

        // Only layers that never change while playing go into the snapshot; mountains, buses,
        // stops and overlays are drawn live in render.
        mapRenderer.drawPrerendererdMap(pxForTile, pm, scale);
        roadsRenderer.drawPrerenderedRoads(pm, scale);
        treesRenderer.drawPrerenderedTrees(scale);
        citiesRenderer.drawPrerenderedCities(scale);

        batch.setProjectionMatrix(oldPm);
        // The shape renderer is restored to the batch's saved matrix, not to a copy of its own.
        shapeRenderer.setProjectionMatrix(oldPm);
        fb.end();

        TextureRegion mapRegion = new TextureRegion(fb.getColorBufferTexture());
        // Framebuffer colour textures are stored bottom-up in OpenGL, so the region is flipped
        // vertically to draw upright.
        mapRegion.flip(false, true);

        return mapRegion;
    }

    /**
     * Turns the camera's zoomed view rectangle into tile indices, widens it by D tiles on each
     * side and clamps it to the map. Example: viewport 800x480, zoom 1, position (1000, 600),
     * TILE_SIZE 64 gives left 600, so tile 9 and then 7; right 1400, so tile 21 and then 23; Y
     * runs from 3 to 15. Only roadsRenderer is re-notified here.
     */
    private void determineVisibleArea() {
        final int D = 2;
        WorldMap map = world.getMap();
        final Camera2D camera2D = (Camera2D) camera;
        final float scaledViewW = camera2D.viewportWidth * camera2D.zoom;
        final float scaledViewH = camera2D.viewportHeight * camera2D.zoom;
        final float cameraLX = camera2D.position.x - scaledViewW * 0.5f;
        final float cameraLY = camera2D.position.y - scaledViewH * 0.5f;
        final float cameraRX = camera2D.position.x + scaledViewW * 0.5f;
        final float cameraRY = camera2D.position.y + scaledViewH * 0.5f;
        visibleTilesArea.minX = Math.max(0, (int) (cameraLX / map.TILE_SIZE) - D);
        visibleTilesArea.minY = Math.max(0, (int) (cameraLY / map.TILE_SIZE) - D);
        visibleTilesArea.maxX = Math.min(map.TILES_HOR_COUNT - 1, (int) (cameraRX / map.TILE_SIZE) + D);
        visibleTilesArea.maxY = Math.min(map.TILES_VERT_COUNT - 1, (int) (cameraRY / map.TILE_SIZE) + D);
        roadsRenderer.updateVisibleArea(visibleTilesArea);
    }

    @Override
    public void onUpdate(Camera2D camera) {
        determineVisibleArea();
    }

    @Override
    public void dispose() {
        // prerenderedMap is non-null only after preparePrerenderedMap, which also created the
        // framebuffer.
        if (prerenderedMap != null) {
            // Disposing the framebuffer also disposes its color texture, the map's texture.
            prerenderedMapFb.dispose();
            prerenderedMapFb = null;
            prerenderedMap = null;
        }

        if (camera != null) ((Camera2D) camera).removeUpdateListener(this);

        // Reaches the stop renderer through the first city, so at least one city with a stop must
        // exist; get(0) throws on an empty list.
        world.getCities().get(0).getStop().getRenderer().dispose();
    }
}
