/*
 * Renders a back and a top image for each bus seat layout into one off-screen FrameBuffer. It
 * registers them in the play atlas under "@busModel/back<cols>x<rows>" and
 * "@busModel/top<cols>x<rows>", the names BusModelGenerator looks up. Each image is stitched from
 * the four corners of a source picture in the main atlas, so one picture serves every size.
 * generateModelsTextures walks a fixed layout table and places each layout's two images side by
 * side, restoring the shared sprite batch's projection afterwards.
 */
package com.tordelor.busgame.generators.world.bus;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.GeneratorsValues;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Utils;

public class BusTextureGenerator extends Generator {

    public BusTextureGenerator(GeneratorsValues values) {
        // There is no random source; the output depends only on the layout table and the
        // GeneratorsValues sizes.
        super(null);
        prepareAssets();
        this.values = values;
    }

    private void prepareAssets() {
        TextureAtlas atlas = Game.instance().getAssetHandler().getAtlas();
        backRegion = atlas.findRegion("objects/busBack");
        topRegion = atlas.findRegion("objects/busTop");
    }

    @Override
    public Object generate() {
        generateModelsTextures();
        return null;
    }

    public void generateModelsTextures() {
        // Each cell holds {cols, rows}. The new int[2] cells are {0, 0} and are skipped, so the
        // first row draws two layouts and the second six.
        int[][][] layout = {
                {
                        {3, 5}, {3, 4}, new int[2], new int[2], new int[2], new int[2]
                },
                {
                        {4, 5}, {4, 6}, {4, 7}, {4, 8}, {4, 9}, {4, 10}
                }
        };

        final int modelMaxWidth = 106;
        // Each layout row has six cells, and each cell holds a back and a top image up to 106 px
        // wide, each followed by a 1 px gap: 6 * 214 = 1284 px.
        final int textureWidth = layout[0].length * ((modelMaxWidth + 1) * 2);
        final int textureHeight = 440;

        BusAssetHandler handler = (BusAssetHandler) Game.instance().getAssetHandler();
        SpriteBatch batch = Renderer.getSpriteBatch();

        FrameBuffer fb = new FrameBuffer(Pixmap.Format.RGBA8888, textureWidth, textureHeight, false);

        fb.begin();
        Matrix4 pm = new Matrix4();
        // The matrix is copied because setProjectionMatrix overwrites the batch's own matrix,
        // which this reference would otherwise follow. The copy restores the caller's projection
        // afterwards.
        Matrix4 oldPm = batch.getProjectionMatrix().cpy();

        // The projection matches the framebuffer's pixel size, so drawing coordinates are
        // framebuffer pixels.
        pm.setToOrtho2D(0, 0, textureWidth, textureHeight);
        batch.setProjectionMatrix(pm);
        batch.begin();
        // Assigned before drawing because makeModelRegions cuts its regions from this texture. The
        // field is cleared at the end, but the regions keep their own reference to the texture.
        modelsTexture = fb.getColorBufferTexture();
        float x = 0f;
        float y = 0f;

        for (int ly = 0; ly < layout.length; ly++) {
            int layoutRowHeight = 0;
            for (int lx = 0; lx < layout[ly].length; lx++) {
                int cols = layout[ly][lx][0];
                int rows = layout[ly][lx][1];

                if (cols == 0 || rows == 0) {
                    continue;
                }

                TextureRegion[] modelRegions = makeModelRegions(x, y, cols, rows);
                // The row height is the tallest back image in the row; a top image has the same
                // height as its back image.
                if (modelRegions[0].getRegionHeight() > layoutRowHeight) {
                    layoutRowHeight = modelRegions[0].getRegionHeight();
                }
                // Moves past both images plus a 1 px gap after each one.
                x += (modelRegions[0].getRegionWidth() + 1) * 2;

                TextureAtlas.AtlasRegion backAtlasRegion = handler.getPlayAtlas().addRegion(Utils.format("@busModel/back%dx%d", cols, rows), modelRegions[0]);
                TextureAtlas.AtlasRegion topAtlasRegion = handler.getPlayAtlas().addRegion(Utils.format("@busModel/top%dx%d", cols, rows), modelRegions[1]);

                // The registered regions are flipped vertically, since libGDX reads a
                // FrameBuffer's color texture bottom-up.
                backAtlasRegion.flip(false, true);
                topAtlasRegion.flip(false, true);
            }
            y += (layoutRowHeight + 1);
            x = 0f;
        }

        // The batch is ended before fb.end so its queued draws are flushed into the framebuffer.
        batch.end();

        batch.setProjectionMatrix(oldPm);
        fb.end();
        modelsTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        modelsTexture = null;
    }

