/*
 * Draws the extra texture regions that map tiles may carry, at twice their size, for the tile rows
 * and columns in visibleArea. It walks the map's tile grid row by row, keeping world coordinates
 * in step with the indices instead of multiplying them. The scan is widened to the left so that
 * regions from tiles just outside the view can still be drawn.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.resources.tiletexture.AdditionalTextureRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;

public class MountainsRenderer extends ObjectsRenderer {
    private final WorldMap map;

    public MountainsRenderer() {
        final BusGameWorld gameWorld = (BusGameWorld) Game.instance().getGameWorld();
        map = gameWorld.getMap();
    }

    @Override
    public void render() {
        drawTextures();
    }

    private void drawTextures() {
        final SpriteBatch batch = Renderer.getSpriteBatch();
        MapTile[][] tiles = map.getTiles();

        // Scaling is about the point (0, regionHeight), so each region's upper-left corner stays
        // fixed while the region doubles.
        float mountainsScale = 2f;

        // Math.max keeps the column index from going negative at the map's left edge.
        final int visibleAreaMinX = Math.max(0, visibleArea.minX - 4); // mountains range to the left
        final int td = map.TILE_SIZE;
        int startX = visibleAreaMinX * td;
        int startY = visibleArea.minY * td;

        int tileX = startX;
        int tileY = startY;
        batch.begin();
        // Bounds are inclusive and the tiles are indexed [y][x], so maxX and maxY must be valid
        // indices into the tile array.
        for (int y = visibleArea.minY; y <= visibleArea.maxY; y++) {
            for (int x = visibleAreaMinX; x <= visibleArea.maxX; x++) {
                AdditionalTextureRegion additionalTR = tiles[y][x].getAdditionalTextureRegion();
                // Tiles without an extra region, or with an empty one, are skipped.
                if (additionalTR != null && additionalTR.getRegion() != null) {
                    batch.draw(additionalTR.getRegion(),
                            tileX + additionalTR.getX(), tileY + additionalTR.getY(), 0, additionalTR.getRegion().getRegionHeight(),
                            additionalTR.getRegion().getRegionWidth(), additionalTR.getRegion().getRegionHeight(), mountainsScale, mountainsScale, 0);
                }
                // tileX tracks x * td by adding one tile per column and is reset to startX at the
                // end of each row.
                tileX += td;
            }
            tileY += td;
            tileX = startX;
        }
        batch.end();
    }
}
