/*
 * Static helpers that turn loosely typed input into values or display text. The stoX parsers fall
 * back to a default instead of throwing. getStrDate reads compact date or time strings with one
 * pattern and rewrites them with another, while getAddComma and the getXxxStr methods format
 * numbers through shared DecimalFormat patterns, and getForwardHtml builds a small redirect page.
 * The int constants pick the pattern a call uses: STRDATE_* for getStrDate and ADDCOMMA_* for
 * getAddComma. Null input gives null from the date and comma formatters and "" from the getXxxStr
 * methods.
 */
package enet.cnt.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 편의 메소드를 모아둔 클래스입니다. 
 * </p>
 */
public class MiscUtils {
    // 문자열 타입 지정을 위한 코드값
    public static final int STRDATE_DATETIME = 0;
    public static final int STRDATE_DATE = 1;
    public static final int STRDATE_TIME = 2;
    
    /**
     * Selectors for getAddComma when no pattern string is given: DIGIT, DECIMAL and PERCENT map to
     * DF_DIGIT, DF_DECIMAL and DF_PERCENT.
     */
    public static final int ADDCOMMA_DIGIT = 0;
    public static final int ADDCOMMA_DECIMAL = 1;
    public static final int ADDCOMMA_PERCENT = 2;
    
    // 입력 문자열값 형식 지정을 위함
    public static final SimpleDateFormat RF_DATETIME = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * These SimpleDateFormat instances are shared statics and are not synchronized, so getStrDate
     * and getAddComma work on clones of them.
     */
    public static final SimpleDateFormat RF_DATE = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat RF_TIME = new SimpleDateFormat("HHmmss");
    
    // 출력문자열 형식 지정을 위함
    public static final SimpleDateFormat WF_DATETIME = new SimpleDateFormat("yyyy/MM/dd HH:mm.ss");
    /**
     * The output patterns put a dot, not a colon, between minutes and seconds, so 09:30:05 prints
     * as "09:30.05".
     */
    public static final SimpleDateFormat WF_DATE = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat WF_TIME = new SimpleDateFormat("HH:mm.ss");
    
    // 숫자 표시형식 지정을 위함
    public static final DecimalFormat DF_DIGIT = new DecimalFormat(",##0");
    /**
     * DF_DIGIT groups thousands and rounds to a whole number, so 1234567 gives "1,234,567"; the _N
     * variants drop grouping, and the decimal ones keep one to five fraction digits, so 3 gives
     * "3.0".
     */
    public static final DecimalFormat DF_DECIMAL = new DecimalFormat(",##0.0####");
    public static final DecimalFormat DF_DIGIT_N = new DecimalFormat("0");
    public static final DecimalFormat DF_DECIMAL_N = new DecimalFormat("0.0####");
    /**
     * DF_PERCENT neither scales by 100 nor adds a sign, so 5.5 prints as "05.50".
     */
    public static final DecimalFormat DF_PERCENT = new DecimalFormat("#00.00");
    
    public static int stoi(String intStr) {
        return stoi(intStr, 0);
    }
    
    public static int stoi(String intStr, int defaultInt) {
    	// Integer.parseInt does not trim, so " 12", "1.5" or an out-of-range value falls back to
    	// defaultInt, as null does.
    	if (intStr == null) return defaultInt;
    	try {
			return Integer.parseInt(intStr);
		}catch (NumberFormatException e) {
			 return defaultInt;
		}
    }
    
    public static long stol(String longStr) {
        return stol(longStr, 0);
    }
    
    public static long stol(String longStr, long defaultLong) {
    	if (longStr == null) return defaultLong;
    	try {
			return Long.parseLong(longStr);
		}catch (NumberFormatException e) {
			 return defaultLong;
		}
    }
    
    public static float stof(String floatStr) {
        return stof(floatStr, 0f);
    }
    
    public static float stof(String floatStr, float defaultFloat) {
    	if (floatStr == null) return defaultFloat;
    	try {
			return Float.parseFloat(floatStr);
		}catch (NumberFormatException e) {
			 return defaultFloat;
		}
    }
    
    public static double stod(String doubleStr) {
        return stod(doubleStr, 0.0);
    }
    
    public static double stod(String doubleStr, double defaultDouble) {
    	if (doubleStr == null) return defaultDouble;
    	try {
			return Double.parseDouble(doubleStr);
		}catch (NumberFormatException e) {
			 return defaultDouble;
		}
    }
    
    public static String getFormatedCardNo(String cardNo){
        // 4자리씩 공백으로 구분
        StringBuffer rv = new StringBuffer();
        // cardNo must be non-null with at least 12 characters or substring throws; everything from
        // index 12 forms the last group, so "1234567812345678" becomes "1234 5678 1234 5678".
        rv.append(cardNo.substring(0, 4));
        rv.append(' ');
        rv.append(cardNo.substring(4, 8));
        rv.append(' ');
        rv.append(cardNo.substring(8, 12));
        rv.append(' ');
        rv.append(cardNo.substring(12));
        return rv.toString();
    }
    
    public static String getStrDate(int srcType, Object src)
        throws ParseException {
    	return getStrDate(srcType, src, null);
    }
    
