/*
 * Shared constants and mutable static flags; outlog switches helper's logging and printed stack
 * traces on or off.
 */
package telrelix.ltfee.ads.utils;

public class Cts {
    public static final int TELRELIX_DL = 6;
    public static final int SHARE = 7;

    public static boolean outlog = false;
    public static boolean adDebug = false;
    public static String JomengAdsVersion = "100";
}
