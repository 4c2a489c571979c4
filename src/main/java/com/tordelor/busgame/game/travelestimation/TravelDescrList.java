/*
 * Keeps travel options sorted by ascending changesNum, along with the first entry's change count
 * and how many leading entries share it. findBestForBus looks for the first option whose line and
 * direction match a bus, either among all entries or only among the minimal-change ones.
 */
package com.tordelor.busgame.game.travelestimation;

import com.tordelor.busgame.worldobjects.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TravelDescrList
{
    private ArrayList<TravelDescr> list;
    private int minChanges;
    private int minChangesCount;

    /**
     * Copies each entry into a plain TravelDescr, dropping the extra tracking fields.
     */
    public TravelDescrList(List<ShortestTravelEstimator.TravelDescrData> results, boolean isSorted)
    {
        ArrayList<TravelDescr> list = new ArrayList<>(results.size());
        //noinspection Convert2streamapi
        for ( TravelDescr descr : results )
            list.add(new TravelDescr(descr));

        set(list, isSorted);
    }

    /**
     * Keeps the given list itself, so sorting here reorders the caller's list.
     */
    public TravelDescrList(ArrayList<TravelDescr> results, boolean isSorted)
    {
        set(results, isSorted);
    }

    /**
     * The list must be non-empty, since its first entry gives minChanges. The count is the length
     * of the leading run: changes 0,0,1,2 give minChanges 0 and minChangesCount 2, and a single
     * entry gives 1.
     */
    private void set(ArrayList<TravelDescr> results, boolean isSorted)
    {
        this.list = results;

        if ( !isSorted )
            sort();

        minChanges = results.get(0).changesNum;
        int i = 1;
        for ( ; i < results.size(); ++i )
        {
            if ( results.get(i).changesNum != minChanges )
                break;
        }

        minChangesCount = i;
    }

    public ArrayList<TravelDescr> getList() { return list; }
    public int getMinChanges() { return minChanges; }
    public int getMinChangesCount() { return minChangesCount; }

    public void sort()
    {
        Collections.sort(list);
    }

    /**
     * The line is compared by identity and the direction must match exactly. The scan follows
     * sorted order, so the first match needs the fewest changes among matches, and null means no
     * match in the searched range.
     */
    public TravelDescr findBestForBus(Bus bus, boolean onlyMinimalChanges)
    {
        int entriesToSearch = onlyMinimalChanges ? minChangesCount : list.size();

        for ( int i = 0; i < entriesToSearch; ++i )
        {
            TravelDescr descr = list.get(i);
            if ( descr.line == bus.getLine() && descr.direction == bus.getDriveDirection() )
                return descr;
        }

        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("TravelDescrList[list={");
        for ( TravelDescr descr : list )
        {
            sb.append(descr.toString());
            sb.append(", ");
        }
        // As in TracksList, only the last comma is removed and the space remains.
        sb.delete(sb.length()-2, sb.length()-1);
        sb.append("}; minChanges=");
        sb.append(minChanges);
        sb.append("; minChangesCount=");
        sb.append(minChangesCount);
        sb.append("]");

        return sb.toString();
    }
}
