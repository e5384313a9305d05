/*
 * Checked exception that FilterChecker throws when a filter entry lacks filter_type.
 */
package moengage.filter;

public class FilterException extends Exception {
    public FilterException(String msg) {
        super(msg);
    }
}
