/*
 * Declares int constants under readable names, grouped by name prefix, for other code to read by
 * name; the class holds no behaviour. Most fields get their value where they are declared, while
 * six are blank finals assigned once in the static initializer. In Java the two kinds behave
 * differently: only the ones initialized with a literal at declaration are constant variables.
 */
package app.resources;

public final class Dimens {
    /**
     * These are blank finals with no initializer here, so each must be assigned exactly once in
     * the static block below or the class will not compile. Because they are not constant
     * variables, they cannot serve as switch case labels and are read at run time after the class
     * is initialized.
     */
    public final static int fastscroll_default_thickness;
    public final static int fastscroll_margin;
    public final static int fastscroll_minimum_range;

    public final static int item_touch_helper_max_drag_scroll_per_frame;
    public final static int item_touch_helper_swipe_escape_max_velocity;
    public final static int item_touch_helper_swipe_escape_velocity;

    /**
     * Initialized with literals, these are constant variables, so any class that uses them takes
     * the value in when that class is compiled; changing one means rebuilding its users.
     */
    public final static int compat_button_inset_horizontal_material = 2131165280;
    public final static int compat_button_inset_vertical_material = 2131165281;
    public final static int compat_button_padding_horizontal_material = 2131165282;
    public final static int compat_button_padding_vertical_material = 2131165283;
    public final static int compat_control_corner_material = 2131165284;
    public final static int compat_notification_large_icon_max_height = 2131165285;
    public final static int compat_notification_large_icon_max_width = 2131165286;
    public final static int notification_action_icon_size = 2131165439;
    public final static int notification_action_text_size = 2131165440;
    public final static int notification_big_circle_margin = 2131165441;
    public final static int notification_content_margin_start = 2131165442;
    public final static int notification_large_icon_height = 2131165443;
    public final static int notification_large_icon_width = 2131165444;
    public final static int notification_main_column_padding_top = 2131165445;
    public final static int notification_media_narrow_margin = 2131165446;
    public final static int notification_right_icon_size = 2131165447;
    public final static int notification_right_side_padding_top = 2131165448;
    public final static int notification_small_icon_background_padding = 2131165449;
    public final static int notification_small_icon_size_as_large = 2131165450;
    public final static int notification_subtext_size = 2131165451;
    public final static int notification_top_pad = 2131165452;
    public final static int notification_top_pad_large_text = 2131165453;

    static {
        fastscroll_default_thickness = 2131165365;
        fastscroll_margin = 2131165366;
        fastscroll_minimum_range = 2131165367;
        item_touch_helper_max_drag_scroll_per_frame = 2131165380;
        item_touch_helper_swipe_escape_max_velocity = 2131165381;
        item_touch_helper_swipe_escape_velocity = 2131165382;
    }
}
