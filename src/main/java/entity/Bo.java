/*
 * Room entity whose rows are identified by the pair of pn and gi, so one pn may appear in several
 * rows with different gi values. The other columns are stored under their field names, and the
 * getters return the public fields unchanged.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Room table "b_o": package rows keyed by package name and gi.
 */
@Entity(tableName = "b_o", primaryKeys = {"pn", "gi"})
public class Bo {
    // Room requires both key columns to be non-null, hence the annotations here and on gi.
    @NonNull
    public String pn;
    @NonNull
    public String gi;
    public String ap;
    public long size;
    public String sign;
    public String osign;
    public String du;
    public String k;
    public boolean dd;
    public String pt;
    public long et;
    public long gt;
    public long det;

    public String getPn() {
        return pn;
    }

    public String getGi() {
        return gi;
    }

    public String getAp() {
        return ap;
    }

    public long getSize() {
        return size;
    }

    public String getSign() {
        return sign;
    }

    public String getOsign() {
        return osign;
    }

    public String getDu() {
        return du;
    }

    public String getK() {
        return k;
    }

    public boolean isDd() {
        return dd;
    }

    public String getPt() {
        return pt;
    }

    public long getEt() {
        return et;
    }

    public long getGt() {
        return gt;
    }

    public long getDet() {
        return det;
    }
}
