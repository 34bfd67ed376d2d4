/*
 * Exposes integer resource identifiers as public static fields, one of them taken from AppCompat's
 * search view style attribute.
 */
package app.ids;

/**
 * Resource identifiers.
 */
public abstract class ResourceIdsB {
    /**
     * These fields are not final, so readers see the current value, which any code may reassign.
     */
    public static int idA = 2132017152;
    public static int idB = 2132017153;
    public static int idC = 2132017156;
    public static int idD = 2132017179;
    public static int idE = 2132017465;
    public static int idF = 2132017519;
    public static int idG = 2132017521;
    public static int idH = 2132017522;
    public static int idI = 2132017547;
    public static int idJ = 2132018008;
    public static int idK = 2132018395;
    public static int idL = 2132018397;

    public static int searchViewStyle = androidx.appcompat.R.attr.searchViewStyle;
}
