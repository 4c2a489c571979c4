/*
 * Slide-in panel that lists the company's bus lines, sorted, with a toggle for drawing lines on
 * the map. fillContent builds the header, the toggle and a scrollable list of line widgets.
 * Listeners are registered in the constructor and removed in hide. Adding a line, a bus changing
 * line or a bus crash triggers refreshContent, which clears the header table and rebuilds the
 * content. onRemoveLine takes out a single widget in place, updates the header when the list
 * empties, recentres the panel and then fires LINE_REMOVED.
 */
package com.tordelor.busgame.widgets.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.renderer.PlayGameRenderer;
import com.tordelor.busgame.widgets.LineWidget;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.FadePanel;

import java.util.ArrayList;

/** Panel with list of all bus lines */
public class LinesPanel extends FadePanel {

	/**
	 * Same order as the sorted lines. It is only created in fillContent when at least one line
	 * exists.
	 */
	private ArrayList<LineWidget> lineWidgets;
	private ShaderLabel headerLabel;
	private TextButton drawLinesCB;
	
	/**
	 * Stored so hide removes the exact instances that were added; busChangeListener serves two
	 * event types.
	 */
	private EventListener lineAddedListener, busChangeListener;
	
	public LinesPanel(Side fadeSide) {
		super(LinesPanel.class.getName(), fadeSide);
		registerListeners();
	}

	@Override
	public Table fillContent() {
		Skin skin=Game.instance().getSkin();
		ArrayList<BusLine> lines=((BusGameWorld)Game.instance().getGameWorld()).getCompany().getLines().getLinesSorted();
		
		Table headerTable=getHeaderTable();
		// The header text depends on whether any line exists, and onRemoveLine switches it to the
		// same "no lines" text later.
		if(lines.size()>0)
			headerLabel=new ShaderLabel(Locale.s("play.lines.title"), skin);
		else
			headerLabel=new ShaderLabel(Locale.s("play.lines.noLines"), skin);
		headerTable.add(headerLabel).center().pad(10).padBottom(0);
		
		Table mainTable=new Table();
		
		// Checkbox for enabling/disabling lines drawing
		drawLinesCB=new ShaderTextButton(Locale.s("play.lines.drawLines"), skin, "check");
		// The checkbox starts from the roads renderer's current flag, not from a stored default.
		PlayGameRenderer gameRenderer=(PlayGameRenderer)Game.instance().getGameLogic().getState().getGameScreen().getRenderer();
		drawLinesCB.setChecked(gameRenderer.getRoadsRenderer().getDrawLines());
		mainTable.row();
		mainTable.add(drawLinesCB).center().padBottom(5);
		
		if(lines.size()>0){
			Table contentTable=new Table();
			contentTable.padRight(5f);
			Drawable bgOdd=skin.getDrawable("listOdd"), bgEven=skin.getDrawable("listEven");
			
			lineWidgets=new ArrayList<LineWidget>(lines.size());
			for(int i=0; i<lines.size(); i++){
				BusLine line=lines.get(i);
				LineWidget lineWidget=new LineWidget(line, this, skin);
				// Even indices use listEven and odd indices use listOdd, so rows 0,1,2 get even,
				// odd, even backgrounds.
				lineWidget.setBackground( ((i&1)==1)?bgOdd:bgEven );
				contentTable.add(lineWidget).expandX().fillX();
				contentTable.row();
				lineWidgets.add(lineWidget);
			}
			
			// Only vertical scrolling is allowed. The vertical bar is forced and never fades, so
			// it stays visible even when the list fits.
			ScrollPane contentPane=new ScrollPane(contentTable, skin);
			contentPane.setForceScroll(false, true);
			contentPane.setScrollingDisabled(true, false);
			contentPane.setFadeScrollBars(false);
			
			mainTable.row();
			// Caps the list at 70% of the viewport height; for example, an 800-pixel viewport
			// gives at most 560 pixels.
			mainTable.add(contentPane).expand().fill().padLeft(5).maxHeight(Renderer.getViewportHeight()*0.7f);
			
		}
		
		// The new state is the renderer's flag inverted, and the checkbox is then set to that
		// value. The button's own toggle is overwritten, so the checkbox always mirrors the
		// renderer.
		drawLinesCB.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				PlayGameRenderer gameRenderer=(PlayGameRenderer)Game.instance().getGameLogic().getState().getGameScreen().getRenderer();
				boolean state=(! gameRenderer.getRoadsRenderer().getDrawLines());
				gameRenderer.getRoadsRenderer().setDrawLines(state);
				drawLinesCB.setChecked(state);
			}
		});
		return mainTable;
	}
	
	private void showNoLinesInfo(){
		headerLabel.setText(Locale.s("play.lines.noLines"));
	}
	/**
	 * Matches by reference and removes only the first match. pack and centerize resize and
	 * recentre the panel vertically after the list shrinks. LINE_REMOVED is fired only after the
	 * UI has been updated.
	 */
	public void onRemoveLine(BusLine line){
		for(int i=0; i<lineWidgets.size(); i++){
			LineWidget widget=lineWidgets.get(i);
			if(widget.getLine()==line){
				widget.remove();
				lineWidgets.remove(i);
			break; }
		}
		if(lineWidgets.size()==0){
			showNoLinesInfo();
		}
		// refresh widget location
		this.pack();
		this.centerize(false, true);
		GameEvents.event(BusGameEvents.LINE_REMOVED, this, line);
	}
	
	/**
	 * Mirrors registerListeners: busChangeListener is removed from both event types it was added
	 * to.
	 */
	@Override
	public void hide() {
		super.hide();
		GameEvents.removeListener(BusGameEvents.LINE_ADDED, lineAddedListener);
		GameEvents.removeListener(BusGameEvents.BUS_CHANGED_LINE, busChangeListener);
		GameEvents.removeListener(BusGameEvents.BUS_CRASHED, busChangeListener);
	}
	
	/**
	 * Both listeners rebuild the whole panel for any event and return false.
	 */
	private void registerListeners(){
		lineAddedListener=new EventListener() {
			@Override public boolean onEvent(int eventType, Object object, Object... data) {
				refreshContent();
				return false;
			}
		};
		busChangeListener=new EventListener() {
			@Override public boolean onEvent(int eventType, Object object, Object... data) {
				refreshContent();
				return false;
			}
		};
		GameEvents.addListener(BusGameEvents.LINE_ADDED, lineAddedListener);
		GameEvents.addListener(BusGameEvents.BUS_CHANGED_LINE, busChangeListener);
		GameEvents.addListener(BusGameEvents.BUS_CRASHED, busChangeListener);
	}
	
	/** Need to remove header from table before refreshing */
	@Override public void refreshContent() {
		// fillContent adds a new header label to the header table on every build, so clearing it
		// first leaves only one label after a refresh.
		getHeaderTable().clear();
		super.refreshContent();
	}
}
