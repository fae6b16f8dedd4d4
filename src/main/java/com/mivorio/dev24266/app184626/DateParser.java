package com.mivorio.dev24266.app184626;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads feed dates: RFC 822 (RSS) and ISO 8601 / RFC 3339 (Atom, and the stored pubdate).
 */
final class DateParser {

    private static final String[] PATTERNS = {
        "EEE, d MMM yyyy HH:mm:ss Z",
        "EEE, d MMM yyyy HH:mm Z",
        "d MMM yyyy HH:mm:ss Z",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mmXXX",
        "yyyy-MM-dd"
    };

    /**
     * Returns the date of the first pattern that reads the whole text, or null when none does.
     */
    static Date parse(final String text) {
        final String trimmed = text.trim();

        for (final String pattern : PATTERNS) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            final ParsePosition position = new ParsePosition(0);
            final Date date = format.parse(trimmed, position);
            if (date != null && position.getIndex() == trimmed.length()) {
                return date;
            }
        }
        return null;
    }

}
