/*
 * A plain holder with no logic. Every field is private, with a getter and setter that store and
 * return the value unchanged, so nothing is checked, trimmed or defaulted here. Unset strings stay
 * null, the two long fields stay 0 and gp stays false until a caller sets them. Whoever fills the
 * object decides which device each value comes from.
 */
package cn.bralaro.data;

/**
 * What the server is told of the two devices of a transfer: ids, app versions and channels, phones, accounts,
 * storage and Wi-Fi support; l_* fields are this device, r_* the peer. Sent as JSON by its field names.
 */
public class TopDeviceInfo {

    /**
     * The field names and their accessor names keep their underscores. Renaming a field therefore
     * changes the name it is sent under, as well as the accessor that callers use.
     */
    private String fm;
    private String to;
    private String vn;
    private String vn_send;
    private String init_chn;
    /**
     * init_chn_tm and curt_chn_tm are the only long fields. Unset, they read 0, not null, so a
     * receiver cannot tell an unset time from a zero.
     */
    private long init_chn_tm;
    private String ch;
    private long curt_chn_tm;
    private String lg;
    private String ct;
    private String lt;
    private String mpne;
    /**
     * The sender_* and receive_* fields are named by role, sending and receiving, not by local and
     * remote like l_* and r_*. Which device each one describes depends on the direction of the
     * transfer.
     */
    private String sender_sys;
    private String sender_xpn;
    private String receive_xpn;
    private String sender_phonebrand;
    private String sender_phonemodel;
    private String receive_phonebrand;
    private String receive_phonemodel;
    /**
     * ch_send and init_chn_send, like vn_send, are separate strings beside ch, init_chn and vn;
     * nothing here keeps a pair in step.
     */
    private String ch_send;
    private String init_chn_send;
    /**
     * gp is the only boolean field. Unset, it reads false, the same as a false a caller set.
     */
    private boolean gp;
    private String gp_id;
    private String gp_id_fm;
    private String macaddr;
    private String osv;
    private String sid;
    /**
     * Sizes are strings, not numbers, so any unit or formatting is fixed by the caller that sets
     * them. r_tt_size and r_av_size are the peer's side of tt_size and av_size.
     */
    private String tt_size;
    private String av_size;
    private String r_tt_size;
    private String r_av_size;
    /**
     * Each l_* field has an r_* twin with the same suffix (aid, did, gaid, mac, imei), so each
     * suffix appears once per device.
     */
    private String l_aid;
    private String l_did;
    private String l_gaid;
    private String l_mac;
    private String l_imei;
    private String r_aid;
    private String r_did;
    private String r_gaid;
    private String r_mac;
    private String r_imei;
    /**
     * These two put the l and r marker at the end of the name instead of at the start.
     */
    private String app_lg_l;
    private String app_lg_r;
    private String wp2p;

