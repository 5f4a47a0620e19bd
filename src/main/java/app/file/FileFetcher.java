/*
 * Subclass of m_2 typed on File; its only constructor hands the given file unchanged to the
 * superclass.
 */
package app.file;

import T0.m_2;

import java.io.File;

public class FileFetcher extends m_2<File> {

  public FileFetcher(File url) {
    super(url);
  }
}
