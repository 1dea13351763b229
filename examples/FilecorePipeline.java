import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.spi.NamingManager;
import javax.sql.DataSource;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.processor.DefaultFilecoreDataProc;
import com.valvalio.uip.processor.FilecoreDataProc;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBeanFactory;

/**
 * Runs the file pipeline of uip/filecore once for each business type given, as a caller of the
 * library does: the processor named by its class, a context holding the business type, process.
 * The chain, collector, matcher, distributer and their sources are the business type's settings
 * in TD_M_IFCONFIG (e.g. LineFileIn, LineFileOut, BbossFileIn in conf/db/data.sql). A business type
 * collected by FtpFileByNameCollector reaches its database by the JNDI name <DBCONF>/DEFAULT_DS_NAME;
 * as an application server would, this host binds that name to the program's database.
 *
 * java -cp <classes and dependencies> -DINTF_WLS_HOME=<root>/ -DINTF_SYSCODE=NGPF examples/FilecorePipeline.java LineFileIn LineFileOut
 */
public class FilecorePipeline {
	/**
	 * Every JNDI name is bound before the first process call, because a collector may look its
	 * name up as soon as its business type runs.
	 */
	public static void main(String[] args) throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		Set<String> jndiNames = new HashSet<String>();
		for (String busiType : args) {
			if ("com.valvalio.uip.filecore.collector.FtpFileByNameCollector".equals(config.getParamValue(busiType, "FileCollector"))) {
				// The type's DBCONF names a config section, and that section's DEFAULT_DS_NAME is
				// the JNDI name. Duplicates collapse in the set.
				jndiNames.add(config.getParamValue(config.getParamValue(busiType, "DBCONF"), "DEFAULT_DS_NAME"));
			}
		}
		// A JVM accepts only one factory builder, and a second setInitialContextFactoryBuilder
		// call throws IllegalStateException, so bind runs at most once.
		if (!jndiNames.isEmpty()) {
			bind(jndiNames);
		}
		FilecoreDataProc proc = DefaultFilecoreDataProc
				.getDataProcImpl("com.valvalio.uip.filecore.processor.FilecoreDataProc");
		for (String busiType : args) {
			// A fresh context for each type keeps one type's deal tag and file list from carrying
			// into the next.
			FilecoreContext context = new FilecoreContext();
			context.setBusiType(busiType);
			proc.process(context);
			System.out.println(busiType + " " + context.getUipSysId() + " " + context.getDealTag() + " "
					+ context.getDealInfo() + " files=" + context.getFileList());
		}
	}

	/** Binds the names, in this JVM's JNDI tree, to a DataSource handing out the program's database connections. */
	private static void bind(Set<String> names) throws Exception {
		// Both getConnection overloads land here, and any credentials are ignored. Every other
		// method, toString, equals and hashCode included, throws.
		DataSource ds = (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[] { DataSource.class },
				(proxy, method, a) -> {
					if (!"getConnection".equals(method.getName())) {
						throw new UnsupportedOperationException(method.getName());
					}
					return DBBeanFactory.getDBBeanThroghJndi().getConnection();
				});
		// InitialContext(true) is lazy, so creating it does not call this builder again, which
		// would recurse. Later InitialContexts in this JVM default to it, and an unknown name
		// gives NameNotFoundException.
		NamingManager.setInitialContextFactoryBuilder(env -> environment -> new InitialContext(true) {
			@Override
			public Object lookup(String n) throws NameNotFoundException {
				if (!names.contains(n)) {
					throw new NameNotFoundException(n);
				}
				return ds;
			}
		});
	}
}
