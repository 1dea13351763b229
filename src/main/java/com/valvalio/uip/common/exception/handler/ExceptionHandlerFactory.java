/*
 * Picks and builds an ExceptionHandler for an error code. The class name is looked up under the
 * code in the ExceptionConfig settings. When nothing is configured there, the second character of
 * the code picks one of two built-in class names. The class is loaded through the thread's context
 * class loader and created with its no-argument constructor. When there is no name, or the class
 * cannot be found, instantiated or accessed, a new ExceptionHandlerImpl is used instead.
 */
package com.valvalio.uip.common.exception.handler;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class ExceptionHandlerFactory {
	Logger logger = UIPLogger.getLogger(this.getClass());

	private ExceptionHandlerFactory() {
	}

	/**
	 * Returns a new factory on each call; no instance is shared between callers.
	 */
	public static ExceptionHandlerFactory getInstance() {
		return new ExceptionHandlerFactory();
	}

	@SuppressWarnings("unchecked")
	public ExceptionHandler getExceptionHandler(String errcode) {
		ExceptionHandler handler = null;
		String exceptionHandlerClassName = getExpHandlerClassByErrcode(errcode);
		
		if (null != exceptionHandlerClassName) {
			ClassLoader cl = getApplicationClassLoader();
			
			try {
				Class<ExceptionHandler> exceptionHandlerClass = (Class<ExceptionHandler>)cl
						.loadClass(exceptionHandlerClassName);
				// Needs an accessible no-argument constructor; without one, InstantiationException
				// or IllegalAccessException sends control to the default handler below.
				handler = exceptionHandlerClass.newInstance();
			} catch (ClassNotFoundException e) {
				logger.error("errcode:" + errcode + " config class:"
						+ exceptionHandlerClassName + " ClassNotFoundException,Use default:"
						+ ExceptionHandlerImpl.class);
				
				handler = new ExceptionHandlerImpl();
			} catch (InstantiationException e) {
				logger.error("errcode:" + errcode + " config class:"
						+ exceptionHandlerClassName + " InstantiationException,Use default:"
						+ ExceptionHandlerImpl.class);
				
				handler = new ExceptionHandlerImpl();
			} catch (IllegalAccessException e) {
				logger.error("errcode:" + errcode + " config class:"
						+ exceptionHandlerClassName + " IllegalAccessException,Use default:"
						+ ExceptionHandlerImpl.class);
				
				handler = new ExceptionHandlerImpl();
			}
		} else {
			logger.debug("errcode:" + errcode
					+ " get exception handle class is NULL,Use default:"
					+ ExceptionHandlerImpl.class);
			
			handler = new ExceptionHandlerImpl();
		}
		return handler;
	}

	/**
	 * Returns the configured class name, a name derived from the code, or null. A null or blank
	 * code is replaced by X000000 before the lookup.
	 */
	private String getExpHandlerClassByErrcode(String errcode) {
		if (null == errcode || errcode.trim().length() == 0)
			errcode = "X000000";
		String className = null;

		className = ConfigManager.getParamValueDirect("ExceptionConfig",
				errcode);
		
		if (null == className || className.trim().length() == 0) {
			// The second character selects the fallback name: for example, code A1234 gives
			// dealTag 1 and the first name below, and A2234 gives the second. Any other character
			// leaves className null, and the caller then uses the default handler.
			String dealTag = errcode.substring(1, 2);
			
			if ("1".equals(dealTag)) {
				className = "com.linkage.uip.common.exception.handler.ExceptionHandlerImpl";
				logger.debug("errcode:" + errcode
						+ " class not config, make className:" + className
						+ " by the errcode second char:" + dealTag);
			} else if ("2".equals(dealTag)) {
				className = "com.linkage.uip.common.exception.handler.SmsExceptionHandler";
				logger.debug("errcode:" + errcode
						+ " class not config, make className as:" + className
						+ " by the errcode second char:" + dealTag);
			}
		}
		return className;
	}

	
	
	/**
	 * Prefers the thread's context loader so classes visible to the running application are found,
	 * and uses this class's own loader when the thread has none.
	 */
	private ClassLoader getApplicationClassLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		
		if (cl == null) {
			cl = getClass().getClassLoader();
		}
		
		return cl;
	}
}
