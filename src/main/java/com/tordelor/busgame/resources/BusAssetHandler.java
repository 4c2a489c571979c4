/*
 * Loads and releases the bus game's texture atlases on top of the AssetHandler base class, and
 * tracks extra Disposable objects in two lists with different lifetimes. loadResources opens the
 * skin atlas first, then hands off to the base loader, which loads the skin; the loadSkin override
 * here reads that atlas. After that it loads the terrain atlas, the tile textures, the objects
 * atlas and the tree textures, and returns false at the first failure. Objects added with
 * rememberPlayAsset are freed by disposePlayAssets, and objects added with rememberAsset are freed
 * by dispose.
 */
package com.tordelor.busgame.resources;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.tordelor.busgame.resources.tiletexture.TileTextureLoader;
import com.tordelor.busgame.worldobjects.terrain.Tree;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;

public class BusAssetHandler extends AssetHandler
{
	private TextureAtlas terrainAtlas;
	private TileTextureLoader tileTextureLoader = new TileTextureLoader();
	private TextureAtlas objectsAtlas;
	private TextureAtlas skinAtlas; 
	private TextureAtlas playAtlas = new TextureAtlas();
	private ArrayList <Disposable> playAssets = new ArrayList <Disposable>(); 
	private ArrayList <Disposable> globalAssets = new ArrayList <Disposable>(); 
	
	@Override
	public boolean loadResources()
	{
		// This must run before super.loadResources, because the loadSkin override below passes
		// skinAtlas and ignores the atlas argument it is given.
		skinAtlas = loadAtlas("textures/skin.atlas");
		if( skinAtlas == null )
		{
			Log.e("Can't open skin atlas.");
			return false;
		}
		
		boolean result = super.loadResources(); // Load skin..
		
		if( result == true )
		{
			terrainAtlas = loadAtlas("textures/terrain.atlas");
			
			if( terrainAtlas == null )
			{
				Log.e("Can't open terrain atlas.");
				return false;
			}
			
			// Tile textures are taken from the terrain atlas, so this step needs terrainAtlas
			// loaded and non-null.
			if( tileTextureLoader.loadTextures(terrainAtlas) == false )
			{
				Log.e("Can't load tiles textures.");
				return false;
			}
			
			objectsAtlas = loadAtlas("textures/objects.atlas");
			
			if( objectsAtlas == null )
			{
				Log.e("Can't open objects atlas.");
				return false;
			}
			
			// Prepare static data_resources
			Tree.prepareTextures();
		}		
		
		return result;
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		terrainAtlas = (TextureAtlas) disposeIfNotNull(terrainAtlas);
		objectsAtlas = (TextureAtlas) disposeIfNotNull(objectsAtlas);
		playAtlas = (TextureAtlas) disposeIfNotNull(playAtlas);
		
		// Only the global list is walked here; playAssets is released only by disposePlayAssets.
		for( Disposable dis : globalAssets )
		{
			dis.dispose();
		}
		
		globalAssets.clear();
	}
	
	/**
	 * Works only when the shared base instance is a BusAssetHandler; otherwise the cast throws
	 * ClassCastException.
	 */
	public static BusAssetHandler busInstance()
	{
		return (BusAssetHandler) AssetHandler.instance();
	}
	
	public TextureAtlas getTerrainAtlas()	{ return terrainAtlas; }
	public TileTextureLoader getTileTextureLoader() {	return tileTextureLoader;	}
	public TextureAtlas getObjectsAtlas() { return objectsAtlas; }
	public TextureAtlas getSkinAtlas()	{ return skinAtlas; }
	
	public TextureAtlas getPlayAtlas() { return playAtlas; }
	
	public void disposePlayAssets()
	{
		if( playAtlas == null )
		{
			throw new IllegalStateException("Play atlas is null. It was disposed or never created.");
		}
		// The playAtlas field keeps the same object: its textures are disposed and its region list
		// is emptied, instead of a new atlas being assigned.
		playAtlas.dispose();
		playAtlas.getRegions().clear();
		
		for( int i = 0; i < playAssets.size(); ++i )
		{
			playAssets.get(i).dispose();
		}
		playAssets.clear();
	}
	
	/**
	 * Objects added here live until the next disposePlayAssets call, which disposes them and
	 * empties the list.
	 */
	public void rememberPlayAsset(Disposable asset)
	{
		playAssets.add(asset);
	}
	
	public void rememberAsset(Disposable asset)
	{
		globalAssets.add(asset);
	}
	
	@Override
	protected Skin loadSkin(String path, TextureAtlas atlas)
	{
		// The atlas parameter is ignored and skinAtlas from loadResources is used, so skinAtlas
		// must already be set when this runs.
		Skin skin = super.loadSkin(path, skinAtlas); 
		
		// Linear min and mag filtering on the default font's texture smooths text when it is
		// scaled; this assumes the skin defines a font named default.
		Texture texture = skin.getFont("default").getRegion().getTexture();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		return skin;
	}
}
