/*
 * Modal one-button message dialog, created only through the static show factories. Each factory
 * builds the box, hides the title bar buttons and shows it. The constructor adds an OK button
 * whose text comes from the locale key dialog.ok. Without a callback that button hides the box. A
 * given callback replaces this default, so the callback must call hide itself if the box should
 * close. show adds a 0.3-second fade from fully transparent on top of the inherited show.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

public class MessageBox extends Dialog
{
    /**
     * Created in prepare during construction, so setButtonText can be called on any box the
     * factories return.
     */
    private TextButton okBtn;

    private MessageBox(String title, String message, ClickListener btnCallback)
    { // default skin, "messageBox" style tag
        this(title, message, btnCallback, Game.instance().getSkin(), "messageBox");
    }

    private MessageBox(String title, String message, ClickListener btnCallback, Skin skin, String styleName)
    {
        super(title, message, skin, styleName);
        setModal(true);
        prepare(message, btnCallback);
    }

    public static MessageBox show(String message)
    {
        // An empty title makes TitledWindow add 8 units of top padding to the header.
        MessageBox mb = new MessageBox("", message, null);
        // With the close button hidden, the box can only be dismissed through its OK button or by
        // code calling hide.
        mb.setShowTitleBarButtons(false);
        mb.show();
        return mb;
    }

    public static MessageBox show(String title, String message, ClickListener btnCallback)
    {
        MessageBox mb = new MessageBox(title, message, btnCallback);
        mb.setShowTitleBarButtons(false);
        mb.show();
        return mb;
    }

    public static MessageBox show(String title, String message, ClickListener btnCallback, Skin skin, String styleName)
    {
        MessageBox mb = new MessageBox(title, message, btnCallback, skin, styleName);
        mb.setShowTitleBarButtons(false);
        mb.show();
        return mb;
    }

    // ========================================================================
    // Public
    // ========================================================================
    public void setButtonText(String text)
    {
        okBtn.setText(text);
    }

    // ========================================================================
    // Private
    // ========================================================================
    private void prepare(String message, final ClickListener btnCallback)
    {
        setButtonsAlign(Align.center); // center under the text

        // ok button
        okBtn = new ShaderTextButton(Locale.s("dialog.ok"), skin, "positive");
        addButton(okBtn);

        if (btnCallback != null)
        { // the callback runs when the button is clicked
            // The callback is the button's only listener, so the box stays open unless the
            // callback hides it.
            okBtn.addListener(btnCallback);
        }
        else
        { // closing the dialog by default OK button
            okBtn.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    hide();
                }
            });
        }
    }

    @Override
    public void show()
    {
        super.show();
        // The instant alpha of 0 makes the fade start from fully transparent, whatever alpha
        // super.show left behind.
        addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.3f)));
    }
}
