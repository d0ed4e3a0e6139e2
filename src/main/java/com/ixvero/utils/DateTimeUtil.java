/*
 * Parses and reformats date-time strings in the yyyy-MM-dd HH:mm:ss pattern through one shared
 * formatter, and formats millisecond values as clock time. Each parsing method throws when its
 * input does not match its pattern.
 */
package com.ixvero.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil
{
  private static DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public static boolean ifAfterNow(String time)
    throws Exception
  {
    // Now is formatted and parsed back, so it loses its milliseconds and the comparison is to
    // whole seconds: a time in the current second gives a difference of 0 and returns true.
    String time2 = fmt.format(new Date());
    long timeDif = fmt.parse(time2).getTime() - fmt.parse(time).getTime();
    if (timeDif <= 0L) {
      return true;
    }
    return false;
  }

  public static String getDate(String date)
    throws Exception
  {
    Date da = fmt.parse(date);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(da);
    // Calendar months count from 0, so 1 is added; month 3 and day 5 then give "03/05".
    int month = calendar.get(Calendar.MONTH)+1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    String m=month<10?"0"+month:""+month;
    String d=day<10?"0"+day:""+day;
    return m+"/"+d;
  }

  public static String getTime(String date)
    throws Exception
  {
    Date da = fmt.parse(date);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(da);
    int minute = calendar.get(Calendar.MINUTE);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    String m=hour<10?"0"+hour:""+hour;
    String d=minute<10?"0"+minute:""+minute;
    return m + ":" + d;
  }
  public static CharSequence generateTime(long time) {  
      Date date = new Date();
      SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");  
      // Eight hours are taken off before formatting in the default time zone; with a UTC default
      // zone, nine hours of milliseconds format as 01:00:00.
      time = time - 8*1000*60*60;
      date.setTime(time);
      return sdf.format(date);
  }  
  
  
  public static String getYMDdate(String date)
    throws Exception
  {
    DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd");
    Date da = fmt.parse(date);
   // parse reads only the leading date, so trailing text such as a time of day is dropped and only
   // the reformatted date is returned.
   return fmt.format(da);
  }
  
  public static String getYMDdate2(String date)
		    throws Exception
		  {
		    DateFormat fmt=new SimpleDateFormat("yyyy/MM/dd");
		    DateFormat fmt2=new SimpleDateFormat("yyyy-MM-dd");
		    Date da = fmt.parse(date);
		   return fmt2.format(da);
		  }
}