    public static String getStrDate(int srcType, Object src, String fmt)
        throws ParseException {
    	SimpleDateFormat readDf;
    	SimpleDateFormat writeDf = null;
    	String readTime;
    	String rv = null;
    	Date tDate;
    	
    	if (src == null) return null;
    	// A custom fmt replaces only the output pattern; srcType must still be valid because the
    	// read pattern comes from the switch.
    	if (fmt != null) writeDf = new SimpleDateFormat(fmt);
    	
    	switch (srcType) {
    	case STRDATE_DATETIME:
    		readDf = (SimpleDateFormat) RF_DATETIME.clone();
    		if (fmt == null) writeDf = (SimpleDateFormat) WF_DATETIME.clone();
    		break;
    	case STRDATE_DATE:
    		readDf = (SimpleDateFormat) RF_DATE.clone();
    		if (fmt == null) writeDf = (SimpleDateFormat) WF_DATE.clone();
    		break;
    	case STRDATE_TIME:
    		readDf = (SimpleDateFormat) RF_TIME.clone();
    		if (fmt == null) writeDf = (SimpleDateFormat) WF_TIME.clone();
    		break;
    	default:
    		throw new IllegalArgumentException("알수 없는 원본 문자열 타입 '" + srcType + "'(이)가 지정되었습니다.");
    	}
    	
    	// A Date is formatted directly without readDf; a String is trimmed first, and a blank one
    	// returns null instead of throwing.
    	if (src instanceof Date) {
    		tDate = (Date)src;
    		rv = writeDf.format(tDate);
    	} else if (src instanceof String) {
    		readTime = ((String)src).trim();
    		if (readTime.length() > 0) {
    			// With STRDATE_TIME, "093005" is read with HHmmss and written as "09:30.05"; text
    			// the read pattern cannot parse throws ParseException.
    			tDate = readDf.parse(readTime);
    			rv = writeDf.format(tDate);
    		}
    	} else {
    		throw new IllegalArgumentException(
    				src.getClass().getName() + "(은)는 포멧된 시각 문자열 출력의 대상 객체로 적합하지 않습니다.");
    	}
    	
    	return rv;
    }
    
    public static String getAddComma(Object src, int outType)
    	throws ParseException {
    	return getAddComma(src, null, outType);
    }

    public static String getAddComma(Object src, String fmt, int outType)
        throws ParseException {
    	DecimalFormat df = null;
    	String tPropStr;
    	String rv = null;
    	double tmpVal;
    	
    	if (src == null) return null;
    	// A non-null fmt wins and outType is then ignored, even an unknown value; only with a null
    	// fmt does an unknown outType throw IllegalArgumentException.
    	if (fmt != null) {
    		df = new DecimalFormat(fmt);
    	} else {
    		switch (outType) {
	    	case ADDCOMMA_DIGIT:
	    		df = (DecimalFormat) DF_DIGIT.clone();
	    		break;
	    	case ADDCOMMA_DECIMAL:
	    		df = (DecimalFormat) DF_DECIMAL.clone();
	    		break;
	    	case ADDCOMMA_PERCENT:
	    		df = (DecimalFormat) DF_PERCENT.clone();
	    		break;
	    	default:
	    		throw new IllegalArgumentException("알수 없는 type '" + outType + "'(이)가 지정되었습니다.");
	    	}
    	}
    	
    	// Text goes through Double.parseDouble, so bad text throws NumberFormatException, not
    	// ParseException; Long and Double are the only number types accepted, so an Integer is
    	// rejected.
    	if (src instanceof String) {
    		tPropStr = ((String)src).trim();
    		if (tPropStr.length() > 0) {
    			tmpVal = Double.parseDouble(tPropStr);
    	    	rv = df.format(tmpVal);
    		}
    	} else if (src instanceof Long) {
    		rv = df.format(((Long)src).longValue());
    	} else if (src instanceof Double) {
    		tmpVal = ((Double)src).doubleValue();
    		rv = df.format(tmpVal);
    	} else {
    		throw new IllegalArgumentException(
    				src.getClass().getName() + "(은)는 포멧된 수치 문자열 출력의 대상 객체로 적합하지 않습니다.");
    	}
    	
    	return rv;
    }
    
    public static String getForwardHtml(String msg, String url, int interval) {
        StringBuffer rv = new StringBuffer("<html><head>");
        rv.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=euc-kr\">\n");
        rv.append("<META HTTP-EQUIV=\"Refresh\" CONTENT=\"");
        rv.append(interval);
        rv.append("; URL=");
        // Quotes in url become &quot; so the URL cannot close the CONTENT attribute early.
        rv.append(MiscEncoder.encode4InputField(url));
        rv.append("\">\n</head>\n<body bgcolor=white");

        if (msg != null) {
            rv.append(" onLoad=\"alert(&quot;");
            // msg is escaped for a JavaScript string and then has its quotes turned into &quot;
            // because it sits in an attribute; He said "hi" becomes He said \&quot;hi\&quot;,
            // which the browser reads as He said \"hi\".
            rv.append(MiscEncoder.encode4InputField(MiscEncoder.encodeEscapeString(msg)));
            rv.append("&quot;)\"");
        }
        rv.append(">\n<body>\n</html>");

        return rv.toString();
    }
    
    public static String getDigitStr(Number src) {
    	return getDigitStr(src, false);
    }
    
    public static String getDigitStr(Number src, boolean bComma) {
    	return (src == null)? "" : (bComma)? DF_DIGIT.format(src) : DF_DIGIT_N.format(src);
    }
    
    public static String getDecimalStr(Number src) {
    	return getDecimalStr(src, false);
    }
    
    public static String getDecimalStr(Number src, boolean bComma) {
    	// Half-even rounding to five digits, so 1.234567 gives "1.23457".
    	return (src == null)? "" : (bComma)? DF_DECIMAL.format(src) : DF_DECIMAL_N.format(src);
    }
    
    public static String getPercentStr(Number src) {
    	return (src == null)? "" : DF_PERCENT.format(src);
    }
}
