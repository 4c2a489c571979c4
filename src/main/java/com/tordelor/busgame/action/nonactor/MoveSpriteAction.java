/*
 * Draws one sprite wherever the inherited x and y of MoveAction point, with the start point and
 * move amounts handed to MoveAction unchanged.
 */
package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.tordelor.fossa.renderer.Renderer;

/** Moves a sprite */
public class MoveSpriteAction extends MoveAction {
    private Sprite sprite;
    
    public MoveSpriteAction(Sprite sprite, float startX, float startY, float amountX, float amountY) {
        super(startX, startY, amountX, amountY);
        this.sprite = sprite;
    }
    
    @Override
    public void draw() {
        SpriteBatch batch = Renderer.getSpriteBatch();
        // Opens and closes its own batch, like MoveTextAction.
        batch.begin();
        
        // Set on every draw, so the sprite follows x and y whenever they change.
        sprite.setPosition(x, y);
        sprite.draw(batch);
        
        batch.end();
    }
}
