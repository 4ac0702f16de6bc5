/*
 * Declares the callbacks a download reports to: start, progress with total and downloaded sizes,
 * completion, and failure with its Throwable, each given the WebDownloadInfo concerned.
 */
package app.media;

import cn.bralaro.webdownload.WebDownloadInfo;

public interface DownloadListener {

    void start(WebDownloadInfo info);

    /**
     * 回调总大小，已下载大小以及下载进度
     *
     * @param contentLength 总大小
     * @param downloadSize  当前已经下载的大小
     * @param progress      当前进度
     */
    void downloading(WebDownloadInfo info,
                     int contentLength,
                     int downloadSize,
                     float progress);

    void complete(WebDownloadInfo info);


    void error(WebDownloadInfo info, Throwable throwable);
}
