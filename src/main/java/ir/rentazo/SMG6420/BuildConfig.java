package ir.rentazo.SMG6420;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "ir.rentazo.SMG6420";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "3.5.8";
}
