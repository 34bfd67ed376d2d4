/*
 * Holds ints in the 0x7f0d range as non-final public static fields of an abstract class with no
 * methods, so the class is used only through its static fields. Each res_ field is named by its
 * own value in hex, so its literal can be checked by converting. refreshPrimary instead copies the
 * app's generated R.color.refresh_primary when ColorRes is first initialized. Because no field is
 * final, none is a compile-time constant: javac does not inline them, they cannot be switch case
 * labels, and an assignment anywhere changes the value for every later reader.
 */
package app.ids;

public abstract class ColorRes {

    /**
     * Worked check: 0x7f000000 is 2130706432, 0x0d0000 adds 851968 and 0x62 adds 98, giving the
     * literal 2131558498; the same sum can check any res_ field here.
     */
    public static int res_7f0d0062 = 2131558498;

    public static int res_7f0d0075 = 2131558517;

    public static int res_7f0d0076 = 2131558518;

    public static int res_7f0d0077 = 2131558519;

    public static int res_7f0d0078 = 2131558520;

    public static int res_7f0d0085 = 2131558533;

    public static int res_7f0d0094 = 2131558548;

    public static int res_7f0d0095 = 2131558549;

    public static int res_7f0d0096 = 2131558550;

    public static int res_7f0d0099 = 2131558553;

    public static int res_7f0d009a = 2131558554;

    public static int res_7f0d009b = 2131558555;

    public static int res_7f0d00b1 = 2131558577;

    public static int res_7f0d00b2 = 2131558578;

    public static int res_7f0d00b3 = 2131558579;

    public static int res_7f0d00b4 = 2131558580;

    public static int res_7f0d00b5 = 2131558581;

    public static int res_7f0d00b6 = 2131558582;

    public static int res_7f0d00b7 = 2131558583;

    public static int res_7f0d00b9 = 2131558585;

    public static int res_7f0d00f2 = 2131558642;

    public static int res_7f0d00fc = 2131558652;

    public static int res_7f0d0109 = 2131558665;

    public static int res_7f0d010a = 2131558666;

    public static int res_7f0d010b = 2131558667;

    public static int res_7f0d014c = 2131558732;

    /**
     * From here two ascending runs alternate, 0000, 0001, 0002, 0030 and so on with 0167, 0168,
     * 016a and so on, so a field is found by name, not by position. No initializer reads another
     * field, so declaration order has no effect and entries can be moved.
     */
    public static int res_7f0d0000 = 2131558400;

    public static int res_7f0d0167 = 2131558759;

    public static int res_7f0d0001 = 2131558401;

    public static int res_7f0d0168 = 2131558760;

    public static int res_7f0d0002 = 2131558402;

    public static int res_7f0d016a = 2131558762;

    public static int res_7f0d0030 = 2131558448;

    public static int res_7f0d016b = 2131558763;

    public static int res_7f0d0031 = 2131558449;

    public static int res_7f0d016c = 2131558764;

    public static int res_7f0d0033 = 2131558451;

    public static int res_7f0d016d = 2131558765;

    public static int res_7f0d0035 = 2131558453;

    public static int res_7f0d016e = 2131558766;

    public static int res_7f0d0037 = 2131558455;

    public static int res_7f0d016f = 2131558767;

    public static int res_7f0d0038 = 2131558456;

    public static int res_7f0d017b = 2131558779;

    public static int res_7f0d0039 = 2131558457;

    public static int res_7f0d018e = 2131558798;

    public static int res_7f0d003b = 2131558459;

    public static int res_7f0d018f = 2131558799;

    public static int res_7f0d003c = 2131558460;

    public static int res_7f0d0190 = 2131558800;

    public static int res_7f0d003d = 2131558461;

    public static int res_7f0d0191 = 2131558801;

    public static int res_7f0d003f = 2131558463;

    public static int res_7f0d0192 = 2131558802;

    public static int res_7f0d0040 = 2131558464;

    public static int res_7f0d0193 = 2131558803;

    public static int res_7f0d0041 = 2131558465;

    public static int res_7f0d0194 = 2131558804;

    public static int res_7f0d0042 = 2131558466;

    public static int res_7f0d0195 = 2131558805;

    public static int res_7f0d0043 = 2131558467;

    public static int res_7f0d019f = 2131558815;

    public static int res_7f0d0044 = 2131558468;

    /**
     * res_7f0d01a0 holds the largest literal in the class: 2131558400 plus 0x1a0, which is 416,
     * gives 2131558816.
     */
    public static int res_7f0d01a0 = 2131558816;

    public static int res_7f0d0047 = 2131558471;

    public static int res_7f0d004c = 2131558476;

    public static int res_7f0d004e = 2131558478;

    public static int res_7f0d004f = 2131558479;

    public static int res_7f0d0052 = 2131558482;

    public static int res_7f0d0056 = 2131558486;

    public static int res_7f0d0059 = 2131558489;

    /**
     * Not a literal: this reads the app's generated R class when ColorRes is initialized, so it
     * follows a rebuilt R, while a res_ literal keeps the number typed here.
     */
    public static int refreshPrimary = com.norbelia.flashlight.R.color.refresh_primary;
}
