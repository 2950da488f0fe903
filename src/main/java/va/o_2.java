/*
 * Parses text in a given radix into Integer or Long. Instead of throwing, it returns null for text
 * that is empty, is a lone sign, holds a rejected character or overflows. Both parsers share one
 * scheme: an optional leading sign, then digits folded into a negative running total. That total
 * is checked against a limit before each multiply and subtract.
 */
package va;

class o_2 extends n_2 {
    public static Integer toIntOrNull(String $this$toIntOrNull) {
        na.h_2.e($this$toIntOrNull, "$this$toIntOrNull");
        return toIntOrNull($this$toIntOrNull, 10);
    }

    public static final Integer toIntOrNull(String $this$toIntOrNull, int radix) {
        na.h_2.e($this$toIntOrNull, "$this$toIntOrNull");
        a_2.a(radix);
        int length = $this$toIntOrNull.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char firstChar = $this$toIntOrNull.charAt(0);
        int compared = na.h_2.g(firstChar, 48);
        // The positive limit is one above Integer.MIN_VALUE, so a positive result can always be
        // negated at the end. A leading '-' lowers the limit to MIN_VALUE.
        int limit = -2147483647;
        int index = 1;
        boolean isNegative;
        // Only a first character comparing below 48 is taken as a possible sign. Anything else
        // starts the digit loop at index 0.
        if (compared < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Integer.MIN_VALUE;
                isNegative = true;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                isNegative = false;
            }
        } else {
            isNegative = false;
            index = 0;
        }
        // The value is accumulated as a negative number so that the minimum value can be parsed without overflow.
        int limitBeforeMultiply = -59652323;
        for (; index < length; index++) {
            int digit = b_2.b($this$toIntOrNull.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            // The starting threshold is a sentinel. The first time result falls below it, the
            // exact limit / radix replaces it. A second fall below that exact value means the next
            // multiply would overflow, so null is returned.
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -59652323) {
                    return null;
                }
                limitBeforeMultiply = limit / radix;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            int product = result * radix;
            // Worked case "2147483648": before the last digit, result is -214748364, product is
            // -2147483640 and limit + 8 is -2147483639, so the test fails and null is returned.
            // With a leading '-' the limit is MIN_VALUE, limit + 8 is -2147483640, and the result
            // becomes -2147483648.
            if (product < limit + digit) {
                return null;
            }
            result = product - digit;
        }
        // For "+12" the loop builds -1 then -12, and negation gives 12.
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static Long toLongOrNull(String $this$toLongOrNull) {
        na.h_2.e($this$toLongOrNull, "$this$toLongOrNull");
        return toLongOrNull($this$toLongOrNull, 10);
    }

    public static final Long toLongOrNull(String $this$toLongOrNull, int radix) {
        na.h_2.e($this$toLongOrNull, "$this$toLongOrNull");
        a_2.a(radix);
        int length = $this$toLongOrNull.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char firstChar = $this$toLongOrNull.charAt(0);
        int compared = na.h_2.g(firstChar, 48);
        long limit = -9223372036854775807L;
        // Unlike the int parser, the sign starts as negative and a '-' only advances index; both
        // other paths clear it.
        boolean isNegative = true;
        if (compared < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                index = 1;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                index = 1;
                isNegative = false;
            }
        } else {
            isNegative = false;
        }
        // The value is accumulated as a negative number so that the minimum value can be parsed without overflow.
        long result = 0L;
        long limitBeforeMultiply = -256204778801521550L;
        for (; index < length; index++) {
            int digit = b_2.b($this$toLongOrNull.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) {
                    return null;
                }
                limitBeforeMultiply = limit / radix;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            long product = result * radix;
            long digitValue = digit;
            if (product < limit + digitValue) {
                return null;
            }
            result = product - digitValue;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
