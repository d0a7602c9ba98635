/*
 * Carries one imported file's name, size, row count, column count and import time in milliseconds,
 * as public fields the constructor fills.
 */
package com.wellebex.lightdb;

public class FileImportStat {
  public String fileName;
  public long size;
  public long rows;
  public short cols;
  public long importElapsedMs;

  public FileImportStat(String fileName, long size, long rows, short cols, long elapsedMs) {
    this.fileName = fileName;
    this.size = size;
    this.rows = rows;
    this.cols = cols;
    this.importElapsedMs = elapsedMs;
  }
}
