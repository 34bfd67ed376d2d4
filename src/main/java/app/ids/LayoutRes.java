/*
 * Holds one literal id, 0x7f030001 or 2130903041, and two copied from the app's R.layout popup
 * layouts.
 */
package app.ids;

public abstract class LayoutRes {

    public static int res_7f030001 = 2130903041;

    public static int moreOptionsPopup = com.norbelia.flashlight.R.layout.popup_more_options;

    public static int openVipTipsPopup = com.norbelia.flashlight.R.layout.popup_open_vip_tips;
}
