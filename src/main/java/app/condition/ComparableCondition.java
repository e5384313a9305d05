/*
 * Compares attribute values by their compareTo ordering, adding greater, less and range tests to
 * the equality check from ConditionBase.
 */
package app.condition;

import app.attribute.Attribute;

public class ComparableCondition<T extends Comparable<T> & Attribute<Double>> extends ConditionBase {

    public boolean isGreater(T t1, T t2) {
        return t1.compareTo(t2) > 0;
    }

    public boolean isLess(T t1, T t2) {
        return t1.compareTo(t2) < 0;
    }

    /**
     * The lower bound is inclusive and the upper bound exclusive: with bounds 5 and 10, the values
     * 5 and 7 pass and 10 fails.
     */
    public boolean isBetween(T t, T t1, T t2) {
        boolean isEqualToLLV = isEqual(t, t1);
        return isEqualToLLV || (isGreater(t, t1) && isLess(t, t2));
    }

}
