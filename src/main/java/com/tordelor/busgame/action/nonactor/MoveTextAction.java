/*
 * Draws a string at the position MoveAction advances, with an optional font and color, and gives
 * the font its previous color back after each draw.
 */
package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tordelor.fossa.renderer.Renderer;

/** Moves a text */
public class MoveTextAction extends MoveAction {
    private String text;
    private BitmapFont font;
    private Color textColor;
    
    public MoveTextAction(String text, float startX, float startY, float amountX, float amountY) {
        super(startX, startY, amountX, amountY);
        setAmount(amountX, amountY);
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public BitmapFont getFont() {
        return font;
    }
    
    public void setFont(BitmapFont font) {
        this.font = font;
    }
    
    public Color getTextColor() {
        return textColor;
    }
    
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }
    
    @Override
    public void draw() {
        // A null font falls back to the renderer's default font.
        BitmapFont font = this.font;
        if(font == null)
            font = Renderer.getDefaultFont();
        
        Color oldFontColor = null;
        if(textColor != null) {
            // The color is copied before setColor overwrites it, because the font may be shared,
            // as the factory's payment font is, and has to get its old color back after drawing.
            oldFontColor = font.getColor().cpy();
            font.setColor(textColor);
        }
        
        SpriteBatch batch = Renderer.getSpriteBatch();
        // The batch is begun and ended here, so draw has to run while the renderer's sprite batch
        // is not already begun; SpriteBatch.begin throws otherwise.
        batch.begin();
        
        font.draw(batch, text, x, y);
        
        batch.end();
        
        if(oldFontColor != null)
            font.setColor(oldFontColor);
    }
    
    @Override
    public void onSetActor(Actor actor) {
        setActor(actor);
    }
}
