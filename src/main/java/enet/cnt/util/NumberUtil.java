/*
 * Static number helpers in two groups. The format overloads render primitives or wrappers through
 * a NumberFormat and return a caller default for a null wrapper. The toXxxStr and parseXxx methods
 * read strings through commons-lang NumberUtils, which yields zero instead of throwing on text it
 * cannot parse. Blank input (null, empty or whitespace only) returns the caller default from
 * toXxxStr and null from parseXxxObj, while the primitive parseXxx methods return 0.
 */
package enet.cnt.util;

import java.text.NumberFormat;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * <p>
 * 문자열 및 numerical object 등을 만드는 유틸 클래스입니다. 
 * </p>
 */

public class NumberUtil {
    /**
     * Protected, so outside this package only a subclass can create an instance.
     */
    protected NumberUtil() {}

    public static String format(int number) {
        // A new default-locale instance is made per call, so separators follow the JVM locale;
        // 1234567 gives "1,234,567" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(number);
    }

    public static String format(Integer number, String defaultStr) {
        return format(NumberFormat.getInstance(), number, defaultStr);
    }

    /**
     * fmt is used only for a non-null number, so a null fmt throws NullPointerException only when
     * number is set.
     */
    public static String format(NumberFormat fmt, Integer number, String defaultStr) {
        if (number == null) {
            return defaultStr;
        }
        return fmt.format(number);
    }

    public static String format(long number) {
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(number);
    }

    public static String format(Long number, String defaultStr) {
        return format(NumberFormat.getInstance(), number, defaultStr);
    }

    public static String format(NumberFormat fmt, Long number, String defaultStr) {
        if (number == null) {
            return defaultStr;
        }
        return fmt.format(number);
    }

    public static String format(float number) {
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(number);
    }

    public static String format(Float number, String defaultStr) {
        return format(NumberFormat.getInstance(), number, defaultStr);
    }

    public static String format(NumberFormat fmt, Float number, String defaultStr) {
        if (number == null) {
            return defaultStr;
        }
        return fmt.format(number);
    }

    public static String format(double number) {
        // The default instance keeps at most three fraction digits with half-even rounding, so
        // 1234.56789 gives "1,234.568" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(number);
    }

    public static String format(Double number, String defaultStr) {
        return format(NumberFormat.getInstance(), number, defaultStr);
    }

    public static String format(NumberFormat fmt, Double number, String defaultStr) {
        if (number == null) {
            return defaultStr;
        }
        return fmt.format(number);
    }


    // Digit Str ---------------------------------------

    public static String toIntStr(String number) {
        return toIntStr(number, "");
    }

    public static String toIntStr(String number, String defaultValue) {
        // Valid text is normalized, so "007" gives "7"; other non-blank text gives "0", including
        // " 12", because Integer.parseInt does not trim.
        if (StringUtils.isBlank(number)) {
            return defaultValue;
        }
        return Integer.toString(NumberUtils.toInt(number));
    }

    public static String toLongStr(String number) {
        return toLongStr(number, "");
    }

    public static String toLongStr(String number, String defaultValue) {
        if (StringUtils.isBlank(number)) {
            return defaultValue;
        }
        return Long.toString(NumberUtils.toLong(number));
    }

    public static String toDoubleStr(String number) {
        return toDoubleStr(number, "");
    }

    public static String toDoubleStr(String number, String defaultValue) {
        if (StringUtils.isBlank(number)) {
            return defaultValue;
        }
        // Double.toString always shows a fraction or an exponent, so "1" gives "1.0" and "1e3"
        // gives "1000.0".
        return Double.toString(NumberUtils.toDouble(number));
    }

    public static String toFloatStr(String number) {
        return toFloatStr(number, "");
    }

    public static String toFloatStr(String number, String defaultValue) {
        if (StringUtils.isBlank(number)) {
            return defaultValue;
        }
        return Float.toString(NumberUtils.toFloat(number));
    }

    // to number || object

    public static int parseInt(String number) {
        // Null and unparseable text both give 0, so the result cannot tell "0" from bad input.
        return NumberUtils.toInt(number);
    }

    public static Integer parseIntegerObj(String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        // Only blank input becomes null here; other unparseable text still becomes Integer 0.
        return new Integer(NumberUtils.toInt(number));
    }

    public static long parseLong(String number) {
        return NumberUtils.toLong(number);
    }

    public static Long parseLongObj(String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        return new Long(NumberUtils.toLong(number));
    }

    public static float parseFloat(String number) {
        return NumberUtils.toFloat(number);
    }

    public static Float parseFloatObj(String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        return new Float(NumberUtils.toFloat(number));
    }

    public static double parseDouble(String number) {
        return NumberUtils.toDouble(number);
    }

    public static Double parseDoubleObj(String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        return new Double(NumberUtils.toDouble(number));
    }
}
