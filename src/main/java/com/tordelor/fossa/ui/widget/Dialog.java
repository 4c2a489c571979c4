/*
 * Builds a titled window whose body holds a single message label. Each constructor hands the title
 * and style to TitledWindow, adds the label, packs the window to fit it, calls centerize, and
 * centres the footer button row.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;

public class Dialog extends TitledWindow
{
    public Dialog(String title, String message) // default skin, "dialog" style tag
    {
        this(title, message, Game.instance().getSkin(), "dialog");
    }

    public Dialog(String title, String message, Skin skin, String styleName)
    {
        super(title, skin, styleName);
        setMessage(message);
        pack();
        centerize();
        // This rebuilds the footer bar so buttons sit in the centre, replacing the right alignment
        // TitledWindow set while it was being constructed.
        setButtonsAlign(Align.center);
    }

    public Dialog(String title, String message, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle style)
    {
        super(title, style);
        setMessage(message);
        pack();
        centerize();
        setButtonsAlign(Align.center);
    }

    // ========================================================================
    // Private
    // ========================================================================
    private void setMessage(String message)
    {
        // The label always uses the skin's "dialog" label style, even when a different window
        // style name was passed in.
        ShaderLabel msg = new ShaderLabel(message, skin, "dialog");
        getBodyTable().add(msg).pad(15).fill().expand();
    }
}
