package com.valvalio;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.NamingManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.valvalio.util.configmanager.ConfigManager;

/**
 * Test support: the program's root for a test JVM is target/test-home/ (INTF_WLS_HOME and the working
 * directory, set by Surefire), holding a copy of conf/ and an H2 database built from conf/db/schema.sql
 * and conf/db/data.sql, as the README builds it. Surefire starts one JVM per test class, so each class
 * gets a fresh database and fresh singletons.
 */
public final class TestHome {
	public static final String HOME = System.getProperty("INTF_WLS_HOME");
	/**
	 * HOME is concatenated directly, so it must end with a separator. AUTO_SERVER lets the test
	 * and the web app open the same file database at the same time.
	 */
	public static final String URL = "jdbc:h2:" + HOME + "work/db/ngpf;MODE=Oracle;AUTO_SERVER=TRUE;SCHEMA=NGPF";
	private static boolean ready = false;
	private static Server web = null;
	private static final Map<String, Object> JNDI = new ConcurrentHashMap<String, Object>();

	private TestHome() {
	}

	/** Copies conf/ into the test root and builds the database; once per JVM. */
	public static synchronized void init() {
		// ready is only read and written inside this synchronized method.
		if (ready) {
			return;
		}
		try {
			Path from = Paths.get(System.getProperty("project.root"), "conf");
			Path to = Paths.get(HOME, "conf");
			try (Stream<Path> files = Files.walk(from)) {
				// Files.walk lists a directory before its contents, so each directory is created
				// before files are copied into it. The root maps to an empty relative path, so it
				// resolves to conf/ itself.
				for (Path p : (Iterable<Path>) files::iterator) {
					Path q = to.resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(q);
					} else {
						Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			// Dropping work/ makes the database start empty, so the scripts never meet tables left
			// by an earlier run.
			delete(new File(HOME, "work"));
			// This builds the database without AUTO_SERVER, because nothing else uses it yet.
			try (Connection con = DriverManager.getConnection("jdbc:h2:" + HOME + "work/db/ngpf;MODE=Oracle", "NGPF", "ngpf")) {
				con.createStatement().execute("RUNSCRIPT FROM '" + to.resolve("db/schema.sql") + "'");
				con.createStatement().execute("RUNSCRIPT FROM '" + to.resolve("db/data.sql") + "'");
			}
			// ready is set only after both scripts have run. A failure leaves it false, so the
			// next call deletes and rebuilds again.
			ready = true;
		} catch (Exception e) {
			throw new IllegalStateException("test home not built", e);
		}
	}

	/**
	 * Children go first because a directory must be empty to be deleted. listFiles gives null for
	 * a file or a missing path, which ends the recursion.
	 */
	private static void delete(File f) throws IOException {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		Files.deleteIfExists(f.toPath());
	}

	public static Connection connect() throws SQLException {
		init();
		// Each call opens a new connection, and the caller closes it.
		return DriverManager.getConnection(URL, "NGPF", "ngpf");
	}

	/** Runs one statement with its values bound in order; returns the update count. */
	public static int exec(String sql, Object... values) throws SQLException {
		try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1.
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** The rows of a query, each a map of upper-case column name to value. */
	public static List<Map<String, Object>> query(String sql, Object... values) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						// Labels are upper-cased so callers can look up "DEAL_STATE" however the
						// query spells the column.
						row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** Replaces the TD_M_IFCONFIG values of one parameter for the system NGPF, in order. */
	public static void config(String configName, String paramName, String... values) throws SQLException {
		// value_seq follows the order of values from 0. With no values, the parameter is left with
		// no rows.
		exec("delete from td_m_ifconfig where syscode='NGPF' and configname=? and paramname=?", configName, paramName);
		for (int i = 0; i < values.length; i++) {
			exec("insert into td_m_ifconfig(syscode,configname,paramname,value_seq,paramvalue) values('NGPF',?,?,?,?)",
					configName, paramName, i, values[i]);
		}
	}

	/** Adds a thread to those ThreadManager starts (ThreadList and PreStartThreadList), after the ones configured. */
	public static void addThread(Class<?> thread) throws SQLException {
		String[][] lists = { { "ThreadList", thread.getName() }, { "PreStartThreadList", thread.getSimpleName() } };
		for (String[] l : lists) {
			// The next value_seq is max+1, or 0 for an empty list. For example, rows 0..2 give 3.
			// ThreadList takes the full class name and PreStartThreadList the simple name.
			exec("insert into td_m_ifconfig(syscode,configname,paramname,value_seq,paramvalue) select 'NGPF','ThreadManager',?,"
					+ "nvl(max(value_seq),-1)+1,? from td_m_ifconfig where syscode='NGPF' and configname='ThreadManager' and paramname=?",
					l[0], l[1], l[0]);
		}
	}

	/** Polls the query (up to 20 s) until it returns at least min rows; returns them. */
	public static List<Map<String, Object>> await(int min, String sql, Object... values) throws Exception {
		// The deadline is 20000 ms. The query runs once before any wait, so rows that are already
		// there return at once.
		long end = System.currentTimeMillis() + 20000;
		List<Map<String, Object>> rows = query(sql, values);
		while (rows.size() < min) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + min + " row(s) of [" + sql + "] " + java.util.Arrays.toString(values) + ", got " + rows);
			}
			Thread.sleep(100);
			rows = query(sql, values);
		}
		return rows;
	}

