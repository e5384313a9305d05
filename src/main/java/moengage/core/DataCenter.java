/*
 * Selects one of three data regions; SdkConfig defaults to DATA_CENTER_1.
 */
package moengage.core;

public enum DataCenter {

  DATA_CENTER_1,

  DATA_CENTER_2,

  DATA_CENTER_3
}
