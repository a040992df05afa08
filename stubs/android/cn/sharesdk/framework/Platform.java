package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (social sharing service, not rebuilt): a named share target.
 */
public class Platform {

    /** The action code reported for a share. */
    public static final int SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
