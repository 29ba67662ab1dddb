package enet.cnt.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *	일자관련 기능을 지원하는 유틸리티클래스.
 *	일자 포맷 방식은 <code>yyyyMMddHHmmss</code> 19700101000000 을 기준으로 한다.
 */
public class DateUtils {
	/** 생성자 */
	protected DateUtils() {}

	/** 
	 * 현재일자 반환
	 * @return String 현재일자 (yyyyMMdd)
	 */
	public static String currentDate() {
		return DateUtils.getDate(new Date());
	}

	/** 
	 * 현재시간 반환
	 * @return String 현재시간 (HHmmss)
	 */
	public static String currentTime() {
		// Characters 8 to 13 of the yyyyMMddHHmmss string are HHmmss, e.g. "20240105093015" gives
		// "093015".
		return DateUtils.getDateTime(new Date()).substring(8,14);
	}

	/** 
	 * 현재일자+시간 반환
	 * @return String 현재일자+시간 (yyyyMMddHHmmss)
	 */
	public static String currentDateTime() {
		return DateUtils.getDateTime(new Date());
	}

	/** 
	 * 일자를 'yyyy/mm/dd' 형태로 반환한다.
	 * @param d 일자 자리수 (yyyyMMdd)
	 * @return String 포맷된 일자
	 */
	public static String formatDate(String d) {
		return formatDate(d, "/");
	}

	/** 
	 * 시간을 'hh:mm:ss' 형태로 반환한다.
	 * @param t 수자 자리수 (hhmmss)
	 * @return String 포맷된 시간
	 */
	public static String formatTime(String t) {
		return formatTime(t, ":");
	}

	/**
	 * long형태의 현재시간 msec 반환.
	 * @return long (msec)
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

    /**
     * 두 시간의 msec값의 차를 반환한다.
     * @param from long (msec)
     * @param to long (msec)
     * @return long (+-msec)
     */
	public static long interval(long from, long to) {
		return to - from;
	}

	/**
	 * 두일자/시간의 차를 지정한 format에 따라 지정된 자리수로 반환.
	 * @param from yyyyMMddHHmmss포맷의 일자/시간
	 * @param to yyyyMMddHHmmss포맷의 일차/시간
	 * @param format 일차포맷 (yyyyMMddHHmmss")
	 * @param field java.util.Calendar 연산단위 (Calendar.YEAR|MONTH|DAY_OF_MONTH)
	 * @return int 차이
	 */
	public static int interval(String from, String to, String format, int field) {
		return interval(from, to, format, field, true);
	}

