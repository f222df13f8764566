/*
 * Names a set of int constants for other code to refer to, in the same shape as the dimension
 * constants: one blank final is assigned in the static initializer and the rest get literal values
 * at declaration. Several names are plain words such as start, end, top or text, so callers read
 * them through the class name.
 */
package app.resources;

public final class Ids {
    /**
     * This is assigned only in the static block, so it is read at run time after class
     * initialization and cannot be used as a switch case label.
     */
    public static final int item_touch_helper_previous_elevation;

    /**
     * Literal initializers make these compile-time constants, and their values are copied into
     * users when those users are compiled.
     */
    public static final int async = 2131361888;
    public static final int blocking = 2131361895;
    public static final int forever = 2131362059;
    public static final int action_container = 2131361845;
    public static final int time = 2131362449;
    public static final int text = 2131362440;
    public static final int icon_group = 2131362165;
    public static final int icon = 2131362164;
    public static final int text2 = 2131362441;
    public static final int chronometer = 2131361942;
    public static final int right_icon = 2131362347;
    public static final int notification_background = 2131362272;
    public static final int action_divider = 2131361847;
    public static final int end = 2131362022;
    public static final int left = 2131362193;
    public static final int right_side = 2131362348;
    public static final int right = 2131362346;
    public static final int title = 2131362454;
    public static final int action_text = 2131361856;
    public static final int actions = 2131361857;
    public static final int notification_main_column = 2131362273;
    public static final int notification_main_column_container = 2131362274;
    public static final int line3 = 2131362202;
    public static final int line1 = 2131362201;
    public static final int action_image = 2131361850;
    public static final int bottom = 2131361896;
    public static final int info = 2131362179;
    public static final int italic = 2131362185;
    public static final int none = 2131362269;
    public static final int normal = 2131362270;
    public static final int start = 2131362418;
    public static final int tag_transition_group = 2131362436;
    public static final int tag_unhandled_key_event_manager = 2131362437;
    public static final int tag_unhandled_key_listeners = 2131362438;
    public static final int top = 2131362457;

    static {
        item_touch_helper_previous_elevation = 2131362186;
    }
}
