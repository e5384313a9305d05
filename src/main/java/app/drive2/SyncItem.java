/*
 * A plain mutable record of four strings and three ints, with getters and setters and no logic.
 * Unset strings read null and unset ints read 0, so a zero count, position or flags value cannot
 * be told apart from one never set.
 */
package app.drive2;

public class SyncItem {
  private String key;
  private String label;
  private String title;
  private String summary;
  private int position;
  private int count;
  private int flags;

  public String getTitle() {
    return title;
  }

  public String getSummary() {
    return summary;
  }

  public int getPosition() {
    return position;
  }

  public int getFlags() {
    return flags;
  }

  public int getCount() {
    return count;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
