/*
 * Modal message dialog with no title bar buttons and no default button. Callers add buttons
 * through the addButton variants, which use the skin styles "default", "positive" or "negative",
 * and callers must hide the dialog themselves. show fades it in over 0.3 seconds from transparent.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

/**
 * The simplest dialog without hide action - the caller should hide it.
 */
public class SimpleDialog extends Dialog
{
    public SimpleDialog(String message)
    { // default skin, "dialog" style tag
        super("", message);
        setModal(true);
        setShowTitleBarButtons(false);
    }

    /**
     * The message comes before the title here, which is the reverse of Dialog's argument order.
     */
    public SimpleDialog(String message, String title, Skin skin, String styleName)
    {
        super(title, message, skin, styleName);
        setModal(true);
        setShowTitleBarButtons(false);
    }

    public Button addButton(String text, ClickListener callback)
    {
        return addButton(text, callback, "default");
    }

    public Button addButton(String text, ClickListener callback, String styleName)
    {
        Button btn = new ShaderTextButton(text, skin, styleName);
        // A null callback gives a button that does nothing when clicked.
        if (callback != null) btn.addListener(callback);
        // Calls TitledWindow.addButton(Button), which appends the button to the footer row with 5
        // units of left padding.
        addButton(btn);
        return btn;
    }

    public Button addPositiveButton(String text, ClickListener callback)
    {
        return addButton(text, callback, "positive");
    }

    public Button addNegativeButton(String text, ClickListener callback)
    {
        return addButton(text, callback, "negative");
    }

    @Override
    public void show()
    {
        super.show();
        addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.3f)));
    }
}
