/*
 * Builds a commons-chain chain from a list of class names held in ConfigManager. Each name is
 * instantiated through ClassLoaderCache and appended in list order. A name that fails to load, or
 * is not a Command, is logged and skipped, so the chain holds only components that loaded. The
 * no-argument constructor uses the simple class name as the config name and first reads its
 * CurrentChainName parameter to choose which list to load; the two-argument constructor names both
 * directly.
 */
package com.valvalio.uip.processor;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.log4j.Logger;

public class DefaultChain extends ChainBase {
 
	/**
	 * Field initializers run before the constructor bodies, so the logger is ready when init and
	 * loadChainComponent log.
	 */
	Logger logger = UIPLogger.getLogger(this.getClass());
	
	private String chainName = null;
	
    public DefaultChain(){    	
        init();
    }
    
    public DefaultChain(String configName,String strChainName){
    	ConfigManager configManager = ConfigManager.getInstance();
    	String[] sysChainList = configManager.getParamValues(configName,strChainName);
    	logger.debug("[LoadChain][Start] ChainName: " + strChainName);
    	chainName = strChainName;
    	loadChainComponent(sysChainList);
    }
    
    private void init(){
    	// Two-step lookup: a subclass OrderChain reads OrderChain/CurrentChainName, say Main, then
    	// loads the list stored under OrderChain/Main.
    	chainName = getClassName(this.getClass());
    	ConfigManager configManager = ConfigManager.getInstance();
    	String CurrentChainName = configManager.getParamValue(chainName,"CurrentChainName");
    	String[] sysChainList = configManager.getParamValues(chainName,CurrentChainName);    					
    	logger.debug("[LoadChain][Start] ChainName: " + chainName);
    	loadChainComponent(sysChainList);
    	
    }
    
    public void loadChainComponent(String[] componentList){
       	Command component = null;
		for(int i = 0;i<componentList.length;i++){		
			try {
				component = (Command) ClassLoaderCache.getObjectByName( componentList[i]);
				logger.debug("[LoadChain][Succ ] ClassName: " + componentList[i]);
				addCommand(component);			
			} catch (ClassCastException ccex) {
				logger.error("[LoadChain][Fail ] ClassName: " + componentList[i]+" #\u975e\u6cd5\u5bf9\u8c61\u7c7b\u578b.",ccex);
			} catch (Exception ex) {
				// The name suffix only chooses the log tag; every failed component is skipped and
				// loading continues with the next name.
				if(componentList[i].toLowerCase().endsWith("chain"))				
					logger.error("[LoadChain][Fail ] ClassName: " + componentList[i],ex);
				else if(componentList[i].toLowerCase().endsWith("cmd"))					
					logger.error("[LoadCMD  ][Fail ] ClassName: " + componentList[i],ex);
				else
					logger.error("[Load-----][Fail ] ClassName: " + componentList[i],ex);
			} 
		}
    }
    
    public static String getClassName(Class cl){
    	String className = cl.getName();	
        int index = className.lastIndexOf(".");
        if(index != -1)
        	className = className.substring(index + 1);
        return className;
    }

    @Override
    public boolean execute(Context context) throws Exception {
            return super.execute(context);
    }

    public String getChainName() {
            return chainName;
    }

    public void setChainName(String chainName) {
            this.chainName = chainName;
    }

public int getCommandSize(){
	// Returns 0 rather than throwing if the inherited command array is null.
	return this.commands==null?0:commands.length;
}
 
}
