/*
 * Holds literal ints in the 0x7f06 range as non-final public static fields, each named by its own
 * value in hex and declared in ascending order.
 */
package app.ids;

public abstract class StringRes {

    /**
     * 0x7f060000 is 2131099648 and 0x52 is 82, so res_7f060052 holds 2131099730.
     */
    public static int res_7f060052 = 2131099730;

    public static int res_7f060055 = 2131099733;

    public static int res_7f060057 = 2131099735;

    public static int res_7f06005e = 2131099742;

    public static int res_7f06005f = 2131099743;

    public static int res_7f060064 = 2131099748;

    public static int res_7f060067 = 2131099751;

    public static int res_7f06006c = 2131099756;

    public static int res_7f06006d = 2131099757;

    public static int res_7f060071 = 2131099761;

    public static int res_7f060073 = 2131099763;

    public static int res_7f060074 = 2131099764;

    public static int res_7f06038f = 2131100559;

    public static int res_7f0603df = 2131100639;

    public static int res_7f0603fb = 2131100667;

    public static int res_7f060400 = 2131100672;

    public static int res_7f060401 = 2131100673;

    public static int res_7f060402 = 2131100674;

    public static int res_7f060413 = 2131100691;
}
