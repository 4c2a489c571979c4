/*
 * Drop-down for choosing a bus line. Item 0 means no line, and the other items are the company's
 * lines in sorted order, each shown as a localized label followed by the line number. When the
 * player picks an item, the box reports it through the abstract onRemoveFromLine or
 * onSelectedLine. While the box is on a stage it listens to global game events: a line change of
 * its bus updates the selection and tint, and adding or removing a line rebuilds the items while
 * keeping the remembered line number.
 */
package com.tordelor.busgame.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.tordelor.busgame.core.BusGameEvents;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.game.BusLines;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.event.EventListener;
import com.tordelor.fossa.event.GameEvents;
import com.tordelor.fossa.event.IEventListener;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;

public abstract class LineSelectBox extends ShaderSelectBox<String>
{
    /**
     * Line number shown, with 0 meaning no line; it is kept across item rebuilds so
     * onChangeInLines can reselect it.
     */
    private int selectedLineNum;

    /**
     * Bus this box follows; only BUS_SET_LINE events whose sender is this same object update the
     * box.
     */
    private Bus bus;
    private IEventListener busSetLineListener;
    private IEventListener changeInLinesListener;

    public LineSelectBox(Skin skin)
    {
        super(skin, "LineSelectBox");
        // Only the player's pick fires a change event; selections made by the code do not.
        this.getSelection().setProgrammaticChangeEvents(false);

        // The items must exist before the delegating constructors look up a line number in them.
        this.prepareContent();

        this.addSelectBoxListeners();
    }

    public LineSelectBox(Skin skin, int selectedLineNum)
    {
        this(skin);

        this.selectLineNumber(selectedLineNum);
    }

    public LineSelectBox(Skin skin, Bus bus)
    {
        this(skin);

        this.bus = bus;

        // A bus waiting to switch lines shows its pending line rather than its current one; a bus
        // with no line maps to 0, the no-line item.
        BusLine busLine = bus.getHasToChangeLine() ? bus.getNewLine() : bus.getLine();
        int lineNum = busLine != null ? busLine.getNumber() : 0;
        this.selectLineNumber(lineNum);
    }

    protected void prepareContent()
    {
        Array<String> linesItems = new Array<String>();

        BusLines linesManager = ((BusGameWorld) Game.instance().getGameWorld()).getCompany().getLines();
        ArrayList<BusLine> lines = linesManager.getLinesSorted();

        linesItems.add(Locale.s("play.lineSelectBox.withoutLineItem"));
        for(BusLine line : lines) {
            linesItems.add(makeLineItemText(line.getNumber()));
        }

        this.setItems(linesItems);
        // Resets the selection to the no-line item; callers that need another line call
        // selectLineNumber after this.
        this.setSelectedIndex(0);
    }

    protected String makeLineItemText(int lineNumber)
    {
        // The change listener parses the number back from the text after the last space, so the
        // item must end in a space and the number, e.g. label + ' ' + 12 parses back to 12.
        return Locale.s("play.lineSelectBox.lineItem") + ' ' + lineNumber;
    }

    protected void selectLineNumber(int selectedLineNum)
    {
        this.selectedLineNum = selectedLineNum;
        // Zero selects the no-line item and sets the tint back to white.
        if(selectedLineNum == 0) {
            this.setSelectedIndex(0);
            this.invalidateHierarchy();
            this.setColor(Color.WHITE);
        }
        else {
            String itemText = makeLineItemText(selectedLineNum);
            Array<String> items = this.getItems();

            // Starts at index 1 because index 0 is the no-line item; matching is on the full item
            // text.
            for(int i = 1; i < items.size; ++i) {
                if(items.get(i).equals(itemText)) {
                    this.setSelectedIndex(i);
                    this.invalidateHierarchy();
                    // The box takes the tint of the selected line's color.
                    this.setColor(getLineWithNumber(selectedLineNum).getColor());
                    return;
                }
            }

            // When no item matches, for example after that line was removed, the selection is left
            // as it was, but selectedLineNum already holds the missing number.
            Log.e("Could not find item with line number %d (item text: %s) in LineSelectBox.",
                  selectedLineNum, itemText);
        }
    }

    private void addSelectBoxListeners()
    {
        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Index 0 clears the line. Any other index is turned back into a line number from
                // its item text, and that number is stored before the callback runs.
                int selectedId = LineSelectBox.this.getSelectedIndex();
                if(selectedId == 0)
                    LineSelectBox.this.onRemoveFromLine();
                else {
                    String lineInItem =  LineSelectBox.this.getSelected().substring(LineSelectBox.this.getSelected().lastIndexOf(' ') + 1);
                    LineSelectBox.this.selectedLineNum = Integer.parseInt(lineInItem);
                    LineSelectBox.this.onSelectedLine(LineSelectBox.this.selectedLineNum);
                }
            }
        });
    }

    public abstract void onRemoveFromLine();
    public abstract void onSelectedLine(int lineNum);

    @Override
    public void setStage(Stage stage)
    {
        super.setStage(stage);

        // Leaving the stage unregisters the global listeners and joining one registers them, so a
        // box that is not on a stage does not react to game events.
        if(stage == null) {
            this.removeEventListeners();
        }
        else {
            this.registerEventListeners();
        }
    }

    private void registerEventListeners()
    {
        // Prevents a second registration when the box moves to another stage without first leaving
        // one.
        if(busSetLineListener != null) return;

        busSetLineListener = new EventListener() {
            @Override
            public boolean onEvent(int eventType, Object object, Object... data)
            {
                Bus eventBus = (Bus) object;
                // Events for other buses are left to other listeners.
                if(eventBus != LineSelectBox.this.bus) return false;

                // The new line arrives in data[0]; null means the bus was taken off its line and
                // maps to the no-line item.
                BusLine line = (BusLine) data[0];
                if(line == null)
                    LineSelectBox.this.selectLineNumber(0);
                else
                    LineSelectBox.this.selectLineNumber(line.getNumber());

                return false;
            }
        };

        changeInLinesListener = new EventListener() {
            @Override
            public boolean onEvent(int eventType, Object eventSender, Object... data)
            {
                LineSelectBox.this.onChangeInLines();
                return false;
            }
        };

        GameEvents.addListener(BusGameEvents.BUS_SET_LINE, busSetLineListener);
        // One listener serves both line added and line removed, since either way the item list is
        // rebuilt.
        GameEvents.addListener(BusGameEvents.LINE_ADDED, changeInLinesListener);
        GameEvents.addListener(BusGameEvents.LINE_REMOVED, changeInLinesListener);
    }

    private void removeEventListeners()
    {
        // Both listeners are created and cleared together, so checking one of them is enough.
        if(busSetLineListener != null) {
            GameEvents.removeListener(BusGameEvents.BUS_SET_LINE, busSetLineListener);
            GameEvents.removeListener(BusGameEvents.LINE_ADDED, changeInLinesListener);
            GameEvents.removeListener(BusGameEvents.LINE_REMOVED, changeInLinesListener);
            busSetLineListener = null;
            changeInLinesListener = null;
        }
    }

    private void onChangeInLines()
    {
        // Clears the items, rebuilds them from the current lines, then reselects the remembered
        // number. Because prepareContent leaves index 0 selected, a removed line ends on the
        // no-line item.
        this.getItems().clear();
        this.prepareContent();
        this.selectLineNumber(selectedLineNum);
    }

    private BusLine getLineWithNumber(int number)
    {
        return ((BusGameWorld) Game.instance().getGameWorld()).getCompany().getLine(number);
    }
}
