/*
 * Builds the same demo content as the titled variant but on a plain window, filling its header,
 * body and footer tables directly: a header label, a body with a text label and a button that
 * hides the window, and a footer holding one button pushed to the right.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.Window;

public class TestWindow extends Window {
	public TestWindow() {
		super(Game.instance().getSkin(), "default");

		setMovable(true);

		prepareContent();

		pack();
	}

	private void prepareContent() {
		Skin skin = Game.instance().getUI().getSkin();

		getHeaderTable().add(new ShaderLabel("Nagłówek", skin));

		Table layout = new Table();
		layout.add(new ShaderLabel("Jakiś tekst.", skin));
		layout.row();
		Button btn1 = new ShaderTextButton("Zamknij mnie", skin, "negative");
		layout.add(btn1).pad(10).align(Align.center);
		btn1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		getBodyTable().add(layout);

		Table buttonsTable = new Table();
		buttonsTable.add(new ShaderTextButton("Przycisk", skin));

		// expand lets the footer cell take the spare width, so align right puts the button group
		// at the right edge.
		getFooterTable().add(buttonsTable).align(Align.right).expand();
	}
}
