/*
 * Describes one download, its url, file name and directory, under an id that is unique within the
 * process.
 */
package com.calvalio.cobbler.download;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A file to download: its url and where it goes. Each request gets its own task id.
 */
public class DownloadRequest {
    /**
     * getAndIncrement is atomic, so requests made on different threads still get distinct ids,
     * starting at 1.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public final long taskId = NEXT_ID.getAndIncrement();
    public String url;
    public String fileName;
    public String filePath;

    public static class Builder {
        /**
         * The request, and so its id, is made together with the Builder. build returns this same
         * object each time, so later setter calls still change it.
         */
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
