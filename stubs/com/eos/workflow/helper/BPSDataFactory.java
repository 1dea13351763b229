/*
 * Stand-in for com.eos.workflow.helper.BPSDataFactory of Primeton BPS: makes SDO data objects for
 * the workflow entities and query criteria. The objects are map-backed: get/set/isSet by
 * path; a criteria holds "_entity" and conditions "/_expr[n]/property" = value. Not the real
 * library.
 */
package com.eos.workflow.helper;

import commonj.sdo.DataObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class BPSDataFactory {

	public static DataObject createWFDataObject(Class<?> entityClass) {
		return create(new LinkedHashMap<String, Object>());
	}

	public static DataObject createWFSDOCriteria(Class<?> entityClass) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("_entity", entityClass.getName());
		return create(values);
	}

	private static DataObject create(final Map<String, Object> values) {
		return (DataObject) Proxy.newProxyInstance(DataObject.class.getClassLoader(), new Class<?>[] { DataObject.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						int count = (args == null) ? 0 : args.length;
						if ("get".equals(name) && count == 1 && args[0] instanceof String) {
							return values.get(normalize((String) args[0]));
						} else if ("set".equals(name) && count == 2 && args[0] instanceof String) {
							values.put(normalize((String) args[0]), args[1]);
							return null;
						} else if ("isSet".equals(name) && count == 1 && args[0] instanceof String) {
							return values.containsKey(normalize((String) args[0]));
						} else if ("toString".equals(name) && count == 0) {
							return "DataObject" + values;
						} else if ("hashCode".equals(name) && count == 0) {
							return System.identityHashCode(proxy);
						} else if ("equals".equals(name) && count == 1) {
							return proxy == args[0];
						}
						// SDO's DataObject also declares typed accessors such as getString and
						// getInt, which throw UnsupportedOperationException in this stub.
						throw new UnsupportedOperationException("DataObject." + name + " is not supported by this stand-in");
					}
				});
	}

	// "/_expr[1]/currentState" and "_expr[1]/currentState" name the same value
	private static String normalize(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}
}
