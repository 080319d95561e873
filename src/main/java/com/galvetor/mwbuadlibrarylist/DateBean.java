/*
 * Serializable data holder for one list row: a type string that picks the row layout, title,
 * source and icon texts, a three-images string and an image array, all reached through plain
 * getters and setters.
 */
package com.galvetor.mwbuadlibrarylist;

import java.io.Serializable;
import java.util.Arrays;

public class DateBean implements Serializable {
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Must be non-null before the row is shown, because the adapter calls equals on it to choose
     * the layout.
     */
    private String type;
    private String threeImgs;
    private String title;
    private String source;
    private String icon;
    /**
     * The same array reference passed to setImgs is stored and returned by getImgs; neither copies
     * it.
     */
    private String[] imgs;

    public void setThreeImgs(String threeImgs) {
        this.threeImgs = threeImgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }


    public String getThreeImgs() {
        return threeImgs;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getIcon() {
        return icon;
    }

    public String[] getImgs() {
        return imgs;
    }


    @Override
    public String toString() {
        // Arrays.toString lists each image entry instead of the array's identity hash.
        return "DateBean{" +
                "threeImgs='" + threeImgs + '\'' +
                ", title='" + title + '\'' +
                ", source='" + source + '\'' +
                ", icon='" + icon + '\'' +
                ", imgs=" + Arrays.toString(imgs) +
                '}';
    }
}
