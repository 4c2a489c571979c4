/*
 * Builds a decorative line symbol next to a column of three buttons. The return and exit buttons
 * forward their choice to the ItemSelectListener passed to the constructor. The seed button is
 * handled here: it shows the world seed in a message box and copies it to the clipboard. While the
 * menu is shown, an input processor at the front of the multiplexer consumes every key-up and
 * scroll. hide removes that processor before hiding the window.
 */
package com.tordelor.busgame.widgets.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Clipboard;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.widgets.LineSymbol;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.core.InputProcessor;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.ui.widget.Window;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

/**
 * Modal in-game menu with return, seed and exit entries. A chosen option goes to the listener;
 * Escape counts as the return entry.
 */
public class MenuWindow extends Window {
	/**
	 * There are only two codes. The seed entry has none because it never reaches the listener.
	 */
	public static enum OptionCode {
		RETURN, EXIT,
	};

	/**
	 * No click or key handler in this window hides it, so closing the menu after a selection is up
	 * to the listener.
	 */
	public static abstract class ItemSelectListener {
		public abstract void onItemSelect(MenuWindow window, OptionCode option);
	}

	private final Color LINE_COLOR = new Color(0.8f, 0.2f, 0.9f, 1f);
	/**
	 * The return button pads 10 below and the seed button pads 10 above, giving 20 between them.
	 * The exit button uses a literal 20 top pad instead.
	 */
	private final float PAD_SPACE = 10f;

	private ItemSelectListener itemSelectListener;
	/**
	 * A new processor is created on each show. The reference is kept so that hide removes the same
	 * instance that was added.
	 */
	private InputProcessor inputProcessor;

	public MenuWindow(ItemSelectListener itemSelectListener) {
		super("play/menu");
		this.itemSelectListener = itemSelectListener;
		prepareContent();
		setMovable(false);
		setModal(true);
		pack();
		centerize();
	}

	public static String getWindowName() {
		return MenuWindow.class.getName();
	}

	@Override
	public void show() {
		super.show();
		inputProcessor = new InputProcessor() {

			@Override
			public boolean keyUp(int keycode) {
				// Escape reports RETURN, and every other key-up is also consumed without any
				// action.
				if (keycode == Keys.ESCAPE) {
					itemSelectListener.onItemSelect(MenuWindow.this, OptionCode.RETURN);
					return true;
				}
				return true; // see next comment
			}

			@Override
			public boolean scrolled(int amount) {
				return true; // for stopping processing scroll by next input
								// processors
			}
		};
		// Index 0 places this processor ahead of all the others, so while the menu is open its
		// consuming return values block game input.
		Game.instance().getInputMultiplexer().addProcessor(0, inputProcessor);
	}

	@Override
	public void hide() {
		Game.instance().getInputMultiplexer().removeProcessor(inputProcessor);
		super.hide();
	}

	public void prepareContent() {
		final Skin skin = Game.instance().getSkin();
		final MenuWindow menu = this;

		Table mainTable = new Table(skin);
		Table contentTable = new Table(skin);
		TextButton returnBtn = new ShaderTextButton(Locale.s("play.menu.return"), skin,
				"play/menu");
		contentTable.add(returnBtn).padBottom(PAD_SPACE).left();

		returnBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				itemSelectListener.onItemSelect(menu, OptionCode.RETURN);
			}
		});

		TextButton seedBtn = new ShaderTextButton(Locale.s("play.menu.seed"), skin, "play/menu");

		contentTable.row();
		contentTable.add(seedBtn).padTop(PAD_SPACE).left();
		seedBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				int seed = ((BusGameWorld) Game.instance().getGameWorld()).getSeed();
				MessageBox.show("", Utils.format(Locale.s("play.menu.seedMsg"), seed), null, skin, "play/menu");
				Clipboard clipboard = Gdx.app.getClipboard();
				// If no clipboard is available, the seed is only shown in the message box. The
				// copied text is the seed read from the world a second time and turned into a
				// string.
				if (clipboard != null) {
					clipboard.setContents("" + ((BusGameWorld) Game.instance().getGameWorld())
							.getSeed());
					Log.i("Seed was copied to clipboard.");
				}
			}
		});

		TextButton exitBtn = new ShaderTextButton(Locale.s("play.menu.exit"), skin, "play/menu");
		contentTable.row();
		contentTable.add(exitBtn).padTop(20f).left();
		exitBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				itemSelectListener.onItemSelect(menu, OptionCode.EXIT);
			}
		});

		// The line symbol has three stops spaced 38 px apart and drawn in LINE_COLOR. refresh is
		// called after the symbol has been added to the table.
		LineSymbol lineSymbol = makeLineSymbol(3);
		lineSymbol.setApplyParentAlpha(false);
		mainTable.add(lineSymbol).center().pad(20f).padRight(0f);
		mainTable.add(contentTable).center().pad(20f).padLeft(PAD_SPACE);
		lineSymbol.refresh();
		getBodyTable().add(mainTable);
	}

	private LineSymbol makeLineSymbol(int stops) {
		LineSymbol lineSymbol = new LineSymbol(false, LINE_COLOR);
		lineSymbol.setInterStopPad(38f);
		lineSymbol.setStopsNumber(stops);
		return lineSymbol;
	}
}
