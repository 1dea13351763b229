/*
 * Caches Class objects by trimmed class name so each name goes through Class.forName at most once
 * per holder. The map lock is taken only to create a name's holder. Loading then locks that
 * holder, so loads of different classes do not wait on each other.
 */
package com.valvalio.util.common;

import com.valvalio.uip.data.BaseSingle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类名缓存已加载的Class
 */

public class ClassLoaderCache {
    private static Map<String, BaseSingle<Class<?>>> classCacheMap = Collections.synchronizedMap(new HashMap<String, BaseSingle<Class<?>>>());

    private ClassLoaderCache() {
    }

    public static Object getObjectByName(String className) throws Exception {
        // Needs a reachable no-argument constructor; a new instance is made each call, and only
        // the Class is cached.
        return getClassByName(className).newInstance();
    }

    public static Class<?> getClassByName(String className) throws Exception {
        className = className == null ? null : className.trim();
        if (!StringTools.isValid(className)) {
        	throw new Exception("classname is not valid");
        }

        // Fast path: a filled holder is returned with no locking.
        BaseSingle<Class<?>> bs = classCacheMap.get(className);
        if (bs == null) {
            synchronized (ClassLoaderCache.classCacheMap) {
                // Checked again under the map lock so two threads cannot put different holders for
                // one name.
                bs = classCacheMap.get(className);
                if (bs == null) {
                    bs = new BaseSingle<Class<?>>(null);
                    classCacheMap.put(className, bs);
                }
            }
        } else {
            if (bs.getValue() != null) {
                return bs.getValue();
            }
        }
        // Class.forName runs under the holder's lock; if it throws, the holder stays empty and the
        // next call tries again.
        synchronized (bs) {
            // 防止线程访问，其他线程已经获取class
            if (bs.getValue() == null) {
                bs.setValue(Class.forName(className));
            }
        }
        return bs.getValue();
    }

}
