/*
 * Serializable record of one call-log entry, read and written with Gson. Every field is a String.
 * Fields absent from the JSON keep their initial values: "-1" for most, and an empty string for nm
 * and iN. The static type lets Gson parse a whole JSON array into List<CallRecord>.
 */
package cn.bralaro.importdata.doimport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CallRecord {
    /**
     * The anonymous TypeToken subclass keeps the generic List<CallRecord> type, which a plain
     * class literal would lose. It is built once and shared.
     */
    private static Type listType = new TypeToken<List<CallRecord>>(){}.getType();

    /**
     * Gson builds objects through the implicit no-arg constructor, so these initial values run
     * first. They stay whenever the JSON omits the key.
     */
    private String id = "-1";
    private String ph = "-1";
    private String dT = "-1";
    private String dur = "-1";
    private String tp = "-1";
    private String nt = "-1";
    private String nl = "-1";
    private String nm = "";
    private String iN = "";

    public static Type getListType() {
        return listType;
    }

    public String getDur() {
        return dur;
    }

    public String getId() {
        return id;
    }

    public String getNl() {
        return nl;
    }

    public String getNm() {
        return nm;
    }

    public String getNt() {
        return nt;
    }

    public String getPh() {
        return ph;
    }

    public String getTp() {
        return tp;
    }

    public String getdT() {
        return dT;
    }

    public String getiN() {
        return iN;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setdT(String dT) {
        this.dT = dT;
    }

    public void setiN(String iN) {
        this.iN = iN;
    }

    @Override
    public String toString() {
        // Serializes every field to JSON with a new Gson each time it is called.
        return  new Gson().toJson(this);
    }
}
