/*
 * Stores named values of any type in a map for passing into a GameState.
 */
package com.tordelor.fossa.state;

import java.util.HashMap;

/**
 * This class offers easy storing attributes for GameStates.
 */
public class GameStateParams {

	private HashMap<String, Object> pairs = new HashMap<String, Object>();
	
	public void put(String key, Object value)
	{
		pairs.put(key, value);
	}
	
	public Object get(String key)
	{
		return pairs.get(key);
	}
	
	public int getInt(String key)
	{
		// The typed getters cast and unbox the stored object, so a missing key throws
		// NullPointerException and a value of another boxed type, such as an Integer read by
		// getLong, throws ClassCastException.
		return (Integer)pairs.get(key);
	}
	
	public long getLong(String key)
	{
		return (Long)pairs.get(key);
	}
	
	public float getFloat(String key)
	{
		return (Float)pairs.get(key);
	}
	
	public double getDouble(String key)
	{
		return (Double)pairs.get(key);
	}
	
	public String getString(String key)
	{
		return (String)pairs.get(key);
	}
	
	public boolean getBool(String key)
	{
		return (Boolean)pairs.get(key);
	}
	
	
}