	/**
	 * 두일자의 차, bFull이 true이면 완전히 채워진 년/월 단위만 계산한다.
	 * 지원하지 않는 field이면 -1
	 */
	public static int interval(String from, String to, String format, int field, boolean bFull) {
		String f = from;
		String t = to;

		//from이 to보다 작아야함.
		if (f.compareTo(t) > 0) {
			f = to;
			t = from;
		}

		Calendar cStart = DateUtils.getCalendar(f, format);
		Calendar cEnd	= DateUtils.getCalendar(t, format);

		int nSYear = cStart.get(Calendar.YEAR);
		int nEYear = cEnd.get(Calendar.YEAR);
		int nYears = nEYear - nSYear;

		int nSMonth = cStart.get(Calendar.MONTH)+1;
		int nEMonth = cEnd.get(Calendar.MONTH)+1;

		if (field == Calendar.YEAR) {
			// A year counts as full only once the end month reaches the start month; the day of
			// the month is not compared here.
			if (bFull && (nEMonth < nSMonth)) {	//한단위 줄임.
				nYears--;
			}
			return nYears;
		}

		// Months across years, e.g. 2023-11 to 2024-02 gives 1*12 - 11 + 2 = 3.
		int nMonths = (nYears*12) - nSMonth + nEMonth;

		int nSDate	= cStart.get(Calendar.DAY_OF_MONTH);
		int nEDate	= cEnd.get(Calendar.DAY_OF_MONTH);

		if (field == Calendar.MONTH) {
			if (bFull) {
				// An end day before the start day drops the partial month, unless the end day is
				// the last of its month. For example, Jan 31 to Feb 28 still counts one month.
				if (nEDate < nSDate) {
					if (!DateUtils.isLastDateOfMonth(t, format))	//한단위 줄임.
						nMonths--;
				}
			}
			return nMonths;
		}

	    // The day count uses calendar dates only; the time of day is handled in the steps below.
	    int nDates =  getDates(cStart, cEnd);

		if (field == Calendar.DATE) {
			return nDates;
		}

		// HOUR_OF_DAY (0-23), so times on either side of noon count right.
		int nSHour 	= cStart.get(Calendar.HOUR_OF_DAY);
		int nEHour 	= cEnd.get(Calendar.HOUR_OF_DAY);
		int nHours = (nDates*24)+nEHour - nSHour;
		if (field == Calendar.HOUR) {
			return nHours;
		}

		int nSMinute 	= cStart.get(Calendar.MINUTE);
		int nEMinute	= cEnd.get(Calendar.MINUTE);
		int nMinutes = (nHours*60)+nEMinute - nSMinute;

		if (field == Calendar.MINUTE) {
			return nMinutes;
		}

		int nSSecond 	= cStart.get(Calendar.SECOND);
		int nESecond	= cEnd.get(Calendar.SECOND);
		int nSeconds = (nMinutes*60)+nESecond-nSSecond;

		if (field == Calendar.SECOND) {
			return nSeconds;
		}

		// A field not handled above returns -1. Because the inputs are swapped so that from is not
		// later than to, a valid difference is never negative.
		return -1;
	}

	/**
	 * 해당월의 마지막일자 여부
	 * @param d 일차 (yyyyMMdd)
	 * @param f 일차 포맷 (yyyyMMdd)
	 * @return boolean true:해당월의 마지막일, false:아님.
	 */
	public static boolean isLastDateOfMonth(String d, String f) {
		Calendar c = DateUtils.getCalendar(d, f);

		int origMonth = c.get(Calendar.MONTH);

		// The date is the last of its month exactly when adding one day moves it into another
		// month.
		c.add(Calendar.DATE, 1);

		int compMonth = c.get(Calendar.MONTH);

		return (origMonth!=compMonth);
	}

	/**
	 * 두 일자 사이의 일수를 계산한다.
	 * @param from 시작일자
	 * @param to 종료일자
	 * @return int 두일자 차이일수
	 */
	private static int getDates(Calendar from, Calendar to) {

	    int nSDays	= from.get(Calendar.DAY_OF_YEAR);
	    int nEDays	= to.get(Calendar.DAY_OF_YEAR);
	    int nDays;

	    // Within one year the difference is the change in day of year. Each full year crossed adds
	    // that year's length, taken as the DAY_OF_YEAR of Dec 31 (365 or 366).
	    nDays = nEDays - nSDays;

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	    Calendar cTemp = Calendar.getInstance();

	    int nSYear = from.get(Calendar.YEAR);
	    int nEYear = to.get(Calendar.YEAR);

	    // 시작연도부터 종료연도 직전까지 각 연도의 총 일수를 더한다.
	    for (int i = nSYear; i < nEYear; i++) {
	    	cTemp.setTime(sdf.parse("" + i + "1231", new ParsePosition(0)));
	    	nDays = nDays + cTemp.get(Calendar.DAY_OF_YEAR);
	    }
	    return nDays;
	}

	/** 
	 * yyyyMMddHHmmss 포맷(19700101000000)으로 일자 반환.
	 * @param d java.util.Date값.
	 * @return String 포맷된 일차+시간
	 */
	public static String getDateTime(Date d) {
	    SimpleDateFormat simpledateformat = new SimpleDateFormat ("yyyyMMddHHmmss" );

		return simpledateformat.format(d);
	}

