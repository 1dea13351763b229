/*
 * Converts data between the IData/IDataset map-and-list model, json-lib JSONObject/JSONArray, BML
 * and JSON text, and also flattens and unflattens BML. BML is read by name and occurrence index
 * (fetchNames, Boccur, BgetObject) and written with Bchg(name, occ, value). Each converter
 * recurses whenever a value is itself a nested container. The String conversions chain the others:
 * text becomes IData by going through JSONObject and then BML. toSimple replaces each nested BML
 * with a "__n" string reference whose occurrences hold alternating names and values, and
 * toMultiple reverses this, so both must keep the same "__n" convention.
 */
package com.valvalio.util.common;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * @功能描述: 数据类型相关的转换工具类，数据类型包括 {@link IData} {@link IDataset} {@link BML}
 *        {@link JSONObject} {@link JSONArray} String
 */
public class DataConvertTools
{
    /**
     * process IData -> JSONObject <br>
     */
    public static JSONObject toJSONObject( IData data ) throws JSONException
    {
        JSONObject jobject = null;
        String[] names = null;
        Object obj = null;

        // Returns null, not an empty object, when data is null or reports no names; nested IData
        // and IDataset values recurse, so the result mirrors the whole tree.
        if ( null != data && (names = data.getNames()) != null )
        {
            jobject = new JSONObject();
            for ( int i = 0; i < names.length; i++ )
            {
                obj = data.get(names[i]);
                if ( null == obj )
                {
                    // A null value becomes json-lib's null JSONObject rather than a missing key,
                    // so the name still appears in the output.
                    jobject.put(names[i], new JSONObject(true));
                }
                else if ( obj instanceof String )
                {
                    jobject.put(names[i], obj);
                }
                else if ( obj instanceof IData )
                {
                    jobject.put(names[i], toJSONObject((IData) obj));
                }
                else if ( obj instanceof IDataset )
                {
                    jobject.put(names[i], toJSONArray((IDataset) obj));
                }
                else
                {
                    jobject.put(names[i], obj);
                }
            }
        }

        return jobject;
    }

    /**
     * process IDataset -> JSONArray<br>
     */
    public static JSONArray toJSONArray( IDataset dataset ) throws JSONException
    {
        JSONArray jarray = null;
        Object obj = null;
        if ( null != dataset )
        {
            jarray = new JSONArray();
            for ( int i = 0; i < dataset.size(); i++ )
            {
                obj = dataset.get(i);
                // Null elements are added directly here, whereas toJSONObject(IData) turns a null
                // value into a null JSONObject.
                if ( obj == null || obj instanceof String )
                {
                    jarray.add(obj);
                }
                else if ( obj instanceof IData )
                {
                    jarray.add(toJSONObject((IData) obj));
                }
                else if ( obj instanceof IDataset )
                {
                    jarray.add(toJSONArray((IDataset) obj));
                }
                else
                {
                    jarray.add(obj);
                }
            }
        }
        return jarray;
    }

