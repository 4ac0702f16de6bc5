/*
 * Holds the fields of one hot-share message through plain getters and setters. The static helper
 * derives a short hex flag from a file's path, size and creation time. The flag is meant to be
 * stored with setUnique_flag.
 */
package cn.bralaro.hotshare;

import logging.AppLogger;

public class HotShareMessage {
    private String taskId;
    private String pn;
    private String an;
    private String d_url;
    private String i_url;
    private long size;
    private int vn;
    private String unique_flag;


    /**
     * Builds the flag by joining path, createTime and size into one string and hashing it. With
     * path "a", createTime 5 and size 7, the string is "a57", not a sum. Different inputs that
     * join to the same text, such as "a1",23 and "a12",3, give the same flag.
     */
    public static String generateUniqueFlag(String file_path,long size,long createTime){
        if(AppLogger.enabled){
            AppLogger.d("hot_share","generateUniqueFlag createTime:"+createTime+",file_path:"+file_path+",size:"+size);
        }
        // Integer.toHexString treats a negative hash as unsigned, so the result is one to eight
        // lowercase hex digits with no minus sign.
        return Integer.toHexString((file_path+createTime+size).hashCode());
    }

    public String getAn() {
        return an;
    }

    public String getD_url() {
        return d_url;
    }

    public String getI_url() {
        return i_url;
    }

    public String getPn() {
        return pn;
    }

    public long getSize() {
        return size;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUnique_flag() {
        return unique_flag;
    }

    public int getVn() {
        return vn;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public void setD_url(String d_url) {
        this.d_url = d_url;
    }

    public void setI_url(String i_url) {
        this.i_url = i_url;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUnique_flag(String unique_flag) {
        this.unique_flag = unique_flag;
    }

    public void setVn(int vn) {
        this.vn = vn;
    }
}
