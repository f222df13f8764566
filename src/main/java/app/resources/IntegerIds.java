/*
 * Named int constants kept for lookup by name and declared in ascending value order. Each is a
 * compile-time constant whose value javac copies into the classes that read it, so an edit here
 * reaches them only after they are recompiled.
 */
package app.resources;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int app_bar_elevation_anim_duration = 2131427330;
    public static final int bottom_sheet_slide_duration = 2131427331;
    public static final int cancel_button_image_alpha = 2131427332;
    public static final int config_tooltipAnimTime = 2131427333;
    public static final int design_snackbar_text_max_lines = 2131427334;
    public static final int design_tab_indicator_anim_duration_ms = 2131427335;
    /**
     * Values skip between some neighbours, for example 2131427335 to 2131427337, so no constant
     * can be worked out from another by adding one.
     */
    public static final int hide_password_duration = 2131427337;
    public static final int mtrl_btn_anim_delay_ms = 2131427338;
    public static final int mtrl_btn_anim_duration_ms = 2131427339;
    public static final int mtrl_chip_anim_duration = 2131427340;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427341;
    public static final int show_password_duration = 2131427343;
    public static final int status_bar_notification_info_maxnum = 2131427347;
}
