/*
 * Final class with no members; Java supplies only a public no-argument constructor.
 */
package app.telemetry.model;

public final class EventHolderB {

}
