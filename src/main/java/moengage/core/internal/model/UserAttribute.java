/*
 * Holds one cached user attribute; every field is final except the value, which setEncodedValue
 * replaces in place so the same object can carry an encrypted form after construction.
 */
package moengage.core.internal.model;

/** A user attribute as cached on the device: name, value (encrypted when so configured), time and data type. */
public final class UserAttribute {

    private final String name;
    /**
     * Left non-final so setEncodedValue can swap the plain value for its encoded one; after that,
     * getValue and toString both give the encoded text.
     */
    private String value;
    private final long lastTrackedTime;
    private final String dataType;

    public UserAttribute(String name, String value, long lastTrackedTime, String dataType) {
        this.name = name;
        this.value = value;
        this.lastTrackedTime = lastTrackedTime;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setEncodedValue(String encodedValue) {
        this.value = encodedValue;
    }

    public long getLastTrackedTime() {
        return lastTrackedTime;
    }

    /**
     * Same as getLastTrackedTime; getType likewise returns the same dataType as getDataType.
     */
    public long getTime() {
        return lastTrackedTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "{name: " + name + ", value: " + value + ", time: " + lastTrackedTime + ", type: " + dataType + "}";
    }
}
