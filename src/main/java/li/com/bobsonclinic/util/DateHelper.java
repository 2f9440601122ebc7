/*
 * Date and time helpers shared through one lazily created instance, covering formatting, parsing,
 * date arithmetic and "is recent" checks. Most of them read fields through a fresh default-zone
 * Calendar and rebuild strings with String.format. Several methods treat a year below 1911 as
 * counted from 1911 and add 1911 to it, while dateToChineseDate subtracts 1911 from later years.
 * Calendar months are zero-based, so the formatters add 1 and the six-argument getDate subtracts
 * 1; getDateBegin and getDateEnd rely on that pairing.
 */
package li.com.bobsonclinic.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

	private static DateHelper instance;

	/**
	 * Creates the instance on first call; the second null check inside the lock keeps two threads
	 * that pass the first check together from each building one.
	 */
	public static DateHelper shared() {
		if (instance == null) {
			synchronized (DateHelper.class) {
				if (instance == null) {
					instance = new DateHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Durations in milliseconds, e.g. dayUnit is 24 × 3600000.
	 */
	public static final long secondUnit = 1000;
	public static final long minuteUnit = 60000;
	public static final long hourUnit = 3600000 ;
	public static final long dayUnit = 86400000;
	public static final long weekUnit = 604800000;
	/**
	 * Takes hour and minute from in_date and the day, seconds and milliseconds from the current
	 * time.
	 */
	public Date convertToTodayKeepHourAndMinute(Date in_date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(in_date);
		int theHour;
		int theMinute;
		theHour = calendar.get(Calendar.HOUR_OF_DAY);
		theMinute = calendar.get(Calendar.MINUTE);
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY,theHour);
		calendar.set(Calendar.MINUTE,theMinute);
		return calendar.getTime();
	}

	/**
	 * Both bounds are exclusive: a date equal to b or c gives false.
	 */
	public boolean isBetween(Date aDate, Date b, Date c) {
		return aDate.after(b) && aDate.before(c);
	}

	public String formatDateStringForBirthday(Date date){
		// Takes the locale's full date style and keeps only the text before the first space, or
		// the whole string when it has no space.
		String dateString = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(date);
		String[] parts = dateString.split(" ");
		if(parts.length > 1){
			return dateString.split(" ")[0];
		}
		return dateString;
	}

	/**
	 * Builds a Date on the current day with the given hour and minute, then formats it through the
	 * Date overload.
	 */
	public String formatDateStringOnlyHourMinute(int hour,int minute){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,hour);
		calendar.set(Calendar.MINUTE,minute);
		return formatDateStringOnlyHourMinute(calendar.getTime());
	}

	public String formatDateStringOnlyHourMinute(Date date){

		DateFormat df2;
		String apm;
		int theHour;
		int theMinute;

		// Pattern "aa" yields the locale's AM/PM marker, which is put before the hour.
		df2 = new SimpleDateFormat("aa");
		df2.setTimeZone(TimeZone.getDefault());
		apm = df2.format(date);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		theHour = calendar.get(Calendar.HOUR_OF_DAY);
		theMinute = calendar.get(Calendar.MINUTE);
		// Hours 13–23 become 1–11, while 0 and 12 are left unchanged; e.g. 15:07 gives the marker
		// followed by "03:07".
		if(theHour> 12){theHour -= 12;}

		return String.format(Locale.getDefault(),"%s%02d:%02d", apm, theHour, theMinute);
	}

	public Date chineseDateToDate(String aDate) throws NumberFormatException, ParseException {
		int yy =0;
		int mm =0;
		int dd =0;
		Date resultDate = new Date();
		DateFormat df;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(resultDate);

		// Input shorter than nine characters yields the current moment; so does input that does
		// not split into three parts.
		if(aDate.length()<9)
		{
			return new Date();
		}
		String[] yymmdd = aDate.split("/");

		if(yymmdd.length == 3)
		{
			df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
			yy = Integer.parseInt(yymmdd[0]);
			mm = Integer.parseInt(yymmdd[1]);
			dd = Integer.parseInt(yymmdd[2]);

			// year 999 maps to next year
			if (yy == 999)
			{
				yy = calendar.get(Calendar.YEAR) + 1;
			}

			// Example: "112/03/05" gives yy 112, raised to 2023, and parses to 2023-03-05 at
			// midnight; a year of 1911 or more is used as is.
			if (yy < 1911)
			{
				yy = yy + 1911;
			}

			// Numbers are written without padding; the SimpleDateFormat parse accepts single-digit
			// month and day.
			resultDate = df.parse(String.format(Locale.getDefault(),"%d-%d-%dT00:00:00.000",yy,mm,dd));
		}

		return resultDate;
	}

	public String dateToChineseDate(Date aDate) throws NullPointerException,IllegalFormatException ,ArrayIndexOutOfBoundsException {
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);

		// Reverse of chineseDateToDate: 2023-03-05 becomes "112/03/05"; years up to 1911 are kept,
		// and %03d pads them to at least three digits.
		if (fyy >  1911)
		{
			fyy = fyy - 1911;
		}
		return String.format(Locale.getDefault(),"%03d/%02d/%02d",fyy,fmm+1,fdd);
	}

	/**
	 * Output form "yyyy/MM/dd HH:mm:ss" on a 24-hour clock, e.g. "2023/03/05 14:07:09".
	 */
	public String dateToString(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;
		int fh = 0;
		int fmin = 0;
		int fs = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);
		fh = calendar.get(Calendar.HOUR_OF_DAY);
		fmin = calendar.get(Calendar.MINUTE);
		fs = calendar.get(Calendar.SECOND);

		// Years below 1911 get 1911 added, as in the other formatters here.
		if (fyy < 1911)
		{
			fyy = fyy + 1911;
		}
		return String.format(Locale.getDefault(),"%04d/%02d/%02d %02d:%02d:%02d",fyy,fmm+1,fdd,fh,fmin,fs);
	}


	/**
	 * Same as dateToString but without the seconds.
	 */
	public String dateToSaveDateString(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;
		int fh = 0;
		int fmin = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);
		fh = calendar.get(Calendar.HOUR_OF_DAY);
		fmin = calendar.get(Calendar.MINUTE);

		if (fyy < 1911)
		{
			fyy = fyy + 1911;
		}
		return String.format(Locale.getDefault(),"%04d/%02d/%02d %02d:%02d",fyy,fmm+1,fdd,fh,fmin);
	}

	/**
	 * Produces exactly the same text as dateToString.
	 */
	public String dateToFullStringInParse(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;
		int fh = 0;
		int fmin = 0;
		int fs = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);
		fh = calendar.get(Calendar.HOUR_OF_DAY);
		fmin = calendar.get(Calendar.MINUTE);
		fs = calendar.get(Calendar.SECOND);

		if (fyy < 1911)
		{
			fyy = fyy + 1911;
		}
		return String.format(Locale.getDefault(),"%04d/%02d/%02d %02d:%02d:%02d",fyy,fmm+1,fdd,fh,fmin,fs);
	}

	public String getShortString(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);

		if (fyy < 1911)
		{
			fyy = fyy + 1911;
		}
		return String.format(Locale.getDefault(),"%04d/%02d/%02d",fyy,fmm+1,fdd);
	}

	/**
	 * Dash-separated form, e.g. "2023-03-05".
	 */
	public String getShortKeyString(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fyy = 0;
		int fmm = 0;
		int fdd = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fyy = calendar.get(Calendar.YEAR);
		fmm = calendar.get(Calendar.MONTH);
		fdd = calendar.get(Calendar.DAY_OF_MONTH);

		if (fyy < 1911)
		{
			fyy = fyy + 1911;
		}
		return String.format(Locale.getDefault(),"%04d-%02d-%02d",fyy,fmm+1,fdd);
	}

	public String getTimeFormatWithDate(Date aDate) throws NullPointerException ,IllegalFormatException,ArrayIndexOutOfBoundsException
	{
		int fh = 0;
		int fmin = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);
		fh = calendar.get(Calendar.HOUR_OF_DAY);
		fmin = calendar.get(Calendar.MINUTE);

		return String.format(Locale.getDefault(),"%02d:%02d",fh,fmin);
	}

	/**
	 * Hours above 12 drop by 12 and hour 12 stays 12 with "PM"; hour 0 prints "00" with "AM". The
	 * suffix is always the English text.
	 */
	public String formatTime(int theHourOfDay, int theMinute) {
		int theHour = theHourOfDay;

		if(theHour >= 12)
		{
			if(theHour > 12)
			{
				theHour = theHour - 12;
			}

			return String.format(Locale.getDefault(),"%02d:%02d%s",theHour, theMinute, "PM");
		}
		else
		{
			return String.format(Locale.getDefault(),"%02d:%02d%s",theHour, theMinute, "AM");
		}
	}

	/**
	 * Expects "yyyy-MM-dd" optionally followed by a space and "HH:mm:ss".
	 */
	public Date stringToDate(String aDateString) {
		try {
			int theYear=0, theMonth=0, theDate =0, theHour =0, theMinute =0, theSecond =0;

			String[] dateAndTime = aDateString.split(" ");

			String[] dates = dateAndTime[0].split("-");

			if(dateAndTime.length > 1){
				String[] times = dateAndTime[1].split(":");

				theHour = Integer.parseInt(times[0]);
				theMinute = Integer.parseInt(times[1]);
				theSecond = Integer.parseInt(times[2]);
			}else {
				// A date without a time part maps to the last second of that day.
				theHour = 23;
				theMinute = 59;
				theSecond = 59;
			}

			theYear = Integer.parseInt(dates[0]);
			theMonth = Integer.parseInt(dates[1]);
			theDate = Integer.parseInt(dates[2]);

			Calendar calendar = Calendar.getInstance();
			// Clearing to the epoch first zeroes the milliseconds, which set(...) does not touch.
			calendar.setTimeInMillis(0);
			calendar.set(theYear, theMonth - 1, theDate, theHour, theMinute, theSecond);
			return  calendar.getTime();
		}
		catch (Exception e){
			return new Date();
		}
	}

	public Date addYear(Date aDate, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.YEAR, amount);
		return calendar.getTime();
	}

	public Date addMonth(Date aDate, Integer amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.MONTH, amount);
		return calendar.getTime();
	}

	public Date addDays(Date aDate, Integer amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.DAY_OF_MONTH, amount);
		return calendar.getTime();
	}

	/**
	 * Calendar.HOUR is added as a plain count of hours, so adding 3 moves the time three hours on.
	 */
	public Date addHous(Date aDate, Integer amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.HOUR, amount);
		return calendar.getTime();
	}

	public Date addMinutes(Date aDate, Integer amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.MINUTE, amount);
		return calendar.getTime();
	}

	public Date addSeconds(Date aDate, Integer amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(aDate);

		calendar.add(Calendar.SECOND, amount);
		return calendar.getTime();
	}

	/**
	 * Reads the year from characters 0–2 and the month from characters 4–5, so input like
	 * "112/03/05" gives "2023/03".
	 */
	public String GetYearAndMonthWithDate(String theDate) throws NullPointerException ,IllegalFormatException,NumberFormatException {

		int tyy = 0;
		int tmm = 0;

		// Strings shorter than nine characters return a zero placeholder rather than being parsed.
		if(theDate.length()<9)
		{
			return "000/00";
		}

		tyy = Integer.parseInt(theDate.substring(0, 3));
		tmm = Integer.parseInt(theDate.substring(4, 6));

		if (tyy < 1911)
		{
			tyy = tyy + 1911;
		}

		return String.format(Locale.getDefault(),"%03d/%02d",tyy,tmm);
	}

	/**
	 * Returns fromDate minus toDate in days as a Double, positive when fromDate is later; 36 hours
	 * apart gives 1.5.
	 */
	public Number getDays(Date fromDate, Date toDate) {
		double resultFloat = 0.0;

		long milliSeconds = fromDate.getTime() - toDate.getTime();

		resultFloat = milliSeconds/(double)DateHelper.dayUnit;

		return resultFloat;
	}

	public boolean isToday(Date theDate) {
		if(theDate == null) {
			return false;
		}
		return isSameDay(theDate,new Date());
	}

	public boolean isLessThanDay(Date theDate) {
		if(theDate== null){
			return false;
		}
		// True only for moments from now back to exactly one day ago; future dates give a negative
		// delta and fail.
		long deltaTime = (new Date()).getTime() - theDate.getTime();
		return deltaTime <= DateHelper.dayUnit && deltaTime >= 0l;
	}

	/**
	 * Compares calendar year, month and day in the default zone, ignoring the time of day.
	 */
	public boolean isSameDay(Date theDate,Date compareDate) {
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(theDate);
		calendar.setTimeZone(TimeZone.getDefault());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.setTime(compareDate);
		calendar.setTimeZone(TimeZone.getDefault());
		int cYear = calendar.get(Calendar.YEAR);
		int cMonth = calendar.get(Calendar.MONTH)+1;
		int cDate = calendar.get(Calendar.DAY_OF_MONTH);

		return((year == cYear) && (month == cMonth) && (date == cDate));
	}

	public boolean isThisWeek(Date theDate) {
		if(theDate == null) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(theDate);
		// The week year is used with WEEK_OF_YEAR so a late-December day that falls in week 1 is
		// matched with the year that week belongs to.
		int year = calendar.getWeekYear();
		int week = calendar.get(Calendar.WEEK_OF_YEAR);

		calendar.setTime(new Date());
		int cYear = calendar.getWeekYear();
		int cWeek = calendar.get(Calendar.WEEK_OF_YEAR);

		return((week == cWeek) && (year == cYear));
	}

	public boolean isLessThanWeek(Date theDate) {
		if(theDate== null){
			return false;
		}
		// No lower bound is checked, so any future date also gives true.
		long deltaTime = (new Date()).getTime() - theDate.getTime();
		return deltaTime <= DateHelper.weekUnit;
	}

	public boolean isThisMonth(Date theDate) {
		if(theDate == null) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(theDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);

		calendar.setTime(new Date());
		int cYear = calendar.get(Calendar.YEAR);
		int cMonth = calendar.get(Calendar.MONTH);

		return((month == cMonth) && (year == cYear));
	}

	public boolean isLessThanMonth(Date theDate) {
		if(theDate == null) {
			return false;
		}

		long deltaTime = (new Date()).getTime() - theDate.getTime();
		// A month here is a fixed 30 days; the long dayUnit keeps the product in long arithmetic.
		return deltaTime <= 30 * DateHelper.dayUnit;
	}

	public boolean isThisYear(Date theDate) {
		if(theDate == null) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		int year = calendar.get(Calendar.YEAR);
		calendar.setTime(new Date());
		int cYear = calendar.get(Calendar.YEAR);
		return year == cYear;
	}

	public boolean isLessThanYear(Date theDate) {
		if(theDate == null) {
			return false;
		}
		long deltaTime = (new Date()).getTime() - theDate.getTime();
		// A year here is a fixed 365 days, with no allowance for leap years.
		return deltaTime <= 365 * DateHelper.dayUnit;
	}

	/**
	 * Returns Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
	 */
	public Integer GetWeekOfDate(Date aDate) throws IllegalFormatException ,ArrayIndexOutOfBoundsException
	{
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(aDate);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public Integer calculateRealAge(Date birthday) {
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarBirth = Calendar.getInstance();

		calendarNow.setTime(new Date());
		calendarBirth.setTime(birthday);

		// Lowers the year difference by one only when the current month is earlier than the birth
		// month; the day of month is not compared.
		int realAge = calendarNow.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR);

		if ((calendarNow.get(Calendar.MONTH) - calendarBirth.get(Calendar.MONTH)) < 0)
		{
			realAge--;
		}

		return realAge;
	}

	public Integer calculateInsuranceAge(Date birthday) {
		// Calculate age, 6 months offset
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarBirth = Calendar.getInstance();

		calendarNow.setTime(new Date());
		calendarBirth.setTime(birthday);

		// Moving the birth date six months earlier makes the age go up six months before each
		// birthday. Example: born August 2000, in March 2023 the shifted month February gives 23
		// while calculateRealAge gives 22.
		calendarBirth.add(Calendar.MONTH, -6);

		int age = calendarNow.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR);

		if ((calendarNow.get(Calendar.MONTH) - calendarBirth.get(Calendar.MONTH)) < 0)
		{
			age--;
		}

		return age;
	}

	public boolean checkIsLeapYearOfYear(Integer aYear) {
		// Years below 1911 are offset first, so 109 is checked as 2020 and is a leap year.
		if (aYear < 1911)
		{
			aYear = aYear + 1911;
		}

		return ((aYear % 400 == 0) || (aYear % 100 != 0 && aYear % 4 == 0));
	}

	public Date getDateFromUTC(String in_UTCString) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		// Parses ISO-style text such as "2023-03-05T14:07:09.000Z" as UTC; text that fails to
		// parse yields the current moment.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
		df.setTimeZone(tz);
		try {
			return df.parse(in_UTCString);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public String getUTCString(Date in_date) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
		df.setTimeZone(tz);
		return df.format(in_date);
	}

	/**
	 * Unlike the six-argument overload, month is taken as zero-based here, so 0 is January.
	 */
	public Date getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.YEAR,year);
		calendar.set(calendar.MONTH,month);
		calendar.set(calendar.DATE,day);
		calendar.set(calendar.HOUR_OF_DAY,0);
		calendar.set(calendar.MINUTE,0);
		calendar.set(calendar.SECOND,0);
		calendar.set(calendar.MILLISECOND,0);
		return calendar.getTime();
	}

	/**
	 * Month is one-based here and is converted by subtracting 1; milliseconds are zeroed so equal
	 * inputs give equal Dates.
	 */
	public Date getDate(int year, int month, int day, int hour, int min, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.YEAR,year);
		calendar.set(calendar.MONTH,month- 1);
		calendar.set(calendar.DATE,day);
		calendar.set(calendar.HOUR_OF_DAY,hour);
		calendar.set(calendar.MINUTE,min);
		calendar.set(calendar.SECOND,second);
		calendar.set(calendar.MILLISECOND,0);
		return calendar.getTime();
	}

	public Date getDate(Date date, int hour, int min, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(calendar.HOUR_OF_DAY,hour);
		calendar.set(calendar.MINUTE,min);
		calendar.set(calendar.SECOND,second);
		calendar.set(calendar.MILLISECOND,0);
		return calendar.getTime();
	}

	public Date getDateBegin(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// The +1 undoes the zero-based month because the overload subtracts 1 again.
		return getDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
	}

	public Date TodayBegin(){
		return getDateBegin(new Date());
	}

	public Date getDateEnd(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Ends at 23:59:59.000, so the last second's milliseconds are excluded.
		return getDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
	}

	public Date TodayEnd(){
		return getDateEnd(new Date());
	}

	/**
	 * True for any date no more than a week in the past and for every future date; a null date
	 * throws.
	 */
	public static boolean isValidData(Date date) {
		return (new Date().getTime() - date.getTime() <= DateHelper.weekUnit);
	}
}
