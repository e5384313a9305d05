package app.attribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A date for DateCondition, compared as epoch milliseconds. "absolute": a number of milliseconds or
 * a "yyyy-MM-dd'T'HH:mm:ss" local time; "relative": a number of days before now (inTheLast) or after
 * now (any other operator).
 */
public final class DateAttribute implements Attribute<Double>, Comparable<DateAttribute> {

    private static final double DAY_MILLIS = 24 * 3600 * 1000.0;

    private final Object attributeValue;
    private final double value;

    public DateAttribute(Object attributeValue, String type, String operator) {
        this.attributeValue = attributeValue;
        if ("relative".equals(type)) {
            double days = Double.parseDouble(String.valueOf(attributeValue));
            value = System.currentTimeMillis() + ("inTheLast".equals(operator) ? -days : days) * DAY_MILLIS;
        } else if (attributeValue instanceof Number) {
            value = ((Number) attributeValue).doubleValue();
        } else {
            try {
                value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(String.valueOf(attributeValue)).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException("not a date: " + attributeValue, e);
            }
        }
    }

    @Override
    public Object getAttributeValue() {
        return attributeValue;
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public int compareTo(DateAttribute other) {
        return Double.compare(value, other.value);
    }
}
