/*
 * Runs Base64 decoding on a string a fixed number of times, turning each pass's bytes back into
 * UTF-8 text for the next pass.
 */
package app.prefs;

import android.util.Base64;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

public final class Base64Decoder {

    public final String decodeRepeatedly(String input) {
        Intrinsics.checkNotNullParameter(input, "input");

        int iterations = 1;
        String base64decoded = input;
        while (true) {
            iterations += 1;
            byte[] base64decodedBytes = Base64.decode(base64decoded, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(base64decodedBytes, "base64decodedBytes");
            Charset forName = Charset.forName("utf-8");
            Intrinsics.checkNotNullExpressionValue(forName, "Charset.forName(charsetName)");
            base64decoded = new String(base64decodedBytes, forName);
            // iterations starts at 1 and is incremented before each decode, so the loop returns
            // after exactly five decodes; a pass on invalid Base64 throws from Base64.decode.
            if (iterations > 5) {
                return base64decoded;
            }
        }
    }
}
