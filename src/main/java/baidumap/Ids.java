/*
 * Holds named int constants, apparently view identifiers, that code in this package can refer to
 * by name. Most are assigned inline, and five are assigned in the static block at the end. An
 * inline constant is a compile-time constant that the compiler copies into the classes that use
 * it. A field set in the static block is not, so each use reads it at run time once the class has
 * been initialized.
 */
package baidumap;

public final class Ids {
    /**
     * Within each run of names the values rise in string order of the names, not numeric order.
     * For example, custom_action_1 is followed by custom_action_10 and custom_action_2 comes after
     * custom_action_19.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    public static final int action_container = 2131230767;
    public static final int action_divider = 2131230769;
    public static final int action_image = 2131230771;
    public static final int action_text = 2131230777;
    public static final int actions = 2131230778;
    /**
     * This field has no initializer here and is assigned in the static block.
     */
    public static final int arrow;
    public static final int async = 2131230785;
    public static final int blocking = 2131230789;
    public static final int chronometer = 2131230801;
    public static final int dialog_button = 2131230818;
    public static final int forever = 2131230834;
    public static final int icon = 2131230842;
    public static final int icon_group = 2131230843;
    /**
     * Assigned in the static block, like arrow, position, tv_name and txt_babel.
     */
    public static final int img_triangle;
    public static final int info = 2131230850;
    public static final int italic = 2131230852;
    public static final int line1 = 2131230858;
    public static final int line3 = 2131230859;
    public static final int normal = 2131230872;
    public static final int notification_background = 2131230873;
    public static final int notification_main_column = 2131230874;
    public static final int notification_main_column_container = 2131230875;
    public static final int position;
    public static final int right_icon = 2131230895;
    public static final int right_side = 2131230896;
    public static final int tag_accessibility_actions = 2131230940;
    public static final int tag_accessibility_clickable_spans = 2131230941;
    public static final int tag_accessibility_heading = 2131230942;
    public static final int tag_accessibility_pane_title = 2131230943;
    public static final int tag_screen_reader_focusable = 2131230944;
    public static final int tag_transition_group = 2131230945;
    public static final int tag_unhandled_key_event_manager = 2131230946;
    public static final int tag_unhandled_key_listeners = 2131230947;
    public static final int text = 2131230948;
    public static final int text2 = 2131230949;
    public static final int time = 2131230957;
    public static final int title = 2131230958;
    public static final int tv_name;
    public static final int txt_babel;

    static {
        // These assignments run once, when the class is initialized, before any of the five fields
        // can be read.
        arrow = 2131230784;
        img_triangle = 2131230849;
        position = 2131230886;
        tv_name = 2131230971;
        txt_babel = 2131230975;
    }
}
