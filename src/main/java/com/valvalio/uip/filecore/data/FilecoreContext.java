/*
 * A map-backed commons-chain context that the commands of one chain run share. Besides ordinary
 * map entries, it carries typed fields for the business type, chain name, system id, directory,
 * progress tag and file lists. Commands read and write these fields through the getters and
 * setters as the run moves through the collect and distribute stages. Nothing here enforces call
 * order, so each stage depends on earlier ones having set what it reads.
 */
package com.valvalio.uip.filecore.data;

import com.valvalio.uip.filecore.file.FilePlusVo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.Context;

/**
 * 一个供链中不同命令(process)共享的数据域<br/>
 * <br/>
 * 链中的命令共享的数据域<br/>
 * <br/>
 *
 */
public class FilecoreContext extends HashMap implements Context {
    /**
     * Needed because HashMap is Serializable; changing it stops previously serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = -3808922203583389645L;

    // 需要调整的首层目录
    public final static String BUSI_ORIG = "ORIG";

    public final static String BUSI_HOME = "HOME";

    public final static String UNKNOW_DIR = "UNKNOW";

    // 任务处理状态(dealTag取值)
    public final static String DEAL_START = "00";
    /**
     * The codes follow a pattern. The tens digit is the stage, from 1 for beforeCollect through 6
     * for afterDistribute. The units digit is 0 for success, 1 for failure, 2 for empty and 3 for
     * partial failure, so 53 means distribute finished with some failures.
     */
    public final static String DEAL_BEFORECOLLECT_SUCESS = "10";
    public final static String DEAL_BEFORECOLLECT_FAIL = "11";
    public final static String DEAL_COLLECT_SUCESS = "20";
    public final static String DEAL_COLLECT_FAIL = "21";
    public final static String DEAL_COLLECT_EMPTY = "22";
    public final static String DEAL_AFTERCOLLECT_SUCESS = "30";
    public final static String DEAL_AFTERCOLLECT_FAIL = "31";
    public final static String DEAL_BEFOREDISTRIBUTE_SUCESS = "40";
    public final static String DEAL_BEFOREDISTRIBUTE_FAIL = "41";
    public final static String DEAL_DISTRIBUTE_SUCESS = "50";
    public final static String DEAL_DISTRIBUTE_FAIL = "51";
    public final static String DEAL_DISTRIBUTE_EMPTY = "52";
    public final static String DEAL_DISTRIBUTE_SOMEFAIL = "53";
    public final static String DEAL_AFTERDISTRIBUTE_SUCESS = "60";
    public final static String DEAL_AFTERDISTRIBUTE_FAIL = "61";

    public final static String BML_BUFFER_REQ = "BML_BUFFER_REQ";
    public final static String BML_BUFFER_RES = "BML_BUFFER_RES";
    /** 其它字段说明 */
    private String busiType = "";
    /**
     * String fields start as empty strings rather than null, so their getters return "" until set.
     */
    private String chainName = "";
    private String uipSysId = "";

    private String busiDir = "";
    
    // 全局定义任务完成情况,00：初始,10:beforeCollect成功，20：collect成功,30：afterCollect成功
    // 40：beforeDistribute成功，50：distribute成功,60：afterDistribute成功
    private String dealTag = "";
    private String dealInfo = "";
    /**
     * Lists start as null rather than empty, so readers must check for null before iterating.
     */
    private List<FilePlusVo> fileList = null;
    /**
     * Raw List type, so element types are unchecked here and callers must cast what they read.
     */
    private List rsrvList = null;
    
    private List<FilePlusVo> fileExList = null;

    // 采集/分发周期开始时间,设为共享数据
    private Date startDate = null;

    // 是否需退回到更新数据库dealTag过程
    private boolean jumpUpdate = false;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getBusiDir() {
        return busiDir;
    }

    public void setBusiDir(String busiDir) {
        this.busiDir = busiDir;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public String getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(String dealInfo) {
        this.dealInfo = dealInfo;
    }

    public String getDealTag() {
        return dealTag;
    }

    /**
     * Any string is accepted, and nothing checks that the value is one of the DEAL_ codes above.
     */
    public void setDealTag(String dealTag) {
        this.dealTag = dealTag;
    }

    public String getUipSysId() {
        return uipSysId;
    }

    public void setUipSysId(String uipSysId) {
        this.uipSysId = uipSysId;
    }

    public List<FilePlusVo> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through either side are
     * seen by both.
     */
    public void setFileList(List<FilePlusVo> fileList) {
        this.fileList = fileList;
    }

    public List getRsrvList() {
        return rsrvList;
    }

    public void setRsrvList(List rsrvList) {
        this.rsrvList = rsrvList;
    }

    public List<FilePlusVo> getFileExList() {
        return fileExList;
    }

    public void setFileExList(List<FilePlusVo> fileExList) {
        this.fileExList = fileExList;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Keeps the given Date object, which is mutable, so changes to it elsewhere show up here.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean isJumpUpdate() {
        return jumpUpdate;
    }

    /**
     * Only stores the flag; acting on it is left to whichever command reads isJumpUpdate.
     */
    public void setJumpUpdate(boolean jumpUpdate) {
        this.jumpUpdate = jumpUpdate;
    }
}