	/** Polls (up to 20 s) until done holds. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not done in 20 s");
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Binds a name in the application server's JNDI tree, which this JVM stands up on the first call:
	 * a lookup answers what was bound under the name.
	 */
	public static synchronized void jndi(String name, Object value) throws Exception {
		if (JNDI.isEmpty()) {
			// NamingManager accepts a builder only once per JVM. The map is empty only before the
			// first put, so the builder is installed once.
			NamingManager.setInitialContextFactoryBuilder(env -> environment -> (Context) Proxy.newProxyInstance(
					Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
						// The context answers only lookup and close, and anything else throws. The
						// name is matched by its string form, so a Name argument finds what was
						// bound under its text.
						if ("lookup".equals(method.getName())) {
							Object o = JNDI.get(String.valueOf(args[0]));
							if (o == null) {
								throw new NameNotFoundException(String.valueOf(args[0]));
							}
							return o;
						}
						if ("close".equals(method.getName())) {
							return null;
						}
						throw new OperationNotSupportedException(method.getName());
					}));
		}
		JNDI.put(name, value);
	}

	/**
	 * Serves src/main/webapp on 127.0.0.1 with an embedded Jetty, as `mvn jetty:run` does: the filters
	 * start NGPFServer and PFEServer. Returns the base URL, e.g. http://127.0.0.1:port/
	 */
	public static synchronized String startWeb() throws Exception {
		init();
		if (web == null) {
			// With no port set, Jetty picks a free one. The server is built once per JVM and
			// reused.
			web = new Server();
			ServerConnector connector = new ServerConnector(web);
			connector.setHost("127.0.0.1");
			web.addConnector(connector);
			WebAppContext ctx = new WebAppContext(System.getProperty("project.root") + "src/main/webapp", "/");
			// Classes from the test classpath win over the web app's own, so the filters and the
			// test share the same classes and their statics.
			ctx.setParentLoaderPriority(true);
			web.setHandler(ctx);
			web.start();
		}
		// The real port is known only after start().
		return "http://127.0.0.1:" + ((ServerConnector) web.getConnectors()[0]).getLocalPort() + "/";
	}

	/**
	 * Serves the web app (startWeb) and points the HTTP clients at it: the DataSenderConfig/NGPFHttpSender
	 * rows of data.sql that name http://127.0.0.1:8080/ (PFEReceiver, FlowInvokeReceiver) get its port,
	 * and ConfigManager reloads. Returns the base URL.
	 */
	public static String startWebAndClients() throws Exception {
		String base = startWeb();
		exec("update td_m_ifconfig set paramvalue=replace(paramvalue,'http://127.0.0.1:8080/',?)"
				+ " where configname='DataSenderConfig' and paramname='NGPFHttpSender'", base);
		// The updated rows are written to the table first, and this reload comes after them.
		ConfigManager.getInstance().reload();
		return base;
	}
}
