/*
 * Checks DateParser on RFC 822 and ISO 8601 inputs with numeric offsets, zone names and
 * milliseconds, on the stored pubdate format, and on text it must refuse.
 */
package com.mivorio.dev24266.app184626;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;

public class DateParserTest {

    private static final Date DATE = new Date(1796723400000L); // 2026-12-08T09:50:00Z

    @Test
    public void readsRfc822AndIso8601() {
        assertEquals(DATE, DateParser.parse("Tue, 8 Dec 2026 09:50:00 +0000"));
        // Surrounding whitespace is trimmed first; EST is five hours behind UTC, so 04:50 lands on
        // the same instant.
        assertEquals(DATE, DateParser.parse(" Tue, 08 Dec 2026 04:50:00 EST\n"));
        assertEquals(DATE, DateParser.parse("Tue, 8 Dec 2026 09:50 GMT"));
        assertEquals(DATE, DateParser.parse("8 Dec 2026 10:50:00 +0100"));
        assertEquals(DATE, DateParser.parse("2026-12-08T09:50:00Z"));
        assertEquals(DATE, DateParser.parse("2026-12-08T11:50:00+02:00"));
        // The seconds pattern stops at the dot and leaves text unread, so it is rejected and the
        // .SSS pattern then reads the 250 ms.
        assertEquals(new Date(DATE.getTime() + 250), DateParser.parse("2026-12-08T09:50:00.250Z"));
        assertEquals(DATE, DateParser.parse(FeedItemBuilder.formatDate(DATE)));
    }

    @Test
    public void givesNullWhenNothingFits() {
        assertNull(DateParser.parse("yesterday"));
        // A pattern reads the date but stops before the trailing word, so the index check rejects
        // it.
        assertNull(DateParser.parse("2026-12-08T09:50:00Z trailing"));
        assertNull(DateParser.parse(""));
    }

}
