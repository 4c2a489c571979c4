/*
 * Holds the active language dictionary behind one static instance and looks up translated strings
 * by key, with subclasses filling languageDict in loadLanguage. setInstance must be called before
 * the static s helpers, which go straight to that instance.
 */
package com.tordelor.fossa.resources;

import com.tordelor.fossa.utils.Utils;

import java.util.HashMap;

public abstract class Locale {

	private static Locale instance;
	
	public static void setInstance(Locale loc)
	{
		instance = loc;
	}
	
	public static Locale instance()
	{
		return instance;
	}
	
	protected HashMap<String, String> languageDict = new HashMap<String, String>();
	
	protected String languageName;

	protected String langsFile;
	
	public abstract boolean loadLanguage(String value);
	
	public String getLanguage() {
		return this.languageName;
	}

	public String getLanguagesFile() {
		return langsFile;
	}
	
	public String getString(String name)
	{
		String string = languageDict.get(name);
		// A missing key returns the key itself, so untranslated text shows its key instead of
		// null.
		if(string != null)	return string;
		
		return name;
	}
	
	public String getString(String name, Object... params)
	{
		// The translated text, or the key when it is missing, serves as the format pattern for
		// params.
		return Utils.format(getString(name), params);
	}
	
	public void setLanguagesFile(String path)
	{
		langsFile = path;
	}

	/**
	 * Returns string with <code>name</code> from current dictionary.
	 */
	public static String s(String name)
	{
		return instance.getString(name);
	}
	
	/**
	 * Returns formatted string with <code>name</code> from current dictionary.
	 */
	public static String s(String name, Object... params)
	{
		return instance.getString(name, params);
	}
	
}
