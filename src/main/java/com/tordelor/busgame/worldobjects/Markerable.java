/*
 * Keeps a fixed-size array of int markers per object. The overloads without a markerId read or
 * write slot 0. Clearing a slot sets it to 0. An id outside 0 to count - 1 throws
 * ArrayIndexOutOfBoundsException, and a count of 0 makes even the slot-0 overloads throw.
 */
package com.tordelor.busgame.worldobjects;

public abstract class Markerable
{
    private int[] markers;

    /**
     * The array size is fixed here and every slot starts at 0, the same value clearMarker writes.
     */
    public Markerable(int markersCount)
    {
        markers = new int[markersCount];
    }

    public int getMarker()
    {
        return markers[0];
    }

    public int getMarker(int markerId)
    {
        return markers[markerId];
    }

    public boolean isMarked(int value)
    {
        if(markers[0] == value)
            return true;
        return false;
    }

    public boolean isMarked(int markerId, int value)
    {
        if(markers[markerId] == value)
            return true;
        return false;
    }

    public void setMarker(int value)
    {
        markers[0] = value;
    }

    public void setMarker(int markerId,int value)
    {
        markers[markerId] = value;
    }

    public void clearMarker()
    {
        markers[0] = 0;
    }

    public void clearMarker(int markerId)
    {
        markers[markerId] = 0;
    }

    public int getMarkersNum()
    {
        return markers.length;
    }
}
