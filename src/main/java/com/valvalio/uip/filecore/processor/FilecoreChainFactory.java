/*
 * Keeps one DefaultChain per chain name for the life of the class, creating it on first request
 * and returning the same instance afterwards.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.processor.DefaultChain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FilecoreChainFactory {
    private static Map<String, DefaultChain> chainMap = Collections.synchronizedMap(
            new HashMap<String, DefaultChain>());

    public static DefaultChain getDefaultChain(String chainName) {
        DefaultChain chain = null;

        // Locks the map across the lookup and the insert, so two threads asking for a new name
        // cannot both create a chain.
        synchronized (chainMap) {
            if (chainMap.containsKey(chainName)) {
                chain = chainMap.get(chainName);
            } else {
                chain = new DefaultChain("UIPFilecoreChain", chainName);
                chainMap.put(chainName, chain);
            }
        }

        return chain;
    }
}
