/*
 * Holds one generated bus type's stats, price, image regions and seat layout. The generator in the
 * same package fills the package-private fields after construction, and the getters only read
 * them, apart from the derived velocity vector, seat counts and display name.
 */
package com.tordelor.busgame.generators.world.bus;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class BusModel {

    String manufacturer;
    String model;
    int maxVelocity;
    int capacity;
    float reliability;
    int fuelConsumption;
    int comfort;

    int price;

    TextureRegion textureRegion;
    /**
     * seats[0] holds the x offset of each seat column and seats[1] the y offset of each row, both
     * measured within the bus image.
     */
    int[][] seats;
    TextureRegion backRegion;
    TextureRegion topRegion;

    private final int id;

    BusModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getMaxVelocity() {
        return maxVelocity;
    }

    public Vector2 getVelocityVector() {
        // Points along the x axis and is scaled by 2.25, so a top speed of 100 gives (225, 0).
        return new Vector2(maxVelocity * 2.25f, 0);
    }

    public int getCapacity() {
        return capacity;
    }

    public int getComfort() {
        return comfort;
    }

    public float getReliability() {
        return reliability;
    }

    public int getFuelConsumption() {
        return fuelConsumption;
    }

    public int getPrice() {
        return price;
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public TextureRegion getBackRegion() {
        return backRegion;
    }

    public TextureRegion getTopRegion() {
        return topRegion;
    }

    public int[][] getSeats() {
        return seats;
    }

    public int getSeatsColsNum() {
        return seats[0].length;
    }

    public int getSeatsRowsNum() {
        return seats[1].length;
    }

    public String getFullName() {
        // String.valueOf turns a null manufacturer into the text "null" instead of failing.
        return new StringBuilder(String.valueOf(manufacturer)).append(" ").append(model).toString();
    }

}
