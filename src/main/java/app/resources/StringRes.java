/*
 * Maps string names to int ids with public static final fields, split like the other tables.
 * Literal fields are constants inlined into callers, while the rest are blank finals assigned once
 * in the static block and read at run time. Values rise by one from 2131689474 to 2131689500, then
 * skip to 2131689564 and 2131689567.
 */
package app.resources;

/**
 * String resource ids.
 */

public final class StringRes {

    public static final int abc_action_bar_home_description = 2131689474;

    public static final int abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = 2131689476;

    public static final int abc_action_mode_done = 2131689477;

    public static final int abc_activity_chooser_view_see_all = 2131689478;

    public static final int abc_activitychooserview_choose_application = 2131689479;

    public static final int abc_capital_off = 2131689480;

    public static final int abc_capital_on = 2131689481;

    /**
     * The ten fields from here through abc_prepend_shortcut_label are blank finals holding
     * 2131689482 to 2131689491. A switch over string ids therefore cannot use them as case labels.
     */
    public static final int abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label;

    public static final int abc_search_hint = 2131689492;

    public static final int abc_searchview_description_clear = 2131689493;

    public static final int abc_searchview_description_query = 2131689494;

    public static final int abc_searchview_description_search;

    public static final int abc_searchview_description_submit = 2131689496;

    public static final int abc_searchview_description_voice = 2131689497;

    public static final int abc_shareactionprovider_share_with = 2131689498;

    public static final int abc_shareactionprovider_share_with_application = 2131689499;

    public static final int abc_toolbar_collapse_description = 2131689500;

    public static final int search_menu_title = 2131689564;

    public static final int status_bar_notification_info_overflow = 2131689567;

    static {
        // Assigns all twelve blank finals in this class. abc_action_bar_up_description gets
        // 2131689475, one above the inline abc_action_bar_home_description.
        abc_action_bar_up_description = 2131689475;
        abc_menu_alt_shortcut_label = 2131689482;
        abc_menu_ctrl_shortcut_label = 2131689483;
        abc_menu_delete_shortcut_label = 2131689484;
        abc_menu_enter_shortcut_label = 2131689485;
        abc_menu_function_shortcut_label = 2131689486;
        abc_menu_meta_shortcut_label = 2131689487;
        abc_menu_shift_shortcut_label = 2131689488;
        abc_menu_space_shortcut_label = 2131689489;
        abc_menu_sym_shortcut_label = 2131689490;
        abc_prepend_shortcut_label = 2131689491;
        abc_searchview_description_search = 2131689495;
    }
}
