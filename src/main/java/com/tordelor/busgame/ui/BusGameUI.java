/*
 * Builds the game's scene2d stage according to the UI scale, and advances and draws that stage
 * each frame. At a scale of 1 the stage comes from the base UI class. Otherwise it uses an
 * ExtendViewport sized from the game's minimum and maximum dimensions and draws with the
 * renderer's shared sprite batch.
 */
package com.tordelor.busgame.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.ui.UI;

public class BusGameUI extends UI
{
    @Override
    protected Stage constructStage()
    {
        if(BusGame.busGameInstance().getUiScale() == 1) {
            return super.constructStage();
        }
        else {
            // ExtendViewport keeps the aspect ratio by extending the world along one axis, within
            // the min and max sizes given here.
            return new Stage(new ExtendViewport(Game.values().minWidth, Game.values().minHeight,
                                                Game.values().maxWidth, Game.values().maxHeight),
                                                Renderer.getSpriteBatch()
            );
        }
    }

    @Override
    public void updateAndDraw(float deltaTime)
    {
        // Actions and layout are advanced before drawing, so the drawn frame shows this tick's
        // state.
        stage.act(deltaTime);
        stage.draw();
        // The renderers draw with the same batch next frame, so the last widget's tint is reset.
        stage.getBatch().setColor(Color.WHITE);
    }
}
