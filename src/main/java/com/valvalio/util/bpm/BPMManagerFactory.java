/*
 * Chooses and builds the BPMManager implementation named by the BPM_MANAGER_TYPE setting, and owns
 * the one ProcessService that the engine-backed implementations share. The values BPS and PFE each
 * get a new implementation with no shared service. Any other value first makes sure the static
 * ProcessService exists, creating it under a lock on first use, then hands it to the ALBPM
 * implementation or, for every remaining value, the OBPM one. closeProcessService closes that
 * service and clears the field, so a later getBPMManager call creates a fresh one.
 * initProcessService builds the service from PAPI_CONFIG settings.
 */
package com.valvalio.util.bpm;

import com.valvalio.util.bpm.impl.ALBPMManagerImpl;
import com.valvalio.util.bpm.impl.BPSManagerImpl;
import com.valvalio.util.bpm.impl.OBPMManagerImpl;
import com.valvalio.util.bpm.impl.PFEManagerImpl;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import fuego.papi.ProcessService;

import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class BPMManagerFactory {

	private static Logger logger = UIPLogger.getLogger(BPMManagerFactory.class);

	/**
	 * Shared by every ALBPM/OBPM manager this factory returns, which only use it to open sessions;
	 * created lazily and closed only through closeProcessService.
	 */
	private static ProcessService processService = null;
	private static Object processServiceLock = new Object();

	public static BPMManager getBPMManager() throws Exception {
		// Type matching is case-insensitive, and a null or unrecognised value falls through to the
		// OBPM branch, since equalsIgnoreCase on a literal returns false for null.
		String bpmType = ConfigManager.getParamValueDirect("BPM_MANAGER", "BPM_MANAGER_TYPE");
		
		// 不使用OBPM
		if ("BPS".equalsIgnoreCase(bpmType)) {
			return new BPSManagerImpl();
		}

		// 不使用OBPM
		if ("PFE".equalsIgnoreCase(bpmType)) {
			return new PFEManagerImpl();
		}
		
		// 使用OBPM
		synchronized (processServiceLock) {
			// The null check runs inside the lock, so concurrent first callers create only one
			// service and the rest reuse it.
			if(processService == null) {
				initProcessService();
			}
		}
		// For example "albpm" gives the ALBPM implementation, while "XYZ" or null gives the OBPM
		// one, both built on the same service.
		if ("ALBPM".equalsIgnoreCase(bpmType)) {
			return new ALBPMManagerImpl(processService);
		} else {
			return new OBPMManagerImpl(processService);
		}
	}
	
	/**
	 * Precondition: a service must already have been created by getBPMManager, because close is
	 * called on the field directly.
	 */
	public static void closeProcessService() {
		processService.close();
		processService = null;
	}
	
	/**
	 * Reads six PAPI_CONFIG parameters, prepares the directories they point into, logs them and
	 * creates the service.
	 */
	private static void initProcessService() throws Exception {
		String DIRECTORY_ID = "";
		String DIRECTORY_PROPERTIES_FILE = "";
		String WORKING_FOLDER = "";
		String INSTANCES_CACHE_SIZE = "";
		String FACTORY_INITIAL = "";
		String LOG_FILE = "";
		ConfigManager configManager = ConfigManager.getInstance();
		DIRECTORY_ID             = configManager.getParamValue("PAPI_CONFIG", "DIRECTORY_ID");
		DIRECTORY_PROPERTIES_FILE= configManager.getParamValue("PAPI_CONFIG", "PROPERTIES_FILE"); // location of the Directory properties file
		WORKING_FOLDER           = configManager.getParamValue("PAPI_CONFIG", "WORKING_FOLDER");
		INSTANCES_CACHE_SIZE     = configManager.getParamValue("PAPI_CONFIG", "CACHE_SIZE");
		FACTORY_INITIAL          = configManager.getParamValue("PAPI_CONFIG", "FACTORY_INITIAL");
		LOG_FILE                 = configManager.getParamValue("PAPI_CONFIG", "LOG_FILE");
		
		// The working folder and the parent folders of the log, initial-context and directory
		// files are created before the service starts, so those paths exist when it uses them.
		FileTools.mkdirs(WORKING_FOLDER);
		FileTools.mkdirs(FileTools.getParentFilePathByString(LOG_FILE));
		FileTools.mkdirs(FileTools.getParentFilePathByString(FACTORY_INITIAL));
		FileTools.mkdirs(FileTools.getParentFilePathByString(DIRECTORY_PROPERTIES_FILE));
		
		logger.info(" ********************************************************** ");
		logger.info(" **** default|DIRECTORY_ID:" +DIRECTORY_ID);
		logger.info(" **** directory.xml|DIRECTORY_PROPERTIES_FILE:" +DIRECTORY_PROPERTIES_FILE);
		logger.info(" **** NGEOS/tmp|WORKING_FOLDER:" +WORKING_FOLDER);
		logger.info(" **** INSTANCES_CACHE_SIZE:" +INSTANCES_CACHE_SIZE);
		logger.info(" **** engine.properties|FACTORY_INITIAL:" +FACTORY_INITIAL);
		logger.info(" **** log/bpm|LOG_FILE:" +LOG_FILE);
		logger.info(" ********************************************************** ");
		
		try
		{
			Properties configuration = new Properties();
			//the default target id for new instances created through a ProcessService instance
			configuration.setProperty("fuego.directory.id", DIRECTORY_ID);
			//the path to the directory properties file
			configuration.setProperty("fuego.directory.file", DIRECTORY_PROPERTIES_FILE);
			//the folder where all temporary files (used or created) will be stored
			configuration.setProperty("fuego.papi.folder", WORKING_FOLDER);
			//the size of the instances cache in the runner
			configuration.setProperty("fuego.papi.cache.size", INSTANCES_CACHE_SIZE);
			//path of the initial context file
			System.getProperties().setProperty("fuego.j2ee.initialctx.file", FACTORY_INITIAL);
			//the path where the trace file will be stored
			System.getProperties().setProperty("fuego.log.papi.file", LOG_FILE);
			
			// The field is assigned only when create succeeds; if it throws, the field stays null
			// and the next getBPMManager call tries again.
			processService = ProcessService.create(configuration);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
}
