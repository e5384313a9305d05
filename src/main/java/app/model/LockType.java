/*
 * Lock state of a FileEntry: either not applicable or locked.
 */
package app.model;

public enum LockType {
   LOCK_TYPE_NA, LOCK_TYPE_LOCKED;
}
