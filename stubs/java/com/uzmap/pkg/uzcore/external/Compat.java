/* Stand-in for the host engine's compatibility constants. */
package com.uzmap.pkg.uzcore.external;

import android.content.Context;

public class Compat {
    public static final int prefsMode = Context.MODE_PRIVATE;
}
