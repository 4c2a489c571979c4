/*
 * Builds a one-off info screen on a white background. A logo sits beside a wrapped, centred
 * localized text, with an accept button spanning both columns below. The whole table fades in over
 * half a second, while the button stays invisible for one second and then appears at once. A click
 * on it is forwarded to the owning state's onAccept; the cast there means this screen works only
 * under an EngineerInfoGameState.
 */
package com.tordelor.busgame.gamestate.engineerinfo;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.renderer.SimpleGameRenderer;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

public class EngineerInfoGameScreen extends BusGameScreen {

	@Override
	public GameRenderer createRenderer() {
		return new SimpleGameRenderer(Color.WHITE);
	}

	@Override
	public void prepareUI() {
		Skin skin = ui.getSkin();
		int screenW = Renderer.getScreenWidth();
		
		Table layout = new Table();

		Image logo = new Image(skin.getDrawable("common/logopp"));
		logo.setScaling(Scaling.fit);

		final Label infoLabel = new ShaderLabel(Locale.s("engineer.info"), skin, "engineerInfo");
		
		infoLabel.setWrap(true);
		infoLabel.setAlignment(Align.center);

		// The logo is capped at a third of the screen width and at its own image height, so the
		// text cell, which expands and fills, takes the rest of the row.
		layout.add(logo).pad(10).maxWidth(screenW / 3).maxHeight(logo.getImageHeight());
		layout.add(infoLabel).center().fill().expand().pad(10);	
		layout.row();

		final Button acceptBtn = new ShaderTextButton(Locale.s("engineer.accept"), skin, "positive");
		layout.add(acceptBtn).colspan(2).pad(15);

		// alpha(0) followed by fadeIn(0) after the delay makes the button pop in instantly one
		// second after the screen appears, later than the 0.5 s fade of the table.
		acceptBtn.addAction(sequence(
				alpha(0), 
				delay(1f),
				fadeIn(0)
		));
		layout.addAction(sequence(
				alpha(0), 
				fadeIn(0.5f, Interpolation.sine)
		));

		acceptBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				EngineerInfoGameState state = (EngineerInfoGameState)getState();
				state.onAccept();
				acceptBtn.setChecked(true);
			}
		});

		// Filling the parent sizes the table to the whole stage, so the cells lay out against the
		// full screen.
		layout.setFillParent(true);
		
		ui.getStage().addActor(layout);
	}

}
