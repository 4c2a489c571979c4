/*
 * Groups a set of map tiles into one city. The constructor copies the tile array and tags each
 * tile, and the origin tile's region, with this city. It then gathers the surrounding tiles that
 * belong to no part of this city as border tiles, clears their trees, builds the bounds from them,
 * and picks a CityType from the tile count. Road queries go through the RoadNode on the origin
 * tile. Call setAssets before getColor, the sprite getters or the icon actors, and call
 * generateStop before setHasStop, because the constructor leaves those fields null.
 */
package com.tordelor.busgame.worldobjects.city;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.ShortestPathsFinder;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.worldobjects.MarkerableBusGameObject;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadNode;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.busgame.worldobjects.terrain.MapRegion;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;

public class City extends MarkerableBusGameObject {

    private final int id;
    private String name;
    private MapTile originTile;
    private MapTile[] tiles;
    private MapTile[] borderTiles;
    private Bounds bounds;
    private boolean isCoastal;
    private boolean isMountain;
    private CityType type;
    private CityFeature feature;
    private RoadNode roadNode;

    private boolean hasStop;
    private BusStop stop;

    private TextureRegion texture;
    private Sprite sprite;
    private Sprite labeledSprite;
    private Sprite labeledSpriteSmall;
    private CityAssets assets;


    public City(int id, MapTile[] tiles, MapTile originTile) {
        super(2);

        this.id = id;
        this.originTile = originTile;

        // The tiles are copied into a new array, so later writes to the caller's array do not
        // change this city's tiles or its size.
        this.tiles = new MapTile[tiles.length];
        System.arraycopy(tiles, 0, this.tiles, 0, this.tiles.length);

        for (MapTile tile : tiles) {
            tile.setCity(this);
        }

        originTile.getRegion().setCity(this);

        // Collect each neighbouring tile outside the city once, using a fresh marker
        int NB_MARKER = Utils.generateMarker();
        // The capacity of four entries per tile is only a starting size; the list grows if there
        // are more neighbours.
        ArrayList<MapTile> nbTilesList = new ArrayList<>(tiles.length * 4);
        for (MapTile tile : tiles) {
            for (Direction direction : Direction.values()) {
                MapTile nb = tile.getNeighbour(direction);
                if (nb != null) {
                    // The check against this city works only because every tile was tagged in the
                    // loop above; moving that loop after this one would count the city's own tiles
                    // as border tiles. The marker in slot 1 stops a tile that touches several city
                    // tiles from being added twice.
                    if (nb.getCity() != this && nb.getMarker(1) != NB_MARKER) {
                        nb.setMarker(1, NB_MARKER);
                        nbTilesList.add(nb);
                    }
                }
            }
        }
        this.borderTiles = new MapTile[nbTilesList.size()];
        nbTilesList.toArray(this.borderTiles);

        Log.d("City[%d] - tiles: %d, nbTiles: %d", id, tiles.length, this.borderTiles.length);

        // Bounds span the border tiles, which are also cleared of trees
        bounds = new Bounds(borderTiles[0].getMapX(), borderTiles[0].getMapY());
        borderTiles[0].setTree(null);
        for (int i = 1; i < borderTiles.length; i++) {
            bounds.include(borderTiles[i].getMapX(), borderTiles[i].getMapY());
            borderTiles[i].setTree(null);
        }

        // The type comes from the tile count: for example, 5 tiles falls in TOWN's range of 4 to
        // 7.
        this.type = CityType.getTypeFromSize(getSize());
        this.roadNode = new RoadNode(originTile);
    }

    public int getId() {
        return id;
    }

    public MapTile getOrigin() {
        return originTile;
    }

    public MapTile[] getTiles() {
        return tiles;
    }

    public MapTile[] getBorderTiles() {
        return borderTiles;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return assets.getColor();
    }

    public Sprite getSprite() {
        return sprite;
    }

    public Sprite getLabeledSprite() {
        return labeledSprite;
    }

    public TextureRegion getTexture() {
        return texture;
    }

    public BusStop getStop() {
        return stop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MapRegion getRegion() {
        return originTile.getRegion();
    }

    public RoadNode getRoadNode() {
        return roadNode;
    }

    public int getSize() {
        return this.tiles.length;
    }

    public CityType getType() {
        return type;
    }

    public void setType(CityType type) {
        this.type = type;
    }

    public CityFeature getFeature() {
        return feature;
    }

    public void setFeature(CityFeature feature) {
        this.feature = feature;
    }

    /**
     * Any value other than NORMAL counts as a resort, so a feature that was never set (null) also
     * returns true.
     */
    public boolean isResort() {
        return feature != CityFeature.NORMAL;
    }

    public boolean isCoastal() {
        return isCoastal;
    }

    public void setIsCoastal(boolean isCoastal) {
        this.isCoastal = isCoastal;
    }

    public boolean isMountain() {
        return isMountain;
    }

    public void setIsMountain(boolean isMountain) {
        this.isMountain = isMountain;
    }

    public boolean hasStop() {
        return hasStop;
    }

    /**
     * The stop is notified on every call, even if the flag does not change. It must already exist
     * through generateStop.
     */
    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
        if (hasStop) {
            stop.onEnableStop();
        } else {
            stop.onDisableStop();
        }
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }

    /**
     * Scans the roads of every segment at this node and returns the first one that joins this city
     * and the given city, or null if none does.
     */
    public Road getDirectRoadTo(City city) {
        for (RoadSegment segment : roadNode.getSegments()) {
            for (Road road : segment.getRoads()) {
                if (road.isBetween(this, city)) {
                    return road;
                }
            }
        }
        return null;
    }

    /**
     * Delegates to the global game world, which must be a BusGameWorld or the cast fails.
     */
    public ShortestPathsFinder.RoadsPath getShortestPathTo(City city) {
        return ((BusGameWorld) Game.instance().getGameWorld()).getShortestPath(this, city);
    }

    /**
     * Builds a fresh list on each call by concatenating the roads of every segment; duplicates are
     * not removed.
     */
    public ArrayList<Road> getRoads() {
        ArrayList<Road> roads = new ArrayList<>();

        for (RoadSegment segment : roadNode.getSegments()) {
            roads.addAll(segment.getRoads());
        }

        return roads;
    }

    public void generateStop(BusGameWorld world) {
        this.stop = new BusStop(this, world);
    }

    @Override
    public String toString() {
        MapRegion region = getRegion();
        return Utils.format("City[id=%d; name=%s; region={%d,%d}]", id, name, region.getMapX(), region.getMapY());
    }

    /**
     * Wraps the labeled sprite, which exists only after setAssets.
     */
    public Actor prepareIconActor() {
        Image image = new Image(labeledSprite);
        return image;
    }

    public Actor prepareSmallIconActor() {
        Image image = new Image(labeledSpriteSmall);
        return image;
    }

    /**
     * All three sprites are built from the asset regions and flipped on the y axis. Flipping a
     * Sprite changes only that sprite's own coordinates, so the regions returned by
     * getLabeledIcoTexture and the assets stay unflipped.
     */
    public void setAssets(CityAssets assets) {
        this.assets = assets;
        this.sprite = new Sprite(assets.getIcoTexture());
        this.labeledSprite = new Sprite(assets.getLabeledIco());
        this.labeledSpriteSmall = new Sprite(assets.getLabeledIcoSmall());
        this.sprite.flip(false, true);
        this.labeledSprite.flip(false, true);
        this.labeledSpriteSmall.flip(false, true);
    }

    public TextureRegion getLabeledIcoTexture() {
        return assets.getLabeledIco();
    }

    public CityAssets getAssets() {
        return assets;
    }
}
