/*
 * Default window size limits, resource paths and default language, which subclasses can override;
 * AssetHandler reads its paths through Game.values().
 */
package com.tordelor.fossa.resources;

public abstract class Values {

	/**
	 * Minimal width of game window
	 */
	public int minWidth = 800;
	/**
	 * Minimal height of game window
	 */
	public int minHeight = 600;
	public int maxWidth = 1920;
	public int maxHeight = 1080;
	
	protected String atlasPath = "textures/textures.atlas";
	/**
	 * File with skin description
	 */
	protected String skinPath = "skins/skin.json";
	/**
	 * Shader and font paths are directory prefixes joined straight to file names, so they keep the
	 * trailing slash.
	 */
	protected String shadersPath = "shaders/";
	protected String fontsPath = "fonts/";
	protected String langsPath = "locale/langs.xml";
	
	protected String defaultLang = "eng";
	
	public abstract String getGameName();
	
	public String getAtlasPath()
	{
		return atlasPath;
	}
	
	public String getSkinPath()
	{
		return skinPath;
	}
	
	public String getShadersPath() {
		return shadersPath;
	}
	
	public String getFontsPath()
	{
		return fontsPath;
	}
	
	public String getLangsPath()
	{
		return langsPath;
	}
	
	public String getDefaultLang()
	{
		return defaultLang;
	}
	
	public String getWindowTitle()
	{
		return getGameName();
	}
}
