package com.tordelor.fossa.state;

import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.ui.UI;

public abstract class GameScreen {

	protected GameState state;
	
	protected GameRenderer renderer;
	
	/**
	 * Taken from Game when the screen is constructed, so the Game instance must already exist.
	 */
	protected final UI ui = Game.instance().getUI();
	
	private boolean needRefresh;
	
	public abstract void prepare();
	
	/**
	 * Creates renderer for this game screen.
	 */
	public abstract GameRenderer createRenderer();
	
	/**
	 * Create and prepare UI for this game screen. This method is called on end of prepare process.
	 */
	public abstract void prepareUI();
	
	/**
	 * Refresh screen if needed and renders game screen.
	 * 
	 * @param deltaTime	Time delta.
	 */
	public void update(float deltaTime)
	{
		// The flag is read and cleared in one synchronized step. A refresh() requested during
		// onRefresh therefore runs on the next frame instead of being lost.
		if(needRefresh(false))	onRefresh();
		// renderer is assigned by GameStateManager only after prepare(), so it is null inside
		// prepare().
		renderer.render();
		// The UI is drawn after the renderer in each frame.
		ui.updateAndDraw(deltaTime);
	}
	
	/**
	 * Performs cleanup actions. Called when game state is changed, after the GameState's cleanup action is executed.
	 */
	public void cleanUp()
	{
		ui.clearStage();
	}
	
	/**
	 * Called when window is resized.
	 */
	public void onResize(int width, int heigth)
	{
		//NOP
	}
	
	/**
	 * Marks that GameScreen may need refresh.
	 * GameScreen.onRefresh is called at the beginning of next GameScreen.update.
	 */
	public void refresh()
	{
		needRefresh(true);
	}
	
	/**
	 * Performs refresh actions.
	 */
	public void onRefresh()
	{
		//nop
	}
	
	public GameRenderer getRenderer()
	{
		return renderer;
	}
	
	/**
	 * Sets refresh flag to new value.
	 * @return Previous value of refresh flag.
	 */
	synchronized protected boolean needRefresh(boolean newValue)
	{
		// synchronized so that refresh() from another thread cannot interleave between the read
		// and the write.
		boolean oldVal = needRefresh;
		needRefresh = newValue;
		return oldVal;
	}
	
	/**
	 * @return Current game state that uses this GameScreen or null if this GameScreen wasn't actually prepared.
	 */
	public GameState getState() {
		return state;
	}

	public void setState(GameState state) {
		this.state = state;
	}
	
}
