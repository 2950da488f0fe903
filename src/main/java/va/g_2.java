/*
 * Collects string helpers from several package classes behind one public final class. Each method
 * is a one-line static call that passes every argument unchanged to a same-named method in q_2,
 * p_2, i_2, o_2, h_2 or s_2 and returns that method's result. The class holds no state, so calls
 * need no particular order, and each method behaves exactly as its target does.
 */
package va;

import java.io.IOException;
import java.util.List;

public final class g_2 extends s_2 {
    public static boolean D(CharSequence text, char ch, boolean flag, int mask, Object marker) {
        return q_2.D(text, ch, flag, mask, marker);
    }

    public static boolean E(CharSequence text, CharSequence other, boolean flag, int mask, Object marker) {
        return q_2.E(text, other, flag, mask, marker);
    }

    public static int O(CharSequence text, char ch, int position, boolean flag, int mask, Object marker) {
        return q_2.O(text, ch, position, flag, mask, marker);
    }

    public static int P(CharSequence text, String other, int position, boolean flag, int mask, Object marker) {
        return q_2.P(text, other, position, flag, mask, marker);
    }

    public static int T(CharSequence text, char ch, int position, boolean flag, int mask, Object marker) {
        return q_2.T(text, ch, position, flag, mask, marker);
    }

    public static int U(CharSequence text, String other, int position, boolean flag, int mask, Object marker) {
        return q_2.U(text, other, position, flag, mask, marker);
    }

    /**
     * Forwards to the h_2 version. That version writes the element through transform when one is
     * given, and otherwise appends it as text, as a single char or in its String.valueOf form. Any
     * IOException from the Appendable passes straight through.
     */
    public static <T> void appendElement(Appendable appendable, T element, ma.l_2<? super T, ? extends CharSequence> transform)
            throws IOException {
        h_2.appendElement(appendable, element, transform);
    }

    /**
     * The call names s_2 explicitly because g_2 extends s_2, and this static method of the same
     * signature hides the inherited one. An unqualified x0 call here would invoke itself and
     * recurse without end.
     */
    public static String x0(String text, int count) {
        return s_2.x0(text, count);
    }

    public static String d0(String text, CharSequence other) {
        return q_2.d0(text, other);
    }

    public static String e(String text, String other, int mask, Object marker) {
        return i_2.e(text, other, mask, marker);
    }

    public static String e0(String text, CharSequence other) {
        return q_2.e0(text, other);
    }

    /**
     * Parses in radix 10 through o_2. Empty text, a lone sign, a character that b_2.b rejects, or
     * a value outside the long range all give null instead of an exception.
     */
    public static Long toLongOrNull(String text) {
        return o_2.toLongOrNull(text);
    }

    public static CharSequence w0(CharSequence text) {
        return q_2.w0(text);
    }

    public static boolean m(String text, String other, boolean flag, int mask, Object marker) {
        return p_2.m(text, other, flag, mask, marker);
    }

    public static boolean y(String text, String other, int position, boolean flag, int mask, Object marker) {
        return p_2.y(text, other, position, flag, mask, marker);
    }

    public static boolean o(CharSequence text) {
        return p_2.o(text);
    }

    public static boolean q(String text, int thisOffset, String other, int otherOffset, int length, boolean flag, int mask, Object marker) {
        return p_2.q(text, thisOffset, other, otherOffset, length, flag, mask, marker);
    }

    public static String p0(String text, String part, String value, int mask, Object marker) {
        return q_2.p0(text, part, value, mask, marker);
    }

    public static String r0(String text, char ch, String value, int mask, Object marker) {
        return q_2.r0(text, ch, value, mask, marker);
    }

    public static String u(String text, char ch, char other, boolean flag, int mask, Object marker) {
        return p_2.u(text, ch, other, flag, mask, marker);
    }

    public static String u0(String text, char ch, String value, int mask, Object marker) {
        return q_2.u0(text, ch, value, mask, marker);
    }

    public static String v0(String text, String part, String value, int mask, Object marker) {
        return q_2.v0(text, part, value, mask, marker);
    }

    public static String v(String text, String part, String value, boolean flag, int mask, Object marker) {
        return p_2.v(text, part, value, flag, mask, marker);
    }

    /**
     * Returns a raw List, so callers cast its elements themselves; the element type is whatever
     * q_2.i0 puts in.
     */
    public static List i0(CharSequence text, char[] chars, boolean flag, int count, int mask, Object marker) {
        return q_2.i0(text, chars, flag, count, mask, marker);
    }

    public static boolean n(String text, String other, boolean flag) {
        return p_2.n(text, other, flag);
    }

    public static boolean w(String text, String other, int position, boolean flag) {
        return p_2.w(text, other, position, flag);
    }

    public static boolean z(String text, String other, boolean flag, int mask, Object marker) {
        return p_2.z(text, other, flag, mask, marker);
    }

    public static String r(CharSequence text, int count) {
        return p_2.r(text, count);
    }

    public static String j(String text) {
        return p_2.j(text);
    }

    /**
     * Same contract as toLongOrNull but bounded by the int range, so "2147483648" gives null while
     * "-2147483648" parses to Integer.MIN_VALUE.
     */
    public static Integer toIntOrNull(String text) {
        return o_2.toIntOrNull(text);
    }
}
