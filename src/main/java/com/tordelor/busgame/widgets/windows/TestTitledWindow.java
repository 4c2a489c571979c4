/*
 * Builds a movable demo window with a title, whose body holds a text label above a button that
 * hides the window, plus two more buttons added through the inherited addButton. The content is
 * built first and the window is packed before the title is aligned left and a skin icon is set.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.TitledWindow;

public class TestTitledWindow extends TitledWindow {
	public TestTitledWindow() {
		super("Testowy tytuł");

		setMovable(true);

		// Content must exist before pack so the window is sized to fit the body and the added
		// buttons.
		prepareContent();

		pack();
		setTitleAlignment(Align.left);
		setIcon(new Image(Game.instance().getSkin().getDrawable("play/bus")));
	}

	private void prepareContent() {
		Skin skin = Game.instance().getUI().getSkin();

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

		Button btn = new ShaderTextButton("Przycisk", skin);
		addButton(btn);

		addButton("Przycisk 2", "positive", null);
	}
}
