package com.tordelor.busgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.gamestate.BusGameState;
import com.tordelor.busgame.gamestate.BusGameState.StateName;
import com.tordelor.busgame.gamestate.play.PlayGameState;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextField;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWScrollCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Runs the game as the desktop launcher does, on one hidden LWJGL3 window shared by all GL tests
 * of the JVM. Every call into the game is posted to the game's thread and waited for.
 */
public final class GameHarness {
	private static BusGame game;
	private static Thread gameThread;

	private GameHarness() {}

	public interface Body { void run() throws Exception; }

	/** Starts the game once and waits for its first screen. Fails without a display. */
	public static synchronized BusGame start() {
		if (game == null) {
			game = new BusGame();
			CompletableFuture<Throwable> failed = new CompletableFuture<>();
			Thread thread = gameThread = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(BusGame.DESKTOP_WIDTH, BusGame.DEKSTOP_HEIGHT);
				config.setInitialVisible(false);
				config.useVsync(false);
				config.disableAudio(true);
				try {
					new Lwjgl3Application(game, config);
				} catch (Throwable t) {
					failed.complete(t);
				}
			}, "game");
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 30000;
			while (Game.instance() == null || Gdx.app == null) {
				if (failed.isDone()) throw new AssertionError("The game did not start", failed.join());
				if (System.currentTimeMillis() > end) throw new AssertionError("The game did not start in time");
				sleep(20);
			}
			waitFor(() -> state() != StateName.START_APP && state() != StateName.INITIALIZE);
		}
		return game;
	}

	public static <T> T call(Callable<T> body) {
		if (Thread.currentThread() == gameThread) {
			try {
				return body.call();
			} catch (RuntimeException | Error e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(body.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void run(Body body) {
		call(() -> { body.run(); return null; });
	}

	/** Lets the game render the given number of frames. */
	public static void frames(int count) {
		for (int i = 0; i < count; i++) call(() -> null);
	}

	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!call(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Condition not met in time");
			sleep(10);
		}
	}

	public static StateName state() {
		return call(() -> ((BusGameState) game.getGameLogic().getState()).getStateName());
	}

	public static BusGameState currentState() {
		return call(() -> (BusGameState) game.getGameLogic().getState());
	}

	public static BusGameWorld world() {
		return call(() -> (BusGameWorld) game.getGameWorld());
	}

	public static Stage stage() {
		return Game.instance().getUI().getStage();
	}

	/**
	 * Builds a new world through the new-game form, from whatever screen is shown, and returns when
	 * the play screen is up. mapSize is the index of the form's size box (0 small, 1 normal, 2 big).
	 */
	public static BusGameWorld newWorld(int seed, int mapSize) {
		toNewGameForm();
		run(() -> {
			List<ShaderTextField> fields = findAll(ShaderTextField.class, f -> true);
			fields.get(fields.size() - 1).setText(Integer.toString(seed));
			List<ShaderSelectBox> boxes = findAll(ShaderSelectBox.class, b -> true);
			if (!boxes.isEmpty()) boxes.get(0).setSelectedIndex(mapSize);
		});
		click(find(TextButton.class, b -> b.getText().toString().equals("Stwórz świat")));
		waitFor(() -> state() == StateName.PLAY);
		frames(2);
		return world();
	}

	/** Goes on from the info screen, or leaves the game being played, to the new-game form. */
	public static void toNewGameForm() {
		start();
		if (state() == StateName.ENGINEER_INFO) {
			click(find(TextButton.class, b -> b.getText().toString().startsWith("Przejdź")));
		} else if (state() == StateName.PLAY) {
			run(() -> ((PlayGameState) currentState()).onEndGame());
		}
		waitFor(() -> state() == StateName.CREATE_GAME);
	}

	/** Clicks the middle of the actor with the left button, through the game's input processors. */
	public static void click(Actor actor) {
		run(() -> {
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			stage().stageToScreenCoordinates(p);
			clickScreen((int) p.x, (int) p.y, Input.Buttons.LEFT);
		});
	}

	/** A press and release at window coordinates (y down), as the player's mouse gives them. */
	public static void clickScreen(int x, int y, int button) {
		run(() -> {
			Game.instance().getInputMultiplexer().touchDown(x, y, 0, button);
			Game.instance().getInputMultiplexer().touchUp(x, y, 0, button);
		});
		frames(1);
	}

	public static void key(int keycode) {
		run(() -> {
			Game.instance().getInputMultiplexer().keyDown(keycode);
			Game.instance().getInputMultiplexer().keyUp(keycode);
		});
		frames(1);
	}

	/** The first visible actor of the type on the UI stage that passes the test. */
	public static <T extends Actor> T find(Class<T> type, Predicate<T> test) {
		List<T> found = call(() -> findAll(type, test));
		if (found.isEmpty()) throw new AssertionError("No " + type.getSimpleName() + " found on the stage");
		return found.get(0);
	}

	public static <T extends Actor> List<T> findAll(Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		collect(stage().getRoot(), type, test, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> test, List<T> found) {
		if (!actor.isVisible()) return;
		if (type.isInstance(actor) && test.test(type.cast(actor))) found.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) collect(child, type, test, found);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Picks the item as the player does: opens the select box, then clicks the item in its drop-down list. */
	public static void choose(com.badlogic.gdx.scenes.scene2d.ui.SelectBox<?> box, int index) {
		click(box);
		run(() -> {
			com.badlogic.gdx.scenes.scene2d.ui.List<?> list = box.getList();
			float top = list.getStyle().background == null ? 0 : list.getStyle().background.getTopHeight();
			Vector2 p = list.localToStageCoordinates(
					new Vector2(list.getWidth() / 2, list.getHeight() - top - (index + 0.5f) * list.getItemHeight()));
			stage().stageToScreenCoordinates(p);
			clickScreen((int) p.x, (int) p.y, Input.Buttons.LEFT);
		});
	}

	/**
	 * A key (GLFW key code, GLFW_PRESS or GLFW_RELEASE) or a mouse wheel step handed to the
	 * window's own GLFW callbacks, as the player's hardware gives it: held keys are then polled by
	 * the game, and the events reach the input multiplexer next frame. (Mouse buttons cannot be
	 * given this way: libGDX asks GLFW itself whether one is held.)
	 */
	public static void glfwKey(int key, int action) {
		run(() -> { long w = window(); GLFWKeyCallback c = GLFW.glfwSetKeyCallback(w, null); GLFW.glfwSetKeyCallback(w, c); c.invoke(w, key, 0, action, 0); });
		frames(2);
	}

	public static void glfwScroll(double yOffset) {
		run(() -> { long w = window(); GLFWScrollCallback c = GLFW.glfwSetScrollCallback(w, null); GLFW.glfwSetScrollCallback(w, c); c.invoke(w, 0, yOffset); });
		frames(2);
	}

	private static long window() {
		return ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
	}

	/** Pans the play camera onto a world position and clicks it there with the left button. */
	public static void clickWorld(float x, float y) {
		run(() -> {
			com.tordelor.fossa.camera.Camera2D camera = (com.tordelor.fossa.camera.Camera2D) currentState().getGameScreen().getRenderer().getCamera();
			camera.setPosition(x, y);
			camera.update();
			com.badlogic.gdx.math.Vector3 p = camera.project(new com.badlogic.gdx.math.Vector3(x, y, 0));
			clickScreen((int) p.x, Gdx.graphics.getHeight() - (int) p.y, Input.Buttons.LEFT);
		});
	}
}