    /**
     * Each accessor is one line and follows its field's name, with "is" for the boolean gp and
     * "get" for the rest.
     */
    public String getFm() { return fm; }
    public void setFm(String fm) { this.fm = fm; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getVn() { return vn; }
    public void setVn(String vn) { this.vn = vn; }
    public String getVn_send() { return vn_send; }
    public void setVn_send(String vn_send) { this.vn_send = vn_send; }
    public String getInit_chn() { return init_chn; }
    public void setInit_chn(String init_chn) { this.init_chn = init_chn; }
    public long getInit_chn_tm() { return init_chn_tm; }
    public void setInit_chn_tm(long init_chn_tm) { this.init_chn_tm = init_chn_tm; }
    public String getCh() { return ch; }
    public void setCh(String ch) { this.ch = ch; }
    public long getCurt_chn_tm() { return curt_chn_tm; }
    public void setCurt_chn_tm(long curt_chn_tm) { this.curt_chn_tm = curt_chn_tm; }
    public String getLg() { return lg; }
    public void setLg(String lg) { this.lg = lg; }
    public String getCt() { return ct; }
    public void setCt(String ct) { this.ct = ct; }
    public String getLt() { return lt; }
    public void setLt(String lt) { this.lt = lt; }
    public String getMpne() { return mpne; }
    public void setMpne(String mpne) { this.mpne = mpne; }
    public String getSender_sys() { return sender_sys; }
    public void setSender_sys(String sender_sys) { this.sender_sys = sender_sys; }
    public String getSender_xpn() { return sender_xpn; }
    public void setSender_xpn(String sender_xpn) { this.sender_xpn = sender_xpn; }
    public String getReceive_xpn() { return receive_xpn; }
    public void setReceive_xpn(String receive_xpn) { this.receive_xpn = receive_xpn; }
    public String getSender_phonebrand() { return sender_phonebrand; }
    public void setSender_phonebrand(String sender_phonebrand) { this.sender_phonebrand = sender_phonebrand; }
    public String getSender_phonemodel() { return sender_phonemodel; }
    public void setSender_phonemodel(String sender_phonemodel) { this.sender_phonemodel = sender_phonemodel; }
    public String getReceive_phonebrand() { return receive_phonebrand; }
    public void setReceive_phonebrand(String receive_phonebrand) { this.receive_phonebrand = receive_phonebrand; }
    public String getReceive_phonemodel() { return receive_phonemodel; }
    public void setReceive_phonemodel(String receive_phonemodel) { this.receive_phonemodel = receive_phonemodel; }
    public String getCh_send() { return ch_send; }
    public void setCh_send(String ch_send) { this.ch_send = ch_send; }
    public String getInit_chn_send() { return init_chn_send; }
    public void setInit_chn_send(String init_chn_send) { this.init_chn_send = init_chn_send; }
    public boolean isGp() { return gp; }
    public void setGp(boolean gp) { this.gp = gp; }
    public String getGp_id() { return gp_id; }
    public void setGp_id(String gp_id) { this.gp_id = gp_id; }
    public String getGp_id_fm() { return gp_id_fm; }
    public void setGp_id_fm(String gp_id_fm) { this.gp_id_fm = gp_id_fm; }
    public String getMacaddr() { return macaddr; }
    public void setMacaddr(String macaddr) { this.macaddr = macaddr; }
    public String getOsv() { return osv; }
    public void setOsv(String osv) { this.osv = osv; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getTt_size() { return tt_size; }
    public void setTt_size(String tt_size) { this.tt_size = tt_size; }
    public String getAv_size() { return av_size; }
    public void setAv_size(String av_size) { this.av_size = av_size; }
    public String getR_tt_size() { return r_tt_size; }
    public void setR_tt_size(String r_tt_size) { this.r_tt_size = r_tt_size; }
    public String getR_av_size() { return r_av_size; }
    public void setR_av_size(String r_av_size) { this.r_av_size = r_av_size; }
    public String getL_aid() { return l_aid; }
    public void setL_aid(String l_aid) { this.l_aid = l_aid; }
    public String getL_did() { return l_did; }
    public void setL_did(String l_did) { this.l_did = l_did; }
    public String getL_gaid() { return l_gaid; }
    public void setL_gaid(String l_gaid) { this.l_gaid = l_gaid; }
    public String getL_mac() { return l_mac; }
    public void setL_mac(String l_mac) { this.l_mac = l_mac; }
    public String getL_imei() { return l_imei; }
    public void setL_imei(String l_imei) { this.l_imei = l_imei; }
    public String getR_aid() { return r_aid; }
    public void setR_aid(String r_aid) { this.r_aid = r_aid; }
    public String getR_did() { return r_did; }
    public void setR_did(String r_did) { this.r_did = r_did; }
    public String getR_gaid() { return r_gaid; }
    public void setR_gaid(String r_gaid) { this.r_gaid = r_gaid; }
    public String getR_mac() { return r_mac; }
    public void setR_mac(String r_mac) { this.r_mac = r_mac; }
    public String getR_imei() { return r_imei; }
    public void setR_imei(String r_imei) { this.r_imei = r_imei; }
    public String getApp_lg_l() { return app_lg_l; }
    public void setApp_lg_l(String app_lg_l) { this.app_lg_l = app_lg_l; }
    public String getApp_lg_r() { return app_lg_r; }
    public void setApp_lg_r(String app_lg_r) { this.app_lg_r = app_lg_r; }
    public String getWp2p() { return wp2p; }
    public void setWp2p(String wp2p) { this.wp2p = wp2p; }
}
