/*
 * Holds two shared string constants, named for monthly and yearly subscriptions.
 */
package app.util;

public class SubscriptionSkus {
    public static final String MONTHLY_SKU = "inso_montly_lite_01";
    public static final String YEARLY_SKU = "yearly_subscription_01";
}
