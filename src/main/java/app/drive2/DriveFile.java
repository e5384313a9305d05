/*
 * A mutable holder for the part of a Drive file's metadata that the helper methods copy out of a
 * server response. Each method fills only some fields, so any field it skips keeps its Java
 * default.
 */
package app.drive2;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

public class DriveFile {
  private Boolean starred;
  private DateTime createdTime;
  private DateTime modifiedTime;
  /**
   * The raw Drive model object. It stays null unless setFile was called, which only the
   * folder-with-properties path does.
   */
  private File file;
  /**
   * This is a primitive, so an unset size reads as 0 rather than null. The boxed starred flag, by
   * contrast, reads as null when unset.
   */
  private long size;
  private String name;
  private String id;

  public DateTime getCreatedTime() {
    return createdTime;
  }

  public File getFile() {
    return file;
  }

  public String getId() {
    return id;
  }

  public DateTime getModifiedTime() {
    return modifiedTime;
  }

  public String getName() {
    return name;
  }

  public long getSize() {
    return size;
  }

  public Boolean getStarred() {
    return starred;
  }

  public void setCreatedTime(DateTime createdTime) {
    this.createdTime = createdTime;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setModifiedTime(DateTime modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setStarred(Boolean starred) {
    this.starred = starred;
  }
}