	/** 
	 * 지정한 방식으로 일자 반환.
	 * @param d java.util.Date값.
	 * @param f 일자포맷.
	 * @return String 포맷된 일차+시간
	 */
	public static String getDateTime(Date d, String f) {
	    SimpleDateFormat simpledateformat = new SimpleDateFormat(f);

		return simpledateformat.format(d);
	}

	/** 
	 * yyyyMMdd 포맷(19700101)으로 일자 반환.
	 * @param d java.util.Date값.
	 * @return String 포맷된 일자
	 */
	public static String getDate(Date d) {
	    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");

		return simpledateformat.format(d);
	}

	/** 
	 * 일자를 'yyyymmdd' 형태를 'yyyy/mm/dd'로 반환.
	 * @param d 일자 
	 * @param f 일자중간의 구분자 ex> "/"
	 * @return String 포맷된 일자
	 */
	public static String formatDate(String d, String f) {
		String fmt = f;

		// Null or empty input gives an empty string; a length other than 8, 6 or 4 returns the
		// input unchanged.
		if (d == null || d.length() <= 0) return "";
		if (f == null || f.length() <= 0) fmt = "/";

		String str = d.trim();

		// The input is trimmed only to pick the layout and build the result; the unchanged branch
		// returns the original untrimmed value.
		if (str.length() == 8) {
			return str.substring(0,4) + fmt +
					str.substring(4,6) + fmt +
					str.substring(6,8);
		} else if (str.length() == 6) {
			return str.substring(0,4) + fmt +
					str.substring(4,6);
		} else if (str.length() == 4) {
			return str.substring(0,2) + fmt +
					str.substring(2,4);
		} else {
			return d;
		}
	}

	/** 
	 * 일자를 'yyyymmdd' 형태를 'yyyy년 mm월 dd일'로 반환
	 * @param d 일자 
	 * @return String 포맷된 일자
	 */
	public static String formatDateKR(String d) {
		if (d == null || d.length() <= 0) return "";

		String str = d.trim();

		if (str.length() == 8) {
			return str.substring(0,4) + "년 " +
					str.substring(4,6) + "월 " +
					str.substring(6,8) + "일";
		} else if (str.length() == 6) {
			return str.substring(0,4) + "년 " +
					str.substring(4,6) + "월";
		} else if (str.length() == 4) {
			return str.substring(0,2) + "월 " +
					str.substring(2,4) + "일";
		} else {
			return d;
		}
	}

	/** 
	 * 시간을 'HHMMSS' 형태를 'HH:MM:SS'로 반환.
	 * @param t 시간
	 * @param f 시간 포맷 (ex> mm:ss = ':')
	 * @return String 포맷된 일차+시간
	 */
	public static String formatTime(String t, String f) {
		String fmt = f;

		if (t == null || t.length() <= 0) return "";
		if (f == null || f.length() <= 0) fmt = ":";

		// Input shorter than 6 is formatted as two pairs, e.g. "0930" gives "09:30". Input shorter
		// than 4 throws StringIndexOutOfBoundsException.
		if (t.length() < 6 ) {
			return t.substring(0,2)	+ fmt +
					t.substring(2,4);
		} else {
			return t.substring(0,2)	+ fmt +
					t.substring(2,4) + fmt +
					t.substring(4,6);
		}
	}

	/** 
	 * Calendar 객체 반환
	 * @param d 일차 (yyyyMMdd)
	 * @return java.util.Calendar 객체 반환
	 */
	public static Calendar getCalendar(String d) {
		return getCalendar(d, "yyyyMMdd");
	}

	/** 
	 * Calendar 객체 반환
	 * @param d 일차
	 * @param f 일차 포맷
	 * @return java.util.Calendar 객체 반환
	 */
	public static Calendar getCalendar(String d, String f) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		// The parse is lenient and does not need to consume the whole string. If parsing fails it
		// returns null, and setTime then throws NullPointerException.
		c.setTime(sdf.parse(d, new ParsePosition(0)));

