/*
 * Represents one river on the world map: its configuration, its tile bounds and a mesh for
 * drawing. The constructor marks the given tiles with this river and grows the bounds from them.
 * It then builds the mesh from the whole tile array with a shared builder. Each river takes its id
 * from a static counter.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.generators.pathmesh.PathGenerator;
import com.tordelor.busgame.generators.pathmesh.RiverPathMeshBuilder;
import com.tordelor.fossa.helpers.Bounds;

public class River {
    /**
     * Ids start at 0 and grow by one for each river created, in construction order, because nextId
     * uses post-increment.
     */
    private static int nextId = 0;

    /**
     * The fields are public and mutable. River's getters read through the config, so later changes
     * to it show up there.
     */
    public static class RiverConfig {
        public MapTile source;
        public MapTile end;
        public MapTile mouth;
        public int length;

        public RiverConfig(MapTile source, MapTile end, MapTile mouth, int length) {
            this.source = source;
            this.end = end;
            this.mouth = mouth;
            this.length = length;
        }
    }

    private final int id = nextId();

    private final RiverConfig config;
    private final Bounds bounds;
    private final Path<Vector2> path;
    private final Mesh mesh;

    private static PathGenerator pathGenerator = new PathGenerator();
    private static RiverPathMeshBuilder meshBuilder;

    public River(RiverConfig config, MapTile[] tilesArray) {
        this.config = config;
        // The first tile seeds the bounds, so tilesArray must hold at least one tile.
        this.bounds = new Bounds(tilesArray[0].getMapX(), tilesArray[0].getMapY());
        tilesArray[0].setRiver(this);

        for (int i = 1; i < tilesArray.length-1; i++) {
            this.bounds.include(tilesArray[i].getMapX(), tilesArray[i].getMapY());
            tilesArray[i].setRiver(this);
        }

        path = null;
        // The mesh builder is created by the first river and shared by all later ones.
        if (meshBuilder == null) {
            meshBuilder = new RiverPathMeshBuilder();
        }
        mesh = meshBuilder.makeMesh(this, tilesArray);
    }

    public int getId() {
        return id;
    }

    public RiverConfig getConfig() {
        return config;
    }

    public MapTile getSource() {
        return config.source;
    }

    public MapTile getEnd() {
        return config.end;
    }

    public MapTile getMouth() {
        return config.mouth;
    }

    public int getLength() {
        return config.length;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Path<Vector2> getPath() {
        return path;
    }

    public Mesh getMesh() {
        return mesh;
    }

    private static int nextId() {
        return nextId++;
    }
}
