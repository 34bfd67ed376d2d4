/*
 * Holds literal ints in the 0x7f10 range, each named by its own value in hex, as non-final public
 * static fields. Five icon fields follow; their values are read from the app's R.drawable class
 * when StyleRes is first initialized.
 */
package app.ids;

public abstract class StyleRes {

    /**
     * Worked check: 0x7f100000 is 2131755008 and 0x154 is 340, giving 2131755348.
     */
    public static int res_7f100154 = 2131755348;

    public static int res_7f100155 = 2131755349;

    public static int res_7f100156 = 2131755350;

    public static int res_7f10015d = 2131755357;

    /**
     * The order drops back from 0x15d to 0x002 here and then rises again to 0x153. No initializer
     * reads another field, so this order has no effect.
     */
    public static int res_7f100002 = 2131755010;

    public static int res_7f100008 = 2131755016;

    public static int res_7f100009 = 2131755017;

    public static int res_7f10000b = 2131755019;

    public static int res_7f100013 = 2131755027;

    public static int res_7f100019 = 2131755033;

    public static int res_7f10001c = 2131755036;

    public static int res_7f10001d = 2131755037;

    public static int res_7f100022 = 2131755042;

    public static int res_7f100122 = 2131755298;

    public static int res_7f100123 = 2131755299;

    public static int res_7f100124 = 2131755300;

    public static int res_7f100128 = 2131755304;

    public static int res_7f100130 = 2131755312;

    public static int res_7f10013c = 2131755324;

    public static int res_7f100140 = 2131755328;

    public static int res_7f100141 = 2131755329;

    public static int res_7f100144 = 2131755332;

    public static int res_7f100147 = 2131755335;

    public static int res_7f100148 = 2131755336;

    public static int res_7f100149 = 2131755337;

    public static int res_7f10014f = 2131755343;

    public static int res_7f100150 = 2131755344;

    public static int res_7f100151 = 2131755345;

    public static int res_7f100152 = 2131755346;

    public static int res_7f100153 = 2131755347;

    /**
     * These five are drawable ids despite the class name: searchViewIcon is
     * R.drawable.ic_menu_search, and moreIcon is R.drawable.ic_menu_more.
     */
    public static int searchViewIcon = com.norbelia.flashlight.R.drawable.ic_menu_search;

    public static int vipIcon = com.norbelia.flashlight.R.drawable.baseline_diamond_24;

    public static int integralIcon = com.norbelia.flashlight.R.drawable.baseline_monetization_on_24;

    public static int aboutIcon = com.norbelia.flashlight.R.drawable.ic_ag_about_me;

    public static int moreIcon = com.norbelia.flashlight.R.drawable.ic_menu_more;
}
