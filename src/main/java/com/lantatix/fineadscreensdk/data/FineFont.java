package com.lantatix.fineadscreensdk.data;

/**
 * A lock-screen font of the font catalogue (id -1 = the system font).
 */
public class FineFont {
    public int id = -1;
    public String name;
    public String fontFileName;
    public String imageUrl;
    public transient boolean isLoading;

    public String getFontFileName() {
        return fontFileName;
    }

    @Override
    public String toString() {
        return name;
    }
}
