/*
 * Marks int values as log levels, ordered from NO_LOG at 0 up to VERBOSE at 5. It is kept only in
 * source, so nothing checks it at runtime.
 */
package moengage.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {

  public static final int NO_LOG = 0;

  public static final int ERROR = 1;

  public static final int WARN = 2;

  public static final int INFO = 3;

  public static final int DEBUG = 4;

  public static final int VERBOSE = 5;
}
