package cn.bralaro.webdownload;

/**
 * One download from the web, handed to a DownloadListener at each step.
 */
public class WebDownloadInfo {
}