    /**
     * process BML -> JSONObject<br>
     */
    public static JSONObject toJSONObject( BML bml )
    {
        JSONObject jobject = null;
        JSONArray jarray = null;
        ArrayList<String> names = null;
        String name = null;
        Object obj = null;
        int count = 0;

        // Returns null when bml is null or has no name list. The JSON shape depends on the
        // occurrence count: a name that occurs once becomes a single value and one that occurs
        // several times becomes an array, so one field can be a scalar for one input and an array
        // for another.
        if ( bml != null && (names = bml.fetchNames()) != null )
        {
            jobject = new JSONObject();

            for ( int i = 0; i < names.size(); i++ )
            {
                name = names.get(i);
                count = bml.Boccur(name);

                if ( count == 1 )
                {
                    obj = bml.BgetObject(name, 0);
                    if ( obj instanceof BML )
                    {
                        obj = toJSONObject((BML) obj);
                    }
                    // A single null occurrence becomes the null JSONObject, but nulls inside the
                    // multi-occurrence array below are added as plain nulls.
                    jobject.put(name, obj == null ? new JSONObject(true) : obj);
                }
                else if ( count > 1 )
                {
                    // Example: name "a" with occurrences x and y yields "a":[x,y]; nested BML
                    // occurrences become JSON objects through recursion.
                    jarray = new JSONArray();
                    for ( int j = 0; j < count; j++ )
                    {
                        obj = bml.BgetObject(name, j);
                        if ( obj instanceof BML )
                        {
                            obj = toJSONObject((BML) obj);
                        }
                        jarray.add(obj);
                    }
                    jobject.put(name, jarray);
                }
                else
                {
                    // A name listed by fetchNames with zero or fewer occurrences is treated as
                    // corrupt content.
                    throw new RuntimeException("bml content error , namecount=" + count);
                }

            }
        }
        return jobject;
    }

    /**
     * process JSONObject -> BML <br>
     */
    public static BML toBML( JSONObject jobject )
    {
        BML bml = null;
        JSONArray jarray = null;
        JSONArray names = null;
        String name = null;
        Object obj = null;
        Object objin = null;
        // Returns null for null input or json-lib's null object. Objects and scalars go to
        // occurrence 0, and array element j goes to occurrence j of the same name.
        if ( null != jobject && !jobject.isNullObject() && (names = jobject.names()) != null )
        {
            bml = new BML();

            for ( int i = 0; i < names.size(); i++ )
            {
                name = names.getString(i);
                obj = jobject.get(name);

                if ( obj instanceof JSONObject )
                {
                    bml.Bchg(name, 0, toBML((JSONObject) obj));
                }
                else if ( obj instanceof JSONArray )
                {
                    jarray = (JSONArray) obj;
                    // Example: {"a":[1,{"b":2}]} gives a@0=1 and a@1 = a nested BML holding b@0=2;
                    // for an array nested directly in an array, nothing is written at its index.
                    for ( int j = 0; j < jarray.size(); j++ )
                    {
                        objin = jarray.get(j);
                        if ( objin instanceof JSONObject )
                        {
                            bml.Bchg(name, j, toBML((JSONObject) objin));
                        }
                        else if ( !(objin instanceof JSONArray) )
                        {
                            bml.Bchg(name, j, objin);
                        }
                    }
                }
                else
                {
                    bml.Bchg(name, 0, obj);
                }
            }
        }
        return bml;
    }

    /**
     * process string -> JSONObject<br>
     */
    public static JSONObject toJSONObject( String str ) throws JSONException
    {
        return JSONObject.fromObject(str);
    }

    /**
     * process JSONObject -> string <br>
     */
    public static String toString( JSONObject jobject )
    {
        return null == jobject ? null : jobject.toString();
    }

    /**
     * process BML -> IData<br>
     */
    public static IData toIData( BML bml )
    {
        if ( null == bml )
        {
            return null;
        }
        IData iData = new DataMap();
        IDataset iDataset = null;
        ArrayList<String> names = null;
        String name = null;
        Object obj = null;
        int count = 0;
        // Every name becomes an IDataset even when it occurs once, so a@0=x gives {a:[x]}, and
        // nested BML becomes nested IData; toJSONObject(BML) instead keeps single occurrences as
        // scalars.
        if ( (names = bml.fetchNames()) != null )
        {
            for ( int i = 0; i < names.size(); i++ )
            {
                name = names.get(i);
                count = bml.Boccur(name);

                if ( count > 0 )
                {
                    iDataset = new DatasetList();
                    for ( int j = 0; j < count; j++ )
                    {
                        obj = bml.BgetObject(name, j);
                        if ( obj instanceof BML )
                        {
                            obj = toIData((BML) obj);
                        }
                        iDataset.add(obj);
                    }
                    iData.put(name, iDataset);
                }
                else
                {
                    throw new RuntimeException("bml content error , namecount=" + count);
                }
            }
        }
        return iData;
    }

