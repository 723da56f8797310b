/*
 * Outcome callback for a file download: either a ready file, or a failure with no detail.
 */
package com.evtetia;

import java.io.File;

public interface FileCallback {

    void onFileReady(File file);
    void onFileFailed();
}
