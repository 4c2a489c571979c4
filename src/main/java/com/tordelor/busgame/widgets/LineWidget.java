/*
 * Shows one bus line as a table row. The row holds the line's icon, its localized name, its first
 * and last stop icons joined by an arrow, its stop and bus counts, and a delete button. Clicking
 * delete removes the line from the company's lines and then tells the owning LinesPanel. The
 * counts are read once while the row is built, so later changes appear only in a newly built row.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.widgets.panels.LinesPanel;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;

public class LineWidget extends Table
{
    protected final Skin skin;
    protected final BusLine line;
    protected final LinesPanel linesPanel;

    public LineWidget(BusLine line, LinesPanel linesPanel, Skin skin)
    {
        this.skin = skin;
        this.line = line;
        this.linesPanel = linesPanel;

        prepareWidget();
    }

    protected void prepareWidget()
    {
        Image ico = line.prepareIcon();
        this.add(ico);

        String linesStr = Locale.s("play.lines.line", line.getNumber());
        ShaderLabel nameLabel = new ShaderLabel(linesStr, skin);
        // The name cell takes the spare width, pushing the data and the delete button to the
        // right.
        this.add(nameLabel).padLeft(10).expandX().fillX();

        Table dataTable = new Table();

        // The line's first and last stop are used directly here, so the line needs both when the
        // row is built.
        Actor startIco = line.getFirstStop().prepareSmallIconActor();
        Actor destIco = line.getLastStop().prepareSmallIconActor();
        Image arrowIco = new Image(skin.getDrawable("play/lineStopsArrow"));
        Table stopsGroup = new Table();
        stopsGroup.add(startIco);
        stopsGroup.add(arrowIco).padLeft(3).padRight(3);
        stopsGroup.add(destIco);
        dataTable.add(stopsGroup).center();

        // Empty cell acting as a spacer between the stop pair and the counts.
        dataTable.add().padLeft(5);

        Image stopsCountIco = new Image(skin.getDrawable("play/lineStopsCount"));
        Image busesCountIco = new Image(skin.getDrawable("play/lineBusesCount"));
        ShaderLabel stopsCountLabel = new ShaderLabel(Integer.toString(line.getStopsNum()), skin, "SMALL");
        ShaderLabel busesCountLabel = new ShaderLabel(Integer.toString(line.getBuses().size()), skin, "SMALL");
        Table numbersGroup = new Table();
        numbersGroup.add(stopsCountIco);
        numbersGroup.add(stopsCountLabel).padLeft(2);
        // Empty cell keeping at least 3 units between the stop count and the bus icon.
        numbersGroup.add().minWidth(3);
        numbersGroup.add(busesCountIco);
        numbersGroup.add(busesCountLabel).padLeft(2);
        dataTable.add(numbersGroup).center();

        this.add(dataTable).padLeft(10);

        ImageButton removeBtn = new ImageButton(skin.getDrawable("play/delete"));
        this.add(removeBtn).padLeft(10);
        removeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                ((BusGameWorld) Game.instance().getGameWorld()).getCompany().getLines().remove(line);
                // The panel is told after the line is already gone from the company's lines.
                linesPanel.onRemoveLine(line);
            }
        });
    }

    public BusLine getLine()
    {
        return line;
    }
}
