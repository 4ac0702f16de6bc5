package cn.bralaro.model;

import java.util.List;

/**
 * The parameters of a request to the app's server, sent as its JSON body. Pages count from 1.
 */
public class ParamsObj {

    private List<String> localtopics;

    private int p_oscode;

    private int pageno = 1;

    private int sbit;

    public void setLocaltopics(List<String> localtopics) {
        this.localtopics = localtopics;
    }

    public void setP_oscode(int p_oscode) {
        this.p_oscode = p_oscode;
    }

    public int getPageno() {
        return pageno;
    }

    public int getSbit() {
        return sbit;
    }

    public void increasePageNo() {
        pageno++;
    }
}
