/*
 * Keeps at most one open window per name in a lazily created singleton, building windows only from
 * a fixed set of supported classes. open returns the window already registered under a name
 * without showing it again, or else builds, registers and shows a new one. For titled windows, the
 * close button unregisters the name. close and closeAll hide windows and drop them from the map.
 * No synchronization is done.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.widgets.windows.BusBuyWindow;
import com.tordelor.busgame.widgets.windows.BusInfoWindow;
import com.tordelor.busgame.widgets.windows.CityWindow;
import com.tordelor.busgame.widgets.windows.FleetWindow;
import com.tordelor.busgame.widgets.windows.MenuWindow;
import com.tordelor.busgame.widgets.windows.NotifyWindow;
import com.tordelor.busgame.widgets.windows.stats.StatsWindow;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.ui.widget.TitledWindow;
import com.tordelor.fossa.ui.widget.Window;

import java.util.HashMap;

public class SingletonWindowHandler {

	private static SingletonWindowHandler instance;
	
	/**
	 * Keyed by window name, not class, so two windows of the same class can be open under
	 * different names.
	 */
	private HashMap<String, Window> windows = new HashMap<String, Window>();
	
	private SingletonWindowHandler() {
		
	}
	
	public static SingletonWindowHandler instance() {
		if (instance ==null) {
			instance = new SingletonWindowHandler();
		}
		return instance;	
	}
	
	public Window open(Class windowClass, final String windowName, Object ...params) {
		
		// A hit returns the open window even if params differ; for example, a city window already
		// open under a name is not rebuilt for another city.
		Window wnd = windows.get(windowName);
		if (wnd != null)
			return wnd;
		
		// Built before it is stored, so an exception from makeInstance leaves no entry behind.
		wnd = makeInstance(windowClass, windowName, params);
		windows.put(windowName, wnd);
		wnd.show();
		
		if (wnd instanceof TitledWindow) { 

			TitledWindow titledWnd = (TitledWindow)wnd;
			// Removing the entry lets a later open with the same name build a fresh window;
			// non-titled windows stay registered until close or closeAll.
			titledWnd.setCloseButtonListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					windows.remove(windowName);
				}
			});
				
		}
		
		return wnd;
	}
	
	public boolean isOpen(String windowName) {
		if (windows.get(windowName) !=null) {
			return true;
		}
		return false;
	}
	
	public boolean close(String windowName) {
		Window wnd = windows.get(windowName);
		if 	(wnd == null)
			return false;
		
		wnd.hide();
		windows.remove(windowName);
		return true;
	}
	
	public void closeAll() {
		
		for (Window wnd : windows.values()) {
			wnd.hide();
		}
		
		// Cleared after the loop rather than per window, so the map is not modified while its
		// values are being iterated.
		windows.clear();
	}
	
	/**
	 * Matches by class name. CityWindow, BusInfoWindow and MenuWindow read params[0], so they
	 * throw ArrayIndexOutOfBoundsException without params and ClassCastException for the wrong
	 * type. Any other class throws IllegalArgumentException.
	 */
	private Window makeInstance(Class<Window> windowClass, String windowName, Object ...params) {
		String windowClassName = windowClass.getName();
		if (windowClassName.equals(BusBuyWindow.class.getName())) {
			return new BusBuyWindow();
		}
		else if (windowClassName.equals(FleetWindow.class.getName())) {
			return new FleetWindow();
		}
		else if (windowClassName.equals(CityWindow.class.getName())) {
			return new CityWindow((City)params[0]);
		}
		else if (windowClassName.equals(BusInfoWindow.class.getName())) {
			return new BusInfoWindow((Bus)params[0]);
		}
		else if (windowClassName.equals(StatsWindow.class.getName())) {
			return new StatsWindow();
		}
		else if (windowClassName.equals(NotifyWindow.class.getName())) {
			return new NotifyWindow();
		}
		else if (windowClassName.equals(MenuWindow.class.getName())) {
			return new MenuWindow((MenuWindow.ItemSelectListener)params[0]);
		}
		
		throw new IllegalArgumentException("Unsupported window class: " +windowClassName);
	}
}
