/*
 * Draws a rectangular block building from its BlockDescription in layers. It fills the foundation,
 * body and roof strip, then adds optional colored bands behind and between the window rows, then
 * one window row per floor, then outline rectangles on top. Each layer opens and closes its own
 * ShapeRenderer or SpriteBatch pass, so later layers cover earlier ones. All heights are
 * subtracted from the given y, so each part lies between baseY minus its height and baseY, and the
 * roof strip lies beyond the body.
 */
package com.tordelor.busgame.worldobjects.building;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.worldobjects.building.buildingdescription.BlockDescription;

/**
 * Basic building.
 */
public class Block extends Building
{
    public Block(BlockDescription description)
    {
        super(description);
    }

    @Override
    public BuildingType getType()
    {
        return BuildingType.Block;
    }

    @Override
    public void draw(float x, float y)
    {
        // The horizontal shift is applied once here, so every helper below receives the already
        // shifted x.
        x += description.shiftX;

        drawBase(x, y);

        // Bands are drawn before the windows so the window textures land on top of them.
        drawInterFloors(x, y);
        drawInterWindows(x, y);
        for(int i = 0; i < description.floorsNumber; i++)
        {
            drawFloor(i, x, y);
        }

        drawFrame(x, y);
    }

    protected void drawBase(float baseX, float baseY)
    {
        BlockDescription descr = (BlockDescription)description;
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        renderer.setColor(descr.foundationColor);
        // The foundation is inset one unit on each side (x + 1, width - 2) and spans from baseY -
        // foundationHeight to baseY.
        renderer.rect(baseX + 1, baseY - descr.foundationHeight, descr.buildingWidth - 2, descr.foundationHeight);

        renderer.setColor(descr.mainColor);
        // The body starts at baseY - buildingHeight and ends at baseY - foundationHeight, so it
        // meets the foundation without overlapping it.
        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth, descr.buildingHeight - descr.foundationHeight);

        renderer.setColor(ROOF_COLOR);
        // The roof strip, buildingDepth thick, sits just past the top of the body.
        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth, descr.buildingDepth);

        renderer.end();
    }

    protected void drawFloor(int floor, float baseX, float baseY)
    {
        BlockDescription descr = (BlockDescription)description;
        // Windows start half a local gap in from the left edge, the same inset the bands use.
        float x = baseX + (descr.spaceBetweenLocals / 2);
        // Floor 0 sits half a floor gap past the foundation, and each later floor moves one gap
        // plus one window height further. With foundationHeight 10, spaceBetweenFloors 4 and
        // window height 12, floor 0 gets y = baseY - 24 (window spans to baseY - 12, two units
        // from the foundation) and floor 1 gets y = baseY - 40.
        float y = baseY - (descr.foundationHeight + 0.5F * descr.spaceBetweenFloors + descr.getWindowHeight() +
                floor * (descr.spaceBetweenFloors + descr.getWindowHeight()));
        batch.begin();
        for(int l = 0; l < descr.localsInFloor; l++)
        {
            for(int w = 0; w < descr.windowsPerLocal; w++)
            {
                batch.draw(descr.windowTexture, x , y);
                x += descr.spaceBetweenWindows + descr.getWindowWidth();
            }
            // After a local's last window, x is one window gap too far, so that gap is swapped for
            // a local gap. With window width 8, window gap 2 and local gap 6, windows at 0 and 10
            // put the next local at 24, six units past the last window's end at 18.
            x += descr.spaceBetweenLocals - descr.spaceBetweenWindows;
        }
        batch.end();
    }

    protected void drawInterFloors(float baseX, float baseY)
    {
        BlockDescription descr = (BlockDescription)description;
        // With no color set there are no bands, and the method draws nothing.
        if(descr.colorBetweenFloors == null)
            return;

        float x = baseX + (descr.spaceBetweenLocals / 2);
        // The first band starts one floor gap beyond floor 0's window row, so it fills the gap
        // between floors 0 and 1. Only floorsNumber - 1 bands are drawn, none outside the
        // outermost rows.
        float y = baseY - (descr.foundationHeight + 1.5F * descr.spaceBetweenFloors + descr.windowTexture.getRegionHeight());

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(descr.colorBetweenFloors);
        for(int f = 0; f < descr.floorsNumber - 1; f++)
        {
            // Band width leaves half a local gap free on each side of the body.
            renderer.rect(x, y, descr.buildingWidth - descr.spaceBetweenLocals, descr.spaceBetweenFloors);
            y -= descr.spaceBetweenFloors + descr.windowTexture.getRegionHeight();
        }
        renderer.end();
    }

    protected void drawInterWindows(float baseX, float baseY)
    {
        BlockDescription descr = (BlockDescription)description;
        if(descr.colorBetweenWindows == null)
            return;

        float x = baseX + (descr.spaceBetweenLocals / 2);
        // There is one band per floor, aligned with that floor's window row and as tall as the
        // window texture.
        float y = baseY - (descr.foundationHeight + 0.5F * descr.spaceBetweenFloors + descr.windowTexture.getRegionHeight());

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(descr.colorBetweenWindows);
        for(int f = 0; f < descr.floorsNumber; f++)
        {
            renderer.rect(x, y, descr.buildingWidth - descr.spaceBetweenLocals, descr.windowTexture.getRegionHeight());
            y -= descr.spaceBetweenFloors + descr.windowTexture.getRegionHeight();
        }
        renderer.end();
    }

    private void drawFrame(float baseX, float baseY)
    {
        BlockDescription descr = (BlockDescription) description;
        renderer.setColor(FRAME_COLOR);
        renderer.begin(ShapeRenderer.ShapeType.Line);

        // The roof and body outlines are one unit wider than their fills, and the foundation
        // outline starts at the same one-unit inset.
        renderer.rect(baseX, baseY - descr.buildingHeight - descr.buildingDepth, descr.buildingWidth + 1, descr.buildingDepth);
        renderer.rect(baseX, baseY - descr.buildingHeight, descr.buildingWidth + 1, descr.buildingHeight - descr.foundationHeight);

        renderer.rect(baseX + 1, baseY - descr.foundationHeight, descr.buildingWidth - 1, descr.foundationHeight);
        renderer.end();

    }
}
