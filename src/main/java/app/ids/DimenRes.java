/*
 * Holds two literal ids; res_7f0f0003 is 0x7f0f0003, that is 2131689475.
 */
package app.ids;

public abstract class DimenRes {

    public static int res_7f0f0003 = 2131689475;

    public static int res_7f0f0004 = 2131689476;
}
