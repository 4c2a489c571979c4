/*
 * Builds a new bus line by letting the player tap cities on the map, then lets them confirm or
 * cancel. The constructor registers a touch callback with ObjectTouchHandler; city taps go to
 * onCityTouch, which checks them against the rules and calls addStop or removeLastStop. Those two
 * methods keep the stops and track lists, the map selection highlights, the stop icon row and the
 * line symbol in step. Confirming creates a BusLine with the chosen free number and colour, adds
 * it to the company lines and fires LINE_ADDED. Cancelling and confirming both unregister the
 * callback and hide the panel.
 */
package com.tordelor.busgame.widgets.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.gamestate.play.ObjectTouchHandler;
import com.tordelor.busgame.widgets.LineSymbol;
import com.tordelor.busgame.worldobjects.BusGameObject;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.FadePanel;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;

/** New bus line plan creation control window */
public class NewLinePanel2 extends FadePanel {

	/** Line track symbol */
	private Table stopsTable, lineSymbolTable;
	private LineSymbol lineSymbol;
	/** data */
	private ArrayList<City> stops=new ArrayList<>();
	/**
	 * Holds the road between each pair of consecutive stops, so with n stops it has n-1 roads, or
	 * none when empty.
	 */
	private ArrayList<Road> track=new ArrayList<>();
	private Color lineColor;
	/** associated bus lines collection */
	private BusLines busLines;
	/** object tap handling */
	private ObjectTouchHandler touchHandler;
	private ObjectTouchHandler.TouchCallback touchCallback;
	
	/** select line number */
	private ShaderSelectBox<Integer> numberSelectBox;
	/** line icon - tintable */
	private Image lineIco;
	
	/**
	 * lineAdded blocks a second confirm. lineCreated is reported by lineCreated() and becomes true
	 * only after a successful confirm.
	 */
	private boolean lineCreated, lineAdded;
	
	/**
	 * The callback is registered first, and any leftover city highlights are cleared before
	 * selection begins.
	 */
	public NewLinePanel2(ObjectTouchHandler touchHandler) {
		super(NewLinePanel2.class.getName(), Side.TOP);
		this.touchHandler=touchHandler;
		prepareTouchCallback();
		touchHandler.addListener(touchCallback);
		for(City city: ((BusGameWorld)Game.instance().getGameWorld()).getCities()) city.unselect();
		for(Road road: this.track) road.unselect();
		busLines=((BusGameWorld)Game.instance().getGameWorld()).getCompany().getLines();
		lineColor=busLines.findFreeColor();
		// lineColor is only chosen here, so it is applied afterwards to the symbol and icon
		// created in fillContent. The icon gets a copy so later tinting of it cannot alter
		// lineColor.
		lineSymbol.setLineColor(lineColor);
		lineIco.setColor(lineColor.cpy());
	}

