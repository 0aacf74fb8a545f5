/*
 * Export callbacks: start, stop and completion carry the export path, progress is a float, and
 * errors and warnings give a track index and code.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public interface SSPEditorExportListener {
  void onComplete(SSPEditorExportInfo editorExportInfo, String exportPath);

  void onError(int trackIndex, int errorCode, String errorMessage);

  void onProgress(float progress);

  void onWarning(int trackIndex, int warningCode, String warningMessage);

  void onStart(String exportPath);

  void onStop(String exportPath);
}
