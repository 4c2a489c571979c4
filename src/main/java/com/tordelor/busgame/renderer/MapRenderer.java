/*
 * Draws a WorldMap's tiles in one of five modes chosen by drawingMode, and keeps a RiversRenderer
 * in step with it. render() dispatches on the mode: textured and simple-colour terrain cover only
 * the tiles in visibleTilesArea, while the height views fill the whole grid. updateVisibleArea and
 * setCamera each forward the same value to the rivers renderer, so both cull and project alike.
 * drawPrerendererdMap is a separate path that draws every tile with all layers at a caller-given
 * tile size and projection.
 */
package com.tordelor.busgame.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.renderer.objects.RiversRenderer;
import com.tordelor.busgame.resources.tiletexture.AdditionalTextureRegion;
import com.tordelor.busgame.resources.tiletexture.TileTextureRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.renderer.TileBatch;
import com.tordelor.fossa.utils.Log;

public class MapRenderer extends GameRenderer {
    private WorldMap map;
    private TileBatch tileBatch;
    private RiversRenderer riversRenderer;
    /**
     * Inclusive tile-index bounds: the draw loops run from min to max with <=, so minX=2 and
     * maxX=4 cover three columns. Replaced wholesale by updateVisibleArea.
     */
    private Bounds visibleTilesArea = new Bounds(); // minX,maxX,minY,maxY of visible tiles
    /**
     * Selects which draw path render() takes; starts on textured terrain.
     */
    private DrawingMode drawingMode = DrawingMode.TERRAIN;
    private boolean drawRivers = true;
    private boolean drawAdditionals = true;

    public enum DrawingMode {
        TERRAIN,
        HEIGHT,
        HEIGHT_MARK_BASINS,
        HEIGHT_MARK_WATER,
        TERRAIN_SIMPLE;

        /**
         * Constants are built before the static nextId initializer runs, so nextId() reads its
         * default 0 and ids follow declaration order, 0 for TERRAIN through 4 for TERRAIN_SIMPLE;
         * the later = 0 only resets the counter.
         */
        private final int id = nextId();
        private static int nextId = 0;

        public DrawingMode getNext () {
            DrawingMode[] modes = DrawingMode.values();
            // Wraps forward: TERRAIN_SIMPLE (4) gives (4+1) % 5 = 0, which is TERRAIN.
            return modes[(id+1) % modes.length];
        }

        public DrawingMode getPrev () {
            DrawingMode[] modes = DrawingMode.values();
            // Wraps backward: TERRAIN (0) gives the last mode, TERRAIN_SIMPLE.
            return id > 0 ? modes[id-1] : modes[modes.length-1];
        }

        private static int nextId () {
            return nextId++;
        }
    }

    public MapRenderer(WorldMap map, Camera2D camera) {
        this.map = map;
        tileBatch = new TileBatch(map.TILE_SIZE, map.TILE_SIZE);
        // Places the TileBatch origin at half a tile on each axis; for a 32 px tile, 32 >> 1 = 16.
        tileBatch.setOrigin(map.TILE_SIZE >> 1, map.TILE_SIZE >> 1);
        this.riversRenderer = new RiversRenderer(map, camera);
        // Must come after riversRenderer is assigned, because the overridden setCamera forwards
        // the camera to it and would fail on null.
        this.setCamera(camera);
    }


    public DrawingMode getDrawingMode() {
        return drawingMode;
    }


    public void setDrawingMode(DrawingMode drawingMode) {
        this.drawingMode = drawingMode;
        Log.i("WorldMap: set drawing mode to: %s", drawingMode.toString());
    }


    @Override
    public void render() {
        switch (drawingMode) {
            case TERRAIN:
                drawTerrain();
                break;
            case HEIGHT:
                drawHeightMap(false, false);
                break;
            case HEIGHT_MARK_BASINS:
                drawHeightMap(true, false);
                break;
            case HEIGHT_MARK_WATER:
                drawHeightMap(true, true);
                break;
            case TERRAIN_SIMPLE:
                drawTerrainSimple();
                break;
            default:
                drawTerrain();
        }
    }

