package app.res;

public final class AttrIds {
    public static final int attrId;

    static {
        attrId = 2130771998;
    }
}
