package com.artifex.mupdf.fitz;

public final class R
{
    public static final class attr
    {
        public static final int font = 2130772158;
        public static final int fontProviderAuthority = 2130772151;
        public static final int fontProviderCerts = 2130772154;
        public static final int fontProviderFetchStrategy = 2130772155;
        public static final int fontProviderFetchTimeout = 2130772156;
        public static final int fontProviderPackage = 2130772152;
        public static final int fontProviderQuery = 2130772153;
        public static final int fontStyle = 2130772157;
        public static final int fontWeight = 2130772159;
    }

    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color
    {
        public static final int notification_action_color_filter = 2131492864;
        public static final int notification_icon_bg_color = 2131493125;
        public static final int notification_material_background_media_default_color = 2131493126;
        public static final int primary_text_default_material_dark = 2131493148;
        public static final int ripple_material_light = 2131493155;
        public static final int secondary_text_default_material_dark = 2131493163;
        public static final int secondary_text_default_material_light = 2131493164;
    }

    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131296360;
        public static final int compat_button_inset_vertical_material = 2131296361;
        public static final int compat_button_padding_horizontal_material = 2131296362;
        public static final int compat_button_padding_vertical_material = 2131296363;
        public static final int compat_control_corner_material = 2131296364;
        public static final int notification_action_icon_size = 2131296395;
        public static final int notification_action_text_size = 2131296396;
        public static final int notification_big_circle_margin = 2131296397;
        public static final int notification_content_margin_start = 2131296277;
        public static final int notification_large_icon_height = 2131296398;
        public static final int notification_large_icon_width = 2131296399;
        public static final int notification_main_column_padding_top = 2131296278;
        public static final int notification_media_narrow_margin = 2131296279;
        public static final int notification_right_icon_size = 2131296400;
        public static final int notification_right_side_padding_top = 2131296275;
        public static final int notification_small_icon_background_padding = 2131296401;
        public static final int notification_small_icon_size_as_large = 2131296402;
        public static final int notification_subtext_size = 2131296403;
        public static final int notification_top_pad = 2131296404;
        public static final int notification_top_pad_large_text = 2131296405;
    }

    public static final class drawable
    {
        public static final int notification_action_background = 2130838008;
        public static final int notification_bg = 2130838009;
        public static final int notification_bg_low = 2130838010;
        public static final int notification_bg_low_normal = 2130838011;
        public static final int notification_bg_low_pressed = 2130838012;
        public static final int notification_bg_normal = 2130838013;
        public static final int notification_bg_normal_pressed = 2130838014;
        public static final int notification_icon_background = 2130838015;
        public static final int notification_template_icon_bg = 2130838163;
        public static final int notification_template_icon_low_bg = 2130838164;
        public static final int notification_tile_bg = 2130838016;
        public static final int notify_panel_notification_icon_bg = 2130838017;
    }

    public static final class id
    {
        public static final int action0 = 2131559022;
        public static final int action_container = 2131559019;
        public static final int action_divider = 2131559026;
        public static final int action_image = 2131559020;
        public static final int action_text = 2131559021;
        public static final int actions = 2131559035;
        public static final int async = 2131558445;
        public static final int blocking = 2131558446;
        public static final int cancel_action = 2131559023;
        public static final int chronometer = 2131559031;
        public static final int end_padder = 2131559037;
        public static final int forever = 2131558447;
        public static final int icon = 2131558476;
        public static final int icon_group = 2131559036;
        public static final int info = 2131559032;
        public static final int italic = 2131558448;
        public static final int line1 = 2131558416;
        public static final int line3 = 2131558417;
        public static final int media_actions = 2131559025;
        public static final int normal = 2131558429;
        public static final int notification_background = 2131559033;
        public static final int notification_main_column = 2131559028;
        public static final int notification_main_column_container = 2131559027;
        public static final int right_icon = 2131559034;
        public static final int right_side = 2131559029;
        public static final int status_bar_latest_event_content = 2131559024;
        public static final int text = 2131558422;
        public static final int text2 = 2131558423;
        public static final int time = 2131559030;
        public static final int title = 2131558424;
    }

    public static final class integer
    {
        public static final int cancel_button_image_alpha = 2131623938;
        public static final int status_bar_notification_info_maxnum = 2131623943;
    }

    public static final class layout
    {
        public static final int notification_action = 2130968724;
        public static final int notification_action_tombstone = 2130968725;
        public static final int notification_media_action = 2130968726;
        public static final int notification_media_cancel_action = 2130968727;
        public static final int notification_template_big_media = 2130968728;
        public static final int notification_template_big_media_custom = 2130968729;
        public static final int notification_template_big_media_narrow = 2130968730;
        public static final int notification_template_big_media_narrow_custom = 2130968731;
        public static final int notification_template_custom_big = 2130968732;
        public static final int notification_template_icon_group = 2130968733;
        public static final int notification_template_lines_media = 2130968734;
        public static final int notification_template_media = 2130968735;
        public static final int notification_template_media_custom = 2130968736;
        public static final int notification_template_part_chronometer = 2130968737;
        public static final int notification_template_part_time = 2130968738;
    }

    public static final class string
    {
        public static final int app_name = 2131230829;
        public static final int status_bar_notification_info_overflow = 2131230740;
    }

    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131361937;
        public static final int TextAppearance_Compat_Notification_Info = 2131361938;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361939;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362111;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362112;
        public static final int TextAppearance_Compat_Notification_Media = 2131361940;
        public static final int TextAppearance_Compat_Notification_Time = 2131361941;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361942;
        public static final int TextAppearance_Compat_Notification_Title = 2131361943;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361944;
        public static final int Widget_Compat_NotificationActionContainer = 2131361947;
        public static final int Widget_Compat_NotificationActionText = 2131361948;
    }

    public static final class styleable
    {
        public static final int[] FontFamily = new int[]{2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130772157, 2130772158, 2130772159};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