    private void drawTerrainSimple() {
        ShapeRenderer shapeRenderer = Renderer.getShapeRenderer();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        final MapTile[][] tiles = map.getTiles();
        final Color RIVER_COLOR = Color.BLUE;
        int tileX, tileY;

        // Pixel coordinates start at the first visible tile, e.g. minY=5 with 32 px tiles gives
        // y=160.
        tileY = visibleTilesArea.minY * map.TILE_SIZE;
        for (int y=visibleTilesArea.minY; y<=visibleTilesArea.maxY; y++) {
            // Reset to the first visible column at the start of every row.
            tileX = visibleTilesArea.minX * map.TILE_SIZE;
            for (int x=visibleTilesArea.minX; x<=visibleTilesArea.maxX; x++) {
                Color color;
                // River tiles are painted plain blue instead of their terrain colour.
                if (tiles[y][x].getRiver() == null)
                    color = tiles[y][x].getTerrainType().getRenderColor();
                else
                    color = RIVER_COLOR;
                shapeRenderer.setColor(color);
                shapeRenderer.rect(tileX, tileY, map.TILE_SIZE, map.TILE_SIZE);
                tileX += map.TILE_SIZE;
            }
            tileY += map.TILE_SIZE;
            tileX = 0;
        }
        shapeRenderer.end();
    }


    /**
     * Unlike the terrain views, this ignores visibleTilesArea and fills every tile of the map.
     */
    private void drawHeightMap(boolean markBasins, boolean markRivers) {
        ShapeRenderer shapeRenderer = Renderer.getShapeRenderer();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        final MapTile[][] tiles = map.getTiles();
        int tileX = 0, tileY = 0;
        float MAX_HEIGHT = BusGame.busGameInstance().getGeneratorsValues().MAX_HEIGHT_GEN;

        for (int y=0; y<map.TILES_VERT_COUNT; y++) {
            for (int x=0; x<map.TILES_HOR_COUNT; x++) {
                // Grey level is height shifted by sea level, divided by the generator maximum;
                // e.g. height 20, sea level 10 and MAX 60 give 0.5.
                float c = (tiles[y][x].getHeight() + map.getSeaLevel()) / MAX_HEIGHT;
                // Basins are tested first, so a sea or lake tile stays blue-tinted even when river
                // marking is on; river tiles get (c, 1, 1).
                if (markBasins && tiles[y][x].isSeaOrLake())
                    shapeRenderer.setColor(c, c, 1.0f, 1);
                else if (markRivers && tiles[y][x].isRiver())
                    shapeRenderer.setColor(c, 1, 1, 1);
                else
                    shapeRenderer.setColor(c, c, c, 1);
                shapeRenderer.rect(tileX, tileY, map.TILE_SIZE, map.TILE_SIZE);
                tileX += map.TILE_SIZE;
            }
            tileY += map.TILE_SIZE;
            tileX = 0;
        }
        shapeRenderer.end();
    }


    private void drawTerrain () {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        final MapTile[][] tiles = map.getTiles();

        batch.begin();
        // Starts the TileBatch at the first visible column and row; next() and nextRow() then step
        // it cell by cell in the same order as the loops.
        tileBatch.begin(batch, visibleTilesArea.minX, visibleTilesArea.minY);
        for (int y=visibleTilesArea.minY; y<=visibleTilesArea.maxY; y++) {
            for (int x=visibleTilesArea.minX; x<=visibleTilesArea.maxX; x++) {
                TileTextureRegion textureReg = tiles[y][x].getTextureRegion();
                TileTextureRegion secondTR = textureReg.getSecondLayerTextureRegion();
                tiles[y][x].getAdditionalTextureRegion();

                if (secondTR == null)
                    tileBatch.draw(textureReg.getTextureRegion(), textureReg.getRotationBy90());
                else {
                    // With a second layer, the base is drawn at the batch's next position first
                    // and the second layer after it, so the second lies on top in the same cell
                    // before next() advances.
                    tileBatch.draw(textureReg.getTextureRegion(), tileBatch.getNextX(), tileBatch.getNextY(), textureReg.getRotationBy90());
                    tileBatch.draw(secondTR.getTextureRegion(), secondTR.getRotationBy90());
                }
                tileBatch.next();
            }
            tileBatch.nextRow();
        }
        batch.end();

        // Rivers are drawn after batch.end(), so they lie over the terrain; drawRivers affects
        // only this path.
        if (drawRivers)
            riversRenderer.render();
    }


