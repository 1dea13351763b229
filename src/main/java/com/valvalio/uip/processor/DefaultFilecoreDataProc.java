/*
 * Fallback data processor that logs an error and returns the context unchanged, plus a factory
 * that loads a named FilecoreDataProc implementation and substitutes this fallback when loading
 * fails.
 */
package com.valvalio.uip.processor;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.logger.UIPLogger;

import org.apache.commons.chain.Context;

public class DefaultFilecoreDataProc implements FilecoreDataProc {
         public DefaultFilecoreDataProc(){
         }
         
		@Override
		public Context process(Context context) {
			UIPLogger.getLogger(getClass()).error("Warning:DataProcImpl NOT found .Using the DefaultDataProc.Please check the config!");
			return context;
		}
		
		public static FilecoreDataProc getDataProcImpl(String dataProcImpl){
	        	FilecoreDataProc filecoreDataProc = null;
	        	// Any exception from loading, or from the cast to FilecoreDataProc, is logged and
	        	// answered with a new fallback instance instead of propagating.
	        	try{
	        		filecoreDataProc = (FilecoreDataProc) ClassLoaderCache.getObjectByName(dataProcImpl);
	        	}
	        	catch(Exception ex){
	        		UIPLogger.getLogger(DefaultFilecoreDataProc.class).error("没有找到DataProc的实现类:"+dataProcImpl,ex);
	        		filecoreDataProc = new DefaultFilecoreDataProc();
	        	}  
	        	return filecoreDataProc;   	
	        }
		

}
