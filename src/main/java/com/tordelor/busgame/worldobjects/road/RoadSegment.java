/*
 * Represents a stretch of road between two road nodes: the tiles it crosses, the roads that run
 * over it and the bus lines drawn on it. The constructor builds the road mesh and a bounding box
 * in tile coordinates straight away. Bus line meshes are built later, whenever a line is added or
 * removed, through reassignMeshes and the per-count cache in findMeshes. The mesh builders are
 * static and shared by every segment. The segment will not deselect while any of its roads is
 * still selected.
 */
package com.tordelor.busgame.worldobjects.road;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.generators.pathmesh.BusLinePathMeshBuilder;
import com.tordelor.busgame.generators.pathmesh.RoadPathMeshBuilder;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.MathHelper;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class RoadSegment extends RoadPart {
    /**
     * Created by the first segment constructed, using that segment's map tile size, and reused by
     * all later segments.
     */
    private static RoadPathMeshBuilder meshBuilder;
    private static BusLinePathMeshBuilder lineMeshBuilder;

    private final RoadNode startNode;
    private final RoadNode endNode;
    /**
     * Tiles strictly between the start and end node tiles.
     */
    private MapTile[] insideTiles;
    private ArrayList<Road> roads;
    private ArrayList<LineOnSegment> busLines = new ArrayList<>();
    private Path<Vector2> path;
    private Mesh mesh;
    private Bounds bbox;
    private long lastDrawTime;
    /**
     * Cache of bus line mesh sets indexed by line count: entry n holds the n meshes laid out for n
     * lines on this segment, or null if not built yet. Index 0 is never filled.
     */
    private ArrayList<ArrayList<Mesh>> linesMeshes = new ArrayList<>();

    public RoadSegment(RoadNode startNode, RoadNode endNode, MapTile[] insideTiles) {
        super(2);
        this.startNode = startNode;
        this.endNode = endNode;
        this.insideTiles = insideTiles;
        this.roads = new ArrayList<Road>(3);

        if (meshBuilder == null) {
            meshBuilder = new RoadPathMeshBuilder(startNode.getTile().getMap().TILE_SIZE);
        }
        // The road mesh is built here from this segment; setMesh can replace it later.
        mesh = meshBuilder.makeMesh(this);

        determineBoundingBox();

        if (lineMeshBuilder == null) {
            lineMeshBuilder = new BusLinePathMeshBuilder();
        }
    }

    @Override
    public Type getType() {
        return Type.SEGMENT;
    }

    public MapTile[] getAllTiles() {
        // A segment with no inside tiles whose two nodes share a tile returns that tile once
        // instead of twice. Otherwise the result is the start tile, then the inside tiles, then
        // the end tile; three inside tiles give five entries.
        if (insideTiles.length == 0 && startNode.getTile() == endNode.getTile()) {
            return new MapTile[]{startNode.getTile()};
        }
        MapTile[] ret = new MapTile[insideTiles.length + 2];
        ret[0] = startNode.getTile();
        System.arraycopy(insideTiles, 0, ret, 1, insideTiles.length);
        ret[ret.length - 1] = endNode.getTile();
        return ret;
    }

    public MapTile[] getInsideTiles() {
        return insideTiles;
    }

    public ArrayList<Road> getRoads() {
        return roads;
    }

    public RoadNode getStartNode() {
        return startNode;
    }

    public RoadNode getEndNode() {
        return endNode;
    }

    public MapTile getStartTile() {
        return startNode.getTile();
    }

    public MapTile getEndTile() {
        return endNode.getTile();
    }

    public Path<Vector2> getPath() {
        return path;
    }

    public boolean links(RoadNode node1, RoadNode node2) {
        if ((node1 == startNode && node2 == endNode) || (node1 == endNode && node2 == startNode)) {
            return true;
        }
        return false;
    }

    public void addRoad(Road road) {
        roads.add(road);
    }

    public boolean addRoad(Road road, boolean checkIfExists) {
        // With the check on, a road already in the list is rejected and false is returned;
        // otherwise ArrayList.add returns true.
        if (checkIfExists && roads.contains(road)) {
            return false;
        }
        return roads.add(road);
    }

    public long getLastDrawTime() {
        return lastDrawTime;
    }

    public void setLastDrawTime(long lastDrawTime) {
        this.lastDrawTime = lastDrawTime;
    }

    @Override
    public void unselect() {
        // The segment stays selected as long as any road that uses it is still selected.
        for (Road road: roads) {
            if (road.isSelected()) {
                return;
            }
        }
        super.unselect();
    }

    @Override
    public void setSelection(boolean select) {
        // Selected roads block only deselection; selecting always goes through to the superclass.
        if (!select) {
            for (Road road : roads) {
                if (road.isSelected()) {
                    return;
                }
            }
        }
        super.setSelection(select);
    }

    public int getLength() {
        // Counts both node tiles plus the inside tiles.
        return 2 + insideTiles.length;
    }

    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public Bounds getBoundingBox() {
        return bbox;
    }

    public boolean containsNode(RoadNode node) {
        if (node == startNode || node == endNode) {
            return true;
        }
        return false;
    }

    public RoadNode getSecondNode(RoadNode node) {
        // Returns the opposite endpoint; a node that is neither endpoint throws
        // IllegalArgumentException.
        if (node == startNode || node == endNode) {
            return (node == startNode) ? endNode : startNode;
        }
        throw new IllegalArgumentException(Utils.format("Passed node doesn't belong to this segment (node: %s, segment nodes: %s, %s)",
                node, startNode, endNode));
    }

    private void determineBoundingBox() {
        // The bounds use map tile coordinates. They are seeded with the start tile and grown by
        // every inside tile and by the end tile.
        MapTile t = startNode.getTile();
        bbox = new Bounds(t.getMapX(), t.getMapY());

        for (int i = 0; i < insideTiles.length; i++) {
            t = insideTiles[i];
            bbox.include(t.getMapX(), t.getMapY());
        }
        t = endNode.getTile();
        bbox.include(t.getMapX(), t.getMapY());
    }

    public ArrayList<LineOnSegment> getBusLines() {
        return busLines;
    }

    public void addBusLine(BusLine line) {
        // The new line starts without a mesh; reassignMeshes then gives every line, including the
        // existing ones, a mesh from the layout for the new line count.
        LineOnSegment lineData = new LineOnSegment(line, null);
        busLines.add(lineData);
        reassignMeshes();
    }

    public void removeBusLine(BusLine line) {
        // Only the first entry for the given line is removed.
        for (int i = 0; i < busLines.size(); i++) {
            if (busLines.get(i).getLine() == line) {
                busLines.remove(i);
                break;
            }
        }
        // Runs even if the line was not found, so every remaining line gets a mesh for the current
        // count.
        reassignMeshes();
    }

    private void reassignMeshes() {
        // With no lines findMeshes returns null, but the loop does not run then, so the null is
        // never read.
        ArrayList<Mesh> meshes = findMeshes(busLines.size());
        for (int i = 0; i < busLines.size(); i++) {
            busLines.get(i).setMesh(meshes.get(i));
        }
    }

    private ArrayList<Mesh> findMeshes(int linesNum) {
        if (linesNum == 0) {
            return null;
        }
        // Pads the cache with nulls so that index linesNum exists.
        while (linesNum >= linesMeshes.size()) {
            linesMeshes.add(null);
        }

        ArrayList<Mesh> meshes = linesMeshes.get(linesNum);
        if (meshes == null) {
            meshes = new ArrayList<>(linesNum);

            // Counts one to four have fixed layouts. In each paired call only the last argument
            // differs, so the two meshes share all other settings.
            if (linesNum == 1) {
                meshes.add(lineMeshBuilder.makeMesh(this, 0, true, false, true));
            }
            else if (linesNum == 2) {
                meshes.add(lineMeshBuilder.makeMesh(this, 1, true, false, true));
                meshes.add(lineMeshBuilder.makeMesh(this, 1, true, false, false));
            }
            else if (linesNum == 3) {
                meshes.add(lineMeshBuilder.makeMesh(this, 0, false, true, true));
                meshes.add(lineMeshBuilder.makeMesh(this, 1, false, true, true));
                meshes.add(lineMeshBuilder.makeMesh(this, 1, false, true, false));
            }
            else if (linesNum == 4) {
                meshes.add(lineMeshBuilder.makeMesh(this, 1, false, false, true));
                meshes.add(lineMeshBuilder.makeMesh(this, 1, false, false, false));

                meshes.add(lineMeshBuilder.makeMesh(this, 2, false, false, true));
                meshes.add(lineMeshBuilder.makeMesh(this, 2, false, false, false));
            }
            else {
                // Larger counts reuse the cached layout for two fewer lines and add one more pair
                // outside it. For 5 lines that is the three meshes of the 3-line layout plus two
                // meshes with second argument 2 and the odd flag true. For 6 it is the four meshes
                // of the 4-line layout plus two with argument 3 and the flag false. The recursion
                // ends at 3 or 4.
                ArrayList<Mesh> centralMeshes = findMeshes(linesNum-2);
                meshes.addAll(centralMeshes);

                boolean leftSpace = MathHelper.isOdd(linesNum);

                meshes.add(lineMeshBuilder.makeMesh(this, linesNum / 2, false, leftSpace, true));
                meshes.add(lineMeshBuilder.makeMesh(this, linesNum / 2, false, leftSpace, false));
            }

            // Cached meshes are handed to the lines directly and reused whenever the segment again
            // carries this many lines.
            linesMeshes.set(linesNum, meshes);
        }
        return meshes;
    }
}
