/*
 * Formats a Unix timestamp in seconds as a two-digit day and a capitalized full month name in the
 * default locale, such as 05/March in English, and falls back to "-" when any step throws;
 * LocaleHolder supplies the locale.
 */
package app.prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DateFormatter {

  public final String formatDayAndMonth(long timestamp) {
    String formattedDate = "-";
    try {
      // Input is in seconds, and Date expects milliseconds, hence the factor of 1000.
      long timeInMilliseconds = timestamp * 1000;
      // A zero timestamp is rejected here and caught below, so the result stays "-".
      if (timeInMilliseconds == 0L) {
        throw new IllegalArgumentException("Failed requirement.");
      }

      Date apiDate = new Date(timeInMilliseconds);
      SimpleDateFormat outputDaySdf = new SimpleDateFormat("dd", LocaleHolder.INSTANCE.getLocale());
      SimpleDateFormat outputMonthSdf = new SimpleDateFormat("MMMM", LocaleHolder.INSTANCE.getLocale());

      String day = String.valueOf(outputDaySdf.format(apiDate));
        String month = outputMonthSdf.format(apiDate);
      Intrinsics.checkNotNullExpressionValue(month, "outputMonthSdf.format(apiDate)");
        // Lowercasing first and then capitalizing leaves only the first letter of the month in
        // upper case; both steps use the default locale.
        month = month.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(month, "(this as java.lang.String).toLowerCase()");
      formattedDate = day + "/" + StringsKt.capitalize(month);
    } catch ( Exception ex) {
      // keep the "-" placeholder
    }
    return formattedDate;
  }

  public static final class LocaleHolder {
    public static final LocaleHolder INSTANCE = new LocaleHolder();

    private LocaleHolder() {
    }

    /**
     * Read on every call, so a change of default locale applies to the next formatted date.
     */
    public final Locale getLocale() {
      Locale locale = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
      return locale;
    }
  }
}