	@Override
	public Table fillContent() {
		final Skin skin=Game.instance().getSkin();
		Table mainTable=new Table();

		// new bus line data: number, name, color etc
		Table lineDataTable=new Table();
		numberSelectBox=new ShaderSelectBox<>(skin, "small");
		BusLines busLines=((BusGameWorld)Game.instance().getGameWorld()).getCompany().getLines();
		// Only numbers not used by an existing line are offered, so the chosen number is free at
		// creation.
		numberSelectBox.setItems(busLines.getFreeNumbersArray());
		lineIco=new Image(skin.getDrawable("play/lineIco"));
		
		ShaderLabel numberLabel=new ShaderLabel(Locale.s("play.newline.lineNumber"), skin,"small");  
		lineDataTable.add(lineIco);
		lineDataTable.row(); lineDataTable.add(numberLabel).padLeft(3f);
		lineDataTable.row(); lineDataTable.add(numberSelectBox).padLeft(3f);
		
		mainTable.add(lineDataTable);
		
		// line symbol with list of stops
		Table stopsSectionTable=new Table();
		ShaderLabel stopsHeader=new ShaderLabel(Locale.s("play.newline.stopsHeader"), skin, "small");
		stopsSectionTable.add(stopsHeader);
		
		// graphic with lines and stops
		lineSymbolTable=new Table();
		lineSymbol=new LineSymbol(true,lineColor);
		lineSymbol.setApplyParentAlpha(false);
		// Sets the gap between stops on the symbol to 27.
		float pad=27; lineSymbol.setInterStopPad(pad);
		lineSymbolTable.add(lineSymbol).center();
		
		stopsSectionTable.row(); stopsSectionTable.add(lineSymbolTable).expandX().fillX().minHeight(34f);
		stopsTable=new Table();
		stopsSectionTable.row(); stopsSectionTable.add(stopsTable).expand().fill().top()
		.minHeight(48f);
		ScrollPane pane=new ScrollPane(stopsSectionTable);
		// Horizontal scrolling only: a long row of stops scrolls sideways while the height stays
		// fixed.
		pane.setFadeScrollBars(true); pane.setScrollingDisabled(false, true); 
		
		float screenW=Game.instance().getUI().getStage().getWidth();
		// Width is fixed at 60% of the stage; for example, a 1280-pixel stage gives 768 pixels.
		mainTable.add(pane).expand().fill().padLeft(10).minWidth(screenW*0.6f).maxWidth(screenW*0.6f);
		
		// control buttons
		Table buttonsTable=new Table();
		ShaderTextButton helpBtn = new ShaderTextButton(Locale.s("play.newline.help"), skin, "default");
		ShaderTextButton cancelBtn=new ShaderTextButton(Locale.s("play.newline.cancelLine"), skin,"negative");
		ShaderTextButton confirmBtn=new ShaderTextButton(Locale.s("play.newline.confirmLine"), skin,"positive");
		buttonsTable.add(cancelBtn); buttonsTable.row(); buttonsTable.add(helpBtn);
		buttonsTable.row(); buttonsTable.add(confirmBtn);
		mainTable.add(buttonsTable).padLeft(10f);
		
		mainTable.pad(0); mainTable.pack();
		
		cancelBtn.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				onCancelLine();
			}
		});
		confirmBtn.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				// Ignores taps after a successful confirm, so the same line cannot be added twice.
				if(lineAdded==false) onConfirmLine();
			}
		});
		helpBtn.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				MessageBox.show(Locale.s("play.newline.helpText"));
			}
		});
		return mainTable;
	}
	
	/**
	 * @param city
	 * @return true if stop was added or last stop removed, false otherwise.
	 */
	public boolean onCityTouch(City city){
		// Rules are checked in order: the city must have a stop; the first tap always adds;
		// tapping the last stop removes it; a closed loop cannot grow; a city already in the track
		// cannot be added again; the new stop must have a direct road from the last one. The
		// duplicate check starts at index 1, so the first stop may be tapped again to close a
		// loop. For example, with stops [A,B] and a road from B to A, tapping A gives [A,B,A], and
		// later taps other than A are refused.
		if(city.hasStop()==false){
			Log.d("City has not bus stop - can add to bus line track.");
			return false;
		}
		
		// add first stop or remove last one
		if(stops.isEmpty()){
			Log.d("Adding first stop to line");
			addStop(city, null);
			return true;
		} else {
			City lastStop=getLastStop();
			if(city==lastStop) {
				removeLastStop();
				return true; }
		}
		// anyone except first stop is tapped
		
		// forbid extending line which track is loop
		if(this.stops.size()>1){
			City lastStop=getLastStop();
			if(lastStop==stops.get(0)){
				Log.d("Track is loop - can't add more stops.");
				return false;
			}
		}
		
		// forbid adding stop that is in track already
		for(int i=1; i<stops.size(); i++){
			if(stops.get(i).getId()==city.getId()){
				Log.d("Proposed city is in track already.");
				return false;
			}
		}
		
		// check if proposed stop is next to last stop
		City lastStop=getLastStop();
		Road road=lastStop.getDirectRoadTo(city);
		// nope, selected stop is not neighbour of last one.
		if(road==null){
			Log.d("Proposed stop isn't neighbour of last stop.");
			return false;
		}
		
		// ok tapped stop is ok for the bus line
		addStop(city, road);
		return true;
	}
	
	public boolean lineCreated(){
		return lineCreated;
	}
	
	/**
	 * roadTo is null only for the first stop, which keeps track one shorter than stops. The city
	 * and road are highlighted, then the icon row and symbol grow by one.
	 */
	private void addStop(City city,Road roadTo){
		Log.d("Adding stop. City id: (%s)"+city.getId(),city.getName());
		stops.add(city);
		if(roadTo!=null) {
			track.add(roadTo); 
			roadTo.select(); }
		city.select();
		
		refreshStopsList();
		lineSymbol.addOne();
	}
	
	/**
	 * The track only shrinks when it is non-empty, so removing the single first stop leaves both
	 * lists empty.
	 */
	private void removeLastStop(){
		Log.d("Removing last stop");
		getLastStop().unselect();
		stops.remove(stops.size()-1);
		if(track.size()>0) {
			track.get(track.size()-1).unselect();
			track.remove(track.size()-1);
		}
		refreshStopsList();
		lineSymbol.removeOne();
	}
	
	private City getLastStop(){
		return stops.get(stops.size()-1);
	}
	
	/**
	 * Removing stops one by one clears every highlight that addStop set, before the callback is
	 * dropped and the panel hides.
	 */
	private void onCancelLine(){
		while(! stops.isEmpty()) removeLastStop();
		touchHandler.removeListener(touchCallback);
		hide();
	}
	
	/**
	 * At least two stops are needed. Highlights are cleared before the line takes the lists.
	 * LINE_ADDED is fired last, after hide, and LinesPanel listens for it to refresh.
	 */
	private void onConfirmLine(){
		if(stops.size()<2){
			MessageBox.show(Locale.s("play.newline.msg.tooFewStops"));
			return; }
		lineAdded=true;
		for(City city: stops) city.unselect();
		for(Road road: track) road.unselect();
		
		int number=numberSelectBox.getSelection().first();
		BusLine line=new BusLine(stops, track, number, this.lineColor);
		busLines.add(line);
		lineCreated=true;
		touchHandler.removeListener(touchCallback);
		hide();
		GameEvents.event(BusGameEvents.LINE_ADDED, this,line);
	}
	
	/** Render list of stops with stops icons */
	private void refreshStopsList(){
		// clear actors and cells in table
		stopsTable.clear();
		
		stopsTable.columnDefaults(0).right();
		stopsTable.columnDefaults(1).left();
		for(City city: this.stops){
			stopsTable.add(city.prepareIconActor()).padLeft(3f);
		}
		// All icons share one row with 3 pixels of left padding each; removing it from the first
		// icon leaves no leading gap.
		if(stops.size()>=1) stopsTable.getCells().get(0).padLeft(0f);
		// Invalidates up the hierarchy so the scroll pane and panel re-layout for the new icon
		// count.
		stopsTable.invalidateHierarchy();
	}
	
	private void prepareTouchCallback(){
		touchCallback=new ObjectTouchHandler.TouchCallback() {
			@Override public boolean onTouch(BusGameObject object,ObjectTouchHandler touchHandler) {
				// Any City touch is consumed (returns true) even if onCityTouch refuses it; null
				// and other objects return false.
				if(object!=null && object instanceof City){
					NewLinePanel2.this.onCityTouch((City)object);
					return true;
				}
				return false;
			}
		};
	}
	
}
