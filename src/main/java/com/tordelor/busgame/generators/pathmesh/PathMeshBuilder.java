/*
 * Builds a textured mesh along a chain of neighbouring map tiles. makeMesh checks its input,
 * resets all per-run fields, then walks the tiles. A straight tile gives a pair of vertices on
 * both sides of its centre. A turn is sampled along a quadratic Bezier from the entry edge through
 * the tile centre to the exit edge. Rounded caps ("pens") close both ends. Each vertex is four
 * floats (x, y, u, v), collected in verticesContainer and then copied into a Mesh with sequential
 * indices. Subclasses supply checkCurrentConditions and may override addVertices or
 * addVerticesForTurn to move vertices.
 */
package com.tordelor.busgame.generators.pathmesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.object.Coords;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public abstract class PathMeshBuilder {

    /**
     * A turn normally gives 7 samples: t=0, then i=1..5 (1/6 to 5/6), then t=0.998. It gives 8
     * when checkCurrentConditions adds i=0.
     */
    private static final int PTS_ON_TURN = 7;

    // == Output ==
    protected float[] vertices;

    // == Input ==
    protected float meshHalfWidth;
    protected TextureRegion region;
    protected MapTile destinationTile;
    protected MapTile[] trackTiles;
    /**
     * This uses integer division, so an odd TILE_SIZE such as 33 gives 16.
     */
    protected int halfTileSize;

    // == Currents ==
    protected boolean isOnTurn;
    protected Path<Vector2> turnPath;
    // direction to the next part of track
    protected Direction directToNext;
    // direction to the previous part of whole track
    protected Direction directFromPrev;
    protected int currentTileId;
    protected MapTile currentTile;
    protected Coords tileStartPoint, tileEndPoint;
    protected float angle;
    /**
     * Four floats per vertex: x, y, u and v.
     */
    protected ArrayList<Float> verticesContainer;

    public float[] getVertices() {
        return vertices;
    }

    /**
     * Throws IllegalArgumentException for a null region, a null array or an empty array. With more
     * than one tile, tile 1 must be a neighbour of tile 0, or IllegalStateException is thrown.
     */
    protected Mesh makeMesh(MapTile[] tiles, TextureRegion region, float meshHalfWidth) {
        // input data
        if (region == null)
            throw new IllegalArgumentException("Passed TextureRegion is null.");
        if (tiles == null)
            throw new IllegalArgumentException("Passed MapTile[] array is null.");
        if (tiles.length == 0)
            throw new IllegalArgumentException("Passed MapTile[] array has length of 0.");

        this.region = region;
        trackTiles = tiles;
        destinationTile = trackTiles[trackTiles.length - 1];
        halfTileSize = tiles[0].getMap().TILE_SIZE / 2;
        this.meshHalfWidth = meshHalfWidth;

        turnPath = null;
        isOnTurn = false;
        directFromPrev = null;
        tileStartPoint = tileEndPoint = null;
        directToNext = null;
        currentTileId = 0;
        currentTile = trackTiles[currentTileId];

        // if here is only one tile
        if (tiles.length == 1) {
            verticesContainer = new ArrayList<Float>(4 * 4);
            makeMeshForOneTile(currentTile);
        } else {
            // find out direction to the next tile
            MapTile nb = checkNextTile();
            if (nb != null)
                directToNext = currentTile.determineDirectionToNb(nb);
            if (directToNext == null) {
                MapTile nextTile = checkNextTile();
                if (nextTile == null)
                    throw new IllegalStateException("There is no next tile");
                else {
                    throw new IllegalStateException(Utils.format(
                            "Can't determine direction from tile %d,%d from tile %d,%d", currentTile.getMapX(),
                            currentTile.getMapY(), nextTile.getMapX(), nextTile.getMapY()));
                }
            }
            // initialize tile points
            Coords c = currentTile.getCenterCoords();
            // The start is set to the tile's back edge, so that updateTilePoints can shift it into
            // tileStartPoint. For example, with centre (100,50), deltaX 1, deltaY 0 and
            // halfTileSize 16, this gives a start of (84,50) and an end of (116,50).
            tileEndPoint = new Coords(c.x - directToNext.deltaX * halfTileSize, c.y - directToNext.deltaY
                    * halfTileSize);
            tileStartPoint = new Coords();
            updateTilePoints();
            // Direction ids are turned into rotation angles in 45-degree steps.
            angle = directToNext.id * 45;

            // main algorithm
            verticesContainer = new ArrayList<Float>(tiles.length << 2);
            makeVertices();
        }

        // the output mesh initialization
        int verticesElemsNum = verticesContainer.size();
        vertices = new float[verticesElemsNum];
        for (int i = 0; i < verticesContainer.size(); ++i)
            vertices[i] = verticesContainer.get(i);
        // There is one index per vertex, because each vertex takes 4 floats.
        short[] indices = new short[verticesContainer.size() / 4];
        Mesh mesh = new Mesh(true, vertices.length, indices.length, new VertexAttribute(Usage.Position, 2,
                "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
        mesh.setVertices(vertices);
        for (int i = 0; i < indices.length; ++i)
            indices[i] = (short) i;
        mesh.setIndices(indices);
        // The array is cleared after upload, so getVertices returns null once makeMesh has
        // returned.
        vertices = null; 
        return mesh;
    }

    private void makeMeshForOneTile(MapTile tile) {
        // A single tile has no neighbour to face, so east is used. The caps take u 0 at the start
        // and u 1 at the end.
        Direction direct = Direction.EAST;
        addPen(tile, direct, 0.0f, false);
        addPen(tile, direct, 1.0f, true);
    }

    /**
     * True adds a second vertex pair on straight tiles, textured with the previous tile's parity,
     * and an extra t=0 sample on turns.
     */
    protected abstract boolean checkCurrentConditions();

    protected MapTile checkNextTile() {
        if (currentTileId + 1 >= trackTiles.length)
            return null;
        else
            return trackTiles[currentTileId + 1];
    }

    protected MapTile checkTile(int id) {
        if (id >= 0 && id < trackTiles.length)
            return trackTiles[id];
        else
            return null;
    }

    /**
     * Gives the direction from the next tile to the one after it, or null when fewer than two
     * tiles follow.
     */
    protected Direction checkNextDirection() {
        MapTile fartherTile = checkTile(currentTileId + 2);
        if (fartherTile == null)
            return null;
        return trackTiles[currentTileId + 1].determineDirectionToNb(fartherTile);
    }

    /**
     * The previous exit edge becomes this tile's entry. The exit is the centre moved half a tile
     * toward the next tile.
     */
    protected void updateTilePoints() {
        tileStartPoint = tileEndPoint;
        tileEndPoint = currentTile.getCenterCoords();
        tileEndPoint.x += directToNext.deltaX * halfTileSize;
        tileEndPoint.y += directToNext.deltaY * halfTileSize;
    }

    /**
     * A start cap is added, then one tile is processed per loop pass until updateCurrentTile runs
     * out of tiles, then an end cap is added.
     */
    private void makeVertices() {
        Vector2 pt = new Vector2(), deriv = new Vector2();
        // put a pen on the start tile
        if (trackTiles.length >= 2)
            addPen(trackTiles[0], trackTiles[1], 0.0f, false);
        // main algorithm
        while (currentTile != null) {
            if (isOnTurn) {
                // first point is at the start of the turn
                addVerticesForTurn(0.0f);
                // start from 0 again when the subclass requests an extra point
                int i = checkCurrentConditions() ? 0 : 1;
                for (; i < PTS_ON_TURN - 1; ++i) {
                    float t = i / (float) (PTS_ON_TURN - 1);
                    addVerticesForTurn(t);
                }
                // final point is very close to the beginning of the next tile
                addVerticesForTurn(0.998f);
            } else {
                pt = currentTile.getCenterCoords().toVector2();
                // (0,-h) is rotated by angle and then turned 90 degrees, giving the half-width
                // offset. At angle 0 it becomes (h,0); at angle 90 it becomes (0,h).
                deriv.set(0, -meshHalfWidth).rotate(angle).set(-deriv.y, deriv.x);
                // first point
                addVertices(pt, deriv, currentTileId & 1);
                if (checkCurrentConditions()) {
                    // second point
                    deriv.set(0, -meshHalfWidth).rotate(angle).set(-deriv.y, deriv.x);
                    addVertices(pt, deriv, (currentTileId - 1) & 1);
                }
            }
            // update
            if (updateCurrentTile())
                prepareCurrentTile();
        }
        // put pen on the last tile
        if (trackTiles.length >= 2)
            addPen(trackTiles[trackTiles.length - 1], trackTiles[trackTiles.length - 2], (trackTiles.length - 1) & 1, true);
    }

    /**
     * Adds pt-deriv with v=0, then pt+deriv with v=1, which is 8 floats in all.
     */
    protected void addVertices(Vector2 pt, Vector2 deriv, float tex_u) {
        Vector2 v = new Vector2(pt.x, pt.y);
        v.sub(deriv);
        verticesContainer.add(v.x);
        verticesContainer.add(v.y);
        verticesContainer.add(determineU(tex_u));
        verticesContainer.add(determineV(0.0f));
        v.set(pt).add(deriv);
        verticesContainer.add(v.x);
        verticesContainer.add(v.y);
        verticesContainer.add(determineU(tex_u));
        verticesContainer.add(determineV(1.0f));
    }

    protected void addVerticesForTurn(float t) {
        Vector2 pt = new Vector2(), deriv = new Vector2();
        turnPath.valueAt(pt, t);
        turnPath.derivativeAt(deriv, t);
        // The tangent is scaled to the half width and turned 90 degrees, so the pair straddles the
        // curve.
        deriv.nor().scl(meshHalfWidth).set(-deriv.y, deriv.x);
        // prepare texture coordinates
        float tex_u;
        // On an even tile, t=0 gives 0.5, t=0.5 gives 1 and t=0.998 gives about 0.502. On an odd
        // tile, the same t give 0.5, 0 and about 0.498.
        if ((currentTileId & 1) == 0) { // even
            if (t < 0.5f)
                tex_u = 0.5f + t;
            else
                tex_u = 1.5f - t;
        } else { // odd
            if (t < 0.5f)
                tex_u = 0.5f - t;
            else
                tex_u = t - 0.5f;
        }
        addVertices(pt, deriv, tex_u);
    }

    protected void addPen(MapTile begin, MapTile end, float beginU, boolean isEnd) {
        Direction direct = begin.determineDirectionToNb(end);
        addPen(begin, direct, beginU, isEnd);
    }

    /**
     * Builds a rounded cap of 7 vertices. i runs 0..3 in steps of pi/10. i=0 is a single point on
     * the axis, and each higher i adds two points mirrored by j. u blends from 0.5 at i=0 toward
     * beginU. At i=3, y≈0.588, so u≈0.412*beginU+0.294.
     */
    protected void addPen(MapTile begin, Direction direct, float beginU, boolean isEnd) {
        float angle = direct.id * 45;
        int PTS = 4;
        float step = MathUtils.PI / 10;
        if (isEnd) {
            for (int i = PTS - 1; i >= 0; --i)
                for (int j = -1; j <= 1; j += 2) {
                    float x = MathUtils.sin(step * i * j);
                    float y = MathUtils.cos(step * i);
                    Vector2 pt = begin.getCenterCoords().toVector2();
                    pt.sub(new Vector2(x * meshHalfWidth, y * -meshHalfWidth).rotate(angle));
                    verticesContainer.add(pt.x);
                    verticesContainer.add(pt.y);
                    verticesContainer.add(determineU((1.0f - y) * beginU + y * 0.5f));
                    verticesContainer.add(determineV(0.5f + x * 0.5f));
                    if (i == 0)
                        break;
                }
        } else {
            for (int i = 0; i < PTS; ++i)
                for (int j = 1; j >= -1; j -= 2) {
                    float x = MathUtils.sin(step * i * j);
                    float y = MathUtils.cos(step * i);
                    Vector2 pt = begin.getCenterCoords().toVector2();
                    pt.sub(new Vector2(x * meshHalfWidth, y * -meshHalfWidth).rotate(angle));
                    verticesContainer.add(pt.x);
                    verticesContainer.add(pt.y);
                    verticesContainer.add(determineU((1.0f - y) * beginU + y * 0.5f));
                    verticesContainer.add(determineV(0.5f + -x * 0.5f));
                    if (i == 0)
                        break;
                }
        }
    }

    /**
     * Returns false after the last tile. On the destination tile directToNext keeps its previous
     * value, so the last tile is never a turn. angle changes only on straight tiles.
     */
    protected boolean updateCurrentTile() {
        currentTile = checkNextTile();
        if (currentTile == null)
            return false;
        currentTileId++;
        directFromPrev = directToNext;
        if (currentTile != destinationTile)
            directToNext = currentTile.determineDirectionToNb(trackTiles[currentTileId + 1]);
        isOnTurn = (directFromPrev == directToNext) == false;
        if (isOnTurn == false)
            angle = directToNext.id * 45;
        updateTilePoints();
        return true;
    }

    protected void prepareCurrentTile() {
        // prepare curves
        if (isOnTurn) {
            Vector2[] pts = { tileStartPoint.toVector2(), currentTile.getCenterCoords().toVector2(), tileEndPoint.toVector2() };
            // A quadratic Bezier with the tile centre as its control point, running from the entry
            // edge to the exit edge.
            turnPath = new Bezier<Vector2>(pts, 0, 3);
        } else {
            turnPath = null;
        }
    }

    /**
     * Maps 0..1 into the region's U range. For a region from 0.25 to 0.5, u=0.5 gives 0.375.
     */
    protected float determineU(float u) {
        return region.getU() + (u * (region.getU2() - region.getU()));
    }

    protected float determineV(float v) {
        return region.getV() + (v * (region.getV2() - region.getV()));
    }
}
