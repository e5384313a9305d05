/*
 * Keeps nothing: its constructor ignores all five of its arguments.
 */
package app.data.model;

public final class ParcelRecord {
    public ParcelRecord(int first, int second, int third, long longValue, int fourth) {
    }
}
