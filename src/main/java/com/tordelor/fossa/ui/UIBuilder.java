package com.tordelor.fossa.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tordelor.fossa.resources.Locale;

/** Factory for ui elements. */
public class UIBuilder {
	/**
	 * UI passes itself from its constructor, so this may hold a partly set up UI. The skin is read
	 * at each create call, never stored here.
	 */
	protected final UI ui;
	
	public UIBuilder(UI ui) { this.ui = ui; }
	
	/** Create button for which left bottom corner position will be located in given (x,y). 
	 * Text and button style selected from uiSkin.
	 * */
	public TextButton createButton(String localeKey, float x, float y) {
		// The position is absolute stage coordinates with no alignment. The skin is read now, so a
		// later setSkin does not restyle this button.
		TextButton btn = new TextButton(Locale.s(localeKey), ui.getSkin());
		btn.setPosition(x, y);
		return btn;
	}
	
    /** Create button and set its position within stage using x,y and alignment.
     * If alignment is equal to {@link Align#left} or {@link Align#bottom}, x,y coordinates
     * position will be used as offset from left bottom corner of the stage.
     * If alignment is equal to {@link Align#right} or {@link Align#top}, x,y coordinates will be
     * used as offset from right top corner of the stage.
     * @param localeKey key in locale file
     * @param x position in x coordinate
     * @param y position in y coordinate
     * @param alignHorizontal one of {@link Align}
     * @param alignVertical one of {@link Align}
     * @return created button
     * */
    public TextButton createButton(String localeKey, float x, float y, int alignHorizontal, int alignVertical) {
		TextButton btn = new TextButton(Locale.s(localeKey), ui.getSkin());
		// TextButton sizes itself to its preferred size in its constructor, so right, top and
		// center use that size. Resizing afterwards moves its far edge.
		ui.setAlignedPosition(btn, x, y, alignHorizontal, alignVertical);
		return btn;
	}
	
    /** Create label and set its position within stage using x,y and alignment.
     * <p>
     * If alignment is equal to {@link Align#left} or {@link Align#bottom}, x,y coordinates
     * position will be used as offset from left bottom corner of the stage.
     * If alignment is equal to {@link Align#right} or {@link Align#top}, x,y coordinates will be
     * used as offset from right top corner of the stage.
     * 
     * @param localeKey key in locale file
     * @param x position in x coordinate
     * @param y position in y coordinate
     * @param alignHorizontal one of {@link Align}
     * @param alignVertical one of {@link Align}
     * @return created label
     * */
    public Label createLabel(String localeKey, float x, float y, int alignHorizontal, int alignVertical) {
    	Label lab = new Label(Locale.s(localeKey), ui.getSkin());
    	// The position is computed once from the current stage size and is not re-aligned when the
    	// stage resizes.
    	ui.setAlignedPosition(lab, x, y, alignHorizontal, alignVertical);
    	return lab;
	}
    
    /** Create label and set its position within stage using x,y and alignment.
     * <p>
     * If alignment is equal to {@link Align#left} or {@link Align#bottom}, x,y coordinates
     * position will be used as offset from left bottom corner of the stage.
     * If alignment is equal to {@link Align#right} or {@link Align#top}, x,y coordinates will be
     * used as offset from right top corner of the stage.
     * 
     * @param localeKey key in locale file
     * @param x position in x coordinate
     * @param y position in y coordinate
     * @param alignHorizontal one of {@link Align}
     * @param alignVertical one of {@link Align}
     * @param labelStyle style of the label from skin
     * @return created label
     * */
    public Label createLabel(String localeKey, float x, float y, int alignHorizontal, int alignVertical, String labelStyle) {
    	// labelStyle names a LabelStyle registered in the skin.
    	Label lab = new Label(Locale.s(localeKey), ui.getSkin(), labelStyle);
    	ui.setAlignedPosition(lab, x, y, alignHorizontal, alignVertical);
    	return lab;
	}
}
