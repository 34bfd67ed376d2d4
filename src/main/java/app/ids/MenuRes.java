/*
 * Holds one literal id: res_7f0403a4, which is 2130969508.
 */
package app.ids;

public abstract class MenuRes {

    public static int res_7f0403a4 = 2130969508;
}
