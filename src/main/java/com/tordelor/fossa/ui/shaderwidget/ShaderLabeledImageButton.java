package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.fossa.core.Game;

/** Button with image and label. Similar to {@link TextButton} however uses {@link ShaderLabel}.
 **/
public class ShaderLabeledImageButton extends Button {
	private Image image;
	private ShaderLabel label;
	/**
	 * Extra multiplier applied in draw. At 1, the button draws with the parent alpha alone.
	 */
	private float alpha = 1;
	
	/** Creates an image button with no image and no text. */
	public ShaderLabeledImageButton () {
		this(null, null);
	}
	
	/** Creates an image button with the specified image and text and unset ShaderLabel font size. The widget will need to be sized manually. */
	public ShaderLabeledImageButton (Drawable imageUp, String labelTxt) {
		// The skin is read from the game's UI now, so it must be set before this constructor runs.
		this(imageUp, labelTxt, Game.instance().getUI().getSkin());
	}
	
	/** Creates a button with the specified image, text and unset ShaderLabel font size. The widget will need to be sized manually. */
	public ShaderLabeledImageButton (Drawable imageUp, String labelTxt, Skin skin) {
		this(imageUp, labelTxt, skin, "default");
	}
	
	/** Creates a button with the specified image, text and unset ShaderLabel font size, using the given text button style
	 * from the skin. */
	public ShaderLabeledImageButton (Drawable imageUp, String labelTxt, Skin skin, String styleName) {
		// The style must be a TextButtonStyle, because prepareLabel casts getStyle() to it.
		super(skin.get(styleName, TextButton.TextButtonStyle.class));
		
		this.image = prepareImage(imageUp);
		// super has already set the style, so prepareLabel can read its font color.
		this.label = prepareLabel(labelTxt, skin);
		
		
		if (image != null) {
			add(image);
		}
			
		if (label != null)
			add(label).padLeft(3).expandX().fillX();
		
		// Size the button to the preferred size of the added children.
		pack();
	}

	private ShaderLabel prepareLabel(String txt, Skin skin) {
		if (txt == null)
			return null;
		ShaderLabel lab = new ShaderLabel(txt, skin, "default");
		TextButton.TextButtonStyle buttonStyle = (TextButton.TextButtonStyle)this.getStyle();
		if (buttonStyle.fontColor != null)
			lab.setColor(buttonStyle.fontColor);
		return lab;
	}

	private Image prepareImage(Drawable img) {
		if (img == null)
			return null;
		Image newImg = new Image(img);
		return newImg;
	}
	
	/** Transparency of actor. Cannot use {@link Actor#getColor()} as it conflicts with {@link Actor#draw(com.badlogic.gdx.graphics.g2d.Batch, float)}. */
	public float getAlpha() { return this.alpha; }
	
	/** Transparency of actor. Cannot use {@link Actor#setColor(com.badlogic.gdx.graphics.Color)} as it conflicts with {@link Actor#draw(com.badlogic.gdx.graphics.g2d.Batch, float)}. */
	public void setAlpha(float alpha) { this.alpha = alpha; }
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// For example, alpha 0.5 under parent alpha 0.8 draws at 0.4.
		super.draw(batch, alpha*parentAlpha);
	}
}
