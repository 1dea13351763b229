/*
 * Intercepts calls on a class enhanced at startup and decides, by method name and argument count,
 * whether to run the original body through methodProxy or to answer itself. doFilter requests
 * judged internal go straight to the next filter in the chain; all others run the original filter.
 * Database-related methods are answered here: initialisation and data-source loading become
 * no-ops, default and group names are fixed, routes join two names with "&", and getConnection
 * maps a name or route to a connection. Any method not matched falls through to the original.
 */
package com.valvalio.ngpf.startup;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;

import java.lang.reflect.Method;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jwebap.toolkit.bytecode.asm.MethodInjectHandler;

public class WadeDBInjectHandle implements MethodInjectHandler {
	private static String DefaultDBName = "InterfaceDBConf";
	private static String DefaultCrmDBName = "EparchyDataBaseConf";
	private static String SpiltTag = "&";

	public Object invoke(Object target, Method method, Method methodProxy,
			Object[] args) throws Throwable {
		String name = method.getName();
		int argsNum = (args == null) ? 0 : args.length;
		Object ret = null;
		if ("doFilter".equals(name) && argsNum == 3
				&& args[0] instanceof ServletRequest
				&& args[1] instanceof ServletResponse
				&& args[2] instanceof FilterChain) {
			HttpServletRequest request = (HttpServletRequest) args[0];
			// getSession() creates a session when none exists, so a first-time visitor is checked
			// against a new session without IsLogin.
			HttpSession session = request.getSession();
			String service = null;
			// logged-in sessions, staff requests and the portal pages skip the original filter
			boolean isInner = (session != null && "true".equals(session
					.getAttribute("IsLogin")))
					|| StringTools.isValid(request.getParameter("STAFF_ID"))
					|| request.getQueryString() == null
					|| "page/Home".equals((service = request
							.getParameter("service")))
					|| ("page/Main".equals(service))
					|| ("page/Exception".equals(service))
					|| ("ajax".equals(service) && "Logout".equals(request
							.getParameter("page")));
			if (isInner) {
				((FilterChain) args[2]).doFilter((ServletRequest) args[0],
						(ServletResponse) args[1]);
			} else {
				ret = methodProxy.invoke(target, args);
			}

		} else if ("initial".equals(name) && argsNum == 0) {
			// Returns without calling the original, so its initialisation never runs.
			ret = null;
		} else if ("getDefault".equals(name) && argsNum == 1) {
			// The argument is ignored; every caller gets the same default name.
			ret = DefaultDBName;
		} else if ("getGroup".equals(name) && argsNum == 1) {
			ret = DefaultCrmDBName;
		} else if ("getRoute".equals(name) && argsNum == 2
				&& args[0] instanceof String && args[1] instanceof String) {
			String str0 = (String) args[0];
			String str1 = (String) args[1];
			// For example ("A", "B") gives "A&B", the form that getConnection splits below.
			ret = str0 + SpiltTag + str1;
		} else if ("getConnection".equals(name) && argsNum == 1
				&& args[0] instanceof String) {
			String str0 = (String) args[0];
			DBBean dbBean = null;
			if (DefaultDBName.equals(str0)) {
				// The default name is served through JNDI instead of eparchy config.
				dbBean = DBBeanFactory.getDBBeanThroghJndi();
			} else {
				// The limit of 2 splits only at the first "&": "A" gives one part and the first
				// config for A, while "A&B&C" gives A and "B&C".
				String[] strs = str0.split(SpiltTag, 2);
				int count = (strs == null) ? 0 : strs.length;
				if (count == 1) {
					DBConfigInfo configInfo = DBConfigQueue
							.getFirstEparchyConfig(strs[0]);
					// An unknown name or route fails with IllegalArgumentException rather than
					// returning a null connection.
					if (configInfo == null) {
						throw new IllegalArgumentException(
								"can't find dbconfigname: " + str0);
					}
					dbBean = DBBeanFactory.getDBBeanByConfig(configInfo);
				} else if (count == 2) {
					DBConfigInfo configInfo = DBConfigQueue.getEparchyConfig(
							strs[0], strs[1]);
					if (configInfo == null) {
						throw new IllegalArgumentException(
								"can't find dbconfigname: " + str0);
					}
					dbBean = DBBeanFactory.getDBBeanByConfig(configInfo);
				}
			}
			if (dbBean != null) {
				ret = dbBean.getConnection();
			}
		} else if ("loadDataSource".equals(name) && argsNum == 0) {
			ret = null;
		} else {
			ret = methodProxy.invoke(target, args);
		}
		return ret;
	}

}
