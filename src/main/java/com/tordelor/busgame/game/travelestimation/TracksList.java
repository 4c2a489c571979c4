/*
 * Holds every shortest track reaching one city, each a list of cities from the source, with
 * distance as the hop count. Each child list is built from a parent list one level closer to the
 * source, in the breadth-first search of ShortestTravelEstimator, by appending the child city to
 * each parent track.
 */
package com.tordelor.busgame.game.travelestimation;

import com.tordelor.busgame.worldobjects.city.City;

import java.util.ArrayList;

class TracksList
{
    public ArrayList<ArrayList<City>> tracks = new ArrayList<>();
    public int distance;

    public TracksList() {}

    /**
     * distance must be set before addParentTracks, which uses it as the initial capacity.
     */
    public TracksList(TracksList parent, City city)
    {
        this.distance = parent.distance + 1;
        addParentTracks(parent, city);
    }

    public TracksList(City city)
    {
        ArrayList<City> firstTrack = new ArrayList<>(1);
        firstTrack.add(city);
        tracks.add(firstTrack);
        distance = firstTrack.size()-1;  // May be 0 - this is starting city track
    }

    /**
     * Copies each parent track and appends city, so no two lists share a track; a track at
     * distance d holds d+1 cities, one more than the capacity given.
     */
    public void addParentTracks(TracksList parent, City city)
    {
        for ( ArrayList<City> parentTrack : parent.tracks )
        {
            ArrayList<City> track = new ArrayList<>(distance);
            track.addAll(parentTrack);
            track.add(city);
            tracks.add(track);
        }
    }

    /**
     * Reverses each track into a new list and keeps distance; the City objects themselves are
     * shared.
     */
    public TracksList makeInverse()
    {
        TracksList invertedList = new TracksList();
        invertedList.distance = distance;
        invertedList.tracks = new ArrayList<>(tracks.size());

        for ( ArrayList<City> track : tracks )
        {
            ArrayList<City> invertedTrack = new ArrayList<>(track.size());
            for ( int i = track.size()-1; i >= 0; --i )
                invertedTrack.add(track.get(i));
            invertedList.tracks.add(invertedTrack);
        }

        return invertedList;
    }

    @Override
    public String toString()
    {
        if ( tracks.isEmpty() )
            return "{track no exists}";

        StringBuilder sb = new StringBuilder();

        sb.append("TracksList[distance=");
        sb.append(distance);
        sb.append("; tracks={");
        for ( ArrayList<City> track : tracks )
        {
            sb.append(track);
            sb.append(", ");
        }
        // Only the comma is deleted; the trailing space stays before the closing braces.
        sb.delete(sb.length()-2, sb.length()-1);  // Remove trailing ","
        sb.append("}]");

        return sb.toString();
    }
}
