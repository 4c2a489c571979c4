package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tordelor.fossa.core.Game;

/**
 * Shows the list of widgets in vertical order as a row per widget.
 */
public class WidgetsList extends Table
{
    private boolean useOddEvenBackgrounds = true;

    private Drawable bgOdd;
    private Drawable bgEven;

    /**
     * The skin must hold "listOdd" and "listEven" drawables, because Skin.getDrawable throws for a
     * missing name. prepare() runs from the constructors, so an override runs before subclass
     * fields are initialized.
     */
    public WidgetsList()
    {
        prepare(Game.instance().getUI().getSkin());
    }

    public WidgetsList(Skin skin)
    {
        prepare(skin);
    }

    /**
     * Adds the widget in its own row.
     *
     * @param widget Widget to be added to the table
     */
    public void addWidget(Actor widget)
    {
        // add the widget and end the row
        add(widget);
        // Ends the row so the next widget starts below this one.
        row();
    }

    // ========================================================================
    // Protected API
    // ========================================================================
    protected void prepare(Skin skin)
    {
        // backgrounds for odd and even rows
        bgOdd = skin.getDrawable("listOdd");
        bgEven = skin.getDrawable("listEven");
    }
}
