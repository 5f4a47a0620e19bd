package resources;

public final class LoginModes {
    public static final int LOGGED_IN = 1;
    public static final int LOGGED_OUT = 0;
}
