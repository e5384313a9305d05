/*
 * Stand-in for play-services-drive's ListenerToken (see com.google.android.gms.drive.Drive): the
 * handle of a registered listener.
 */
package com.google.android.gms.drive.events;

public interface ListenerToken {
}
