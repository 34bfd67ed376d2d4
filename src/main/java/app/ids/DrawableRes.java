/*
 * Holds literal ints in the 0x7f08 range as non-final public static fields, each named by its own
 * value in hex. The entries 0x282 to 0x2aa come first, then an ascending run from 0x0d2 to 0x281.
 * No initializer reads another field, so this order has no effect.
 */
package app.ids;

public abstract class DrawableRes {

    /**
     * Worked check: 0x7f080000 is 2131230720 and 0x282 is 642, so res_7f080282 holds 2131231362.
     */
    public static int res_7f080282 = 2131231362;

    public static int res_7f0802a3 = 2131231395;

    public static int res_7f0802a4 = 2131231396;

    public static int res_7f0802a5 = 2131231397;

    public static int res_7f0802a7 = 2131231399;

    public static int res_7f0802a9 = 2131231401;

    public static int res_7f0802aa = 2131231402;

    /**
     * Start of the ascending run that ends at res_7f080281, one below the first field's 0x282.
     */
    public static int res_7f0800d2 = 2131230930;

    public static int res_7f0800e6 = 2131230950;

    public static int res_7f080147 = 2131231047;

    public static int res_7f080153 = 2131231059;

    public static int res_7f080154 = 2131231060;

    public static int res_7f080160 = 2131231072;

    public static int res_7f080161 = 2131231073;

    public static int res_7f080162 = 2131231074;

    public static int res_7f080166 = 2131231078;

    public static int res_7f080167 = 2131231079;

    public static int res_7f080168 = 2131231080;

    public static int res_7f080169 = 2131231081;

    public static int res_7f08016f = 2131231087;

    public static int res_7f080174 = 2131231092;

    public static int res_7f080176 = 2131231094;

    public static int res_7f080177 = 2131231095;

    public static int res_7f080189 = 2131231113;

    public static int res_7f08018a = 2131231114;

    public static int res_7f080197 = 2131231127;

    public static int res_7f08026b = 2131231339;

    public static int res_7f080270 = 2131231344;

    public static int res_7f080274 = 2131231348;

    public static int res_7f080279 = 2131231353;

    public static int res_7f08027c = 2131231356;

    public static int res_7f08027f = 2131231359;

    public static int res_7f080281 = 2131231361;
}
