/*
 * Runs one flow node on a thread of its own. It loads the node implementation by the class name in
 * the node definition, puts the definition, node code and status into the shared DataContext, and
 * calls execute. The outcome goes into fields that the getters expose once run has finished: the
 * result code, the wait and end flags, and the exception text. When the definition's log flag is
 * "1", a flow log record with timing, outcome and detail strings taken from the context is queued
 * on the context's DBOperCacher. fn and dc must be set before start, and dc must hold a
 * SubscribeVo under "SUBSCRIBEVO".
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.vo.common.FlowLogVO;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * @ClassName:FlowNodeThd.java
 * @Description: 节点线程
 */
public class FlowNodeThd extends Thread{
	
    private static final Logger logger = UIPLogger.getLogger(FlowNodeThd.class);
    /**
     * The node definition supplies the implementation class name, the sequence, the octag and the
     * log flag, so it must be non-null before run.
     */
    private FlowNodeVo fn = null;
	private DataContext dc = null;
	private String nodeStatus = null;
	//判断是否等待
	private boolean isNeedWait = false;
	private boolean isNeedEnd = false;
	
	/**
	 * Stays -1 when execute throws or is never reached.
	 */
	private int result = -1;
	/**
	 * Null unless execute or the node loading threw.
	 */
	private String ex = null;
	
	/**
	 * @Description: 线程执行节点方法
	 */
	@Override
	public void run() {
	    // The start time is used both for start_time and for exec_time = end - start.
	    long start = DBCacheManager.getSysdateDirect();
	    String classname = fn.getNode_method();
	    IBaseNode iBaseNode = null;
	    /* BEGIN LOG VAR */
	    SubscribeVo vo = (SubscribeVo)dc.get("SUBSCRIBEVO");
	    // A missing SUBSCRIBEVO fails here, outside the try, so no NDC entry is pushed and no log
	    // record is written.
	    String subsid = vo.getSubscribe_id();
	    String dealseq = vo.getDeal_seq();
	    String flow_id = vo.getFlow_instance_id();
	    int node_seq = fn.getNode_seq();
	    String loginfo = "[FlowNodeThd]["+subsid+","+dealseq+"]["+flow_id+","+node_seq+"]";
	    // Becomes true only when execute returns without throwing; the finally block uses it to
	    // choose the success or failure log state.
	    boolean logtag = false;
	    /* END LOG VAR */
		String str="";
	    try 
	    {
        	UIPBizInfo ubi = new UIPBizInfo();
        	ubi.setStr0( UUIDGenerator.getNextId() );
        	// Tags this thread's log lines with a fresh id, and the finally block removes it.
        	NDC.push( ubi.toString() );
        	iBaseNode = (IBaseNode)ClassLoaderCache.getObjectByName(classname);
            dc.put("FLOWNODEVO", fn);
            dc.put("NODE_CODE", fn.getNode_code());
            dc.put("FLOWNODE_STATUS", nodeStatus);
			// The node sees FLOWNODEVO, NODE_CODE and FLOWNODE_STATUS because they are put into the shared
			// context just before this call.
			result = iBaseNode.execute(dc);
			
			// The end tag is checked first. Otherwise a positive result waits only when octag is
			// "0": result 2 with octag "0" sets isNeedWait, and with octag "1" sets neither flag.
			if(result==DataContext.FLOW_NODE_END_TAG){
				isNeedEnd = true;
			}else if(result>0&&fn.getNode_octag().equals("0")){
			    isNeedWait = true;
			}
			
			logtag = true;
	    } 
	    catch (Exception e) {
	        logger.error(loginfo+"节点执行异常", e);
	        StackTraceElement[] stes = e.getStackTrace();
	        // A subclass gives "SimpleName:message". A plain Exception gives only its message,
	        // which becomes "null" when the message is null.
	        if(e.getClass()!=Exception.class){
	            ex = e.getClass().getSimpleName()+":"+e.getMessage();
				str = e.getClass().getSimpleName()+":";
	        }else{
	            ex = e.getMessage()+"";
			}
			// Adds the top frame's file and line when it is known, e.g.
			// "IOException:Foo.java:42:timeout".
			if(stes.length>0&&stes[0].getLineNumber()>=0){
				str+=stes[0].getFileName()+":"+stes[0].getLineNumber()+":";
			}
			str+=e.getMessage();
	    } finally{
	    	if( "1".equals(fn.getNode_log()) ){
                long end = DBCacheManager.getSysdateDirect();
    	        Timestamp endTs = new Timestamp(end);
                FlowLogVO logvo = new FlowLogVO();
                logvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SEQ_PUBLIC_ID", 8));
                logvo.setExec_month(vo.getExec_month());
                logvo.setSyscode(ConfigManager.INTF_SYSCODE);
                logvo.setSubscribe_id(subsid);
                logvo.setDeal_seq(dealseq);
                logvo.setFlow_instance_id(flow_id);
                logvo.setNode_seq(node_seq);
                logvo.setNode_code(fn.getNode_code());
                logvo.setNode_method(fn.getNode_method());
                logvo.setStart_time(new Timestamp(start));
                logvo.setFinish_time(endTs);
                
                logvo.setNode_wo_num(result);
                logvo.setExec_time((int)(end-start));
                logvo.setDeal_direction("0");

                
                // Removing the detail keeps a later node's log from picking it up. A detail "abc"
                // gives "|abc"; an empty one gives "".
                String detail = (String)dc.remove("FLOW_DEAL_DETAIL");
                detail = StringTools.isValid(detail)?"|"+detail:"";
                
                if( logtag ){
                    logvo.setDeal_state("0");
                    logvo.setDeal_detail("Success"+detail);
                }else{
                    logvo.setDeal_state("1");
					// The failure detail is the exception text plus the detail, truncated to 1024
					// bytes.
					logvo.setDeal_detail(StringTools.subStringByByteLength(str+detail,1024));
                }
                
                // The reserve strings are removed from the context and truncated to 16, 32 and 128
                // bytes.
                logvo.setRsrv_str1(StringTools.subStringByByteLength((String)dc.remove("FLOW_RSRV_STR1"),16));
                logvo.setRsrv_str2(StringTools.subStringByByteLength((String)dc.remove("FLOW_RSRV_STR2"),32));
                logvo.setRsrv_str3(StringTools.subStringByByteLength((String)dc.remove("FLOW_RSRV_STR3"),128));

                DBOperCacher dboc = (DBOperCacher)dc.get("DBOPER_CACHE");
                // Without a DBOperCacher in the context, the record is built but not stored.
                if( dboc!=null ){
                    dboc.insert("TL_B_FLOW_LOG", logvo);
                }
	    	}
	    	NDC.remove();
	    }
	}
	
	
	public FlowNodeThd(){
	}
	
	public FlowNodeThd(FlowNodeVo fn,DataContext dc,String nodeStatus){
		this.fn=fn;
		this.dc=dc;
		this.nodeStatus=nodeStatus;
	}

	public FlowNodeVo getFn() {
		return fn;
	}

	public void setFn(FlowNodeVo fn) {
		this.fn = fn;
	}

	public DataContext getDc() {
		return dc;
	}

	public void setDc(DataContext dc) {
		this.dc = dc;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public boolean isNeedWait() {
		return isNeedWait;
	}

	public boolean isNeedEnd() {
		return isNeedEnd;
	}
	
	public int getResult() {
		return result;
	}
	
	/**
	 * Null when the node ran without an exception.
	 */
	public String getEx(){
	    return ex;
	}
}
