package com.tordelor.fossa.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.ui.shaderwidget.ShaderWidget;

/** User interface.
 * Initialize UI by configuring it in the constructor.
 * */
public class UI {
	/** Stage used to render window with ui widgets. */
	protected Stage stage = constructStage();
	/** UI skin. */
	protected Skin skin;
	/** Factory for ui elements. */
	protected UIBuilder builder;
	
	/**
	 * The field initializer that calls constructStage() runs before this body, so the stage
	 * already exists here. A subclass overriding constructStage() will see its own fields still
	 * unset when it runs.
	 */
	public UI() {
		// register stage in MultiPlexer to receive events
		Game.instance().getInputMultiplexer().addProcessor(stage);
		
		// The skin stays null until setSkin is called, so builder calls made before that pass a
		// null skin to the widgets.
		builder = new UIBuilder(this);
	}
	
	public void dispose() {
		// The null check makes dispose repeatable. After it, resize, updateAndDraw and the other
		// stage users must not be called.
		if (stage != null) {
			// Unregister from the multiplexer before disposing, so no input event reaches a
			// disposed stage.
			Game.instance().getInputMultiplexer().removeProcessor(stage);
			stage.dispose();
			stage = null;
		}
	}
	
	/**
	 * Passing true centers the camera, so stage coordinate (0,0) stays at the bottom-left corner
	 * of the window.
	 */
	public void resize(int width, int height) { stage.getViewport().update(width, height, true); }
	
	public Stage getStage() { return stage; }
	
	public Skin getSkin() { return skin; }
	
	public UIBuilder getBuilder() { return builder; }
	
	/** Replace current stage.
	 * Should not be called directly until you know what you are doing!
	 * */
	public void setStage(Stage stage) { this.stage = stage; }
	
	/** Replace current skin.
	 * Should not be called directly until you know what you are doing!
	 * */
	public void setSkin(Skin skin, boolean disposePrevSkin) {
		// The same instance passed with true is disposed and then kept as the current skin.
		if (disposePrevSkin && this.skin != null)
			this.skin.dispose();
		this.skin = skin;
	}
	
	/** Remove all actors from stage. */
	public void clearStage() { stage.clear(); }
	
    public void updateAndDraw(float deltaTime) {
		// Act runs before draw, so the frame shows the state after this delta's actions.
		stage.act(deltaTime);
		stage.draw();
	}
    
    public boolean isUseFontShader() {
    	if (ShaderWidget.getFontShader() != null)
    		return true;
    	return false;
    }
    
    /** Set font shader. Require FontShader to have valid GLSL shaders.
     * @param fontShader font shader
     * @return true if setting is successful
     * */
    public boolean setFontShader(ShaderProgram fontShader) { return ShaderWidget.setFontShader(fontShader); }
    
    /** Get current font shader.
     * @return current font shader or null if no font shader used.
     * */
    public ShaderProgram getFontShader() { return ShaderWidget.getFontShader(); }
	
	/** Set position for actor using alignment.
	 * If alignment is equal to {@link Align#left} or {@link Align#bottom}, x,y coordinates
	 * position will be used as offset from left bottom corner of the stage.
	 * If alignment is equal to {@link Align#right} or {@link Align#top}, x,y coordinates will be
	 * used as offset from right top corner of the stage.
	 * @param actor which will be aligned
	 * @param x aligned position in x coordinate
	 * @param y aligned position in y coordinate
	 * @param alignHorizontal one of {@link Align}
	 * @param alignVertical one of {@link Align}
	 * */
	protected void setAlignedPosition(Actor actor, float x, float y, int alignHorizontal, int alignVertical) {
		final float screenW = getStage().getWidth();
		final float screenH = getStage().getHeight();
		// With screen width 800, actor width 100 and x 20, Align.right gives 680, leaving the
		// right edge 20 px from the screen edge. Center ignores the given offset. Any other value,
		// including Align.left, keeps x as passed.
		if (alignHorizontal == Align.right) {
			x = screenW - actor.getWidth() - x; // x = actorX + actorW = screenW - rightpadding
		} else if (alignHorizontal == Align.center) {
			x = (screenW - actor.getWidth()) / 2; // x = actorX = (screenW - actorW) / 2
		}
		// Same rule as the horizontal case: top measures y from the top edge, and center ignores
		// y.
		if (alignVertical == Align.top) {
			y = screenH - actor.getHeight() - y; // y = actorY + actorH = screenH - toppadding
		} else if (alignVertical == Align.center) {
			y = (screenH - actor.getHeight()) / 2; // y = actorY = (screenH - actorH) / 2
		}
		actor.setPosition(x, y);
	}
	
	/** Hide all widgets. */
	public void hideAllActors() {
		for (Actor actor : stage.getActors())
			actor.setVisible(false);
	}
	
	/** Show all widgets. */
	public void showAllActors() {
		for (Actor actor : stage.getActors())
			actor.setVisible(true);
	}
    
    /** Construct stage used for rendering user interface. */
    protected Stage constructStage() { return new Stage(new ScreenViewport(), Renderer.getSpriteBatch()); }
}
