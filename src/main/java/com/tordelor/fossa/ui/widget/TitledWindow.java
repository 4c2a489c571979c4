/*
 * Window laid out as three parts. A header row holds an optional icon, the title label and a close
 * button. The body is filled by subclasses such as Dialog. The footer is a row of buttons. The
 * private constructor builds the header and then the footer, so titleLabel, headerBtnsTable and
 * buttonsTable exist before any public setter runs. The close button hides the window and then
 * calls an optional extra listener. Footer buttons live in buttonsTable, which setButtonsAlign
 * wraps in a new bar on every call, so buttons added earlier are kept.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;

/**
 * Fossa window has different layout of table rows:
 * - title
 * - body
 * - buttons
 * <p>
 * Title bar buttons can be hidden (useful for dialogs).
 */
public class TitledWindow extends Window
{
    /**
     * Subclasses use this to build labels and buttons. The WindowStyle-only constructor sets it to
     * the game's default skin.
     */
    protected final Skin skin;
    private String title;
    private ShaderLabel titleLabel;
    private Table titleTable;
    private Table buttonsTable;
    private Table iconTable;
    private Table headerBtnsTable;
    private boolean showTitleBarButtons;
    /**
     * Called after the window is hidden when the close button is clicked. Null means nothing extra
     * happens.
     */
    private ClickListener closeBtnListener;

    /**
     * Default skin and style.
     *
     * @param title Window title
     */
    public TitledWindow(String title)
    {
        this(title, Game.instance().getSkin(), "default");
    }

    public TitledWindow(String title, Skin skin)
    { // default window style of the skin
        // Skin.get(Class) looks up the style registered under the name "default".
        this(title, skin, skin.get(com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle.class));
    }

    public TitledWindow(String title, Skin skin, String styleName)
    {
        // Skin.get throws if the skin has no WindowStyle under this name.
        this(title, skin, skin.get(styleName, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle.class));
    }

    public TitledWindow(String title, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle style)
    { // default skin
        this(title, Game.instance().getSkin(), style);
    }

    private TitledWindow(String title, Skin skin, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle style)
    {
        super(style);

        // This check has to come before prepareHeader, which calls title.isEmpty().
        if (title == null) throw new IllegalArgumentException("Title cannot be null.");
        this.title = title;
        this.skin = skin;

        // The header has to exist first because setTitle, setIcon and setShowTitleBarButtons all
        // reach into the tables it creates.
        prepareHeader();
        prepareFooter();
    }

    public void setTitle(String title)
    {
        this.title = title;
        titleLabel.setText(title);
        // Uses the same rule as prepareHeader: 8 units of top padding when the title is empty, 0
        // otherwise.
        titleTable.padTop(title.isEmpty() ? 8 : 0); // extra top padding for an empty title
        validate();
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitleAlignment(int titleAlignment)
    {
        titleLabel.setAlignment(titleAlignment);
        validate();
    }

    public Table getTitleTable()
    {
        return titleTable;
    }

    public Table getButtonsTable()
    {
        return buttonsTable;
    }

    public Image getIcon()
    {
        if (iconTable.hasChildren())
        {
            // This relies on setIcon having put an Image in the first cell. Any other actor there
            // would make the cast throw ClassCastException.
            return (Image) iconTable.getCells().get(0).getActor();
        }
        else
        {
            return null;
        }
    }

    public Table getTitleButtonsTable()
    {
        return headerBtnsTable;
    }

    public void setIcon(Image icon)
    {
        // Clearing first means the header holds at most one icon.
        iconTable.clear();
        iconTable.add(icon).left();

        pack();
    }

    // ========================================================================
    // Private API
    // ========================================================================
    private void prepareHeader()
    {
        titleTable = new Table();
        titleLabel = new ShaderLabel(title, skin);
        iconTable = new Table();
        headerBtnsTable = new Table();

        // close button only
        final Button closeBtn = new Button(skin, "close");
        headerBtnsTable.add(closeBtn);

        // build the row
        titleTable.add(iconTable).left().pad(0);
        // The title expands and fills, which pushes the close button table to the right edge.
        titleTable.add(titleLabel).padLeft(5).expandX().fillX();
        titleTable.add(headerBtnsTable).padLeft(5).right();

        // add the table fill width, touch whole width of the window
        getHeaderTable().add(titleTable).padBottom(0).padTop(title.isEmpty() ? 8 : 0).padLeft(10).padRight(10).expand().fill();

        // close button listener
        final Window wnd = this;
        closeBtn.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The window is hidden before the optional listener runs, and the listener gets
                // the original click event and coordinates.
                wnd.hide();

                // optional extra listener
                if (closeBtnListener != null) closeBtnListener.clicked(event, x, y);
            }
        });
    }

    private void prepareFooter()
    { // buttons aligned to the right by default
        setButtonsAlign(Align.right);
    }

    public void setButtonsAlign(int align)
    { // Align.right, Align.center (any other is left)
        // A new bar is built on every call, but buttonsTable is reused, so buttons already added
        // keep their places under the new alignment.
        Table btnsBar = new Table();
        if (buttonsTable == null)
        {
            buttonsTable = new Table();
        }

        // For right alignment an expanding empty cell comes first and pushes the buttons right.
        // Any value other than right or center, such as Align.left or Align.top, takes the last
        // branch and puts the filler after the buttons.
        if (align == Align.right)
        {
            btnsBar.add().expand().fill();
            btnsBar.add(buttonsTable).right();
        }
        else if (align == Align.center)
        {
            btnsBar.add(buttonsTable).center();
        }
        else
        {
            btnsBar.add(buttonsTable).left();
            btnsBar.add().expand().fill();
        }

        // The previous bar is removed first, so repeated calls do not stack several bars in the
        // footer.
        getFooterTable().clearChildren();
        getFooterTable().add(btnsBar).pad(10).expand().fill(); // extend through whole the bar
    }

    public void addButton(String text, String style, ClickListener callback)
    {
        // Note that style comes before callback here, unlike SimpleDialog.addButton.
        Button btn = new ShaderTextButton(text, skin, style);
        if (callback != null) btn.addListener(callback);
        addButton(btn);
    }

    public void addButton(Button btn)
    {
        // Every button, including the first, gets 5 units of left padding. This assumes
        // setButtonsAlign has already created buttonsTable, which prepareFooter does during
        // construction.
        buttonsTable.add(btn).padLeft(5);
        buttonsTable.invalidateHierarchy(); // relayout with the new button
    }

    public boolean isShowTitleBarButtons()
    {
        return showTitleBarButtons;
    }

    public void setShowTitleBarButtons(boolean showTitleBarButtons)
    {
        this.showTitleBarButtons = showTitleBarButtons;
        // This shows or hides the whole header button table.
        headerBtnsTable.setVisible(showTitleBarButtons);
        invalidate();
    }

    public void setCloseButtonListener(ClickListener closeBtnListener)
    {
        this.closeBtnListener = closeBtnListener;
    }
}
