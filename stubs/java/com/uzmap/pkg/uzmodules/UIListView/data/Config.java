/* Stand-in for the host engine's list module's settings. */
package com.uzmap.pkg.uzmodules.UIListView.data;

public class Config {
    /** The real path of the rows' placeholder image. */
    public String itemPlaceholderImg;
}