    /**
     * Draws the whole map with the given tile size, including additional textures and rivers.
     */
    public void drawPrerendererdMap (int pxForTile, Matrix4 projMat, float scale) {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        final MapTile[][] tiles = map.getTiles();

        final int SIZE = pxForTile;
        // HALF_SIZE is the rotation origin at the tile centre, e.g. 64 px per tile gives 32.
        final int HALF_SIZE = SIZE >> 1;
        // Maps getRotationBy90() steps to degrees, e.g. 2 becomes 180; a step outside 0 to 3 would
        // index out of bounds.
        final float[] ROTATIONS = new float[]{0, 90, 180, 270};
        TileTextureRegion textureReg;
        int tileX = 0, tileY = 0;

        batch.begin();
        // Covers every tile regardless of visibleTilesArea; each tile draws base, then second
        // layer, then additional texture, each later one on top.
        for (int y=0; y<map.TILES_VERT_COUNT; y++) {
            for (int x=0; x<map.TILES_HOR_COUNT; x++) {
                textureReg = tiles[y][x].getTextureRegion();
                TileTextureRegion secondTR = textureReg.getSecondLayerTextureRegion();
                // Additional textures are offset inside the tile by their own x and y times scale,
                // scaled about the point (0, region height), and skipped when absent or without a
                // region.
                AdditionalTextureRegion additionalTR = tiles[y][x].getAdditionalTextureRegion();

                // draw the texture
                batch.draw(textureReg.getTextureRegion(), tileX, tileY, HALF_SIZE, HALF_SIZE, SIZE, SIZE, 1, 1, ROTATIONS[textureReg.getRotationBy90()]);

                // if tile has second texture then draw it
                if (secondTR != null)
                    batch.draw(secondTR.getTextureRegion(), tileX, tileY, HALF_SIZE, HALF_SIZE, SIZE, SIZE, 1, 1, ROTATIONS[secondTR.getRotationBy90()]);

                // draw the additional texture (if tile has it)
                if (additionalTR != null && additionalTR.getRegion() != null)
                    batch.draw(additionalTR.getRegion(), tileX + additionalTR.getX() * scale,
                                tileY + additionalTR.getY() * scale, 0, additionalTR.getRegion().getRegionHeight(),
                                additionalTR.getRegion().getRegionWidth(), additionalTR.getRegion().getRegionHeight(),
                                scale, scale, 0);
                // Advances by pxForTile, not map.TILE_SIZE, so the output follows the requested
                // tile size.
                tileX += pxForTile;
            }
            tileY += pxForTile;
            tileX = 0;
        }
        batch.end();

        // Rivers go on after batch.end(), over the tiles, using the given projection and scale.
        riversRenderer.drawPrerenderedRivers(projMat, scale);
    }


    public void drawTilesBorders() {
        ShapeRenderer renderer = Renderer.getShapeRenderer();
        // Colour is set to red before begin and restored to white after end, so later shape
        // drawing is not left red.
        renderer.setColor(Color.RED);
        renderer.begin(ShapeRenderer.ShapeType.Line);
        int y = visibleTilesArea.minY * map.TILE_SIZE;
        int x = visibleTilesArea.minX * map.TILE_SIZE;
        int y2 = visibleTilesArea.maxY * map.TILE_SIZE + map.TILE_SIZE;
        int x2 = visibleTilesArea.maxX * map.TILE_SIZE + map.TILE_SIZE;
        // One horizontal line per visible row at that row's starting y, spanning x to x2, the full
        // visible width.
        for (int tilesY=visibleTilesArea.minY; tilesY<=visibleTilesArea.maxY; tilesY++) {
            renderer.line(x, y, x2, y);
            y += map.TILE_SIZE;
        }
        y = visibleTilesArea.minY * map.TILE_SIZE;
        // One vertical line per visible column at that column's starting x, spanning y to y2.
        for (int tilesX=visibleTilesArea.minX; tilesX<=visibleTilesArea.maxX; tilesX++) {
            renderer.line(x, y, x, y2);
            x += map.TILE_SIZE;
        }
        renderer.end();
        renderer.setColor(Color.WHITE);
    }


    public void updateVisibleArea (Bounds visibleTilesArea) {
        // Keeps the caller's Bounds object and hands the same one to the rivers renderer, so both
        // draw the same tiles.
        this.visibleTilesArea = visibleTilesArea;
        riversRenderer.updateVisibleArea(visibleTilesArea);
    }


    @Override
    public void setCamera(Camera camera) {
        // Passes the camera on to the rivers renderer as well, keeping both views aligned.
        super.setCamera(camera);
        riversRenderer.setCamera(camera);
    }


    public boolean isDrawRivers() {
        return drawRivers;
    }


    public void setDrawRivers(boolean drawRivers) {
        // Read by drawTerrain only; drawPrerendererdMap draws rivers regardless.
        this.drawRivers = drawRivers;
    }


    public boolean isDrawAdditionals() {
        return drawAdditionals;
    }


    public void setDrawAdditionals(boolean drawAdditionals) {
        this.drawAdditionals = drawAdditionals;
    }
}
