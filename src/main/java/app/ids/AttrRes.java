/*
 * Holds two literal ids, plus dialogEnter and dialogExit copied from the platform's android.R.anim
 * fade-in and fade-out.
 */
package app.ids;

public abstract class AttrRes {

    public static int res_7f01000f = 2130771983;

    public static int res_7f010010 = 2130771984;

    public static int dialogEnter = android.R.anim.fade_in;

    public static int dialogExit = android.R.anim.fade_out;
}
