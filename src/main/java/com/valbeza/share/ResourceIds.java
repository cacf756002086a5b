/*
 * Holds int constants grouped under StringIds. ShareHelper passes StringIds.share_reday to
 * Context.getString, which reads it as a string resource id. Each value must equal the id the
 * build assigns to the string of that name; otherwise getString returns different text or throws
 * Resources.NotFoundException. Because they are static final int literals, they are copied into
 * callers at compile time, so a changed value only reaches code that is recompiled.
 */
package com.valbeza.share;

public final class ResourceIds {
    /**
     * Every value in this class is distinct, but the listing is not in ascending order, so a
     * neighbouring line says nothing about which values are still free.
     */
    public static final class StringIds {
        /**
         * The abc_ entries take consecutive values from 2131296256 through 2131296272, one per
         * line.
         */
        public final static int abc_action_bar_home_description = 2131296256;
        public final static int abc_action_bar_up_description = 2131296257;
        public final static int abc_action_menu_overflow_description = 2131296258;
        public final static int abc_action_mode_done = 2131296259;
        public final static int abc_activity_chooser_view_see_all = 2131296260;
        public final static int abc_activitychooserview_choose_application = 2131296261;
        public final static int abc_capital_off = 2131296262;
        public final static int abc_capital_on = 2131296263;
        public final static int abc_search_hint = 2131296264;
        public final static int abc_searchview_description_clear = 2131296265;
        public final static int abc_searchview_description_query = 2131296266;
        public final static int abc_searchview_description_search = 2131296267;
        public final static int abc_searchview_description_submit = 2131296268;
        public final static int abc_searchview_description_voice = 2131296269;
        public final static int abc_shareactionprovider_share_with = 2131296270;
        public final static int abc_shareactionprovider_share_with_application = 2131296271;
        public final static int abc_toolbar_collapse_description = 2131296272;
        /**
         * This value sits outside the run of its neighbours: the abc_ run ends at 2131296272, and
         * the com_facebook_ run resumes at 2131296273.
         */
        public final static int app_name = 2131296317;
        /**
         * The com_facebook_ entries from here through com_facebook_tooltip_default run
         * consecutively from 2131296273 to 2131296295, and the next two lines continue with
         * 2131296296 and 2131296297.
         */
        public final static int com_facebook_device_auth_instructions = 2131296273;
        public final static int com_facebook_image_download_unknown_error = 2131296274;
        public final static int com_facebook_internet_permission_error_message = 2131296275;
        public final static int com_facebook_internet_permission_error_title = 2131296276;
        public final static int com_facebook_like_button_liked = 2131296277;
        public final static int com_facebook_like_button_not_liked = 2131296278;
        public final static int com_facebook_loading = 2131296279;
        public final static int com_facebook_loginview_cancel_action = 2131296280;
        public final static int com_facebook_loginview_log_in_button = 2131296281;
        public final static int com_facebook_loginview_log_in_button_continue = 2131296282;
        public final static int com_facebook_loginview_log_in_button_long = 2131296283;
        public final static int com_facebook_loginview_log_out_action = 2131296284;
        public final static int com_facebook_loginview_log_out_button = 2131296285;
        public final static int com_facebook_loginview_logged_in_as = 2131296286;
        public final static int com_facebook_loginview_logged_in_using_facebook = 2131296287;
        public final static int com_facebook_send_button_text = 2131296288;
        public final static int com_facebook_share_button_text = 2131296289;
        public final static int com_facebook_smart_device_instructions = 2131296290;
        public final static int com_facebook_smart_device_instructions_or = 2131296291;
        public final static int com_facebook_smart_login_confirmation_cancel = 2131296292;
        public final static int com_facebook_smart_login_confirmation_continue_as = 2131296293;
        public final static int com_facebook_smart_login_confirmation_title = 2131296294;
        public final static int com_facebook_tooltip_default = 2131296295;
        public final static int search_menu_title = 2131296296;
        public final static int status_bar_notification_info_overflow = 2131296297;

