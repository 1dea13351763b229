/*
 * Wraps a HashMap from names to values with typed accessors. Each get casts the stored value,
 * returning null when the key is absent or mapped to null and throwing ClassCastException when the
 * value has another type. Each CheckNull variant also throws ClassCastException for absent or null
 * entries. Each set casts before put, so a value of the wrong type is rejected and the map stays
 * unchanged.
 */
package com.valvalio.util.expression;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VariableMap extends HashMap<String,Object>
{
	private static final long serialVersionUID = -5490549407963927029L;

	public VariableMap(){super();}

	public VariableMap(int initialCapacity, float loadFactor)
	{
		super(initialCapacity, loadFactor);
	}

	public VariableMap(int initialCapacity) {
		super(initialCapacity);
	}

	public VariableMap(Map<? extends String,? extends Object> map)
	{
		super(map);
	}

	/**
	 * Getters cannot tell an absent key from one mapped to null.
	 */
	public Integer getInteger(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Integer)obj);
	}

	public void setInteger(String key,Object value)
	{
		// A null value passes the cast and is stored as null.
		this.put(key, (Integer)value);
	}

	/**
	 * Missing and null entries both fail here, with the same exception type as an entry of the
	 * wrong type.
	 */
	public Integer getIntegerCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Integer");
		}
		return (Integer)obj;
	}

	public String getString(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(String)obj);
	}

	public void setString(String key,Object value)
	{
		this.put(key, (String)value);
	}

	public String getStringCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to String");
		}
		return (String)obj;
	}

	public Boolean getBoolean(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Boolean)obj);
	}

	public void setBoolean(String key,Object value)
	{
		this.put(key, (Boolean)value);
	}

	public Boolean getBooleanCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Boolean");
		}
		return (Boolean)obj;
	}

	public Float getFloat(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Float)obj);
	}

	public void setFloat(String key,Object value)
	{
		this.put(key, (Float)value);
	}

	public Float getFloatCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Float");
		}
		return (Float)obj;
	}

	public Long getLong(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Long)obj);
	}

	public void setLong(String key,Object value)
	{
		this.put(key, (Long)value);
	}

	public Long getLongCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Long");
		}
		return (Long)obj;
	}

	public Double getDouble(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Double)obj);
	}

	public void setDouble(String key,Object value)
	{
		this.put(key, (Double)value);
	}

	public Double getDoubleCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Double");
		}
		return (Double)obj;
	}

	/**
	 * The returned Date is the stored instance itself, so mutating it changes the value held in
	 * the map.
	 */
	public Date getDate(String key)
	{
		Object obj=this.get(key);
		return (obj==null?null:(Date)obj);
	}

	public void setDate(String key,Object value)
	{
		this.put(key, (Date)value);
	}

	public Date getDateCheckNull(String key)
	{
		Object obj=this.get(key);
		if(obj==null){
			throw new ClassCastException("can't cast null to Date");
		}
		return (Date)obj;
	}

}
