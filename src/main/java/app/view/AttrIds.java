/*
 * Holds seven fixed arrays of attribute resource ids as public constants; no code in this class
 * reads or changes them.
 */
package app.view;

public final class AttrIds {
    public static final int[] attrSetA = {2130969097, 2130969588};
    public static final int[] attrSetB = {2130968687};
    public static final int[] attrSetC = {2130969693};
    public static final int[] attrSetD = {2130969104, 2130969140, 2130969174, 2130969361};
    public static final int[] attrSetE = {2130968708, 2130968709, 2130968710};
    public static final int[] attrSetF = {2130968779};
    public static final int[] attrSetG = {2130969701};
}
