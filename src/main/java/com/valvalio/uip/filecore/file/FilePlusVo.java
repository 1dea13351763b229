/*
 * Mutable value object holding a sequence number, local, collect and distribute info strings, an
 * amount, and a deal tag with its message. Every field starts at 0 or an empty string, so a getter
 * returns null only if null was passed in through a constructor or setter. toString packs all
 * seven fields into one pipe-separated line, with the sequence number in angle brackets at the
 * front.
 */
package com.valvalio.uip.filecore.file;

public class FilePlusVo {
    private int seq = 0;

    private String fileLocalInfo = "";

    private String fileCollectInfo = "";

    private String fileDistributeInfo = "";

    private double fileAmount = 0;

    private String dealTag = "";

    private String dealInfo = "";

    public FilePlusVo() {
    }

    /**
     * Leaves fileCollectInfo and fileDistributeInfo empty and seq and fileAmount at 0. Only the
     * local info and the deal result are set.
     */
    public FilePlusVo(String fileLocalInfo, String dealTag, String dealInfo) {
        this.fileLocalInfo = fileLocalInfo;
        this.dealTag = dealTag;
        this.dealInfo = dealInfo;
    }

    public FilePlusVo(String fileLocalInfo, String fileCollectInfo, String dealTag, String dealInfo) {
        this.fileLocalInfo = fileLocalInfo;
        this.fileCollectInfo = fileCollectInfo;
        this.dealTag = dealTag;
        this.dealInfo = dealInfo;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getFileCollectInfo() {
        return fileCollectInfo;
    }

    public void setFileCollectInfo(String fileCollectInfo) {
        this.fileCollectInfo = fileCollectInfo;
    }

    public String getFileDistributeInfo() {
        return fileDistributeInfo;
    }

    public void setFileDistributeInfo(String fileDistributeInfo) {
        this.fileDistributeInfo = fileDistributeInfo;
    }

    public String getFileLocalInfo() {
        return fileLocalInfo;
    }

    public void setFileLocalInfo(String fileLocalInfo) {
        this.fileLocalInfo = fileLocalInfo;
    }

    public double getFileAmount() {
        return fileAmount;
    }

    public void setFileAmount(double fileAmount) {
        this.fileAmount = fileAmount;
    }

    public String getDealTag() {
        return dealTag;
    }

    public void setDealTag(String dealTag) {
        this.dealTag = dealTag;
    }

    public String getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(String dealInfo) {
        this.dealInfo = dealInfo;
    }

    @Override
    public String toString() {
        // The field order is fixed, and empty strings still emit their separators. For example,
        // seq 3 with local "a", tag "T", info "m" and all other fields at their defaults gives
        // "<3>a|||0.0|T|m", because a double appends as "0.0".
        return new StringBuffer().append("<").append(seq).append(">").append(fileLocalInfo).append("|").append(
                fileCollectInfo).append("|").append(fileDistributeInfo).append("|").append(fileAmount).append("|")
                .append(dealTag).append("|").append(dealInfo).toString();
    }

}
