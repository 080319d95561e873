package com.alibaba.wireless.security.avmpsdk;

public final class R {

    /**
     * Auto generated resource class. Should not be modified by hand.
     */
    public static final class string {

        public static final int app_name = 2131230829;
    }
}
