package moengage.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {

  public static final int LEVEL_0 = 0;

  public static final int LEVEL_1 = 1;

  public static final int LEVEL_2 = 2;

  public static final int LEVEL_3 = 3;

  public static final int LEVEL_4 = 4;

  public static final int LEVEL_5 = 5;
}
