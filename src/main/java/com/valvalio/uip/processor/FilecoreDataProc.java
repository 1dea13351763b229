/*
 * Processes a chain Context and returns the context for later steps.
 */
package com.valvalio.uip.processor;

import org.apache.commons.chain.Context;

public interface FilecoreDataProc {
         public Context process(Context context);         
}
