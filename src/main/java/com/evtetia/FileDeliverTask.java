/*
 * Runnable that routes a download result to the task's FileCallback. A null file counts as failure
 * and calls onFileFailed instead of onFileReady.
 */
package com.evtetia;

import java.io.File;

class FileDeliverTask implements Runnable {

    final File file;
    final ImageDownloadTask task;

    FileDeliverTask(ImageDownloadTask imageDownloadTask, File file) {
        this.task = imageDownloadTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (this.file != null) {
            this.task.callback.onFileReady(this.file);
        } else {
            this.task.callback.onFileFailed();
        }
    }
}
