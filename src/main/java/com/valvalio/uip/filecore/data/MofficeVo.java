/*
 * Plain bean for one sub-code record: location and switch codes, a serial-number range, an IMSI
 * range and a database tag. It holds no logic; MofficeComp orders these records by their serial
 * range.
 */
package com.valvalio.uip.filecore.data;

/** 分公司子码表记录 */
public class MofficeVo {
    private String eparchyCode; // 地市代码
    private String mofficeId; // 子局编码

    private String switchId; // 交换机编码
    /**
     * Held as long so MofficeComp can compare bounds numerically; the range is inclusive at both
     * ends.
     */
    private long serialNumberS; // 起始序列号
    private long serialNumberE; // 终止序列号
    /**
     * The IMSI bounds are kept as strings, so nothing here compares them numerically.
     */
    private String imsiS; // 起始IMSI
    private String imsiE; // 终止IMSI
    private String dbTag; // 数据库标识
    public String getEparchyCode() {
        return eparchyCode;
    }
    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }
    public String getMofficeId() {
        return mofficeId;
    }
    public void setMofficeId(String mofficeId) {
        this.mofficeId = mofficeId;
    }
    public String getSwitchId() {
        return switchId;
    }
    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }
    public long getSerialNumberS() {
        return serialNumberS;
    }
    /**
     * Nothing ties start to end. The start must not exceed the end, or MofficeComp's containment
     * test never treats this range as containing or contained.
     */
    public void setSerialNumberS(long serialNumberS) {
        this.serialNumberS = serialNumberS;
    }
    public long getSerialNumberE() {
        return serialNumberE;
    }
    public void setSerialNumberE(long serialNumberE) {
        this.serialNumberE = serialNumberE;
    }
    public String getImsiS() {
        return imsiS;
    }
    public void setImsiS(String imsiS) {
        this.imsiS = imsiS;
    }
    public String getImsiE() {
        return imsiE;
    }
    public void setImsiE(String imsiE) {
        this.imsiE = imsiE;
    }
    public String getDbTag() {
        return dbTag;
    }
    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }

}
