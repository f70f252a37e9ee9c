package wyd.android.push.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Get time
 */
public class DateTimeUtil
{
	/** Tag for log output */
	private static final String TAG = "DateTimeUtil";

	/** Simple date format "yyyy-MM-dd HH:mm:ss"; not thread-safe, so getDateTime(String) is synchronized */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Print log
	 * 
	 * @param strContent:
	 *            log information
	 */
	private static final void printLog(String strContent)
	{
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	/**
	 * Constructor
	 */
	private DateTimeUtil()
	{
		// empty
	}

	/**
	 * Get current hour of day
	 * 
	 * @return current hour of day
	 */
	public static int getCurrentHour()
	{
		return getHour(0);
	}

	/**
	 * Get hour of day of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return hour of day
	 */
	public static int getHour(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		// 0 or a negative value means now, because Calendar.getInstance() already holds the
		// current time. Times at or before the epoch cannot be requested.
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Get current minute of hour
	 * 
	 * @return current minute of hour
	 */
	public static int getCurrentMinute()
	{
		return getMinute(0);
	}

	/**
	 * Get minute of hour of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return minute of hour
	 */
	public static int getMinute(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Get current second of minute
	 * 
	 * @return current second of minute
	 */
	public static int getCurrentSecond()
	{
		return getSecond(0);
	}

	/**
	 * Get second of minute of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return second of minute
	 */
	public static int getSecond(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * Get current millisecond of second
	 * 
	 * @return current millisecond of second
	 */
	public static int getCurrentMillisecond()
	{
		return getMillisecond(0);
	}

	/**
	 * Get millisecond of second of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return millisecond of second
	 */
	public static int getMillisecond(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.MILLISECOND);
	}

	/**
	 * Get current year
	 * 
	 * @return current year
	 */
	public static int getCurrentYear()
	{
		return getYear(0);
	}

	/**
	 * Get year of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return year
	 */
	public static int getYear(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Get current month
	 * 
	 * @return current month
	 */
	public static int getCurrentMonth()
	{
		return getMonth(0);
	}

	/**
	 * Get month of the given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return month
	 */
	public static int getMonth(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		// Calendar months start at 0, so the result is 1 for January through 12 for December.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Get current day of month
	 * 
	 * @return current day of month
	 */
	public static int getCurrentDay()
	{
		return getDay(0);
	}

	/**
	 * Get day of month of given milliseconds since January 1, 1970, 00:00:00 GMT
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return day of month
	 */
	public static int getDay(long iMillis)
	{
		Calendar calendar = Calendar.getInstance();
		if (0 < iMillis) {
			calendar.setTimeInMillis(iMillis);
		}
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Get current string of time
	 * 
	 * @return string of time
	 */
	public static String getCurrentTimeString()
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();

		// current millisecond
		Long iMillis = System.currentTimeMillis();
		// hour
		String strHour = "0" + getHour(iMillis);
		// Prefixing "0" and keeping the last two characters pads to two digits. For hour 9, "09"
		// stays "09"; for hour 14, "014" becomes "14".
		strHour = strHour.substring(strHour.length() - 2);
		// minute
		String strMin = "0" + getMinute(iMillis);
		strMin = strMin.substring(strMin.length() - 2);
		// second
		String strSec = "0" + getSecond(iMillis);
		strSec = strSec.substring(strSec.length() - 2);

		// concat
		stringBuffer.append(strHour).append(strMin).append(strSec);
		return stringBuffer.toString();
	}

	/**
	 * Get string of time
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return string of time
	 */
	public static String getTimeString(long iMillis)
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();
		// Only exactly 0 is swapped for now. Negative values reach the getters, which also treat
		// them as now.
		if (0 == iMillis) {
			iMillis = System.currentTimeMillis();
		}

		// hour
		String strHour = "0" + getHour(iMillis);
		strHour = strHour.substring(strHour.length() - 2);
		// minute
		String strMin = "0" + getMinute(iMillis);
		strMin = strMin.substring(strMin.length() - 2);
		// second
		String strSec = "0" + getSecond(iMillis);
		strSec = strSec.substring(strSec.length() - 2);
		// millisecond
		String strMSec = "00" + getMillisecond(iMillis);
		// Pads milliseconds to three digits. For 7, "007" stays "007"; for 45, "0045" becomes
		// "045".
		strMSec = strMSec.substring(strMSec.length() - 3);

		// concat
		stringBuffer.append(strHour).append(":").append(strMin).append(":").append(strSec).append(".").append(strMSec);
		return stringBuffer.toString();
	}

	/**
	 * Get current string of date
	 * 
	 * @return string of date
	 */
	public static String getCurrentDateString()
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();

		// current millisecond
		Long iMillis = System.currentTimeMillis();
		// year
		Integer iYear = getYear(iMillis);
		// month
		String strMonth = "0" + getMonth(iMillis);
		strMonth = strMonth.substring(strMonth.length() - 2);
		// day
		String strDay = "0" + getDay(iMillis);
		strDay = strDay.substring(strDay.length() - 2);

		// concat
		stringBuffer.append(iYear).append(strMonth).append(strDay);
		return stringBuffer.toString();
	}

	/**
	 * Get string of date
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return string of date
	 */
	public static String getDateString(long iMillis)
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();
		if (0 == iMillis) {
			iMillis = System.currentTimeMillis();
		}

		// year
		Integer iYear = getYear(iMillis);
		// month
		String strMonth = "0" + getMonth(iMillis);
		strMonth = strMonth.substring(strMonth.length() - 2);
		// day
		String strDay = "0" + getDay(iMillis);
		strDay = strDay.substring(strDay.length() - 2);

		// concat
		stringBuffer.append(iYear).append("-").append(strMonth).append("-" + strDay);
		return stringBuffer.toString();
	}

	/**
	 * Get current string of date time
	 * 
	 * @return string of date time
	 */
	public static String getDateTime()
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();

		// current millisecond
		Long iMillis = System.currentTimeMillis();
		// year
		Integer iYear = getYear(iMillis);
		// month
		String strMonth = "0" + getMonth(iMillis);
		strMonth = strMonth.substring(strMonth.length() - 2);
		// day
		String strDay = "0" + getDay(iMillis);
		strDay = strDay.substring(strDay.length() - 2);
		// hour
		String strHour = "0" + getHour(iMillis);
		strHour = strHour.substring(strHour.length() - 2);
		// minute
		String strMin = "0" + getMinute(iMillis);
		strMin = strMin.substring(strMin.length() - 2);
		// second
		String strSec = "0" + getSecond(iMillis);
		strSec = strSec.substring(strSec.length() - 2);
		// millisecond
		String strMSec = "00" + getMillisecond(iMillis);
		strMSec = strMSec.substring(strMSec.length() - 3);

		// concat
		stringBuffer.append(iYear).append("-").append(strMonth).append("-").append(strDay + " ");
		stringBuffer.append(strHour).append(":").append(strMin + ":").append(strSec + ".").append(strMSec);
		return stringBuffer.toString();
	}

	/**
	 * Get string of date time
	 * 
	 * @param iMillis:
	 *            millisecond since January 1, 1970, 00:00:00 GMT
	 * @return string of date time
	 */
	public static String getDateTimeString(long iMillis)
	{
		// initialize string buffer
		StringBuffer stringBuffer = new StringBuffer();

		// string of date time
		String strDateTime = "";

		// concat
		strDateTime = getDateString(iMillis) + " " + getTimeString(iMillis);
		// Removes the last four characters, the ".mmm" milliseconds, leaving "yyyy-MM-dd
		// HH:mm:ss".
		stringBuffer.append(strDateTime.substring(0, strDateTime.length() - 4));
		return stringBuffer.toString();
	}

	/**
	 * Get date time
	 * 
	 * @param strDateTime
	 *            :string of date time
	 * @return date time
	 */
	public static synchronized long getDateTime(String strDateTime)
	{
		// date time
		long iDateTime = 0;
		// Null, blank or unparseable input returns 0.
		if (strDateTime != null && strDateTime.trim().length() != 0) {
			try {
				// get date time via simple date format
				iDateTime = simpleDateFormat.parse(strDateTime).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iDateTime;
	}

	/**
	 * Test
	 */
	public static void Test()
	{
		// current year
		int iCurYear = getCurrentYear();
		// current month
		int iCurMonth = getCurrentMonth();
		// current day
		int iCurDay = getCurrentDay();
		// current hour
		int iHour = getCurrentHour();
		// current minute
		int iMinute = getCurrentMinute();
		// current second
		int iSecond = getCurrentSecond();
		// current millisecond
		int iMillisecond = getCurrentMillisecond();
		// current date time
		String strDateTime = iCurYear + "-" + iCurMonth + "-" + iCurDay + " " + iHour + ":" + iMinute + ":" + iSecond + "."
				+ iMillisecond;
		printLog("CurDateTime1: " + strDateTime);

		// get date time
		printLog("getDateTime1: " + getDateTime());
		printLog("getDateTime2: " + getDateTime(strDateTime));

		// current millisecond
		long iMillis = System.currentTimeMillis();
		printLog("Millis: " + iMillis);
		String strMillis = getDateString(iMillis);
		printLog("getDateString: " + strMillis);
		strMillis = getTimeString(iMillis);
		printLog("getTimeString: " + strMillis);

		// current year
		iCurYear = getYear(iMillis);
		// current month
		iCurMonth = getMonth(iMillis);
		// current day
		iCurDay = getDay(iMillis);
		// current hour
		iHour = getHour(iMillis);
		// current minute
		iMinute = getMinute(iMillis);
		// current second
		iSecond = getSecond(iMillis);
		// current millisecond
		iMillisecond = getMillisecond(iMillis);
		// current date time
		strDateTime = iCurYear + "-" + iCurMonth + "-" + iCurDay + " " + iHour + ":" + iMinute + ":" + iSecond + "." + iMillisecond;
		printLog("CurDateTime2: " + strDateTime);

		// current date
		strMillis = getCurrentDateString();
		printLog("CurDateString: " + strMillis);
		// current time
		strMillis = getCurrentTimeString();
		printLog("CurTimeString: " + strMillis);
	}
}
