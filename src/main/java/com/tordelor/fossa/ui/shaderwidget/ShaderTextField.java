package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/** A text input field which draws its text with the font shader of {@link ShaderWidget}. */
public class ShaderTextField extends TextField{
	public ShaderTextField(String text, Skin skin, String styleName){
		super(text, skin, styleName);
	}
	
    public ShaderTextField(String text, Skin skin){
        super(text, skin);
    }
    
    @Override
    protected void drawText (Batch batch, BitmapFont font, float x, float y) {
		batch.setShader(ShaderWidget.getFontShader());

		// Text is lifted by the same shift as ShaderLabel. The shader is reset to null afterwards
		// so later draws use the default.
		super.drawText(batch, font, x, y+ShaderWidget.estimateFontShift(font));

        batch.setShader(null);
    }
}