    private TextureRegion[] makeModelRegions(float x, float y, int cols, int rows) {
        int modelWidth = determineModelWidth(cols);
        int modelHeight = determineModelHeight(rows);
        // Each corner piece is half the image size; integer division drops an odd pixel.
        int partWidth = modelWidth / 2;
        int partHeight = modelHeight / 2;
        TextureRegion[] regions = new TextureRegion[2];

        // =============BACK===============
        drawModelParts(backRegion, x, y, partWidth, partHeight);
        regions[0] = new TextureRegion(modelsTexture, (int) x, (int) y, modelWidth, modelHeight);

        // =============TOP===============
        x += modelWidth + 1;
        // The top image goes to the right of the back image, one pixel apart, at the same y.
        drawModelParts(topRegion, x, y, partWidth, partHeight);
        regions[1] = new TextureRegion(modelsTexture, (int) x, (int) y, modelWidth, modelHeight);

        return regions;
    }

    /**
     * Draws the top-left, top-right, bottom-right and bottom-left corners of regionToDraw, each
     * partWidth by partHeight, as one 2*partWidth by 2*partHeight image at (x, y). A target larger
     * than the source repeats its centre, while a smaller one leaves the centre out.
     */
    private void drawModelParts(TextureRegion regionToDraw, float x, float y, int partWidth, int partHeight) {
        SpriteBatch batch = Renderer.getSpriteBatch();
        TextureRegion region;

        region = new TextureRegion(regionToDraw, 0, 0, partWidth, partHeight);
        // Each piece is drawn vertically flipped, and the check avoids toggling back a flip it
        // already has.
        if (!region.isFlipY()) {
            region.flip(false, true);
        }
        batch.draw(region, x, y);
        region = new TextureRegion(regionToDraw, regionToDraw.getRegionWidth() - partWidth, 0, partWidth, partHeight);
        if (!region.isFlipY()) {
            region.flip(false, true);
        }
        batch.draw(region, x + partWidth, y);
        region = new TextureRegion(regionToDraw, regionToDraw.getRegionWidth() - partWidth, regionToDraw.getRegionHeight() - partHeight, partWidth, partHeight);
        if (!region.isFlipY()) {
            region.flip(false, true);
        }
        batch.draw(region, x + partWidth, y + partHeight);
        region = new TextureRegion(regionToDraw, 0, regionToDraw.getRegionHeight() - partHeight, partWidth, partHeight);
        if (!region.isFlipY()) {
            region.flip(false, true);
        }
        batch.draw(region, x, y + partHeight);
    }

    private int determineModelHeight(int rows) {
        // Adds both margins, the seat rows and the gaps between them; 5 rows means 5 seats and 4
        // vertical gaps.
        return values.BUS_TOP_MARGIN + (rows * values.BUS_PASSENGER_SIZE + ((rows - 1) * values.BUS_SPACE_VERT)) + values.BUS_BOTTOM_MARGIN;
    }

    private int determineModelWidth(int cols) {
        // Columns have cols-1 gaps between them: one corridor BUS_SPACE_CORRIDOR and cols-2 BUS_SPACE_HORs, as
        // in determineSeats, followed by a 9 px margin.
        return values.BUS_HORIZONTAL_MARGIN + (cols * values.BUS_PASSENGER_SIZE) + ((cols - 2) * values.BUS_SPACE_HOR) + values.BUS_SPACE_CORRIDOR + values.BUS_HORIZONTAL_MARGIN;
    }

    /**
     * These are source pictures from the main atlas, loaded by prepareAssets, and every layout's
     * images are stitched from them.
     */
    private TextureRegion backRegion;
    private TextureRegion topRegion;

    private final GeneratorsValues values;
    /**
     * Set at the start of generateModelsTextures and cleared at its end.
     */
    private Texture modelsTexture;

}
