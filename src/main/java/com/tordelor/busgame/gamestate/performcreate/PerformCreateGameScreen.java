/*
 * A loading screen shown while a game world is generated: a title, a stepped progress bar and a
 * column of five text lines, framed by two background containers. The owning
 * PerformCreateGameState drives it. prepareProgressBar sets the step count, incrementProgressBar
 * advances the bar and calls back to the state, and addText pushes a new line in at the top.
 * prepareUI must run first, since it creates the bar and the labels.
 */
package com.tordelor.busgame.gamestate.performcreate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.renderer.BusGameRenderer;
import com.tordelor.busgame.widgets.LineSymbolProgressBar;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;

public class PerformCreateGameScreen extends BusGameScreen {

	private final Color barColor = new Color(0.8f, 0.2f, 0.9f, 1);

	private LineSymbolProgressBar lineSymbolProgress;

	/**
	 * Index 0 holds the newest line. Higher indices hold older lines, whose colors go from 0.8
	 * grey towards near-white.
	 */
	private Label textsLabels[];
	
	@Override
	public GameRenderer createRenderer() {
		return new BusGameRenderer();
	}

	@Override
	public void prepareUI() {
		Skin skin = ui.getSkin();
		
		Table mainTable = new Table(skin);

		mainTable.add(new ShaderLabel(Locale.s("generating.preparing"), skin));

		lineSymbolProgress = new LineSymbolProgressBar(true, 1, barColor, skin);
		lineSymbolProgress.setApplyParentAlpha(false);
		// Screens wider than 500 px get 40 px between bar stops; narrower ones get 18.
		lineSymbolProgress.setInterStopPad(Renderer.getScreenWidth() > 500 ? 40 : 18f);

		mainTable.row();
		mainTable.add(lineSymbolProgress).pad(10);

		Table textsTable = new Table();
		textsLabels = new Label[5];
		Color[] labelsColors = new Color[] {
				new Color(0.8f, 0.8f, 0.8f, 1f),
				new Color(0.9f, 0.9f, 0.9f, 1f),
				new Color(0.95f, 0.95f, 0.95f, 1f),
				new Color(0.98f, 0.98f, 0.98f, 1f),
				new Color(0.99f, 0.99f, 0.99f, 1f)
		};
		
		for (int i=0; i<5; i++) {
			textsLabels[i] = new ShaderLabel(" ", skin, "performCreate/texts");
			textsLabels[i].setColor(labelsColors[i]);
			// Negative bottom padding pulls the rows closer together than the label height.
			textsTable.add(textsLabels[i]).padBottom(-8f);
			textsTable.row();
		}
	
		mainTable.row();
		mainTable.add(textsTable).align(Align.topLeft).expandX().fillX();
		
		Container<Table> centerContainer = new Container<Table>(mainTable);
		centerContainer.setBackground(skin.getDrawable("wndPartTransparent"));
		
		centerContainer.pad(Renderer.getScreenHeight() > 440 ? 40f : 15f);
		
		Container<Container> bgContainer= new Container<Container>(centerContainer);
		bgContainer.setBackground(skin.getDrawable("halfWhite"));
		bgContainer.setFillParent(true);
		
		ui.getStage().addActor(bgContainer);
	}

	void prepareProgressBar(int steps) {
		lineSymbolProgress.setStepsNumber(steps);
	}
	
	void incrementProgressBar() {
		// The state's callback adds a new loading text, so each bar step also scrolls the text
		// column by one line.
		lineSymbolProgress.step();
		((PerformCreateGameState)state).onIncrementProgressBar();
	}
	
	void addText(String text) {
		// Copies run from the bottom up, so each label takes its upper neighbour's text before
		// that neighbour is overwritten; the text in index 4 is dropped. With labels A,B,C,D,E,
		// addText(F) leaves F,A,B,C,D.
		for (int i=4; i>0; i--) {
			textsLabels[i].setText(textsLabels[i-1].getText());
		}
		textsLabels[0].setText(text);
	}
}
