/*
 * Host callback for onboarding pages: the login page passes true, the first tour page false.
 */
package app.onboarding;

public interface TourListener {
    void onSelected(boolean value);
}
