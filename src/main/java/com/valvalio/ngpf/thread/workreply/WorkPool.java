/*
 * Holds the insertion-ordered maps that the work-reply threads share. The getters return the live
 * map objects, so the threads also use olWorkMap itself as their lock and wait/notify monitor.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.ngpf.vo.work.OlcomOrderVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WorkPool {

    /**
     * LinkedHashMap<key, ArrayList<IBPlatSynVo>>
     */
    private LinkedHashMap<String, ArrayList<IBPlatSynVo>> workMap = new LinkedHashMap<String, ArrayList<IBPlatSynVo>>();

    public LinkedHashMap<String, ArrayList<IBPlatSynVo>> getWorkMap() {
        return workMap;
    }

    /**
     * Maps a group key to its orders; WorkOrderOlcomReplyGetProcessor fills it and the DoProcessor
     * workers drain it.
     */
    private LinkedHashMap<String, ArrayList<OlcomOrderVo>> olWorkMap = new LinkedHashMap<String, ArrayList<OlcomOrderVo>>();

    /**
     * LinkedHashMap<key, ArrayList<OlcomOrderVo>>
     */
    public LinkedHashMap<String, ArrayList<OlcomOrderVo>> getOlWorkMap() {
        return olWorkMap;
    }
}
