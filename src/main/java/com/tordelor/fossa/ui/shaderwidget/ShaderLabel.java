package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** Label class which contains additional shader property used for drawing text. */
public class ShaderLabel extends Label {
	/**
	 * Desired text height in pixels. The font scale is derived as fontSize divided by the font's
	 * line height.
	 */
	private float fontSize;

	/** Constructor for shader label.
	 * @param text Label content
	 * @param skin Skin
	 * @param style Style name for label
	 * */
	public ShaderLabel(CharSequence text, Skin skin, String style) {
		super(text, skin, style);
		// The font size starts equal to the font's line height, which gives a scale of 1.
		setFontSize(this.getBitmapFontCache().getFont().getLineHeight());
	}
	
	/** Constructor for shader label.
	 * @param text Label content
	 * @param skin Skin
	 * @param style Style name for label
	 * @param fontSize Font size in pixels
	 * */
	public ShaderLabel(CharSequence text, Skin skin, String style, float fontSize) {
		super(text, skin, style);
		setFontSize(fontSize);
	}
	
	/** Constructor for shader label.
	 * Uses the "default" style.
	 * @param text Label content
	 * @param skin Skin
	 * */
	public ShaderLabel(CharSequence text, Skin skin) { this(text, skin, "default"); }
	
	
	/** Constructor for shader label.
	 * Uses the "default" style.
	 * @param text Label content
	 * @param skin Skin
	 * @param fontSize Font size in pixels
	 * */
	public ShaderLabel(CharSequence text, Skin skin, float fontSize) { this(text, skin, "default", fontSize); }

	/** Constructor for shader label.
	 * @param text Label content
	 * @param style Label style
	 * */
	public ShaderLabel(CharSequence text, LabelStyle style) { 
		super(text, style); 
		setFontSize(this.getBitmapFontCache().getFont().getLineHeight());
	}
	
	/** Constructor for shader label.
	 * @param text Label content
	 * @param style Label style
	 * @param fontSize Font size in pixels
	 * */
	public ShaderLabel(CharSequence text, LabelStyle style, float fontSize) { 
		super(text, style); 
		setFontSize(fontSize);
	}

	/** Draw shader label.
	 * Note that {@link Batch#setShader(ShaderProgram)} and {@link ShaderWidget#setShaderFontScale(float)}
	 * called each time. If you have large amount of ShaderLabels consider to use their custom version which
	 * calls it only once and not in each ShaderLabel at each rendering call or disable ShaderWidget font shader. 
	 * */
	@Override
	public void draw (Batch batch, float parentAlpha) 
    {
        ShaderProgram shader = ShaderWidget.getFontShader();
        // The shader is set before drawing and reset to null at the end, so later actors in the
        // same batch use the default shader.
        batch.setShader(shader);
        // For example, fontSize 32 with line height 64 gives scale 0.5, so u_smooth = 0.375 / (6 *
        // 0.5) = 0.125.
        ShaderWidget.setShaderFontScale(fontSize/this.getBitmapFontCache().getFont().getLineHeight());

		BitmapFontCache cache = this.getBitmapFontCache();
		LabelStyle style = this.getStyle();
		this.validate();
		// Copy the color so that multiplying in alpha and font color leaves the actor's own color
		// unchanged.
		Color color = this.getColor().cpy();
		color.a *= parentAlpha;

		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a);
			style.background.draw(batch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		if (style.fontColor != null) color.mul(style.fontColor);
		cache.setColors(color);
		// Text is lifted by the shift estimate. getPrefHeight subtracts twice that shift so the
		// layout matches.
		cache.setPosition(getX(), getY()+ShaderWidget.estimateFontShift(cache.getFont()));
		cache.draw(batch);
        batch.setShader(null);
	}
	
	@Override
	public float getPrefHeight() {
		BitmapFont font = this.getBitmapFontCache().getFont();
		// With a shift of 6, the preferred height is 12 less than a plain Label's.
		return super.getPrefHeight() - 2*ShaderWidget.estimateFontShift(font);
	}
	
	/** Get label font size. */
	public float getFontSize() { return fontSize; }
	
	/** Set label font size. */
	public void setFontSize(float size) { 
		this.fontSize = size;
		// For example, size 24 with line height 48 gives font scale 0.5.
		this.setFontScale(size/this.getBitmapFontCache().getFont().getLineHeight());
	}
	
	// TODO dont use if dont know the cause why positon need to be recalculated
	private void fixFontCachePosition() {
		BitmapFontCache cache = this.getBitmapFontCache();
		float y = cache.getY();
		y += 10; // TODO dont use - not working in all cases
		cache.setPosition(cache.getX(), y);
	}
}
