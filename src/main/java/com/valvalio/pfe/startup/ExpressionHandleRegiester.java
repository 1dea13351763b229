/*
 * Registers expression handle classes named in configuration with the expression evaluator. It
 * reads every CLASS_NAME value of the PFEExpressionHandle module once, when the eager singleton is
 * built, which PFEServer.startup triggers. A class that cannot be loaded or is not an
 * ExpressionInvokeHandle subtype is logged and skipped, and the rest still register.
 */
package com.valvalio.pfe.startup;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.ExpressionInvokeHandle;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

/**
 * 表达式处理类注册类。根据配置将处理类注册到表达式引擎中。 配置项为模块PFEExpressionHandle下的CLASS_NAME，
 * 可以配置多个表达式处理类。
 *
 */
public class ExpressionHandleRegiester {
	/**
	 * Declared before single so this null assignment runs first and the constructor then fills the
	 * logger in; with the order reversed the logger would be reset to null after init.
	 */
	private static Logger logger = null;
	private static ExpressionHandleRegiester single = new ExpressionHandleRegiester();

	public ExpressionHandleRegiester() {
		// 仅从配置文件中加载需要处理的ExpressionHandle
		if (logger == null)
			logger = UIPLogger.getLogger(ExpressionHandleRegiester.class);
		init();
	}

	public static ExpressionHandleRegiester getInstance() {
		return single;
	}

	private void init() {
		String[] clazzs = ConfigManager.getInstance().getParamValues("PFEExpressionHandle", "CLASS_NAME");
		if ((clazzs == null) || (clazzs.length <= 0)) {
			return;
		}

		for (String clazz : clazzs) {
			try {
				ExpressionEvaluator.registerStaticHandle(ClassLoaderCache.getClassByName(clazz).asSubclass(ExpressionInvokeHandle.class));
				logger.debug("[ExpressionHandleRegiester]Regiested:" + clazz);
			} catch (Exception e) {
				logger.error("[ExpressionHandleRegiester]Register Expression Handle is fail.Class=" + clazz, e);
			}
		}
	}
}
