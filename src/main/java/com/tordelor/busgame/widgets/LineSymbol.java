/*
 * Draws a bus line as a row or column of tinted images built from four skin regions. An end symbol
 * sits at each end, stop symbols sit between them, and interior segments join them. refresh
 * rebuilds the layout from the stop count: addOne and removeOne refresh at once, while
 * setStopsNumber needs an explicit refresh. After a rebuild the container's children are reordered
 * so the segments come first and the symbols follow, which is the order getInterior and getStopIco
 * index into.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tordelor.fossa.core.Game;

public class LineSymbol extends Table
{
    /**
     * Negative padding makes each interior segment overlap its neighbouring symbols.
     */
    private static final float INTERIOR_PAD = -4f;

    private final boolean horizontal;

    private int stops = 0;
    /**
     * Minimum length of each interior segment along the line's direction; it only affects segments
     * built after it changes.
     */
    private float interStopPad = 5f;
    private Color lineColor;
    /**
     * When false, the widget draws at full alpha whatever its parents' alpha is.
     */
    private boolean applyParentAlpha = true;

    private Table container;

    private TextureRegion startSymbol;
    private TextureRegion lineInterior;
    private TextureRegion lineInteriorV;
    private TextureRegion stopSymbol;

    public LineSymbol()
    {
        this(true, null, null);
    }

    public LineSymbol(boolean horizontal, Color lineColor)
    {
        this(horizontal, lineColor, null);
    }

    public LineSymbol(boolean horizontal, Color lineColor, Skin skin)
    {
        this.horizontal = horizontal;
        this.lineColor = lineColor;

        if(skin == null)
            skin = Game.instance().getSkin();

        startSymbol = skin.getRegion("play/lineSymbolStart");
        lineInterior = skin.getRegion("play/lineSymbolInterior");
        lineInteriorV = skin.getRegion("play/lineSymbolInteriorV");
        stopSymbol = skin.getRegion("play/lineSymbolStop");
    }

    public void addOne()
    {
        ++stops;
        this.refresh();
    }

    public void removeOne()
    {
        --stops;
        this.refresh();
    }

    public void refresh()
    {
        this.clearChildren();

        // One stop shows a single end symbol with no container, and zero or fewer stops leave the
        // widget empty. In both cases container keeps its previous value.
        if(stops == 1) {
            this.add(makeEndSymbol(true)).center();
        }
        else if(stops >= 2) {
            Table containerTab = new Table();
            container = containerTab;

            containerTab.add(makeEndSymbol(true)).center();
            if(!horizontal) containerTab.row();

            // Each middle stop adds a segment and a stop symbol, so the cells run symbol, segment,
            // symbol, and so on down to the last symbol, 2 × stops − 1 cells in all. A vertical
            // line starts a new row after each cell.
            for(int i = 2; i < stops; ++i) {
                containerTab.add(makeInterior()).pad(INTERIOR_PAD).center();
                if(!horizontal) containerTab.row();
                containerTab.add(makeStopSymbol()).center();
                if(!horizontal) containerTab.row();
            }

            containerTab.add(makeInterior()).pad(INTERIOR_PAD).center();
            if(!horizontal) containerTab.row();

            containerTab.add(makeEndSymbol(false)).center();

            // bring the stop symbols (every other cell) above the interiors
            for(int s = 0; s < stops; ++s) {
                // setZIndex(1000) moves each symbol to the end of the children. Afterwards the
                // stops − 1 segments come first and the symbols follow in order; with 3 stops the
                // children are segment, segment, end, stop, end.
                containerTab.getCells().get(s * 2).getActor().setZIndex(1000);
            }

            this.add(container).center();
        }

        this.invalidateHierarchy();
    }

    public boolean isHorizontal()
    {
        return horizontal;
    }

    public int getStopsNumber()
    {
        return stops;
    }

    public Group getContainer()
    {
        return container;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public boolean getApplyParentAlpha()
    {
        return applyParentAlpha;
    }

    /**
     * Index i from 0 to stops − 2 picks the i-th segment, given the reordering done in refresh.
     */
    public Image getInterior(int i)
    {
        return (Image) container.getChildren().get(i);
    }

    public Image getStopIco(int stopNum)
    {
        // Symbols start at child stops − 1, so stopNum 0 is the first end symbol and stopNum stops
        // − 1 is the last one; with 3 stops, stopNum 1 is child 3.
        return (Image) container.getChildren().get(stops + stopNum - 1);
    }

    public void setApplyParentAlpha(boolean applyParentAlpha)
    {
        this.applyParentAlpha = applyParentAlpha;
    }

    public void setInterStopPad(float pad)
    {
        this.interStopPad = pad;
    }

    public void setLineColor(Color lineColor)
    {
        this.lineColor = lineColor;
    }

    public void setStopsNumber(int stops)
    {
        // Does not rebuild the images; call refresh afterwards.
        this.stops = stops;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Passing 1 instead of parentAlpha stops a parent's fading from reaching this widget.
        super.draw(batch, applyParentAlpha ? parentAlpha : 1f);
    }

    protected Image makeEndSymbol(boolean start)
    {
        Image img = new Image(startSymbol);
        // Each image takes the line color current at build time, so changing lineColor only
        // affects images built afterwards.
        img.setColor(lineColor);
        return img;
    }

    protected Image makeStopSymbol()
    {
        Image img = new Image(stopSymbol);
        img.setColor(lineColor);
        return img;
    }

    protected Image makeInterior()
    {
        Image img = new Image(horizontal ? lineInterior : lineInteriorV);
        img.setColor(lineColor);
        // The drawable's minimum size stretches the segment to interStopPad along the line's
        // direction.
        if(horizontal)
            img.getDrawable().setMinWidth(interStopPad);
        else
            img.getDrawable().setMinHeight(interStopPad);
        return img;
    }
}
