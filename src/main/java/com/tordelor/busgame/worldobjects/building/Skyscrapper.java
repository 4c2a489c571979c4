/*
 * Draws a skyscraper as up to three stacked parts: an optional base, a main part that is always
 * drawn, and an optional top. Each part has its own size and floor layout from
 * SkyscrapperDescription. draw moves y past each drawn part and shifts x by half the width
 * difference, so the next part is centered on the one below. Each part is filled with the main
 * color plus a roof-colored depth strip. It may be overlaid with secondColor columns, and then
 * gets its windows and an outline left open at the bottom.
 */
package com.tordelor.busgame.worldobjects.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tordelor.busgame.worldobjects.building.buildingdescription.SkyscrapperDescription;

public class Skyscrapper extends Building
{
    public Skyscrapper(SkyscrapperDescription description)
    {
        super(description);
    }

    @Override
    public BuildingType getType()
    {
        return BuildingType.Skyscraper;
    }

    @Override
    public void draw(float x, float y)
    {
        SkyscrapperDescription descr = (SkyscrapperDescription)description;
        if(descr.base != null)
        {
            drawPart(descr.base, x, y);
            y -= descr.base.partHeight;
            // Centering example: a base 80 wide under a main part 60 wide moves x right by 10.
            x += (descr.base.partWidth - descr.main.partWidth) / 2;
        }
        drawPart(descr.main, x, y);
        if(descr.top != null)
        {
            y -= descr.main.partHeight;
            // The top part is placed after the main part in the same way, whether or not a base
            // was drawn.
            x += (descr.main.partWidth - descr.top.partWidth) / 2;
            drawPart(descr.top, x, y);
        }
    }

    private void drawPart(SkyscrapperDescription.PartDescription part, float x, float y)
    {
        SkyscrapperDescription descr = (SkyscrapperDescription)description;
        // shiftX is added to a local copy inside each part, while draw keeps stacking on the
        // unshifted x. This way every part gets the shift exactly once.
        x += description.shiftX;

        drawBase(part, x, y);

        if(descr.secondColor != null)
        {
            drawInterFloors(part, x, y);
        }

        for(int i = 0; i < part.floorsNumber; i++)
        {
            drawFloor(part, i, x, y);
        }


        drawFrame(part, x, y);
    }

    protected void drawBase(SkyscrapperDescription.PartDescription part, float baseX, float baseY)
    {
        SkyscrapperDescription buildingDescr = (SkyscrapperDescription) description;
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        renderer.setColor(buildingDescr.mainColor);
        renderer.rect(baseX, baseY - part.partHeight, part.partWidth, part.partHeight);

        renderer.setColor(ROOF_COLOR);
        // Every part gets its own roof strip. Where a narrower part follows, the wider part's
        // strip stays visible at the sides, while in the middle the next part's later fill
        // overlaps it.
        renderer.rect(baseX, baseY - part.partHeight - buildingDescr.buildingDepth, part.partWidth, buildingDescr.buildingDepth);

        renderer.end();
    }

    private void drawFloor(SkyscrapperDescription.PartDescription part, int floor, float baseX, float baseY)
    {
        SkyscrapperDescription buildingDescr = (SkyscrapperDescription)description;
        // Windows are inset by the part's aroundSpace plus half a local gap. Unlike Block and
        // TallBlock, y has no foundation term.
        float x = baseX + part.aroundSpace + (buildingDescr.spaceBetweenLocals / 2);
        float y =baseY - (0.5F * buildingDescr.spaceBetweenFloors + buildingDescr.getWindowHeight() +
                floor * (buildingDescr.spaceBetweenFloors + buildingDescr.getWindowHeight()));
        // The tint applies only to this batch pass and is reset to white afterwards. Without a
        // windowColor, the batch color is left as it was.
        if(buildingDescr.windowColor != null)
            batch.setColor(buildingDescr.windowColor);
        batch.begin();
        for(int l = 0; l < part.localsInFloor; l++)
        {
            for(int w = 0; w < part.windowsPerLocal; w++)
            {
                batch.draw(buildingDescr.windowTexture, x , y);
                x += buildingDescr.spaceBetweenWindows + buildingDescr.getWindowWidth();
            }
            x += buildingDescr.spaceBetweenLocals - buildingDescr.spaceBetweenWindows;
        }
        batch.end();
        if(buildingDescr.windowColor != null)
            batch.setColor(Color.WHITE);
    }

    private void drawInterFloors(SkyscrapperDescription.PartDescription part, float baseX, float baseY)
    {
        SkyscrapperDescription buildingDescr = (SkyscrapperDescription)description;
        float x = baseX + part.aroundSpace + (buildingDescr.spaceBetweenLocals / 2);
        // Columns run from aroundSpace plus half a floor gap inside the part's far end down to y +
        // h = baseY - spaceBetweenFloors / 2, half a floor gap from baseY.
        float y = baseY - part.partHeight + part.aroundSpace + (buildingDescr.spaceBetweenFloors / 2);
        float h = part.partHeight - part.aroundSpace - buildingDescr.spaceBetweenFloors;

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(buildingDescr.secondColor);
        for(int l = 0; l < part.localsInFloor; l++)
        {
            // With a window gap, one column is drawn behind each window. With no gap, the windows
            // of a local touch, so a single column localWidth wide covers the whole local.
            if(buildingDescr.spaceBetweenWindows != 0)
            {
                for(int w = 0; w < part.windowsPerLocal; w++)
                {
                    renderer.rect(x, y, buildingDescr.getWindowWidth(), h);
                    x += buildingDescr.getWindowWidth() + buildingDescr.spaceBetweenWindows;
                }
                // As in the window loop, the trailing window gap is replaced by a local gap.
                x = x - buildingDescr.spaceBetweenWindows + buildingDescr.spaceBetweenLocals;
            }
            else
            {
                renderer.rect(x, y, part.localWidth, h);
                x += part.localWidth + buildingDescr.spaceBetweenLocals;
            }
        }
        renderer.end();
    }

    private void drawFrame(SkyscrapperDescription.PartDescription part, float baseX, float baseY)
    {
        SkyscrapperDescription buildingDescr = (SkyscrapperDescription) description;
        float x = baseX;
        float x2 = baseX + part.partWidth;
        float y2 = baseY - part.partHeight;

        renderer.setColor(FRAME_COLOR);
        renderer.begin(ShapeRenderer.ShapeType.Line);

        renderer.rect(x, y2 - buildingDescr.buildingDepth, part.partWidth, buildingDescr.buildingDepth);

        // Only the left, far and right sides are drawn as lines, so the edge at baseY stays open.
        renderer.line(x, y2, x, baseY);
        renderer.line(x, y2, x2, y2);
        renderer.line(x2, y2, x2, baseY);
        renderer.end();
    }
}
