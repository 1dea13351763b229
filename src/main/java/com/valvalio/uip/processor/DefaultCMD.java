/*
 * Base commons-chain command that names itself after its simple class name when constructed. Its
 * execute returns false, which lets a chain go on to the next command.
 */
package com.valvalio.uip.processor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DefaultCMD implements Command{
    private String commandName = null;
	
    public DefaultCMD(){
    	init();
    }
    
    public void init(){
    	commandName = getClassName(this.getClass());
    }
    
    /**
     * Keeps the text after the last dot: com.x.FooCMD gives FooCMD, and a name without a dot is
     * returned whole.
     */
    public static String getClassName(Class cl){
    	String className = cl.getName();	
        int index = className.lastIndexOf(".");
        if(index != -1)
        	className = className.substring(index + 1);
        return className;
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
     */
    public boolean execute(Context context) throws Exception {

		return false;
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

}
