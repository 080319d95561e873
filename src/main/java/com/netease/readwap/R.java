package com.netease.readwap;

public final class R {

    public static final class string {
        public static final int app_name = 2131230829;
        public static final int please_install_weixin = 2131231145;
    }

}
