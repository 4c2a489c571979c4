package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * FadePanel without any content.
 */
public class EmptyFadePanel extends FadePanel
{
    /**
     * Every instance uses the class name as its panel name, so all empty panels share one name.
     */
    public EmptyFadePanel()
    {
        super(EmptyFadePanel.class.getName());
        clear(); // remove everything added by the base constructor
    }

    public EmptyFadePanel(Side fadeSide)
    {
        super(EmptyFadePanel.class.getName(), fadeSide);
        clear(); // remove everything added by the base constructor
    }

    public EmptyFadePanel(Side fadeSide, Skin skin, String styleName)
    {
        super(EmptyFadePanel.class.getName(), fadeSide, skin, styleName);
        clear(); // remove everything added by the base constructor
    }

    /**
     * The base constructor calls this before this class's constructor body runs.
     */
    @Override
    public Table fillContent()
    {
        return new Table();
    }
}
