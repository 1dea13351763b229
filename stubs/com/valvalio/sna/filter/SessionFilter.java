/*
 * Stand-in for the service framework's com.valvalio.sna.filter.SessionFilter: the servlet filter
 * that admits only requests of a logged-in session (session attribute IsLogin = "true") and
 * answers others with 401. NGPFServer enhances this class by name (WadeDBInjectHandle lets
 * staff requests and the portal pages through). Not the real library.
 */
package com.valvalio.sna.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpSession session = ((HttpServletRequest) request).getSession(false);
		if (session != null && "true".equals(session.getAttribute("IsLogin"))) {
			chain.doFilter(request, response);
		} else {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_UNAUTHORIZED,
					"session is not logged in");
		}
	}

	public void destroy() {
	}
}
