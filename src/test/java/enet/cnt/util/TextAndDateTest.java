/*
 * Checks DateUtils arithmetic and formatting, MiscUtils parsing and formatting, NumberUtil,
 * StringUtil splitting, MiscEncoder escaping and DefaultDaoExtender substitution against fixed
 * inputs and expected strings. One test runs four threads at once through MiscUtils' date and
 * comma formatting, and expects each to get its own correct answer. The tests share no state.
 */
package enet.cnt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import enet.cnt.jdbc.dao.DefaultDaoExtender;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class TextAndDateTest {

    @Test
    public void dateUtils() {
        // The current date and time depend on the clock, so only their lengths and the shared date
        // prefix are checked.
        assertEquals(8, DateUtils.currentDate().length());
        assertEquals(6, DateUtils.currentTime().length());
        assertEquals(DateUtils.currentDate(), DateUtils.currentDateTime().substring(0, 8));
        assertEquals("2024/02/29", DateUtils.formatDate("20240229"));
        // A six-digit input is formatted as year and month, here with the given separator.
        assertEquals("2024-02", DateUtils.formatDate("202402", "-"));
        assertEquals("2024년 02월 29일", DateUtils.formatDateKR("20240229"));
        assertEquals("13:05:09", DateUtils.formatTime("130509"));
        assertEquals("13.05", DateUtils.formatTime("1305", "."));

        String f = "yyyyMMddHHmmss";
        // With the flag false, a span one day short of a full year still counts as 1. With the
        // default, 20230315 to 20240214 counts as 0.
        assertEquals(1, DateUtils.interval("20230315000000", "20240314000000", f, Calendar.YEAR, false));
        assertEquals(0, DateUtils.interval("20230315000000", "20240214000000", f, Calendar.YEAR));
        // Months count as whole when the end day reaches the start day or is the month's last day.
        // Nov 30 to Feb 29 gives 3 and Jan 31 to Feb 29 gives 1 because Feb 29 ends the month. Jan
        // 15 to Feb 14 gives 0.
        assertEquals(3, DateUtils.interval("20231130000000", "20240229000000", f, Calendar.MONTH));
        assertEquals(1, DateUtils.interval("20240131000000", "20240229000000", f, Calendar.MONTH));
        assertEquals(0, DateUtils.interval("20240115000000", "20240214000000", f, Calendar.MONTH));
        // 2024 is a leap year, so the span is 366 days.
        assertEquals(366, DateUtils.interval("20240101000000", "20250101000000", f, Calendar.DATE));
        assertEquals(4, DateUtils.interval("20240101100000", "20240101140000", f, Calendar.HOUR));
        // Reversed order still gives a positive count: from the 1st at 10:00 to the 2nd at 12:00
        // is 26 hours.
        assertEquals(26, DateUtils.interval("20240102120000", "20240101100000", f, Calendar.HOUR));
        assertEquals(90, DateUtils.interval("20240101100000", "20240101113000", f, Calendar.MINUTE));
        assertEquals(61, DateUtils.interval("20240101100000", "20240101100101", f, Calendar.SECOND));
        // A field interval has no case for, such as ERA, returns -1.
        assertEquals(-1, DateUtils.interval("20240101100000", "20240101100101", f, Calendar.ERA));

        // Feb 29 ends February in leap year 2024, and Feb 28 ends it in 2023.
        assertTrue(DateUtils.isLastDateOfMonth("20240229", "yyyyMMdd"));
        assertTrue(DateUtils.isLastDateOfMonth("20230228", "yyyyMMdd"));
        assertFalse(DateUtils.isLastDateOfMonth("20240228", "yyyyMMdd"));
        // Two days from 2024-02-28 pass the leap day and land on March 1.
        assertEquals("20240301", DateUtils.addDays("20240228", 2));
        assertEquals("20231231", DateUtils.addDays(DateUtils.toDate("20240101"), -1));
        assertEquals("2024-03-31", DateUtils.addDateTime("2024-01-31", "yyyy-MM-dd", Calendar.MONTH, 2));
        long base = DateUtils.getCalendar("20240101").getTimeInMillis();
        // One hour moves the millisecond value by 3,600,000.
        assertEquals(3600000L, DateUtils.addDateTimeMillis(base, Calendar.HOUR, 1) - base);
        assertEquals("2024.01.01", DateUtils.getDateTime(new Date(base), "yyyy.MM.dd"));
        // Jan 6 2024 is a Saturday, Jan 7 a Sunday and Jan 8 a Monday.
        assertTrue(DateUtils.isSaturday("20240106"));
        assertTrue(DateUtils.isSunday("2024-01-07", "yyyy-MM-dd"));
        assertTrue(DateUtils.isWeekend("20240107"));
        assertFalse(DateUtils.isWeekend("20240108"));
    }

    @Test
    public void miscUtilsAndNumbers() throws ParseException {
        assertEquals(12, MiscUtils.stoi("12"));
        // The leading space makes the parse fail, so the default comes back; null and "x" fall
        // back in the same way.
        assertEquals(-1, MiscUtils.stoi(" 12", -1));
        assertEquals(5L, MiscUtils.stol(null, 5L));
        assertEquals(1.5f, MiscUtils.stof("1.5"), 0f);
        assertEquals(2.0, MiscUtils.stod("x", 2.0), 0.0);
        assertEquals("1234 5678 9012 3456", MiscUtils.getFormatedCardNo("1234567890123456"));
        // STRDATE_DATETIME writes a dot before the seconds, as in "13:05.09".
        assertEquals("2024/02/29 13:05.09", MiscUtils.getStrDate(MiscUtils.STRDATE_DATETIME, "20240229130509"));
        assertEquals("29-02-2024", MiscUtils.getStrDate(MiscUtils.STRDATE_DATE, "20240229", "dd-MM-yyyy"));
        // Blank input gives null, but text in another pattern throws ParseException.
        assertNull(MiscUtils.getStrDate(MiscUtils.STRDATE_TIME, " "));
        try {
            MiscUtils.getStrDate(MiscUtils.STRDATE_DATE, "yesterday");
            fail("a string in another pattern");
        } catch (ParseException expected) {
        }
        assertEquals("1,234,567", MiscUtils.getAddComma("1234567", MiscUtils.ADDCOMMA_DIGIT));
        assertEquals("1,234.5", MiscUtils.getAddComma(new Double(1234.5), MiscUtils.ADDCOMMA_DECIMAL));
        // The given pattern "00.00" pads 5.5 to "05.50".
        assertEquals("05.50", MiscUtils.getAddComma("5.5", "00.00", MiscUtils.ADDCOMMA_PERCENT));
        assertEquals("12.35", MiscUtils.getPercentStr(new Double(12.345)));
        // With true, 1234.6 is rounded to a whole number, giving 1,235.
        assertEquals("1,235", MiscUtils.getDigitStr(new Double(1234.6), true));
        assertEquals("1234.5", MiscUtils.getDecimalStr(new Double(1234.5)));
        assertEquals("", MiscUtils.getDigitStr(null));
        String html = MiscUtils.getForwardHtml("say \"hi\"", "/next.do?a=\"1\"", 3);
        assertTrue(html, html.contains("CONTENT=\"3; URL=/next.do?a=&quot;1&quot;\""));
        assertTrue(html, html.contains("onLoad=\"alert(&quot;say \\&quot;hi\\&quot;&quot;)\""));

        assertEquals("1,234", NumberUtil.format(1234));
        assertEquals("-", NumberUtil.format((Long) null, "-"));
        // Non-numeric text gives "0" from toIntStr, blank text gives "" from toLongStr, blank
        // gives null from parseIntegerObj, and "x" gives 0 from parseLong.
        assertEquals("0", NumberUtil.toIntStr("abc"));
        assertEquals("", NumberUtil.toLongStr("  "));
        assertEquals("2.5", NumberUtil.toDoubleStr("2.5"));
        assertNull(NumberUtil.parseIntegerObj(" "));
        assertEquals(new Double(2.5), NumberUtil.parseDoubleObj("2.5"));
        assertEquals(0L, NumberUtil.parseLong("x"));

        // Chunks of 3 leave a shorter last piece. Since 4500 chars give 3 pieces, the default
        // chunk length lies between 1500 and 2249.
        assertArrayEquals(new String[] {"abc", "def", "g"}, StringUtil.split("abcdefg", 3));
        assertEquals(3, StringUtil.split(new String(new char[4500])).length);
        try {
            StringUtil.split("", 3);
            fail("nothing to split");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void defaultFormatsServeManyThreads() throws Exception {
        // A one-element array lets the anonymous threads change a count that the test reads after
        // join.
        final int[] wrong = new int[1];
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            // For i = 0 the inputs are "20100110", "2010/01/10", 1000 and "1,000". For i = 3 they
            // are "20130413", "2013/04/13", 4003 and "4,003".
            final String date = "20" + (10 + i) + "0" + (i + 1) + "1" + i;
            final String written = "20" + (10 + i) + "/0" + (i + 1) + "/1" + i;
            final Long number = new Long(1000 * (i + 1) + i);
            final String withComma = (i + 1) + ",00" + i;
            threads[i] = new Thread() {
                public void run() {
                    // Each thread repeats both calls 2000 times, and any wrong result or exception
                    // counts.
                    for (int j = 0; j < 2000; j++) {
                        try {
                            if (!written.equals(MiscUtils.getStrDate(MiscUtils.STRDATE_DATE, date))) wrong[0]++;
                            if (!withComma.equals(MiscUtils.getAddComma(number, MiscUtils.ADDCOMMA_DIGIT))) wrong[0]++;
                        } catch (Exception e) {
                            wrong[0]++;
                        }
                    }
                }
            };
            threads[i].start();
        }
        // All threads must finish before the count is read.
        for (int i = 0; i < threads.length; i++) threads[i].join();
        assertEquals(0, wrong[0]);
    }

    @Test
    public void miscEncoder() throws Exception {
        // Quote, apostrophe, backslash, tab, CR and LF each become a backslash escape, and
        // decoding restores the original.
        String raw = "a\"b'c\\d\te\r\nf";
        String escaped = MiscEncoder.encodeEscapeString(raw);
        assertEquals("a\\\"b\\'c\\\\d\\te\\r\\nf", escaped);
        assertEquals(raw, MiscEncoder.decodeEscapeString(escaped));
        // With true, CR and LF are dropped instead of escaped.
        assertEquals("ab", MiscEncoder.encodeEscapeString("a\r\nb", true));
        // An unknown escape "\q" keeps the q, and a lone trailing backslash is dropped.
        assertEquals("qx", MiscEncoder.decodeEscapeString("\\qx\\"));
        // The existing entity "&#44;" is kept. Of three spaces, the first stays and the next two
        // become &nbsp;, and CRLF gets a "<br>" before it.
        assertEquals("&lt;b&gt; &amp; &#44; a &nbsp;&nbsp;b<br>\r\nc", MiscEncoder.encode4Html("<b> & &#44; a   b\r\nc"));
        // With these flags, the newline is left as is, while the tab and the Hangul character
        // become decimal entities.
        assertEquals("x\n&#9;&#54620;", MiscEncoder.encode4Html("x\n\t한", false, true));
        // A surrogate pair becomes one entity for the full code point, not two.
        assertEquals("a&#128512;b", MiscEncoder.encode4Html("a\uD83D\uDE00b", false, true));
        // The input-field encoder escapes only the quotes. The textarea encoder escapes <, > and &
        // but keeps quotes.
        assertEquals("&quot;a&quot; <b>", MiscEncoder.encode4InputField("\"a\" <b>"));
        assertEquals("&lt;/textarea&gt; &amp; \"", MiscEncoder.encode4TextArea("</textarea> & \""));
        // %, _ and the escape character itself each get the escape character in front of them for
        // an Oracle LIKE.
        assertEquals("50\\%\\_a\\\\", MiscEncoder.encode4OraLikeEsc("50%_a\\", '\\'));
        assertEquals("00FFAB", MiscEncoder.convertByte2Hex(new byte[] {0, -1, (byte) 0xAB}));
        // Upper-case hex with two digits per byte; the second argument stops after 2 bytes.
        assertEquals("00FF", MiscEncoder.convertByte2Hex(new byte[] {0, -1, 1}, 2));
        // An ASCII character becomes %XX and a wider one becomes %uXXXX.
        assertEquals("%41%uAC00", MiscEncoder.javascriptUnicodeEscape("A가"));
    }

    @Test
    public void daoExtenderSubstitutesInOrder() {
        // Each "$CONDITION" takes the next condition in order. Extra conditions are ignored,
        // missing ones leave the placeholder, a custom marker can be used, and no conditions leave
        // the SQL unchanged.
        String sql = "SELECT * FROM T WHERE $CONDITION AND $CONDITION ORDER BY 1";
        assertEquals("SELECT * FROM T WHERE A = 1 AND B = 2 ORDER BY 1",
                new DefaultDaoExtender(new String[] {"A = 1", "B = 2", "C = 3"}).extendSql(sql));
        assertEquals("SELECT * FROM T WHERE A = 1 AND $CONDITION ORDER BY 1",
                new DefaultDaoExtender(new String[] {"A = 1"}).extendSql(sql));
        assertEquals("X IN (1, 2) OR #W", new DefaultDaoExtender("#W", new String[] {"X IN (1, 2)"}).extendSql("#W OR #W"));
        assertEquals(sql, new DefaultDaoExtender().extendSql(sql));
    }
}
