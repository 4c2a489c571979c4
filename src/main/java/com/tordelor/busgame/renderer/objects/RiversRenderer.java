/*
 * Draws each river's prebuilt mesh as a textured triangle strip with custom shaders, all using the
 * one texture behind the atlas region "terrain/river". render draws only rivers whose bounds
 * overlap visibleArea, using the camera's combined matrix. drawPrerenderedRivers draws every river
 * with a projection and a u_scale value supplied by the caller, and it sets GL blending directly.
 * Both bind the texture and point the u_texture sampler at unit 0.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.terrain.River;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.camera.Camera2D;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;

public class RiversRenderer extends ObjectsRenderer {
    private River[] rivers;
    private Texture riverTexture;
    private ShaderProgram textureShader;
    private ShaderProgram scalableShader;

    public RiversRenderer(WorldMap map, Camera2D camera) {
        super();
        rivers = map.getRivers();
        setCamera(camera);
        textureShader = AssetHandler.instance().loadShader("river", true);
        scalableShader = AssetHandler.instance().loadShader("riverScalable", true);

        final BusAssetHandler busAssetHandler = (BusAssetHandler) AssetHandler.instance();
        TextureAtlas objectsAtlas = busAssetHandler.getTerrainAtlas();
        // getTexture returns the whole atlas page texture that holds the region, not just the
        // region's rectangle.
        riverTexture = objectsAtlas.findRegion("terrain/river").getTexture();
    }

    @Override
    public void render() {
        drawRiversMeshes();
    }

    private void drawRiversMeshes() {
        Renderer.enableBlendAlpha(true);

        riverTexture.bind();
        textureShader.begin();
        // u_worldView takes the camera's combined matrix, so the meshes are given in world
        // coordinates.
        textureShader.setUniformMatrix("u_worldView", camera.combined);
        textureShader.setUniformi("u_texture", 0);

        for (River river : rivers) {
            // Rivers are culled by their tile-unit bounds against the visible area.
            if (!river.getBounds().overlaps(visibleArea)) continue;
            Mesh mesh = river.getMesh();
            mesh.render(textureShader, GL20.GL_TRIANGLE_STRIP);
        }
        textureShader.end();

        // Leaves blending disabled on return instead of restoring its earlier state.
        Renderer.enableBlend(false);
    }

    public void drawPrerenderedRivers(Matrix4 projMat, float scale) {
        // Standard alpha blending is set through GL here instead of through Renderer.
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        riverTexture.bind();
        scalableShader.begin();
        scalableShader.setUniformMatrix("u_worldView", projMat);
        scalableShader.setUniformi("u_texture", 0);
        // u_scale passes the prerender scale to the scalable shader; no culling is done, so every
        // river is drawn.
        scalableShader.setUniformf("u_scale", scale);
        for (River river : rivers) {
            Mesh mesh = river.getMesh();
            mesh.render(scalableShader, GL20.GL_TRIANGLE_STRIP);
        }
        scalableShader.end();
        Gdx.gl20.glDisable(GL20.GL_BLEND);
    }
}
