/*
 * A mutable name/value record with extra descriptive strings and integer fields. Against another
 * Tag, equality matches on name and value; against a String, it matches on name alone. toString
 * yields the value, so a Tag prints as its value in string concatenation.
 */
package app.drive2;

public class Tag {

  private String name;
  private String value;
  private String hint;
  private String note;

  private int version;
  private int weight;
  private int rank;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public int getVersion() {
    return version;
  }

  public int getWeight() {
    return weight;
  }

  public int getRank() {
    return rank;
  }

  public String getHint() {
    return hint;
  }

  public String getNote() {
    return note;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Override
  public boolean equals(Object obj) {

    if (obj instanceof Tag) {
      Tag tag = ((Tag) obj);
      // Only name and value are compared; hint, note and the integer fields are ignored. The other
      // Tag's name and value must be non-null, since equals is called on them.
      return tag.name.equals(this.name)
          && tag.value.equals(this.value);
    } else if (obj instanceof String) {
      // A String argument is compared with the name only. For example, a Tag named red equals
      // "red" whatever its value.
      return obj.equals(this.name);
    }

    // Any other type falls back to Object's identity check.
    return super.equals(obj);
  }

  @Override
  public String toString() {
    // Returns the value, which may be null, rather than the name.
    return this.value;
  }
}
