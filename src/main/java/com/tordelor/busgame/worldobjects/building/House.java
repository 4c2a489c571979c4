/*
 * Draws a house whose roof overhangs the walls. The foundation and body are narrowed by roofOffset
 * on each side, while the roof band and the depth strip beyond it span the full buildingWidth.
 * draw fills the base, adds one window row per floor, then draws the roof and finally the outlines
 * over everything.
 */
package com.tordelor.busgame.worldobjects.building;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.worldobjects.building.buildingdescription.HouseDescription;

public class House extends Building
{
    public House(HouseDescription description)
    {
        super(description);
    }

    @Override
    public BuildingType getType()
    {
        return BuildingType.House;
    }

    @Override
    public void draw(float x, float y)
    {
        x += description.shiftX;
        drawBase(x, y);
        for(int i = 0; i < description.floorsNumber; i++)
        {
            drawFloor(i, x, y);
        }
        drawRoof(x, y);
        drawFrame(x, y);
    }

    protected void drawBase(float baseX, float baseY)
    {
        HouseDescription descr = (HouseDescription)description;
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        // Casting drops any fraction of baseX. With buildingWidth 60 and roofOffset 5, the body
        // runs from x + 5 with width 50, and the foundation from x + 6 with width 48.
        int x = (int)baseX + descr.roofOffset;
        int w = descr.buildingWidth - 2 * descr.roofOffset;
        renderer.setColor(descr.foundationColor);
        renderer.rect(x + 1, baseY - descr.foundationHeight, w - 2, descr.foundationHeight);

        renderer.setColor(descr.mainColor);
        // The body stops roofHeight short of the building top, leaving that band for drawRoof, and
        // ends where the foundation begins.
        renderer.rect(x, baseY - descr.buildingHeight + descr.roofHeight, w, descr.buildingHeight - descr.foundationHeight - descr.roofHeight);

        renderer.end();
    }

    protected void drawFloor(int floor, float baseX, float baseY)
    {
        HouseDescription descr = (HouseDescription)description;
        // Windows begin inside the narrowed wall, at roofOffset plus half a window gap.
        float x = baseX + descr.roofOffset + (descr.spaceBetweenWindows / 2);
        // Compared with Block, each row is moved a further 2 units away from the foundation.
        float y = baseY - (descr.foundationHeight + 0.5F * descr.spaceBetweenFloors + 2 + descr.getWindowHeight() +
                floor * (descr.spaceBetweenFloors + descr.getWindowHeight()));
        batch.begin();
        // A house floor is a single row of windowsPerLocal windows, and localsInFloor plays no
        // part here.
        for(int w = 0; w < descr.windowsPerLocal; w++)
        {
            batch.draw(descr.windowTexture, x , y);
            x += descr.getWindowWidth() + descr.spaceBetweenWindows;
        }
        batch.end();

    }

    protected void drawRoof(float baseX, float baseY)
    {
        HouseDescription descr = (HouseDescription)description;
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        renderer.setColor(descr.roofColor);
        // The roof band covers the top roofHeight across the full width, exactly where drawBase
        // left the body short, and the depth strip lies just beyond it.
        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth, descr.roofHeight);
        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth, descr.buildingDepth);
        renderer.end();
    }

    private void drawFrame(float baseX, float baseY)
    {
        HouseDescription descr = (HouseDescription) description;

        int x = (int)baseX + descr.roofOffset;
        int w = descr.buildingWidth - 2 * descr.roofOffset;

        renderer.setColor(FRAME_COLOR);
        renderer.begin(ShapeRenderer.ShapeType.Line);

        // The wall and foundation outlines use the narrowed x and width, while the last two
        // rectangles outline the full-width roof parts.
        renderer.rect(x, baseY - descr.buildingHeight + descr.roofHeight, w + 1, descr.buildingHeight - descr.foundationHeight - descr.roofHeight);
        renderer.rect(x + 1, baseY - descr.foundationHeight, w, descr.foundationHeight);

        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth, descr.buildingDepth);

        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth, descr.roofHeight);
        renderer.end();
    }
}
