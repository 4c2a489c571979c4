/*
 * Fills the screen with one fixed background colour each frame and draws nothing else; the
 * colour's alpha is not used.
 */
package com.tordelor.busgame.renderer;

import com.badlogic.gdx.graphics.Color;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;

public class SimpleGameRenderer extends GameRenderer {
    private final Color bgColor;

    public SimpleGameRenderer(Color bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public void render() {
        Renderer.clear(bgColor.r, bgColor.g, bgColor.b);
    }

}
