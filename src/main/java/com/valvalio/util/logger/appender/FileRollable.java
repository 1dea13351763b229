package com.valvalio.util.logger.appender;

/**
 * <p>
 * Strategy for file rolling components
 * </p>
 * 
 * 
 */

interface FileRollable
{

	/**
	 * <p>
	 * Implement to provide rolling functionality based on some criterion
	 * </p>
	 * 
	 * @return true if the file was rolled
	 */
	public boolean roll();

}
