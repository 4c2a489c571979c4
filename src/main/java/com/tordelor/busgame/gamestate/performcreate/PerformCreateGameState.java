/*
 * Drives world generation one builder step per frame and reports progress to
 * PerformCreateGameScreen. The first update creates the builder, sizes the progress bar from the
 * step count the builder returns, and shows three loading texts. Each later update runs one step
 * and advances the bar, which adds another text, until the build ends and PlayGameState takes
 * over. An IllegalStateException from a step logs the seed and returns to CreateGameGameState.
 */
package com.tordelor.busgame.gamestate.performcreate;

import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.gamestate.BusGameState;
import com.tordelor.busgame.gamestate.creategame.CreateGameGameState;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.busgame.generators.world.GameWorldBuilder;
import com.tordelor.busgame.generators.world.GameWorldBuilder.GameBuilderParams;
import com.tordelor.busgame.resources.BusGameLocale;
import com.tordelor.fossa.state.GameScreen;
import com.tordelor.fossa.state.GameStateParams;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.Random;

public class PerformCreateGameState extends BusGameState {
	
	private GameBuilderParams builderParams;
	private GameWorldBuilder builder;
	
	private int steps;
	
	private String textsSet[];
	private int textsIds[];
	
	private int usedTextsCount;
	
	private Random rand = new Random();

	public PerformCreateGameState(boolean updateWorld, StateName stateName) {
		super(updateWorld, stateName);
	}

	public PerformCreateGameState(GameStateParams params) {
		super(params, false, StateName.PERFORM_CREATE_GAME);
		
		// The builder parameters must be stored under the key "params"; prepare casts them to
		// GameBuilderParams.
		assert(params.get("params") != null);
	}

	@Override
	public void prepare() {
		builderParams = (GameBuilderParams)params.get("params");

		textsSet = ((BusGameLocale)BusGameLocale.instance()).getLoadingTexts();
		textsIds = Utils.makeSequenceNumbersArray(textsSet.length);
	}

	@Override
	public GameScreen createGameScreen() {
		return new PerformCreateGameScreen();
	}

	@Override
	public void update(float deltaT) {
		if (builder == null) {
			builder = new GameWorldBuilder();
			steps = builder.startBuildWorld(builderParams);
			((PerformCreateGameScreen)gameScreen).prepareProgressBar(steps);
			
			for (int i=0; i<3; i++) {
				addText();
			}
			// The first frame only sets up; building starts on the next update.
			return;
		}

		boolean buildEnd = false;

		try {
			buildEnd = builder.nextStep();
		} catch (IllegalStateException ex) {
			Log.e("Can't generate game for seed %d - caught exception:", builderParams.seed );
			Log.e( ex.toString() );

			changeGameState(new CreateGameGameState());
			return;
		}
		if (buildEnd) {
			// The finished world is handed to the game before switching to play.
			BusGame.busGameInstance().prepareGame(builder.getWorld());
			changeGameState(new PlayGameState());
		}
		else {
			((PerformCreateGameScreen)gameScreen).incrementProgressBar();
		}

	}

	@Override
	public void cleanUp() {
		textsSet = null;
		textsIds = null;
		builder = null;
	}
	
	private void addText() {
		// Picks a random slot from the unused range [usedTextsCount, length), shows that slot's
		// text, then moves the entry at usedTextsCount into the picked slot, so no text repeats.
		// With 10 texts and 3 used, textId falls in 3..9.
		int textId = usedTextsCount + rand.nextInt(textsSet.length - usedTextsCount);
		String text = textsSet[textsIds[textId]];
		
		textsIds[textId] = textsIds[usedTextsCount];
		((PerformCreateGameScreen)getGameScreen()).addText(text);
		
		usedTextsCount++;
	}

	// Callback from gameScreen:
	
	void onIncrementProgressBar() {
		addText();
	}
}
