/*
 * Draws a line between two stops as a thick filled segment. It then draws end-stop sprites at both
 * end points and evenly spaced stop sprites between them, all tinted with one color. The two
 * regions are static and are loaded once from the asset atlas by the first constructor call.
 */
package com.tordelor.busgame.helpers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;

/**
 * Draws lines on map in symbolic way, not like it'd be a railway tracks.
 */
public class LineSymbolicDrawer {

	private static TextureRegion endStopTexture;
	private static TextureRegion stopTexture;
	
	public LineSymbolicDrawer() {
		if (endStopTexture == null) {
			TextureAtlas atlas = Game.instance().getAssetHandler().getAtlas();
			endStopTexture = atlas.findRegion("ui/symlineEndStop");
			stopTexture = atlas.findRegion("ui/symlineStop");
		}
	}
	
	public void drawStraight(float stopAx, float stopAy, float stopBx, float stopBy, int stopsNum, Color color) {
		ShapeRenderer renderer = Renderer.getShapeRenderer();
		SpriteBatch batch = Renderer.getSpriteBatch();
		
        final float stopEndHalfW = endStopTexture.getRegionWidth() * 0.5f;
        final float stopHalfW = stopTexture.getRegionWidth() * 0.5f;
        // The line is 0.8 of the stop sprite's width thick, since rectLine receives the full width
        // 2 * halfLineThick.
        final float halfLineThick = stopTexture.getRegionWidth() * 0.4f;
        
        // stopsNum - 1 is the step divisor below, so fewer than two stops would leave no valid
        // spacing.
        if (stopsNum < 2) {
        	throw new IllegalArgumentException("StopsNum must be at least 2. Passed value: " + stopsNum);
        }
        
        renderer.setColor(color);
        // The shape renderer ends before the sprite batch begins, so the two are never active at
        // once.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.rectLine(stopAx, stopAy, stopBx, stopBy, 2*halfLineThick);
        renderer.end();
        
        batch.setColor(color);
        batch.begin();
        batch.draw(endStopTexture, stopAx-stopEndHalfW, stopAy-stopEndHalfW);
        batch.draw(endStopTexture, stopBx-stopEndHalfW, stopBy-stopEndHalfW);

        // For 4 stops from (0, 0) to (30, 0) the step is 10, and the loop draws the stopsNum - 2 =
        // 2 inner stops at x 10 and 20, each shifted back by half the sprite width to center it.
        float stopDx = (stopBx-stopAx) / (stopsNum - 1);
        float stopDy = (stopBy-stopAy) / (stopsNum - 1);
        float x = stopAx+stopDx-stopHalfW;
        float y = stopAy+stopDy-stopHalfW;
        for (int i = 0; i < stopsNum - 2; i++) {
        	batch.draw(stopTexture, x, y);
        	x += stopDx;
        	y += stopDy;
        }
        batch.end();
	}
}