    /**
     * process BML -> IDataset<br>
     */
    public static IDataset toIDataset( BML bml )
    {
        if ( null == bml )
        {
            return null;
        }
        IData iData = null;
        IDataset iDataset = new DatasetList();
        ArrayList<String> names = null;
        String name = null;
        Object obj = null;
        int count = 0;
        // Transposes the BML so that occurrence j of every name goes into row j. Example: a@0=1,
        // a@1=2, b@0=3 gives [{a:1,b:3},{a:2}]; a name with fewer occurrences leaves later rows
        // without that key.
        if ( (names = bml.fetchNames()) != null )
        {
            for ( int i = 0; i < names.size(); i++ )
            {
                name = names.get(i);
                count = bml.Boccur(name);

                if ( count > 0 )
                {
                    for ( int j = 0; j < count; j++ )
                    {
                        // j counts up from 0 and a row is added only when j reaches the current
                        // size, so add(j, ...) always appends at the end.
                        if ( iDataset.size() > j )
                        {
                            iData = iDataset.getData(j);
                        }
                        else
                        {
                            iData = new DataMap();
                            iDataset.add(j, iData);
                        }
                        obj = bml.BgetObject(name, j);
                        if ( obj instanceof BML )
                        {
                            // Nested BML goes through toIDataset, not toIData, so nested levels
                            // are transposed into row lists as well.
                            obj = toIDataset((BML) obj);
                        }
                        iData.put(name, obj);
                    }
                }
                else
                {
                    throw new RuntimeException("bml content error , namecount=" + count);
                }
            }
        }
        return iDataset;
    }

    /**
     * process IData -> BML <br>
     */
    public static BML toBML( IData iData )
    {
        if ( null == iData )
        {
            return null;
        }
        BML bml = new BML();
        String[] names = null;
        String name = null;
        Object obj = null;
        Object objin = null;
        IDataset iDataset = null;

        // Inverse of toIData: an IDataset value spreads over occurrences 0..n-1, so {a:[x,y]}
        // gives a@0=x and a@1=y, and IData values or elements become nested BML. An IDataset
        // directly inside an IDataset writes nothing at its occurrence. An IData with no names
        // yields an empty BML, not null.
        if ( null != (names = iData.getNames()) )
        {
            for ( int i = 0; i < names.length; i++ )
            {
                name = names[i];
                obj = iData.get(name);
                if ( obj instanceof IDataset )
                {
                    iDataset = (IDataset) obj;
                    for ( int j = 0; j < iDataset.size(); j++ )
                    {
                        objin = iDataset.get(j);
                        if ( objin instanceof IData )
                        {
                            bml.Bchg(name, j, toBML((IData) objin));
                        }
                        else if ( !(objin instanceof IDataset) )
                        {
                            bml.Bchg(name, j, objin);
                        }
                    }
                }
                else if ( obj instanceof IData )
                {
                    bml.Bchg(name, 0, toBML((IData) obj));
                }
                else
                {
                    bml.Bchg(name, 0, obj);
                }
            }
        }
        return bml;
    }

    /**
     * process IDataset -> BML<br>
     */
    public static BML toBML( IDataset iDataset )
    {
        BML bml = null;
        String[] names = null;
        String name = null;
        Object obj = null;
        Object objin = null;
        IData iData = null;

        if ( null != iDataset )
        {
            bml = new BML();
            // Inverse of toIDataset: field name of row i goes to occurrence i, so
            // [{a:1,b:3},{a:2}] gives a@0=1, a@1=2, b@0=3. Rows that are not IData and IData
            // values inside a row are skipped, and IDataset values become nested BML through this
            // method.
            for ( int i = 0; i < iDataset.size(); i++ )
            {
                obj = iDataset.get(i);
                if ( obj instanceof IData )
                {
                    iData = (IData) obj;
                    names = iData.getNames();
                    if ( null != names )
                    {
                        for ( int j = 0; j < names.length; j++ )
                        {
                            name = names[j];
                            objin = iData.get(name);
                            if ( objin instanceof IDataset )
                            {
                                bml.Bchg(name, i, toBML((IDataset) objin));
                            }
                            else if ( !(objin instanceof IData) )
                            {
                                bml.Bchg(name, i, objin);
                            }
                        }
                    }
                }
            }
        }
        return bml;
    }

