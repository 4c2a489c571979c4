package com.tordelor.busgame.generators.pathmesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.fossa.core.Game;

/**
 * Builder for mesh with line bus path texture.
 * 
 *
 */
public class BusLinePathMeshBuilder extends PathMeshBuilder {
    
    private static final float SPACE_F = 0.05f;
    
    private final TextureRegion lineRegion;
    private float meshWidth, space;
    
    private Vector2 dv = new Vector2();
    
    public BusLinePathMeshBuilder() {
        BusAssetHandler assetHandler = (BusAssetHandler) Game.instance().getAssetHandler();
        TextureAtlas atlas = assetHandler.getObjectsAtlas();
        
        // Looked up once at construction. libGDX findRegion returns null for a missing name, and
        // makeMesh then throws IllegalArgumentException.
        lineRegion = atlas.findRegion("road/lineOnRoad");
    }
    
    /**
     * Builds the mesh for one bus line drawn beside the road center. space is the sideways
     * distance of this line's center from the road center, and its sign picks the side.
     */
    public Mesh makeMesh(RoadSegment segment, int num, boolean thick, boolean leftSpaceInCenter, boolean isOnRight) {
        // determine mesh width and space between lines
        float tileSize = segment.getStartNode().getTile().getMap().TILE_SIZE;
        // Example with tileSize 32: a thin line is 6.4 wide and the pitch is 0.05*32 + 6.4 = 8.
        // For num 2 that gives space 16 with a center gap, or 8 + 4 = 12 without one.
        meshWidth = (thick ? 0.4f : 0.2f) * tileSize;
        if(num > 0) {
            if(leftSpaceInCenter)    // a gap is left in the center of the road
                space = num * (SPACE_F * tileSize + meshWidth);
            else    // lines are laid out starting from the center of the road
                space = (num - 1) * (SPACE_F * tileSize + meshWidth) + (SPACE_F * tileSize + meshWidth) * 0.5f;
        } else {
            // A num of zero or less puts the line on the road center.
            space = 0;
        }
        // determine on which side of a road line should be displayed
        if(isOnRight == false)
            space = -space;
        // The base class takes a half-width, so meshWidth is halved.
        return makeMesh(segment.getAllTiles(), lineRegion, meshWidth * 0.5f);
    }

    /**
     * Bus line path builder doesn't make any different thing when there is turn on succeeding tiles.
     *
     * @return always false.
     */
    @Override
    protected boolean checkCurrentConditions() {
        return false;
    }

    @Override
    protected void addVertices(Vector2 pt, Vector2 deriv, float tex_u) {
        // Only inner, straight tiles are shifted. The first and last tiles keep the road center so
        // the pens line up. On a turn addVerticesForTurn has already applied the offset, so it is
        // not added twice.
        if(currentTileId != 0 && currentTileId != trackTiles.length - 1 && isOnTurn == false) {
            // determine the line position on the road
            dv.set(0, -space).rotate(angle).set(-dv.y, dv.x);
            dv.add(pt.x, pt.y);
            // call super but with dv as new position
            super.addVertices(dv, deriv, tex_u);
        } else {
            // for beginning/end or if in turn add vertices with original position
            super.addVertices(pt, deriv, tex_u);
        }
    }

    @Override
    protected void addVerticesForTurn(float t) {
        Vector2 pt = new Vector2(), deriv = new Vector2();
        turnPath.valueAt(pt, t);
        turnPath.derivativeAt(deriv, t);
        // determine line position on a turn
        dv.set(deriv);
        // deriv becomes the half-width vector across the curve, and dv becomes the offset of
        // length space across it.
        deriv.nor().scl(meshHalfWidth).set(-deriv.y, deriv.x);
        dv.nor().scl(space).set(-dv.y, dv.x);
        dv.add(pt);
        // determine texture coordinates
        float tex_u;
        if((currentTileId & 1) == 0 ) {    // even
            if(t < 0.5f)
                tex_u = 0.5f + t;
            else
                tex_u = 1.5f - t;
        } else {                        // odd
            if(t < 0.5f)
                tex_u = 0.5f - t;
            else
                tex_u = t - 0.5f;
        }
        // isOnTurn is true here, so the overridden addVertices passes dv through unchanged.
        addVertices(dv, deriv, tex_u);
    }
}
