/*
 * Uses a LineSymbol as a progress bar, showing N steps as N + 1 stops. All images are first built
 * in the not-loaded color. As step advances, the reached stop and the segment leading to it are
 * tinted with the line color. The stop count follows the steps, so addOne and removeOne do
 * nothing.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LineSymbolProgressBar extends LineSymbol
{
    private Color notLoadedColor = Color.LIGHT_GRAY;
    private int step;

    public LineSymbolProgressBar(boolean horizontal, int steps, Color lineColor)
    {
        this(horizontal, steps, lineColor, null);
    }

    public LineSymbolProgressBar(boolean horizontal, int steps, Color lineColor, Skin skin)
    {
        super(horizontal, lineColor, skin);

        if(steps < 1) throw new IllegalArgumentException("There must be at least 1 step.");

        // Builds every image in the not-loaded color by swapping the line color before refresh. It
        // then restores the line color and tints stop 0.
        setStopsNumber(steps + 1);

        setLineColor(notLoadedColor);
        refresh();
        setLineColor(lineColor);
        update();
    }

    public void step()
    {
        if(isEnd()) throw new IllegalStateException("All steps are done.");
        // With 2 steps (3 stops), the first call tints stop 1 and segment 0, and the second tints
        // stop 2 and segment 1, after which isEnd is true.
        ++step;
        update();
    }

    @Override
    public void reset()
    {
        step = 0;
        // Rebuilds with the same count, so every image returns to the not-loaded color before stop
        // 0 is tinted again.
        setStepsNumber(getStepsNumber());
    }

    public boolean isEnd()
    {
        if(step == getStepsNumber()) return true;
        return false;
    }

    public Color getNotLoadedColor()
    {
        return notLoadedColor;
    }

    public int getStepsNumber()
    {
        return getStopsNumber() - 1;
    }

    public void setNotLoadedColor(Color notLoadedColor)
    {
        this.notLoadedColor = notLoadedColor;
    }

    public void setStepsNumber(int steps)
    {
        // One stop more than steps, as in the constructor.
        setStopsNumber(steps + 1);

        final Color lineColor = getLineColor();
        setLineColor(notLoadedColor);
        refresh();
        setLineColor(lineColor);
        update();
    }

    @Override
    public void addOne()
    {}

    @Override
    public void removeOne()
    {}

    protected void update()
    {
        getStopIco(step).setColor(getLineColor());
        if(step > 0) getInterior(step - 1).setColor(getLineColor());
    }
}