    /**
     * process BML -> String<br>
     */
    public static String toString( BML bml )
    {
        // Goes through toIData, so every name prints as a list even when it occurs once.
        return null == bml ? null : toIData(bml).toString();
    }

    /**
     * process IData -> String <br>
     */
    public static String toString( IData iData )
    {
        return null == iData ? null : iData.toString();
    }

    /**
     * process String -> IData <br>
     */
    public static IData toIData( String str )
    {
        // Text passes through JSONObject and BML before IData, so single JSON values come out as
        // one-element lists, and a null BML from toBML gives null.
        return null == str ? null : toIData(toBML(toJSONObject(str)));
    }

    /**
     * process String -> BML<br>
     */
    public static BML toBML( String str )
    {
        if ( "{}".equals(str) )
        {
            return new BML();
        }
        // The "{}" check above tolerates null because equals on a literal returns false for null.
        return null == str ? null : toBML(toJSONObject(str));
    }

    /**
     * Rebuilds nested BML from a flattened one whose "__n" references point to
     * alternating name/value entries (see {@link #toSimple(BML)}).
     */
    public static BML toMultiple( BML bml )
    {
        ArrayList<String> nameAndOccs = null;
        // Each key is split into two parts: the first is parsed as the occurrence index and the
        // second is used as the name. Keys that do not split into two parts, or whose index is not
        // an integer, are skipped. Null input, or a BML with no key list, is returned unchanged
        // rather than copied.
        if ( bml != null && (nameAndOccs = bml.fetchNameAndOccs()) != null )
        {
			String[] infoArry = null;
			Object obj = null;
			int occ = 0;
			BML retBml = new BML();
			
			for (String nameAndOcc : nameAndOccs)
			{
		        infoArry = StringTools.splitReverse(nameAndOcc, "&&", 2);
		        if(infoArry.length != 2)
		        {
		        	continue;
		        }
		        try
		        {
		            occ = Integer.parseInt(infoArry[0]);
		        }
		        catch(Exception e)
		        {
		        	continue;
		        }
				obj = bml.BgetObject(infoArry[1], occ);
				addMultiple(bml, retBml, infoArry[1], occ, obj);
			}
            return retBml;
        }
        return bml;
    }
    private static void addMultiple(BML bml, BML retBml, String name, int occ, Object value)
    {
    	if(null == bml || null == retBml)
    	{
    		return;
    	}
        String namev = null;
    	// Names of the form "__digits" hold flattened content and are dropped here, since they are
    	// consumed when a value refers to them.
    	if(null != name && name.matches("__\\d+"))
    	{
    		return;
    	}
        // Any string value of the form "__digits" is read as a reference to the holder with that
        // name.
        if ( value instanceof String && ((String) value).matches("__\\d+") )
        {
            namev = (String) value;
            int count = bml.Boccur(namev);
            Object obj = null;
            BML tb = new BML();
            String mName = null;
            Map<String, Integer> m = new HashMap<String, Integer>();
            int o = 0;
            // Holder occurrences alternate name and value: even i gives the field name and odd i
            // gives its value. The map remembers the last occurrence used per name, so holder
            // "__1" = ["x",5,"x",6] rebuilds x@0=5 and x@1=6. Values recurse, so references inside
            // references unfold too.
            for ( int i = 0; i < count; i++ )
            {
                obj = bml.BgetObject(namev, i);
                if ( i % 2 == 0 )
                {
                    mName = (String) obj;
                }
                else
                {
                    if ( !m.containsKey(mName) )
                    {
                        o = 0;
                    }
                    else
                    {
                        o = m.get(mName) + 1;
                    }
                    addMultiple(bml, tb, mName, o, obj);
                    m.put(mName, o);
                }
            }
            // A rebuilt BML with no names is not written, so the name gets no value at that
            // occurrence.
            if ( FilecoreCommonTools.getCollectionSize(tb.fetchNames()) != 0 )
            {
                retBml.Bchg(name, occ, tb);
            }
            m.clear();
        }
        else if ( value instanceof BML )
        {
        	retBml.Bchg(name, occ, toMultiple((BML) value));
        }
        else
        {
        	retBml.Bchg(name, occ, value);
        }
        return;
    }
    
