/*
 * Lays out the inside of each city. SplitAreaFinder first covers the city's tiles with rectangles.
 * parcelize then cuts each rectangle recursively into a binary tree of parcels sized by the city
 * type's ParcelSize, and BuildingsGenerator puts a building on each leaf. The filled rectangles
 * are rendered into one texture, which is set on the city and added to the game's play atlas.
 * parcelSize is shared state: generateForCity sets it before parcelize reads it.
 */
package com.tordelor.busgame.generators.world.city.structure;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.city.CityTextureGenerator;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.core.Game;

import java.util.List;
import java.util.Random;

public class CityStructureGenerator extends Generator {

    /**
     * parcelize leaves a parcel that already fits whole with a chance of one in this value, here 1
     * in 2.
     */
    private static final int NOT_SPLIT_IF_CAN_PROBABILITY = 2;

    private static class ParcelSize {
        public final int minWidth;
        public final int maxWidth;
        public final int minHeight;
        public final int maxHeight;

        /**
         * Arguments come in the order minWidth, minHeight, maxWidth, maxHeight, which differs from
         * the field order.
         */
        public ParcelSize(int minWidth, int minHeight, int maxWidth, int maxHeight) {
            this.minWidth = minWidth;
            this.maxWidth = maxWidth;
            this.minHeight = minHeight;
            this.maxHeight = maxHeight;
        }
    }

    /**
     * Indexed by CityType id; sizes are in SplitNode units, six per tile.
     */
    private static final ParcelSize[] parcelSizes = new ParcelSize[]{
            new ParcelSize(2, 1, 4, 2),
            new ParcelSize(2, 2, 6, 3),
            new ParcelSize(4, 2, 7, 4),
            new ParcelSize(6, 3, 12, 6)
    };

    private List<City> cities;
    private SplitAreaFinder areaSpliter = new SplitAreaFinder();
    private BuildingsGenerator buildingsGen;

    private ParcelSize parcelSize;

    public CityStructureGenerator(WorldMap map, List<City> cities, Random rand) {
        super(rand);
        this.cities = cities;
        buildingsGen = new BuildingsGenerator(rand);
        // The unit size is a static field, so this one value, the map's tile size divided by six
        // units per tile, applies to every SplitNode.
        SplitNode.UNIT_SIZE_PX = (float) map.TILE_SIZE / SplitNode.UNITS_IN_TILE;
    }

    /**
     * For parcelize alone, as the parceling test program uses it: no map, cities or buildings
     * (which need the game's assets); parcels get the sizes of the given city type.
     */
    protected CityStructureGenerator(CityType type, Random rand) {
        super(rand);
        parcelSize = parcelSizes[type.id];
    }

    @Override
    public Object generate() {
        for (City city : cities) {
            generateForCity(city);
        }
        return null;
    }

    public void generateForCity(City city) {
        parcelSize = parcelSizes[city.getType().id];
        List<SplitNode> splitAreas = areaSpliter.findAreas(city);

        for (SplitNode splitData : splitAreas) {
            // The direction of the first cut is random; later cuts alternate inside parcelize.
            parcelize(rand.nextBoolean(), splitData);
            buildingsGen.setCity(city, splitData);
            buildingsGen.generate();
        }

        CityTextureGenerator textureGen = new CityTextureGenerator(city, splitAreas);
        TextureRegion texture = (TextureRegion) textureGen.generate();
        city.setTexture(texture);
        BusAssetHandler handler = (BusAssetHandler) Game.instance().getAssetHandler();
        // The texture is registered under a key built from the city id, giving one region per
        // city.
        handler.getPlayAtlas().addRegion("@cityTextures/city" + city.getId(), texture);
    }

    protected SplitNode parcelize(boolean splitVertical, SplitNode parcelToSplit) {
        boolean canBeNotSplit = parcelToSplit.width() <= parcelSize.maxWidth &&
                parcelToSplit.height() <= parcelSize.maxHeight;
        // When a parcel is too small for two minimum-size halves in some dimension, it stays a
        // leaf if it fits. Otherwise the cut goes across the oversized dimension: vertical when
        // the width exceeds the maximum, horizontal when it does not.
        if (parcelToSplit.width() < 2 * parcelSize.minWidth || parcelToSplit.height() < 2 * parcelSize.minHeight) {
            if (canBeNotSplit) {
                return parcelToSplit;
            } else {
                splitVertical = parcelToSplit.width() > parcelSize.maxWidth;
            }
        }
        if (canBeNotSplit && rand.nextInt(NOT_SPLIT_IF_CAN_PROBABILITY) == 0) {
            return parcelToSplit;
        }
        if (splitVertical) {
            int min = parcelSize.minWidth - 1;
            // The cut keeps both halves at least minWidth wide and the left one at most maxWidth.
            // Example with minWidth 2, maxWidth 4 and width 10 from left 0: min is 1 and max is
            // min(7, 3) = 3. So splitUnit is 1, 2 or 3, giving left widths 2 to 4 and right widths
            // 8 to 6.
            int max = Math.min(parcelToSplit.width() - parcelSize.minWidth - min, parcelSize.maxWidth - parcelSize.minWidth + 1);
            int splitUnit = parcelToSplit.left + min + rand.nextInt(max);
            SplitNode leftParcel = new SplitNode(parcelToSplit);
            leftParcel.right = splitUnit;
            // The split unit goes to the left child and the next unit starts the right one, so no
            // unit is lost or shared; the node keeps its own bounds and gains the two subtrees.
            parcelToSplit.first = parcelize(!splitVertical, leftParcel);
            SplitNode rightParcel = new SplitNode(parcelToSplit);
            rightParcel.left = splitUnit + 1;
            parcelToSplit.second = parcelize(!splitVertical, rightParcel);
        } else {
            int min = parcelSize.minHeight - 1;
            // Same rule as the vertical cut, applied to heights, with the upper parcel limited to
            // maxHeight.
            int max = Math.min(parcelToSplit.height() - parcelSize.minHeight - min, parcelSize.maxHeight - parcelSize.minHeight + 1);
            int splitUnit = parcelToSplit.top + min + rand.nextInt(max);
            SplitNode topParcel = new SplitNode(parcelToSplit);
            topParcel.bottom = splitUnit;
            parcelToSplit.first = parcelize(!splitVertical, topParcel);
            SplitNode bottomParcel = new SplitNode(parcelToSplit);
            bottomParcel.top = splitUnit + 1;
            parcelToSplit.second = parcelize(!splitVertical, bottomParcel);
        }
        return parcelToSplit;
    }

}
