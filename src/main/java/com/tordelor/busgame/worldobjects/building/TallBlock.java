/*
 * Draws a tall block laid out like Block, but a secondPaintType value selects the second-color
 * layer, and each window position in a local may use its own texture. draw fills the base, then
 * paints at most one second-color layer: alternate vertical stripes, bands behind the window rows,
 * or bands between floors. It then draws the window rows and the outline.
 */
package com.tordelor.busgame.worldobjects.building;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.worldobjects.building.buildingdescription.TallBlockDescription;

public class TallBlock extends Building
{
    public TallBlock(TallBlockDescription description)
    {
        super(description);
    }

    @Override
    public BuildingType getType()
    {
        return BuildingType.TallBlock;
    }

    @Override
    public void draw(float x, float y)
    {
        // The shift is applied once here, so every helper receives the shifted x.
        x += description.shiftX;

        drawBase(x, y);

        int secondPaintType = ((TallBlockDescription)description).secondPaintType;
        // Any value other than the three constants matches no case, so no second color is painted.
        switch(secondPaintType)
        {
            case TallBlockDescription.SECOND_PAINT_ODD_VERTICAL:
                drawSecondOdd(x, y);
                break;
            case TallBlockDescription.SECOND_PAINT_HORIZONTAL_WINDOWS:
                drawInterWindows(x, y);
                break;
            case TallBlockDescription.SECOND_PAINT_INTERFOOLRS:
                drawInterFloors(x, y);
                break;
        }

        for(int i = 0; i < description.floorsNumber; i++)
        {
            drawFloor(i, x, y);
        }

        drawFrame(x, y);
    }

    /**
     * The foundation, body and roof strip are laid out exactly as in Block.
     */
    protected void drawBase(float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription)description;
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        renderer.setColor(descr.foundationColor);
        renderer.rect(baseX + 1, baseY - descr.foundationHeight, descr.buildingWidth - 2, descr.foundationHeight);

        renderer.setColor(descr.mainColor);
        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth, descr.buildingHeight - descr.foundationHeight);

        renderer.setColor(ROOF_COLOR);
        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth, descr.buildingDepth);

        renderer.end();
    }

    private void drawSecondOdd(float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription)description;
        float x = baseX + (descr.spaceBetweenLocals / 2);
        // Each stripe covers the full body height, from the building top to the foundation.
        float y = baseY - descr.buildingHeight;
        float h = descr.buildingHeight - descr.foundationHeight;
        float w = descr.localWidth;
        // With exactly two locals only the first gets a stripe, and that stripe is widened by half
        // a local gap.
        if(descr.localsInFloor == 2)
        {
            w += descr.spaceBetweenLocals / 2;
        }

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(descr.secondColor);
        // Only even-indexed locals get stripes, because x jumps two locals and two gaps per step.
        // With localWidth 20 and spaceBetweenLocals 6, stripes start 3, 55 and 107 units from
        // baseX.
        for(int l = 0; l < descr.localsInFloor; l += 2)
        {
            renderer.rect(x, y, w, h);
            x += 2 * (descr.localWidth + descr.spaceBetweenLocals);
        }
        renderer.end();
    }

    private void drawFloor(int floor, float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription)description;
        float x = baseX + (descr.spaceBetweenLocals / 2);
        // Row pitch comes from the height of windowTextures[0] alone; the other textures do not
        // change it.
        float y = baseY - (descr.foundationHeight + 0.5F * descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight() +
                floor * (descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight()));
        batch.begin();
        for(int l = 0; l < descr.localsInFloor; l++)
        {
            for(int w = 0; w < descr.windowsPerLocal; w++)
            {
                // Window w of every local uses windowTextures[w], so the array needs at least
                // windowsPerLocal entries or this access throws. x advances by that texture's own
                // width, so widths may differ.
                batch.draw(descr.windowTextures[w], x , y);
                x += descr.spaceBetweenWindows + descr.windowTextures[w].getRegionWidth();
            }
            // As in Block, the trailing window gap is swapped for a local gap.
            x += descr.spaceBetweenLocals - descr.spaceBetweenWindows;
        }
        batch.end();

    }

    private void drawInterFloors(float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription)description;
        float x = baseX + (descr.spaceBetweenLocals / 2);
        // Band placement matches Block: floorsNumber - 1 bands fill the gaps between window rows,
        // always in secondColor and with no null check.
        float y = baseY - (descr.foundationHeight + 1.5F * descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight());

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(descr.secondColor);
        for(int f = 0; f < descr.floorsNumber - 1; f++)
        {
            renderer.rect(x, y, descr.buildingWidth - descr.spaceBetweenLocals, descr.spaceBetweenFloors);
            y -= descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight();
        }
        renderer.end();
    }

    private void drawInterWindows(float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription)description;
        float x = baseX + (descr.spaceBetweenLocals / 2);
        // There is one band per floor, aligned with its window row and as tall as
        // windowTextures[0].
        float y = baseY - (descr.foundationHeight + 0.5F * descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight());

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(descr.secondColor);
        for(int f = 0; f < descr.floorsNumber; f++)
        {
            renderer.rect(x, y, descr.buildingWidth - descr.spaceBetweenLocals, descr.windowTextures[0].getRegionHeight());
            y -= descr.spaceBetweenFloors + descr.windowTextures[0].getRegionHeight();
        }
        renderer.end();
    }

    private void drawFrame(float baseX, float baseY)
    {
        TallBlockDescription descr = (TallBlockDescription) description;
        renderer.setColor(FRAME_COLOR);
        renderer.begin(ShapeRenderer.ShapeType.Line);

        // Outlines match Block: the roof and body outlines are one unit wider than their fills,
        // and the foundation outline starts at its one-unit inset.
        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth + 1, descr.buildingDepth);
        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth + 1, descr.buildingHeight - descr.foundationHeight);

        renderer.rect(baseX + 1, baseY - descr.foundationHeight, descr.buildingWidth - 1, descr.foundationHeight);
        renderer.end();

    }
}
