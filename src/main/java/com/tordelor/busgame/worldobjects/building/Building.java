package com.tordelor.busgame.worldobjects.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BuildingDescription;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.renderer.Renderer;

/**
 * Main drawing interface for all building types.
 */
public abstract class Building
{
    /**
     * Returned by getType() of each subclass.
     */
    public enum BuildingType
    {
        House,
        Block,
        TallBlock,
        Skyscraper;
    }

    protected final static Color ROOF_COLOR =  ColorFabric.rgb(155, 155, 155);
    protected final static Color FRAME_COLOR = Color.LIGHT_GRAY;
    /**
     * Shared by all buildings and taken from Renderer on the first construction. Every draw helper
     * calls begin and end itself, so draw must not run inside an active begin of either, because
     * libGDX throws IllegalStateException then.
     */
    protected static ShapeRenderer renderer;
    protected static SpriteBatch batch;

    protected final BuildingDescription description;

    public Building(BuildingDescription description)
    {
        this.description = description;
        // Checking renderer alone is enough, since both fields are only ever assigned together
        // here.
        if(renderer == null)
        {
            renderer = Renderer.getShapeRenderer();
            batch = Renderer.getSpriteBatch();
        }
    }

    public abstract BuildingType getType();
    public BuildingDescription getDescription()
    {
        return description;
    }

    /**
     * Draws the building.
     * @param x absolute value - world x point related to left bottom corner of building
     * @param y absolute value - world y point related to left bottom corner of building
     */
    public abstract void draw(float x, float y);
}
