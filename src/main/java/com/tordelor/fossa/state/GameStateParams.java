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
		Object val = pairs.get(key);
		
		return val;
	}
	
	public int getInt(String key)
	{
		// A missing key unboxes null and throws NullPointerException. A value of another boxed
		// type throws ClassCastException; for example, put("n", 5) stores an Integer, so
		// getLong("n") fails.
		Integer i = (Integer)pairs.get(key);
		int j = i;
		return j;
	}
	
	public long getLong(String key)
	{
		Long i = (Long)pairs.get(key);
		long j = i;
		return j;
	}
	
	public float getFloat(String key)
	{
		Float i = (Float)pairs.get(key);
		float j = i;
		return j;
	}
	
	public double getDouble(String key)
	{
		Double i = (Double)pairs.get(key);
		double j = i;
		return j;
	}
	
	public String getString(String key)
	{
		return (String)pairs.get(key);
	}
	
	public boolean getBool(String key)
	{
		// A missing key throws NullPointerException when unboxed.
		return (Boolean)pairs.get(key);
	}
	
	
}
