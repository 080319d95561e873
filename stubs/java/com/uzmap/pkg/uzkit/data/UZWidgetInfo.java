/* Stand-in for the host engine's widget description (the app's script package). */
package com.uzmap.pkg.uzkit.data;

public class UZWidgetInfo {
}
