package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** Select box which draws the selected item with the font shader of {@link ShaderWidget}.
 * The drop-down list is drawn without the font shader. */
public class ShaderSelectBox<T> extends SelectBox<T> {
	public ShaderSelectBox(Skin skin, String styleName) {
		super(skin, styleName);
	}

	@Override
	protected GlyphLayout drawItem (Batch batch, BitmapFont font, T item, float x, float y, float width) {
		batch.setShader(ShaderWidget.getFontShader());
		ShaderWidget.setShaderFontScale(font.getScaleX());

		// Text is lifted by the same shift as ShaderLabel. The shader is reset to null afterwards
		// so later draws use the default.
		GlyphLayout layout = super.drawItem(batch, font, item, x, y+ShaderWidget.estimateFontShift(font), width);

		batch.setShader(null);
		return layout;
	}
}
