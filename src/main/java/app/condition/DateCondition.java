/*
 * Date tests built on the inherited range check, each turning a relative question into a half-open
 * range [lower, upper). The end that is not supplied is either now or the next day. Those bounds
 * are formatted as local date-time strings and wrapped in a DateAttribute before comparison.
 */
package app.condition;

import android.text.format.DateUtils;

import app.attribute.Attribute;
import app.attribute.DateAttribute;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCondition<T extends Comparable<T> & Attribute<Double>> extends ComparableCondition {

    private Object formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Adds DateUtils.DAY_IN_MILLIS (86,400,000) to t2's numeric value, so for a value of 0 the
     * bound is 86,400,000 ms later.
     */
    private Object formatNextDay(T t2) {
        double timeValue = t2.getValue();
        double timeValueNextDay = timeValue + DateUtils.DAY_IN_MILLIS;
        Date nextDate = new Date((long) timeValueNextDay);
        return formatDate(nextDate);
    }

    public boolean isAfter(T t1, T t2) {
        return isGreater(t1, t2);
    }

    public boolean isBefore(T t1, T t2) {
        return isLess(t1, t2);
    }


    /**
     * True when t1 falls in [t2, now); now itself is excluded because isBetween's upper bound is
     * strict.
     */
    public boolean isInTheLast(T t1, T t2) {
        Date currentTime = new Date();
        String currentDateString = (String) formatDate(currentTime);
        DateAttribute dateAttribute = new DateAttribute(currentDateString, "absolute", "inTheLast");
        return isBetween(t1, t2, (T) dateAttribute);
    }

    /**
     * True when t1 falls in [now, t2).
     */
    public boolean isInTheNext(T t1, T t2) {
        Date currentTime = new Date();
        String currentDateString = (String) formatDate(currentTime);
        DateAttribute dateAttribute = new DateAttribute(currentDateString, "absolute", "inTheNext");
        return isBetween(t1, (T) dateAttribute, t2);
    }

    /**
     * True when t1 falls in [t2, t2 plus one day).
     */
    public boolean isOn(T t1, T t2) {
        Object nextDateString = formatNextDay(t2);
        DateAttribute todayDateAttribute = new DateAttribute(nextDateString, "absolute", "on");
        return isBetween(t1, t2, (T) todayDateAttribute);
    }

}
