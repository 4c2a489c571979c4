/*
 * Loads and owns the shared texture atlas and UI skin, and builds shaders and bitmap fonts from
 * internal files on request. Paths come from Game.values() when an instance is built, so those
 * values must be set up first. The atlas and skin paths can be changed later and take effect on
 * the next loadResources call. loadResources replaces any earlier atlas and skin, dispose releases
 * them, and shaders and fonts it returns belong to the caller.
 */
package com.tordelor.fossa.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Log;

public class AssetHandler {

	protected TextureAtlas atlas;
	
	protected Skin skin;
	
	protected String atlasPath = Game.values().getAtlasPath();
	protected String skinPath = Game.values().getSkinPath();
	protected String shadersPath = Game.values().getShadersPath();
	
	/**
	 * Loads texture atlas and skin.
	 * @return false if texture atlas or skin could not be loaded. Otherwise true.
	 */
	public boolean loadResources()
	{
		Log.i("AssetHandler starts loading resources");
		// Releasing the previous atlas and skin first lets loadResources run again, for example
		// after new paths are set, without keeping both sets alive.
		if(atlas != null)	atlas.dispose();
		if(skin != null)	skin.dispose();
		
		// The atlas is loaded before the skin because the skin is built on top of it.
		atlas = loadAtlas(atlasPath);
		skin = loadSkin(skinPath, atlas);
		if(atlas == null || skin == null)	return false;
		
		return true;
	}
	
	protected TextureAtlas loadAtlas(String path)
	{
		TextureAtlas atl = null;
		try	{
			atl = new TextureAtlas(Gdx.files.internal(path));
		} catch(Exception ex) {
			Log.e("Can't load texture atlas: "+path);
			ex.printStackTrace();
			return null;
		}
		
		return atl;
	}
	
	protected Skin loadSkin(String path, TextureAtlas skinAtlas)
	{
		FileHandle fh = Gdx.files.internal(path);
		Skin loadedSkin = null;
		try	{
			loadedSkin = new Skin(fh, skinAtlas);
		} catch(Exception ex) {
			Log.e("Can't load skin: " + path);
			ex.printStackTrace();
			return null;
		}
		
		return loadedSkin;
	}
	
	/**
	 * Disposes atlas and skin.
	 */
	public void dispose()
	{
		// disposeIfNotNull always returns null, so these assignments also clear the fields and a
		// later dispose or loadResources does not dispose the same objects again.
		atlas = (TextureAtlas)disposeIfNotNull(atlas);
		skin = (Skin)disposeIfNotNull(skin);
	}
	
	/**
	 * Disposes given object if it is not null.
	 * @param object	Object to dispose.
	 * @return null
	 */
	protected Disposable disposeIfNotNull(Disposable object)
	{
		if(object != null)	object.dispose();
		return null;
	}
	
	public TextureAtlas getAtlas()
	{
		return atlas;
	}
	
	public Skin getSkin() {
		return skin;
	}
	
	public String getAtlasPath()
	{
		return atlasPath;
	}
	
	public String getSkinPath() {
		return skinPath;
	}
	
	public void setAtlasPath(String atlasPath)
	{
		this.atlasPath = atlasPath;
	}
	
	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
	}
	
	public static AssetHandler instance()
	{
		return Game.instance().getAssetHandler();
	}
	
	public ShaderProgram loadShader(String name, boolean checkIsCompiled)
	{
		// shadersPath is a prefix, so the name "blur" reads shadersPath + "blur.vert" and
		// shadersPath + "blur.frag".
		String vertexShader = Gdx.files.internal(shadersPath + name + ".vert").readString();
		String fragmentShader = Gdx.files.internal(shadersPath + name + ".frag").readString();
		
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		// With checkIsCompiled false, an uncompiled program is returned as is and the caller must
		// check isCompiled; otherwise it is disposed before the exception carrying its log is
		// thrown.
		if(checkIsCompiled && !shader.isCompiled()) {
			String log = shader.getLog();
			shader.dispose();
			throw new IllegalStateException("Shader not compiled: " + log);
		}
		
		return shader;
	}
	
	public BitmapFont loadFont(String name, boolean flip)
	{
		String fontPath = Game.values().getFontsPath();
		return new BitmapFont(Gdx.files.internal(fontPath+name+".fnt"), flip);
	}
	
}
