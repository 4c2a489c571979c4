package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.Tree;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Utils;

/**
 * Draws the trees of the visible map tiles as textures. drawTreeHierarchy decides the order in
 * which neighbouring trees overlap.
 */
public class TreesRenderer extends ObjectsRenderer {
    static final Color TREE_COLOR = new Color(0.1f, 0.45f, 0.2f, 1.0f);

    private final WorldMap map;
    private final MapTile[][] tiles;
    /**
     * Static, so the first constructor looks it up once and all instances share it.
     */
    private static TextureRegion treeSimpleTexture;

    public TreesRenderer() {
        super();
        map = ((BusGameWorld) Game.instance().getGameWorld()).getMap();
        tiles = map.getTiles();

        TextureAtlas atlas = ((BusAssetHandler)Game.instance().getAssetHandler()).getTerrainAtlas();
        if (treeSimpleTexture == null) treeSimpleTexture = atlas.findRegion("trees/simple");
    }

    @Override
    public void render() {
        drawTreesTexture();
    }

    private void drawTreesSimpleShape() {
        ShapeRenderer shapeRenderer = Renderer.getShapeRenderer();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            MapTile[][] tiles = map.getTiles();
            // The radius is 70% of half a tile; with HALF_TILE_SIZE 32 that is 22.4.
            float treeRadius = map.HALF_TILE_SIZE * 0.7f;
            shapeRenderer.setColor(TREE_COLOR);
            // The bounds are inclusive, and tiles are indexed by row y first, then column x.
            for (int y = visibleArea.minY; y <= visibleArea.maxY; y++) {
                for (int x = visibleArea.minX; x <= visibleArea.maxX; x++) {
                    Tree tree = tiles[y][x].getTree();
                    if (tree != null) {
                        float drawX = tiles[y][x].getWorldX() + tree.getX();
                        float drawY = tiles[y][x].getWorldY() + tree.getY();
                        shapeRenderer.circle(drawX, drawY, treeRadius);
                    }
                }
            }

        shapeRenderer.end();
    }

    private void drawTreesSimpleTexture() {
        SpriteBatch batch = Renderer.getSpriteBatch();
        MapTile[][] tiles = map.getTiles();

        float width = treeSimpleTexture.getRegionWidth();
        float height = treeSimpleTexture.getRegionHeight();
        // we will align tree base to center
        float originX = width * 0.5f;
        float originY = height * 0.5f;

        batch.begin();
        for (int y = visibleArea.minY; y <= visibleArea.maxY; y++) {
            for (int x = visibleArea.minX; x <= visibleArea.maxX; x++) {
                Tree tree = tiles[y][x].getTree();

                if (tree != null) {
                    // we need to place texture in the center of a circle
                    // if (drawX ; drawY) is the center of the circle (center of the tile containing tree + tree offset)
                    // then bottom left corner of the texture should be drawn at (drawX - originX, drawY - originY)
                    float drawX = tiles[y][x].getWorldX() + tree.getX();
                    float drawY = tiles[y][x].getWorldY() + tree.getY();
                    batch.draw(treeSimpleTexture, drawX - originX, drawY - originY);
                }
            }
        }
        batch.end();
    }

    private void drawTreesTexture() {
        SpriteBatch batch = Renderer.getSpriteBatch();
        batch.begin();

        long marker = Utils.getTimeMs();

        for (int y = visibleArea.minY; y <= visibleArea.maxY; y++) {
            for (int x = visibleArea.minX; x <= visibleArea.maxX; x++) {
                // only tiles with a tree are drawn; tiles already drawn by the hierarchy are skipped
                if (tiles[y][x].getTree() != null) {
                    // x jumps to the rightmost tile the chain drew, so the loop's x++ resumes past
                    // it and each tree is drawn once. For example, take trees at x 3, 4 and 5,
                    // each lower than the one to its left. The call for 3 draws 5, 4, 3 and
                    // returns 5, so the loop continues at 6. A chain can also run past
                    // visibleArea.maxX.
                    x = drawTreeHierarchy(tiles[y][x], marker, batch, 1.0f);
                }
            }
        }
        batch.end();
    }

    public void drawPrerenderedTrees(float scale) {


        SpriteBatch batch = Renderer.getSpriteBatch();
        batch.begin();

        long marker = Utils.getTimeMs();

        // Covers the whole map rather than the visible area.
        for (int y = 0; y < map.TILES_VERT_COUNT; y++) {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++) {
                // only tiles with a tree are drawn; tiles already drawn by the hierarchy are skipped
                if (tiles[y][x].getTree() != null) {
                    x = drawTreeHierarchy(tiles[y][x], marker, batch, scale);
                }
            }
        }
        batch.end();
    }

    // should be called only when SpriteBatch is open
    public void drawTreeTexture(MapTile mapTile, SpriteBatch batch, float scale) {
        Tree tree = mapTile.getTree();

        TextureRegion texture = tree.getTexture();
        float width = texture.getRegionWidth();
        float height = texture.getRegionHeight();
        // we will align tree base to center
        float originX = width * 0.5f;
        // The origin sits 15 texels below the top edge; a texture 64 high gets originY 49.
        float originY = height - 15.0f; // texture height - circle position offset (is offset from bottom left corner)

        // we need to place texture so origin position will be the drawing position
        float drawScale = scale;
        // The batch scales around the region's bottom-left corner (origin 0, 0), so the origin
        // offset must be scaled too. For example, scale 0.5, world x 100 and originX 20 give drawX
        // = 50 - 10 = 40.
        float drawX = scale * (mapTile.getWorldX() + tree.getX()) - drawScale * originX;
        float drawY = scale * (mapTile.getWorldY() + tree.getY()) - drawScale * originY;
        batch.draw(texture, drawX, drawY, 0, 0, width, height, drawScale, drawScale, 0.0f);
    }

    // draws the right neighbour's tree first when it lies lower, then this tile's tree
    // returns the map x of the rightmost tile drawn
    private int drawTreeHierarchy(MapTile tile, long marker, SpriteBatch batch, float scale) {
        int rightmostDrawnX = tile.getMapX();
        // check right neighbour
        if (tile.getMapX() < map.TILES_HOR_COUNT - 1)
        {
            MapTile rightNb = tiles[tile.getMapY()][tile.getMapX() + 1];
            // Only a strictly lower tree extends the chain, so equal offsets stop it. The
            // recursion keeps going right while each next tree is lower still.
            if (rightNb.getTree() != null && rightNb.getTree().getY() < tile.getTree().getY())
                rightmostDrawnX = drawTreeHierarchy(rightNb, marker, batch, scale);
        }

        drawTreeTexture(tile, batch, scale);

        return rightmostDrawnX;
    }

}
