/*
 * Adds nothing beyond the equality and presence checks of ConditionBase.
 */
package app.condition;

public class ValueCondition<T extends Comparable<T>> extends ConditionBase {

}
