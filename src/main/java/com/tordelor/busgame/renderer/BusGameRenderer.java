package com.tordelor.busgame.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;

import java.util.Random;

/**
 * Menu background that slowly pans a map image back and forth horizontally.
 */
public class BusGameRenderer extends GameRenderer {
    private TextureRegion bg;
    private float bgScale;
    private float bgX;
    private int bgMoveDirect;

    public BusGameRenderer () {
        float screenW = Renderer.getScreenWidth();
        float screenH = Renderer.getScreenHeight();

        bg = BusAssetHandler.busInstance().getSkinAtlas().findRegion("bgmap");
        if (bg != null) {
            // Fits the image to the screen height with a 0.02 overshoot so no strip stays
            // uncovered; for example, screen height 600 and region height 500 give 1.22.
            bgScale = screenH / bg.getRegionHeight() + 0.02f;
            // Never shrinks the image below its own size.
            if (bgScale < 1)
                bgScale = 1;

            // move the initial X position randomly so that not every time the game starts the map looks the same
            Random rand = new Random();
            // Horizontal room for the start offset: region width minus a 10 px margin minus the
            // screen width in region pixels. With width 1000, screen 1200 and scale 1.22, that is
            // 1000 - 10 - 983 = 7.
            int range = bg.getRegionWidth() - 10 - ((int)(screenW/bgScale));
            if (range < 0) {
                // The height-based scale left the image narrower than the screen, so scale to the
                // width instead and recompute the room.
                bgScale = screenW / bg.getRegionWidth() + 0.02f;
                range = bg.getRegionWidth() - 10 - ((int)(screenW/bgScale));
            }
            // A region no wider than the screen leaves no room, and the image starts at 10.
            bgX = 10 + (range > 0 ? rand.nextInt(range) : 0);

            bgMoveDirect = rand.nextBoolean() ? 1 : -1; // decide in which direction the background will move

            bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        Renderer.restoreDefaultProjectionMatrix();
    }


    @Override
    public void render() {
        Renderer.clear();
        Renderer.clear(1, 1, 1);
        if (bg != null)
            drawBackground();
    }


    private void drawBackground () {
        SpriteBatch batch = Renderer.getSpriteBatch();

        updateX();
        batch.begin();
        batch.draw(bg, -bgX, 0,0,0,bg.getRegionWidth(), bg.getRegionHeight(),
                bgScale,bgScale,0);
        batch.end();
    }

    private void updateX () {
        final float DELTAX_PER_SEC = 3;
        // Scaled by frame time, so the pan speed is 3 px per second whatever the frame rate.
        float movement = Gdx.graphics.getDeltaTime() * DELTAX_PER_SEC;
        bgX += movement * bgMoveDirect;
        // if the background reached the left or right edge then reverse the moving direction
        if (bgMoveDirect == 1 && bgX + 5 > bg.getRegionWidth() * bgScale - Game.instance().getUI().getStage().getWidth())
            bgMoveDirect = -1;
        else if (bgMoveDirect == -1 && bgX < 5)
            bgMoveDirect = 1;
    }
}
