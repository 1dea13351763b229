/*
 * Stand-in for org.jwebap.toolkit.bytecode.asm.MethodInjectHandler of Jwebap: what a class
 * enhanced by ClassEnhancer calls instead of its methods. Not the real library.
 */
package org.jwebap.toolkit.bytecode.asm;

import java.lang.reflect.Method;

public interface MethodInjectHandler {

	/**
	 * Called for every call of an enhanced method. target is the object called (null for a
	 * static method), method the enhanced method, methodProxy the method's original body, to be
	 * run with methodProxy.invoke(target, args).
	 */
	Object invoke(Object target, Method method, Method methodProxy, Object[] args) throws Throwable;
}
