/*
 * Holds named int constants, apparently layout identifiers. The first seven are inline
 * compile-time constants, and the last four are assigned in the static block and read at run time.
 */
package baidumap;

public final class Layouts {
    public static final int custom_dialog = 2131427360;
    public static final int notification_action = 2131427379;
    public static final int notification_action_tombstone = 2131427380;
    public static final int notification_template_custom_big = 2131427381;
    public static final int notification_template_icon_group = 2131427382;
    public static final int notification_template_part_chronometer = 2131427383;
    public static final int notification_template_part_time = 2131427384;
    public static final int view_bus;
    public static final int view_circle;
    public static final int view_label;
    public static final int view_position;

    static {
        // Runs once at class initialization; until then these four fields hold no assigned value.
        view_bus = 2131427390;
        view_circle = 2131427391;
        view_label = 2131427392;
        view_position = 2131427393;
    }
}
