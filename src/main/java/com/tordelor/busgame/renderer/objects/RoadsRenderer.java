/*
 * Draws the game world's roads and the bus lines on them with libGDX, in one of four modes kept in
 * drawMode. render() draws the roads in the chosen mode and then, if drawLines is set, overlays a
 * coloured textured mesh for each bus line on each segment. visibleSegments is the shared working
 * set for most drawing: the constructor fills it with every segment, and updateVisibleArea() later
 * narrows it to segments whose bounding box overlaps the visible tile area. drawPrerenderedRoads()
 * and renderAdditionalForPrerendered() work together: the first draws all roads under a
 * caller-supplied matrix and scale, and the second adds selected segments and bus lines on top.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.road.LineOnSegment;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class RoadsRenderer extends ObjectsRenderer {

    /**
     * TILES and TILES_SEGMENTS draw filled squares per map tile, PATH draws segment meshes in flat
     * colours with pathShader, and MESH draws the same meshes textured with textureShader.
     */
    public enum DrawMode {
        TILES,                  // color tiles by node, with one color for segments
        TILES_SEGMENTS,         // color tiles by node, and segments by number of roads on segment
        PATH,                   // draw flat-colored path
        MESH                    // draw mesh-based road
    }

    // colors in arrays
    private final float[] COLOR_NORMAL = {0.65f, 0.65f, 0.65f, 1.0f};
    /**
     * RGBA values passed straight to the u_color uniform; the selected colour replaces
     * COLOR_NORMAL or the white tint for selected segments.
     */
    private final float[] COLOR_SELECTED = {1.0f, 0.0f, 0.5f, 1.0f};

    private ArrayList<Road> roads;
    private ArrayList<RoadSegment> segments;
    /**
     * All per-frame drawing loops read this list, except renderAdditionalForPrerendered's
     * selection pass and drawPrerenderedRoads.
     */
    private ArrayList<RoadSegment> visibleSegments = new ArrayList<>();     // list is updated in updateVisibleArea()
    /**
     * Reused scratch list, cleared at the start of each pass, that holds the selected segments so
     * they can be drawn after the others.
     */
    private ArrayList<RoadSegment> selectedSegments = new ArrayList<>();

    private ShaderProgram textureShader;
    private ShaderProgram pathShader;
    private Texture roadTileTexture;            // contains road texture
    private Texture lineOnSegmentTexture;        // contains texture used to draw a line on segment

    private DrawMode drawMode = DrawMode.MESH;
    private boolean drawLines = true;

    /**
     * Holds the road and segment lists returned by the world, so the world must be created before
     * this renderer.
     */
    public RoadsRenderer() {
        roads = ((BusGameWorld) Game.instance().getGameWorld()).getRoads();
        segments = ((BusGameWorld) Game.instance().getGameWorld()).getSegments();

        textureShader = AssetHandler.instance().loadShader("roadTexture", true);
        pathShader = AssetHandler.instance().loadShader("roadPath", true);

        TextureAtlas objectsAtlas = ((BusAssetHandler)AssetHandler.instance()).getObjectsAtlas();
        // getTexture() returns the whole atlas page that contains the region, and that page is
        // what gets bound before drawing.
        roadTileTexture = objectsAtlas.findRegion("road/road").getTexture();
        lineOnSegmentTexture = objectsAtlas.findRegion("road/lineOnRoad").getTexture();

        // Without this, nothing would be drawn until the first updateVisibleArea() call.
        setAllSegmentsVisible();
    }

    @Override
    public void render() {
        // camera comes from the superclass, and every mode needs it, so a frame without a camera
        // logs an error and draws nothing.
        if (camera == null) {
            Log.e("Camera == null");
            return;
        }

        switch (drawMode) {
            case TILES:
                drawTiles(false);
                break;
            case TILES_SEGMENTS:
                drawTiles(true);
                break;
            case PATH:
                drawPaths();
                break;
            case MESH:
                drawMeshes();
                break;
        }

        // Called after the roads so that the lines are drawn over them.
        if (drawLines) drawBusLines();
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    public boolean getDrawLines() {
        return drawLines;
    }

    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    private void drawTiles(boolean markSegments) {
        ShapeRenderer renderer = Renderer.getShapeRenderer();

        // Reads the tile size through the first road's first city tile, so at least one road must
        // exist.
        int TILE_SIZE = roads.get(0).getCityA().getTiles()[0].getMap().TILE_SIZE;

        Color[] SEGMENT_COLORS = {Color.WHITE, Color.CYAN, Color.BLUE, Color.PURPLE, Color.BLACK, Color.RED, Color.GREEN};
        // we draw segment and node with different colors
        Color[] NODE_COLORS = {Color.WHITE, Color.YELLOW, Color.ORANGE, Color.RED, Color.MAROON, Color.PINK, Color.MAGENTA};

        renderer.begin(ShapeRenderer.ShapeType.Filled);

        int s = 0;
        // Each segment gets its start and end tiles coloured by node degree, then its inside tiles
        // in one colour shared by the whole segment.
        for (RoadSegment segment : visibleSegments) {
            MapTile[] tiles = segment.getInsideTiles();

            // draw start & end tiles with color chosen by number of segments on the node
            renderer.setColor(NODE_COLORS[segment.getStartNode().getSegments().size() % NODE_COLORS.length]);
            MapTile tile = segment.getStartTile();
            renderer.rect(tile.getMapX() * TILE_SIZE, tile.getMapY() * TILE_SIZE, TILE_SIZE, TILE_SIZE);

            renderer.setColor(NODE_COLORS[segment.getEndNode().getSegments().size() % NODE_COLORS.length]);
            tile = segment.getEndTile();
            renderer.rect(tile.getMapX() * TILE_SIZE, tile.getMapY() * TILE_SIZE, TILE_SIZE, TILE_SIZE);

            // Selection takes priority over both colouring schemes.
            if (segment.isSelected()) {
                renderer.setColor(Color.MAGENTA);
            } else if (markSegments) {
                // With markSegments the colour is chosen by how many roads share the segment, for
                // example 2 roads gives blue.
                renderer.setColor(SEGMENT_COLORS[segment.getRoads().size()]);
            } else {
                renderer.setColor(SEGMENT_COLORS[1]);
            }
            for (int i = 0; i < tiles.length; i++) {
                renderer.rect(tiles[i].getMapX() * TILE_SIZE, tiles[i].getMapY() * TILE_SIZE, TILE_SIZE, TILE_SIZE);
            }
            s++;
        }
        renderer.end();
    }

    private void drawPaths() {
        pathShader.begin();
        pathShader.setUniformMatrix("u_worldView", camera.combined);
        pathShader.setUniformf("u_scale", 1.0f);
        pathShader.setUniform4fv("u_color", COLOR_NORMAL, 0, 4);

        // Two passes: unselected segments are drawn at once in the normal colour, and selected
        // ones are held back and drawn last so they end up on top.
        selectedSegments.clear();
        for (RoadSegment segment : visibleSegments) {
            if (segment.isSelected()) {
                selectedSegments.add(segment);
            } else {
                Mesh mesh = segment.getMesh();
                mesh.render(pathShader, GL20.GL_TRIANGLE_STRIP);
            }
        }
        // render selected segment if exists
        pathShader.setUniform4fv("u_color", COLOR_SELECTED, 0, 4);
        for (RoadSegment segment : selectedSegments) {
            Mesh mesh = segment.getMesh();
            mesh.render(pathShader, GL20.GL_TRIANGLE_STRIP);
        }
        pathShader.end();
    }

    private void drawMeshes() {
        // A white tint lets the road texture show with its own colours.
        final float[] COLOR_WHITE = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] lineColorArray = new float[4];

        selectedSegments.clear();

        // The texture is bound to the active unit, which u_texture = 0 assumes is unit 0.
        roadTileTexture.bind();
        textureShader.begin();
        textureShader.setUniformMatrix("u_worldView", camera.combined);
        textureShader.setUniformi("u_texture", 0);
        textureShader.setUniform4fv("u_color", COLOR_WHITE, 0, 4);
        // draw normal roads
        for (RoadSegment segment : visibleSegments) {
            // Same two-pass order as drawPaths, but textured.
            if (segment.isSelected()) {
                selectedSegments.add(segment);
            } else {
                Mesh mesh = segment.getMesh();
                mesh.render(textureShader, GL20.GL_TRIANGLE_STRIP);
            }
        }
        // draw selected segments, if exist
        textureShader.setUniform4fv("u_color", COLOR_SELECTED, 0, 4);
        for (RoadSegment segment : selectedSegments) {
            Mesh mesh = segment.getMesh();
            mesh.render(textureShader, GL20.GL_TRIANGLE_STRIP);
        }
        textureShader.end();
    }

    private void drawBusLines() {
        // draw lines over roads
        float[] lineColorArray = new float[4];

        // Blending is enabled so that the line texture's transparent parts leave the road
        // underneath visible.
        Renderer.enableBlend(true);

        lineOnSegmentTexture.bind();
        textureShader.begin();
        textureShader.setUniformMatrix("u_worldView", camera.combined);
        textureShader.setUniformi("u_texture", 0);

        // A segment can carry several bus lines, and each one has its own mesh and colour.
        for (RoadSegment segment : visibleSegments) {

            ArrayList<LineOnSegment> lines = segment.getBusLines();

            for (int i = 0; i < lines.size(); i++) {
                LineOnSegment lineData = lines.get(i);
                // The line's colour is copied into one reused array, which is then sent as u_color
                // before that line's mesh is drawn.
                Utils.fillColorArray(lineData.getLine().getColor(), lineColorArray);
                textureShader.setUniform4fv("u_color", lineColorArray, 0, 4);
                Mesh mesh = lineData.getMesh();
                mesh.render(textureShader, GL20.GL_TRIANGLE_STRIP);
            }

        }
        textureShader.end();
    }

    // render all roads, current options are ignored
    public void drawPrerenderedRoads(Matrix4 projMat, float scale) {
        // A fresh marker for each call marks the segments drawn in it. Comparing against it skips
        // segments that several roads share.
        long DRAW_TIME = Utils.generateMarker();
        // Uses the caller's matrix and scale instead of the camera, and iterates every road rather
        // than visibleSegments, so selection and drawMode have no effect here.
        pathShader.begin();
        pathShader.setUniformMatrix("u_worldView", projMat);
        pathShader.setUniformf("u_scale", scale);
        pathShader.setUniform4fv("u_color", COLOR_NORMAL, 0, 4);
        // Because segments are reached through roads, a shared segment is met once per road; the
        // marker check limits it to one draw.
        for (Road road : roads) {
            for (RoadSegment segment : road.getSegments()) {
                // prevent drawing the same road segment twice (a segment can belong to several roads)
                if (segment.getLastDrawTime() == DRAW_TIME) continue;
                segment.setLastDrawTime(DRAW_TIME);
                Mesh mesh = segment.getMesh();
                mesh.render(pathShader, GL20.GL_TRIANGLE_STRIP);
            }
        }
        pathShader.end();
    }

    @Override
    public void updateVisibleArea(Bounds visibleTilesArea) {
        super.updateVisibleArea(visibleTilesArea);

        // Rebuilt from every segment on each call, keeping only those whose bounding box overlaps
        // the visible tile area.
        visibleSegments.clear();
        for (RoadSegment segment : segments) {
            if (visibleTilesArea.overlaps(segment.getBoundingBox()))
                visibleSegments.add(segment);
        }
    }

    public void setAllSegmentsVisible() {
        visibleSegments.clear();
        visibleSegments.addAll(segments);
    }

    // draws selected segments and bus lines over prerendered roads
    public void renderAdditionalForPrerendered() {
        // after prerendering we have to render selected segments and lines - so they are going to be drawn over roads
        // draw selected segment, if exist
        pathShader.begin();
        pathShader.setUniformMatrix("u_worldView", camera.combined);
        pathShader.setUniformf("u_scale", 1.0f);

        // Scans every segment rather than only visible ones, and draws only the selected ones, in
        // the selected colour.
        for (RoadSegment segment : segments) {
            if (segment.isSelected()) {
                pathShader.setUniform4fv("u_color", COLOR_SELECTED, 0, 4);
                segment.getMesh().render(pathShader, GL20.GL_TRIANGLE_STRIP);
            }
        }
        pathShader.end();

        if (drawLines) drawBusLines();
    }

    /**
     * Steps to the next DrawMode in declaration order and wraps at the end.
     */
    public void changeRoadsDrawMode() {
        // change road draw mode
        int modeId = drawMode.ordinal() + 1;
        // Example: from MESH, ordinal 3 + 1 = 4 equals the number of modes, so the index resets to
        // 0 and the mode becomes TILES.
        if (modeId == DrawMode.values().length) modeId = 0;
        drawMode = DrawMode.values()[modeId];
    }
}
