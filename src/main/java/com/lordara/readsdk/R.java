package com.lordara.readsdk;

public final class R {

    public static final class color {
        public static final int _00b59b = 2131492866;
        public static final int _33 = 2131492867;
        public static final int _5e = 2131492868;
        public static final int _85 = 2131492869;
        public static final int _99 = 2131492870;
        public static final int ce = 2131492929;
        public static final int d9 = 2131492951;
        public static final int e8 = 2131492983;
        public static final int ff6900 = 2131492986;
        public static final int transparent = 2131493186;
        public static final int white = 2131493240;
    }

    public static final class drawable {
        public static final int loading = 2130837751;
        public static final int shape_white_10 = 2130838047;
    }

    public static final class id {
        public static final int btn_sure = 2131559056;
        public static final int error = 2131559062;
        public static final int iv_back = 2131558618;
        public static final int layout_container = 2131559054;
        public static final int layout_content = 2131559059;
        public static final int layout_list = 2131559055;
        public static final int layout_loading = 2131559057;
        public static final int layout_title = 2131559051;
        public static final int loading = 2131559061;
        public static final int read_web_view = 2131559058;
        public static final int tv_close = 2131559052;
        public static final int tv_reward_rule = 2131559053;
        public static final int tv_text = 2131559060;
        public static final int tv_title = 2131558650;
    }

    public static final class layout {
        public static final int readsdk_activity_read = 2130968747;
        public static final int readsdk_dialog_reward_rule = 2130968748;
        public static final int readsdk_fragment_read = 2130968749;
        public static final int readsdk_item_reward_rule = 2130968750;
        public static final int readsdk_item_reward_rule_content = 2130968751;
        public static final int readsdk_layout_loading = 2130968752;
    }

    public static final class mipmap {
        public static final int readsdk_ic_back = 2130903052;
        public static final int readsdk_ic_gift = 2130903053;
        public static final int readsdk_ic_network_error = 2130903054;
        public static final int readsdk_loading = 2130903055;
    }

    public static final class string {
        public static final int app_name = 2131230829;
        public static final int charge_reward = 2131230904;
        public static final int close = 2131230905;
        public static final int loading = 2131231028;
        public static final int login = 2131231029;
        public static final int network_error = 2131231133;
        public static final int please_install_weixin = 2131231145;
        public static final int read = 2131231154;
        public static final int read_novel_intro = 2131231155;
        public static final int read_novel_reward = 2131231156;
        public static final int retry = 2131231158;
        public static final int reward_rule = 2131231159;
        public static final int title_read = 2131231175;
    }

    public static final class style {
        public static final int Dialog = 2131362022;
    }
}
