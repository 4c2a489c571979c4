/*
 * Adds a selection flag to the marker slots of Markerable and makes the result a BusGameObject.
 * The flag starts false; select, unselect and setSelection each overwrite it.
 */
package com.tordelor.busgame.worldobjects;

public class MarkerableBusGameObject extends Markerable implements BusGameObject
{
    private boolean isSelected;

    public MarkerableBusGameObject(int markersCount)
    {
        super(markersCount);
    }

    public void select()
    {
        isSelected = true;
    }

    public void unselect()
    {
        isSelected = false;
    }

    public void setSelection(boolean select)
    {
        isSelected = select;
    }

    public boolean isSelected()
    {
        return isSelected;
    }
}
