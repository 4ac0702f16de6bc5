package cn.bralaro.nlist.result;

/** The result of a list query; an item is one app of it that a share item carries. */
public class BOFMessage {

    public static class Item {
    }
}
