package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

/** Text button which draws its text with a {@link ShaderLabel}. */
public class ShaderTextButton extends TextButton {
	private ShaderLabel shaderLabel;

	/** Creates a text button with the specified text and style name. */
	public ShaderTextButton (String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	/** Creates a text button with the specified text in the default button style. */
	public ShaderTextButton (String text, Skin skin) {
		super(text, skin);
	}

	/**
	 * The first call comes from the TextButton constructor, before this class's fields are
	 * initialized. Giving shaderLabel an initializer would reset it to null after that call.
	 */
	@Override
	public void setSize (float width, float height) {
		// each time screen is resized size will be set
		// first time just to adjust shaderLabel position so new lable need to be created
		if (shaderLabel == null) {
			Label label = getLabel();
			Label.LabelStyle labelStyle = label.getStyle();
			// A fresh LabelStyle, so the changes made by setStyle and draw do not touch the skin's
			// shared style.
			shaderLabel = new ShaderLabel(label.getText(), new Label.LabelStyle(labelStyle.font, 	labelStyle.fontColor));
			shaderLabel.setAlignment(Align.center);
			// Remove the old label before adding, so the button holds only one label cell.
			label.remove();
			addLabel(shaderLabel);
			
			super.setSize(getPrefWidth(), getPrefHeight());
		} else {
			super.setSize(width, height);
		}
	}
	
	protected void addLabel (Label label) {
		add(label).expand().fill();
	}
	
	@Override
	public void setStyle (ButtonStyle style) {
		super.setStyle(style);
		// shaderLabel is still null when the super constructor calls setStyle, before setSize
		// replaces the label.
		if (shaderLabel != null) {
			TextButtonStyle textButtonStyle = (TextButtonStyle)style;
			Label.LabelStyle labelStyle = shaderLabel.getStyle();
			labelStyle.font = textButtonStyle.font;
			labelStyle.fontColor = textButtonStyle.fontColor;
			shaderLabel.setStyle(labelStyle);
		}
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		TextButtonStyle style = getStyle();
		Color fontColor;
		if (isDisabled() && style.disabledFontColor != null)
			fontColor = style.disabledFontColor;
		else if (isPressed() && style.downFontColor != null)
			fontColor = style.downFontColor;
		else if (isChecked() && style.checkedFontColor != null)
			fontColor = (isOver() && style.checkedOverFontColor != null) ? style.checkedOverFontColor : style.checkedFontColor;
		else if (isOver() && style.overFontColor != null)
			fontColor = style.overFontColor;
		else
			fontColor = style.fontColor;
		// The color is written into the label's own style every frame. When none applies, the last
		// color stays.
		if (fontColor != null) shaderLabel.getStyle().fontColor = fontColor;
		super.draw(batch, parentAlpha);
	}
	
	public Label getShaderLabel () {
		return shaderLabel;
	}

	@Override
	public Cell getLabelCell () {
		return getCell(shaderLabel);
	}

	@Override
	public void setText (String text) {
		shaderLabel.setText(text);
	}

	@Override
	public CharSequence getText () {
		return shaderLabel.getText();
	}
}
