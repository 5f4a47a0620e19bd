/*
 * Model loader for File inputs. Method a wraps the given file in a new FileFetcher and ignores
 * width, height and options. Method b returns true for every file, so no file is ever rejected.
 */
package app.file;

import L0.h_2;
import L0.j_2;

import N0.v_2;

import androidx.annotation.NonNull;

import java.io.File;

public class FileModelLoader implements j_2<File, File> {

  @Override
  public v_2<File> a(@NonNull File fileUrl, int width, int height, @NonNull h_2 options) {
    return new FileFetcher(fileUrl);
  }

  @Override
  public boolean b(@NonNull File fileUrl, @NonNull h_2 options) {
    return true;
  }
}