        /**
         * ShareHelper.share loads this one as the text of the toast shown before sharing. It opens
         * a second consecutive run, 2131296546 through 2131296592, which continues across the
         * umeng_ entries below.
         */
        public final static int share_reday = 2131296546;
        public final static int umeng_example_home_btn_plus = 2131296547;
        public final static int umeng_socialize_cancel_btn_str = 2131296548;
        public final static int umeng_socialize_content_hint = 2131296549;
        public final static int umeng_socialize_female = 2131296550;
        public final static int umeng_socialize_mail = 2131296551;
        public final static int umeng_socialize_male = 2131296552;
        public final static int umeng_socialize_send_btn_str = 2131296553;
        public final static int umeng_socialize_share = 2131296554;
        public final static int umeng_socialize_sina = 2131296555;
        public final static int umeng_socialize_sms = 2131296556;
        public final static int umeng_socialize_text_add_custom_platform = 2131296557;
        public final static int umeng_socialize_text_alipay_key = 2131296558;
        public final static int umeng_socialize_text_dingding_key = 2131296559;
        public final static int umeng_socialize_text_douban_key = 2131296560;
        public final static int umeng_socialize_text_dropbox_key = 2131296561;
        public final static int umeng_socialize_text_evernote_key = 2131296562;
        public final static int umeng_socialize_text_facebook_key = 2131296563;
        public final static int umeng_socialize_text_facebookmessager_key = 2131296564;
        public final static int umeng_socialize_text_flickr_key = 2131296565;
        public final static int umeng_socialize_text_foursquare_key = 2131296566;
        public final static int umeng_socialize_text_googleplus_key = 2131296567;
        public final static int umeng_socialize_text_instagram_key = 2131296568;
        public final static int umeng_socialize_text_kakao_key = 2131296569;
        public final static int umeng_socialize_text_laiwangdynamic_key = 2131296570;
        public final static int umeng_socialize_text_line_key = 2131296571;
        public final static int umeng_socialize_text_linkedin_key = 2131296572;
        public final static int umeng_socialize_text_more_key = 2131296573;
        public final static int umeng_socialize_text_pinterest_key = 2131296574;
        public final static int umeng_socialize_text_pocket_key = 2131296575;
        public final static int umeng_socialize_text_qq_key = 2131296576;
        public final static int umeng_socialize_text_qq_zone_key = 2131296577;
        public final static int umeng_socialize_text_renren_key = 2131296578;
        public final static int umeng_socialize_text_sina_key = 2131296579;
        public final static int umeng_socialize_text_tencent_key = 2131296580;
        public final static int umeng_socialize_text_tumblr_key = 2131296581;
        public final static int umeng_socialize_text_twitter_key = 2131296582;
        public final static int umeng_socialize_text_vkontakte_key = 2131296583;
        public final static int umeng_socialize_text_waitting_share = 2131296584;
        public final static int umeng_socialize_text_weixin_circle_key = 2131296585;
        public final static int umeng_socialize_text_weixin_fav_key = 2131296586;
        public final static int umeng_socialize_text_weixin_key = 2131296587;
        public final static int umeng_socialize_text_wenxin_fav = 2131296588;
        public final static int umeng_socialize_text_whatsapp_key = 2131296589;
        public final static int umeng_socialize_text_ydnote_key = 2131296590;
        public final static int umeng_socialize_text_yixin_key = 2131296591;
        public final static int umeng_socialize_text_yixincircle_key = 2131296592;


        /**
         * The abc_font_family_ entries run from 2131296516 to 2131296527, so they are lower in
         * value than the share_reday run even though they are listed after it.
         */
        public final static int abc_font_family_body_1_material = 2131296516;
        public final static int abc_font_family_body_2_material = 2131296517;
        public final static int abc_font_family_button_material = 2131296518;
        public final static int abc_font_family_caption_material = 2131296519;
        public final static int abc_font_family_display_1_material = 2131296520;
        public final static int abc_font_family_display_2_material = 2131296521;
        public final static int abc_font_family_display_3_material = 2131296522;
        public final static int abc_font_family_display_4_material = 2131296523;
        public final static int abc_font_family_headline_material = 2131296524;
        public final static int abc_font_family_menu_material = 2131296525;
        public final static int abc_font_family_subhead_material = 2131296526;
        public final static int abc_font_family_title_material = 2131296527;
        /**
         * From here the values skip: 2131296531 to 2131296537 run consecutively down to
         * fb_login_protocol_scheme, and then messenger_send_button_text jumps to 2131296540.
         */
        public final static int com_facebook_dialogloginactivity_ok_button = 2131296531;
        public final static int com_facebook_requesterror_password_changed = 2131296532;
        public final static int com_facebook_requesterror_permissions = 2131296533;
        public final static int com_facebook_requesterror_reconnect = 2131296534;
        public final static int facebook_app_id = 2131296535;
        public final static int facebook_share = 2131296536;
        public final static int fb_login_protocol_scheme = 2131296537;
        public final static int messenger_send_button_text = 2131296540;

    }
}