		return c;
	}

	/** 
	 * Calendar 객체 반환
	 * @param d java.util.Date
	 * @return java.util.Calendar 객체 반환
	 */
	public static Calendar getCalendar(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	/** 
	 * 일차 연산.
	 * @param d yyyyMMdd 형태의 일자.
	 * @param f 일자포맷 (yyyyMMdd) 
	 * @param field java.util.Calendar 연산 field.
	 * @param amount 연산값
	 * @return String 연산된 일자,시간 포맷=f
	 */
	public static String addDateTime(String d, String f, int field, int amount) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		c.setTime(sdf.parse(d, new ParsePosition(0)));
		c.add(field, amount);

		return sdf.format(c.getTime());
	}

	/** 
	 * long msec값 날자/시간 연산.
	 * @param d msec
	 * @param field java.util.Calendar 연산 field.
	 * @param amount 연산값
	 * @return long msec
	 */
	public static long addDateTimeMillis(long d, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(d);

		c.add(field, amount);

		return c.getTimeInMillis();
	}

	/** 
	 * 일차를 연산
	 * @param d 일차 (yyyyMMdd)
	 * @param days 더할 일자
	 * @return String 연산된 일차 (yyyyMMdd)
	 */
	public static String addDays(String d, int days) {
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		Date date = fmt.parse(d, new ParsePosition(0));

	    // This adds a fixed 24 hours per day, so across a daylight-saving change the local date
	    // can land one day off. The long cast keeps large day counts from overflowing int.
	    date.setTime(date.getTime() + (long) days * 1000 * 60 * 60 * 24 );

	    return fmt.format(date);
	}

	/** 
	 * 일차를 연산
	 * @param d java.util.Date
	 * @param days 더할 일자
	 * @return String 연산된 일차 (yyyyMMdd)
	 */
	public static String addDays(Date d, int days) {
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

	    // This changes the caller's Date object in place.
	    d.setTime(d.getTime() + (long) days * 1000 * 60 * 60 * 24 );

	    return fmt.format(d);
	}
       
	/** 
	 * Date 객체 
	 * @param d 일차 (yyyyMMdd)
	 * return Date
	 */
	public static Date toDate(String d) {
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		Date date = fmt.parse(d, new ParsePosition(0));

	    return date;
	}


	/**
	* 토요일여부 확인
	* @param d 일차 (yyyyMMdd)
	* return boolean true:토요일임. false:아님.
	*/
	public static boolean isSaturday(String d) {
		return isSaturday(d, "yyyyMMdd");
	}

	/**
	* 토요일여부 확인
	* @param d 일차 (yyyyMMdd)
	* @param f 일차포맷
	* return boolean true:토요일임. false:아님.
	*/
	public static boolean isSaturday(String d, String f) {
		Calendar c = DateUtils.getCalendar(d, f);

		return (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK));
	}

	/**
	* 일요일여부 확인
	* @param d 일차 (yyyyMMdd)
	* return boolean true:일요일임. false:아님.
	*/
	public static boolean isSunday(String d) {
		return isSunday(d, "yyyyMMdd");
	}

	/**
	* 일요일여부 확인
	* @param d 일차 (yyyyMMdd)
	* @param f 일차포맷
	* return boolean true:일요일임. false:아님.
	*/
	public static boolean isSunday(String d, String f) {
		Calendar c = DateUtils.getCalendar(d, f);

		return (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK));
	}

	/**
	* 주말(토/일요일)여부 확인
	* @param d 일차 (yyyyMMdd)
	* return boolean true:주말임. false:아님.
	*/
	public static boolean isWeekend(String d) {
		return isWeekend(d, "yyyyMMdd");
	}

	/**
	* 주말(토/일요일)여부 확인
	* @param d 일차 (yyyyMMdd)
	* @param f 일차포맷
	* return boolean true:주말임. false:아님.
	*/
	public static boolean isWeekend(String d, String f) {
		Calendar c = DateUtils.getCalendar(d, f);

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		return (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY);

	}
}
