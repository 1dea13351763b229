/*
 * Stand-in for org.jwebap.toolkit.bytecode.ClassEnhancer of Jwebap. Not the real library: it
 * rewrites the named class with javassist before it is first loaded. Each method the class
 * declares (not abstract or native; constructors stay as they are) keeps its body in a private
 * copy and gets a new body that hands the call to the handler, with the copy as methodProxy.
 * The class is then defined in the context class loader, so it must not be loaded there yet; on
 * Java 9 and later javassist does that through ClassLoader.defineClass, which needs the JVM option
 * --add-opens java.base/java.lang=ALL-UNNAMED.
 */
package org.jwebap.toolkit.bytecode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import javassist.Modifier;

import org.jwebap.toolkit.bytecode.asm.MethodInjectHandler;

public class ClassEnhancer {

	private static final String ORIGINAL_PREFIX = "_jwebap_original_";

	private static final Map<String, MethodInjectHandler> handlers = new ConcurrentHashMap<String, MethodInjectHandler>();

	public synchronized Class<?> createClass(String className, MethodInjectHandler handler) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassEnhancer.class.getClassLoader();
		}
		ClassPool pool = new ClassPool(true);
		pool.appendClassPath(new LoaderClassPath(loader));
		CtClass ctClass = pool.get(className);
		if (ctClass.isInterface()) {
			throw new IllegalArgumentException(className + " is an interface");
		}
		for (CtMethod method : ctClass.getDeclaredMethods()) {
			int modifiers = method.getModifiers();
			if (Modifier.isAbstract(modifiers) || Modifier.isNative(modifiers)) {
				continue;
			}
			CtMethod original = CtNewMethod.copy(method, ORIGINAL_PREFIX + method.getName(), ctClass, null);
			original.setModifiers(Modifier.setPrivate(modifiers));
			ctClass.addMethod(original);
			String target = Modifier.isStatic(modifiers) ? "null" : "this";
			method.setBody("{ return ($r) " + ClassEnhancer.class.getName() + ".invokeHandler(" + target + ", $class, \""
					+ method.getName() + "\", $sig, $args); }");
		}
		handlers.put(className, handler);
		try {
			return pool.toClass(ctClass, null, loader, null);
		} catch (RuntimeException e) {
			handlers.remove(className);
			throw new IllegalStateException("can't define enhanced " + className + " in " + loader
					+ " (on Java 9+ the JVM needs --add-opens java.base/java.lang=ALL-UNNAMED)", e);
		} finally {
			ctClass.detach();
		}
	}

	/**
	 * Called by the enhanced methods; hands the call to the handler of their class. An exception
	 * thrown by the original body reaches the caller as itself, not wrapped.
	 */
	public static Object invokeHandler(Object target, Class<?> clazz, String name, Class<?>[] parameterTypes, Object[] args)
			throws Throwable {
		MethodInjectHandler handler = handlers.get(clazz.getName());
		Method method = clazz.getDeclaredMethod(name, parameterTypes);
		Method original = clazz.getDeclaredMethod(ORIGINAL_PREFIX + name, parameterTypes);
		original.setAccessible(true);
		try {
			return handler.invoke(target, method, original, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
