/*
 * Stand-in for fuego.papi.ProcessService of the Fuego/ALBPM/OBPM process API (PAPI). Not the real
 * library: a plain in-memory engine. Process definitions are text files <processId>.process in
 * the folder given as fuego.papi.folder (format in Process); instances live in a static map for
 * the life of the JVM. Sessions are not authenticated: there is no participant directory.
 */
package fuego.papi;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ProcessService {

	private static final String DEFINITION_SUFFIX = ".process";

	static final Map<String, InstanceRecord> instances = new ConcurrentHashMap<String, InstanceRecord>();

	private static final AtomicLong instanceSequence = new AtomicLong();

	private File folder;

	private Map<String, Process> processes = new ConcurrentHashMap<String, Process>();

	private volatile boolean closed = false;

	private ProcessService(File folder) {
		this.folder = folder;
	}

	public static ProcessService create(Properties configuration) throws OperationException {
		String folderName = configuration.getProperty("fuego.papi.folder");
		if (folderName == null || folderName.trim().length() == 0) {
			throw new OperationException("fuego.papi.folder is not set");
		}
		File folder = new File(folderName.trim());
		if (!folder.isDirectory()) {
			throw new OperationException("fuego.papi.folder is not a folder: " + folder);
		}
		return new ProcessService(folder);
	}

	public static Filter createFilter() {
		return new Filter();
	}

	/**
	 * user, password and hostName are all ignored, so any credentials, even null ones, yield a
	 * session as long as the service is open; the real PAPI checks them and fails the call on a
	 * wrong password.
	 */
	public ProcessServiceSession createSession(String user, String password, String hostName) throws OperationException {
		checkOpen();
		return new ProcessServiceSession(this);
	}

	public void close() {
		closed = true;
		processes.clear();
	}

	void checkOpen() throws OperationException {
		if (closed) {
			throw new OperationException("process service is closed");
		}
	}

	Process getProcess(String processId) throws OperationException {
		Process process = processes.get(processId);
		if (process == null) {
			File file = new File(folder, processId + DEFINITION_SUFFIX);
			if (!file.isFile()) {
				throw new OperationException("process " + processId + " is not deployed: no " + file);
			}
			process = Process.load(processId, file);
			processes.put(processId, process);
		}
		return process;
	}

	String[] getProcessIds() {
		String[] names = folder.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(DEFINITION_SUFFIX);
			}
		});
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			names[i] = names[i].substring(0, names[i].length() - DEFINITION_SUFFIX.length());
		}
		return names;
	}

	String nextInstanceId(String processId) {
		return processId + "/" + instanceSequence.incrementAndGet();
	}
}
