/*
 * A reference-counted record of a file path with an optional alias; both constructors start the
 * count at one.
 */
package com.dalveren.app.manager.file;

public final class FileItem {

  public int refCount;
  public String path;
  public String alias;
  public boolean flag; // true when created with an alias

  public FileItem(String path) {
    this.path = path;
    this.refCount = 1;
    flag = false;
  }

  public FileItem(String alias, String path) {
    this.path = path;
    this.refCount = 1;
    this.alias = alias;
    flag = true;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof FileItem)) {
      return false;
    }

    FileItem r = (FileItem) obj;

    // Items are equal only when both path and refCount match; alias and flag are ignored. A null
    // path on the other item throws NullPointerException.
    return (r.path.equals(path) && r.refCount == refCount);
  }

  @Override
  public final int hashCode() {
    // Uses path alone. This stays consistent with equals, because equal items always share a path.
    return path.hashCode();
  }
}
