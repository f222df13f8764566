/*
 * Named int constants kept in one final class for lookup by name; each is a compile-time constant,
 * so javac copies its value into any class that reads it, and changing a value needs those classes
 * recompiled.
 */
package app.resources;

public final class AnimatorIds {
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    public static final int mtrl_btn_state_list_anim = 2130837513;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837514;
    public static final int mtrl_chip_state_list_anim = 2130837515;
    public static final int mtrl_fab_hide_motion_spec = 2130837516;
    public static final int mtrl_fab_show_motion_spec = 2130837517;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837518;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837519;
}
