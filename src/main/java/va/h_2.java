/*
 * Appends one element to an Appendable, picking its text form by a fixed order of checks.
 */
package va;

import java.io.IOException;

class h_2 {
    public static <T> void appendElement(Appendable appendable, T element, ma.l_2<? super T, ? extends CharSequence> transform)
            throws IOException {
        na.h_2.e(appendable, "$this$appendElement");
        // A non-null transform wins even for CharSequence or Character elements. Without a
        // transform, a null element falls through to String.valueOf and appends "null".
        if (transform != null) {
            appendable.append(transform.k(element));
        } else if (element instanceof CharSequence) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }
}
