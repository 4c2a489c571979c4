/*
 * One travel option: board line in direction, leave at disembarkCity, with changesNum line changes
 * in total.
 */
package com.tordelor.busgame.game.travelestimation;

import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.utils.Utils;

public class TravelDescr implements Comparable<TravelDescr>
{
    public BusLine line;
    public int direction;
    public City disembarkCity;
    public int changesNum;

    public TravelDescr() {}

    public TravelDescr(TravelDescr descr)
    {
        this.line = descr.line;
        this.direction = descr.direction;
        this.disembarkCity = descr.disembarkCity;
        this.changesNum = descr.changesNum;
    }

    @Override
    public int compareTo(TravelDescr other)
    {
        // Fewer changes sort first; for example, 0 against 2 gives -2.
        return this.changesNum - other.changesNum;
    }

    @Override
    public String toString()
    {
        // line must be non-null, because its number is printed.
        return Utils.format("TravelDescr[line=%d; direction=%d; disembarkCity=%s; changesNum=%d]",
                            line.getNumber(), direction, disembarkCity, changesNum );
    }
}
