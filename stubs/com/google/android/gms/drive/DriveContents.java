/*
 * Stand-in for play-services-drive's DriveContents (see Drive): the contents of an open file.
 */
package com.google.android.gms.drive;

public interface DriveContents {
}
