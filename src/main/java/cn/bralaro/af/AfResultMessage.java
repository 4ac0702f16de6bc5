package cn.bralaro.af;

/** A peer's answer about the apps offered to it; an item is one app of it that a share item carries. */
public class AfResultMessage {

    public static class Item {
    }
}
