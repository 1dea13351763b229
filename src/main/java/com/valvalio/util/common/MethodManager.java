/*
 * Caches, per class, reflective lookup tables of public methods and constructors, and uses them to
 * find and call a member from a name plus the runtime arguments. initMethodMap builds both tables
 * for one class. getMethodMap and getConstructorMap fill the cache on first request. getMethod,
 * getConstructor, invokeMethod and newInstance look members up in those tables by string keys:
 * "name&count", plus "name&count&type1&type2..." for members with parameters. The single shared
 * instance comes from getInstance, and reloading replaces the whole cache with an empty map.
 */
package com.valvalio.util.common;

import com.valvalio.uip.data.BasePair;
import com.valvalio.util.configmanager.Reloadable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MethodManager extends Reloadable{
	private static MethodManager single = new MethodManager();
    public synchronized static MethodManager getInstance(){
        return single;
    }
    /**
     * Maps each class to a pair: the first value is the constructor table and the second is the
     * method table. An entry whose first value is null is a placeholder whose tables are not built
     * yet.
     */
    private Map<Class<?>,BasePair<Map<String,Constructor<?>>,Map<String,Method>>> methodMap = new HashMap<Class<?>,BasePair<Map<String,Constructor<?>>,Map<String,Method>>>();
    
    private MethodManager(){
    }
    /**
     * Swaps in a fresh empty map, so every class is scanned again on its next lookup; it always
     * reports success.
     */
    protected boolean reloading(){
        boolean succ = true;
        methodMap = new HashMap<Class<?>,BasePair<Map<String,Constructor<?>>,Map<String,Method>>>();
        return succ;
    }
    /**
     * Counts classes with a cache entry, including placeholders whose tables are still being
     * built.
     */
    public int getSize(){
        return methodMap.size();
    }
    private BasePair<Map<String,Constructor<?>>,Map<String,Method>> initMethodMap(Class<?> clazz){
        Map<String,Method> map = new HashMap<String,Method>();
        Method [] methods =  clazz.getMethods();
        if(methods!=null){
            Class<?> [] types = null;
            for(Method m:methods){
                StringBuffer sb = new StringBuffer();
                types = m.getParameterTypes();
                if(types!=null){
                    for(int i=0;i<types.length;i++){
                        // Each parameter type name is passed to StringTools.decode with
                        // primitive/wrapper name pairs and itself as the last argument. This lets
                        // a declared int be keyed as java.lang.Integer, which matches the class of
                        // a boxed runtime argument.
                        sb.append("&").append(StringTools.decode(
                                types[i].getName(),
                                "int",Integer.class.getName(),
                                "long",Long.class.getName(),
                                "float",Float.class.getName(),
                                "double",Double.class.getName(),
                                "boolean",Boolean.class.getName(),
                                "short",Short.class.getName(),
                                "char",Character.class.getName(),
                                "byte",Byte.class.getName(),
                                types[i].getName()));
                    }
                }
                m.setAccessible(true);
                // The count-only key lets callers find a method when the exact types don't match.
                // For example, put(String,Object) is stored as "put&2" and as
                // "put&2&java.lang.String&java.lang.Object".
                String key = m.getName()+"&"+((types==null)?"0":types.length);
                // Only the first member seen under a key is kept. Among overloads with the same
                // parameter count, "name&count" therefore resolves to whichever one getMethods
                // returned first.
                if(!map.containsKey(key)){
                    map.put(key,m);
                }
                // A no-argument method has an empty type suffix and is stored only under "name&0".
                if(sb.length()>0){
                    key = key+sb.toString();
                    if(!map.containsKey(key)){
                        map.put(key,m);
                    }
                }
            }
        }
        Map<String,Constructor<?>> cmap = new HashMap<String,Constructor<?>>();
        Constructor<?> [] cons = clazz.getConstructors();
        if(cons!=null){
            Class<?> [] types = null;
            for(Constructor<?> con:cons){
                StringBuffer sb = new StringBuffer();
                types = con.getParameterTypes();
                if(types!=null){
                    for(int i=0;i<types.length;i++){
                        sb.append("&").append(StringTools.decode(
                                types[i].getName(),
                                "int",Integer.class.getName(),
                                "long",Long.class.getName(),
                                "float",Float.class.getName(),
                                "double",Double.class.getName(),
                                "boolean",Boolean.class.getName(),
                                "short",Short.class.getName(),
                                "char",Character.class.getName(),
                                "byte",Byte.class.getName(),
                                types[i].getName()));
                    }
                }
                con.setAccessible(true);
                // Constructors are keyed by the class's simple name in place of a method name, and
                // getConstructor builds its lookup key the same way.
                String key = clazz.getSimpleName()+"&"+(types==null?"0":types.length);
                if(!cmap.containsKey(key)){
                    cmap.put(key,con);
                }
                if(sb.length()>0){
                    key = key+sb.toString();
                    if(!cmap.containsKey(key)){
                        cmap.put(key,con);
                    }
                }
            }
        }
        return new BasePair<Map<String,Constructor<?>>,Map<String,Method>>(cmap,map);
    }
    /**
     * The lock on methodMap only creates the placeholder entry, so one slow scan doesn't hold up
     * lookups for other classes. The lock on the entry then lets one thread run initMethodMap for
     * this class. A null class returns null.
     */
    public Map<String,Method> getMethodMap(Class<?> clazz){
        if(clazz==null)return null;
        BasePair<Map<String,Constructor<?>>,Map<String,Method>> bp = methodMap.get(clazz);
        if(bp==null){
            synchronized(methodMap){
                bp = methodMap.get(clazz);
                if(bp==null){
                    bp = new BasePair<Map<String,Constructor<?>>,Map<String,Method>>();
                    methodMap.put(clazz,bp);
                }
            }
        }else if(bp.getValue1()!=null){
            return bp.getValue2();
        }
        synchronized(bp){
            if(bp.getValue1()==null){
                BasePair<Map<String,Constructor<?>>,Map<String,Method>> bp1 = initMethodMap(clazz);
                // The method table is set before the constructor table because other callers treat
                // a non-null constructor table as the sign that both are ready, and then return
                // without locking.
                bp.setValue2(bp1.getValue2());
                bp.setValue1(bp1.getValue1());
            }
        }
        return bp.getValue2();
    }
    /**
     * Shares the cache entry and lock with getMethodMap, so whichever is called first builds both
     * tables.
     */
    public Map<String,Constructor<?>> getConstructorMap(Class<?> clazz){
        if(clazz==null)return null;
        BasePair<Map<String,Constructor<?>>,Map<String,Method>> bp = methodMap.get(clazz);
        if(bp==null){
            synchronized(methodMap){
                bp = methodMap.get(clazz);
                if(bp==null){
                    bp = new BasePair<Map<String,Constructor<?>>,Map<String,Method>>();
                    methodMap.put(clazz,bp);
                }
            }
        }else if(bp.getValue1()!=null){
            return bp.getValue1();
        }
        synchronized(bp){
            if(bp.getValue1()==null){
                BasePair<Map<String,Constructor<?>>,Map<String,Method>> bp1 = initMethodMap(clazz);
                bp.setValue2(bp1.getValue2());
                bp.setValue1(bp1.getValue1());
            }
        }
        return bp.getValue1();
    }
    public Map<String,Constructor<?>> getConstructorMap(String className) throws Exception{
        Class<?> clazz = ClassLoaderCache.getClassByName(className);
        return getConstructorMap(clazz);
    }
    /**
     * Tries the key built from the arguments' runtime class names first, then the count-only key.
     * For example, "setAge" with argument 5 tries "setAge&1&java.lang.Integer", then "setAge&1". A
     * null objs counts as zero arguments, and a null element throws NullPointerException at
     * getClass.
     */
    public Method getMethod(Class<?> clazz,String method,Object ... objs) throws NoSuchMethodException{
        Map<String,Method> map = getMethodMap(clazz);
        StringBuffer sb = new StringBuffer();
        sb.append(method).append("&").append(objs==null?0:objs.length);
        String key = sb.toString();
        Method m = null;
        if(objs!=null){
            for(int i=0;i<objs.length;i++){
                sb.append("&").append(objs[i].getClass().getName());
            }
            m = map.get(sb.toString());
        }
        if(m==null)m = map.get(key);
        if(m==null){
            throw new NoSuchMethodException(clazz+"."+key);
        }
        return m;
    }
    /**
     * Returns null without any lookup when obj is null; otherwise it searches the runtime class of
     * obj.
     */
    public Object invokeMethod(Object obj,String method,Object ... objs) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
        Object ret = null;
        if(obj!=null){
            Method m = getMethod(obj.getClass(),method,objs);
            ret = m.invoke(obj,objs);
        }
        return ret;
    }
    /**
     * Passes clazz as the receiver, which reflection ignores for static methods. For an instance
     * method, Method.invoke throws IllegalArgumentException because clazz is not an instance of
     * it.
     */
    public Object invokeMethod(Class<?> clazz,String method,Object ... objs) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
        Object ret = null;
        Method m = getMethod(clazz,method,objs);
        ret = m.invoke(clazz,objs);
        return ret;
    }
    public Object invokeMethod(String className,String method,Object ... objs)throws Exception{
        Class<?> clazz = ClassLoaderCache.getClassByName(className);
        return invokeMethod(clazz,method,objs);
    }
    /**
     * Uses the same two-step lookup as getMethod. Two Integer arguments for a class named Point
     * try "Point&2&java.lang.Integer&java.lang.Integer", then "Point&2".
     */
    public Constructor<?> getConstructor(Class<?> clazz,Object ... objs) throws NoSuchMethodException{
        Map<String,Constructor<?>> map = getConstructorMap(clazz);
        StringBuffer sb = new StringBuffer();
        sb.append(clazz.getSimpleName()).append("&").append(objs==null?0:objs.length);
        String key = sb.toString();
        Constructor<?> con = null;
        if(objs!=null){
            for(int i=0;i<objs.length;i++){
                sb.append("&").append(objs[i].getClass().getName());
            }
            con = map.get(sb.toString());
        }
        if(con==null)con = map.get(key);
        if(con==null){
            throw new NoSuchMethodException(clazz+"."+key);
        }
        return con;
    }
    public Constructor<?> getConstructor(String className,Object ... objs) throws Exception{
        Class<?> clazz = ClassLoaderCache.getClassByName(className);
        return getConstructor(clazz,objs);
    }
    public Object newInstance(Class<?> clazz,Object ... objs) throws NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException{
        Object ret = null;
        Constructor<?> con = getConstructor(clazz,objs);
        ret = con.newInstance(objs);
        return ret;
    }
    public Object newInstance(String className,Object ... objs)throws Exception{
        Class<?> clazz = ClassLoaderCache.getClassByName(className);
        return newInstance(clazz,objs);
    }
}
