/*
 * Caches, per class, a map from upper-cased field name to an accessible Field together with an
 * array of those names, and uses it to read and write fields by case-insensitive name. One shared
 * instance holds the cache, and getFieldMapPair fills entries lazily. The getters, setters and
 * static Direct helpers all go through getFieldMapPair. reloading swaps in an empty map, so
 * entries are rebuilt on the next lookup.
 */
package com.valvalio.util.common;

import com.valvalio.uip.data.BasePair;
import com.valvalio.util.configmanager.Reloadable;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javassist.Modifier;

public class FieldManager extends Reloadable
{
    private static FieldManager single = new FieldManager();
    public static synchronized FieldManager getInstance()
    {
        return single;
    }
    /**
     * Keyed by class; value1 is the name-to-Field map and value2 its key array, and a pair whose
     * value1 is still null is a placeholder being filled.
     */
    private Map<Class<?>, BasePair<Map<String, Field>, String[]>> fieldMap = new ConcurrentHashMap<Class<?>, BasePair<Map<String, Field>, String[]>>();

    private FieldManager()
    {
    }

    @Override
    protected boolean reloading()
    {
        boolean succ = true;
        fieldMap = new ConcurrentHashMap<Class<?>, BasePair<Map<String, Field>, String[]>>();
        return succ;
    }

    @Override
    public int getSize()
    {
        return fieldMap.size();
    }
    /**
     * Walks the class and then each superclass, collecting non-static fields. A name is added only
     * when absent and the subclass is visited first, so a subclass field hides a same-named
     * superclass field. Names that differ only in case collide, and the first one seen is kept.
     * The LinkedHashMap puts the class's own fields before inherited ones in the name array.
     */
    private Map<String, Field> initFieldMap(Class<?> clazz, Map<String, Field> map)
    {
        if ( null == map )
        {
            map = new LinkedHashMap<String, Field>();
        }
        Field[] fs = clazz.getDeclaredFields();
        String name = null;
        Field f = null;
        for ( int i = 0; i < fs.length; i++ )
        {
            f = fs[i];
            if ( !Modifier.isStatic(f.getModifiers()) )
            {
                f.setAccessible(true);
                name = f.getName().toUpperCase();
                if ( !map.containsKey(name) )
                {
                    map.put(name, f);
                }
            }
        }
        Class<?> sclazz = clazz.getSuperclass();
        if ( sclazz != null )
        {
            initFieldMap(sclazz, map);
        }
        return map;
    }
    public BasePair<Map<String, Field>, String[]> getFieldMapPair( Class<?> clazz )
    {
        if ( null == clazz )
        {
            throw new IllegalArgumentException("param clazz is null");
        }
        // Uses two locks: fieldMap guards creation of the placeholder so each class gets one pair,
        // and the pair's own lock makes sure the fields are scanned once without blocking lookups
        // for other classes.
        BasePair<Map<String, Field>, String[]> bp = fieldMap.get(clazz);
        if ( null == bp )
        {
            synchronized ( fieldMap )
            {
                bp = fieldMap.get(clazz);
                if ( null == bp )
                {
                    bp = new BasePair<Map<String, Field>, String[]>();
                    fieldMap.put(clazz, bp);
                }
            }
        }
        else if ( bp.getValue1() != null )
        {
            return bp;
        }
        synchronized ( bp )
        {
            if ( null == bp.getValue1() )
            {
                Map<String, Field> map = initFieldMap(clazz, null);
                // value2 is set before value1 because the lock-free path above returns as soon as
                // value1 is non-null.
                bp.setValue2(map.keySet().toArray(new String[0]));
                bp.setValue1(map);
            }
        }
        return bp;
    }

    public Map<String, Field> getFieldMap( Class<?> clazz )
    {
        BasePair<Map<String, Field>, String[]> bp = getFieldMapPair(clazz);
        return bp.getValue1();
    }

    public String[] getFieldArray( Class<?> clazz )
    {
        BasePair<Map<String, Field>, String[]> bp = getFieldMapPair(clazz);
        return bp.getValue2();
    }
    public void setField( Object obj, String fieldName, Object value ) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException
    {
        // A null object or invalid name does nothing; a name not found case-insensitively in the
        // class or its superclasses throws NoSuchFieldException.
        if ( null != obj && StringTools.isValid(fieldName) )
        {
            Map<String, Field> map = getFieldMap(obj.getClass());
            Field f = map.get(fieldName.toUpperCase());
            if ( null == f )
            {
                throw new NoSuchFieldException(fieldName + " not found with " + obj.getClass());
            }
            f.set(obj, value);
        }
        return;
    }
    public Object getField( Object obj, String fieldName ) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException
    {
        Object value = null;
        if ( null != obj && StringTools.isValid(fieldName) )
        {
            Map<String, Field> map = getFieldMap(obj.getClass());
            Field f = map.get(fieldName.toUpperCase());
            if ( null == f )
            {
                throw new NoSuchFieldException(fieldName + " not found with " + obj.getClass());
            }
            value = f.get(obj);
        }
        return value;
    }

    public static Map<String, Field> getFieldMapDirect( Class<?> clazz )
    {
        return getInstance().getFieldMap(clazz);
    }

    public static String[] getFieldArrayDirect( Class<?> clazz )
    {
        return getInstance().getFieldArray(clazz);
    }
}
