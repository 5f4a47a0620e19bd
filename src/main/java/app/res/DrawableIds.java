package app.res;

public final class DrawableIds {
    public static final int drawableId;

    static {
        drawableId = 2131231724;
    }
}