    /**
     * Flattens nested BML: each nested BML is replaced by a "__n" reference whose
     * occurrences hold alternating name/value entries.
     */
    public static BML toSimple( BML bml )
    {
        ArrayList<String> nameAndOccs = null;
        if ( bml != null && (nameAndOccs = bml.fetchNameAndOccs()) != null )
        {
			String[] infoArry = null;
			Object obj = null;
			int occ = 0;
			// Uses the same key parsing as toMultiple. The id counter starts at 0 and is threaded
			// through and returned by every addSimple call, so references are numbered "__1",
			// "__2" and so on without repeats across the whole result.
			int id = 0;
			BML retBml = new BML();
			
			for (String nameAndOcc : nameAndOccs)
			{
		        infoArry = StringTools.splitReverse(nameAndOcc, "&&", 2);
		        if(infoArry.length != 2)
		        {
		        	continue;
		        }
		        try
		        {
		            occ = Integer.parseInt(infoArry[0]);
		        }
		        catch(Exception e)
		        {
		        	continue;
		        }
				obj = bml.BgetObject(infoArry[1], occ);
				id = addSimple(bml, retBml, infoArry[1], occ, obj, id);
			}
            return retBml;
        }
        return bml;
    }
    private static int addSimple(BML bml, BML retBml, String name, int occ, Object value, int id)
    {
    	if(null == bml || null == retBml)
    	{
    		return id;
    	}
    	ArrayList<String> nameAndOccs = null;
        // Only a BML that reports a key list is flattened; a BML with a null list falls to the
        // else branch and is stored as is.
        if(value instanceof BML &&  ( null != (nameAndOccs= ((BML) value).fetchNameAndOccs()) ))
        {
			String[] infoArry = null;
			Object obj = null;
			int mocc = 0;
        	// id is bumped before the children are handled, so this level keeps tid while deeper
        	// levels take later numbers; e.g. a@0 = BML{x@0=5} gives a@0="__1", "__1"@0="x",
        	// "__1"@1=5.
        	id++;
            int tid = id;
            retBml.Bchg(name, occ, "__" + tid );
            for(String nameAndOcc : nameAndOccs)
            {
                infoArry = StringTools.splitReverse(nameAndOcc, "&&", 2);
                if(infoArry.length != 2)
                {
                	continue;
                }
                // Unlike the top level, an index that is not an integer is not caught here, so
                // NumberFormatException reaches the caller.
                obj = ((BML) value).BgetObject(infoArry[1], Integer.parseInt(infoArry[0]));
                // Names go to even occurrences and each value to the next odd one. mocc counts
                // only entries that split correctly, which keeps each pair adjacent. The name also
                // passes through addSimple and lands in its else branch as a plain string.
                id = addSimple(bml, retBml,    "__" + tid, mocc * 2, infoArry[1], id);
                id = addSimple(bml, retBml,    "__" + tid, mocc * 2 + 1, obj, id);
            	mocc++;
            }
        }
        else
        {
        	retBml.Bchg(name, occ, value);
        }
        return id;
    }
}
