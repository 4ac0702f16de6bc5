package cn.bralaro.webdownload;

/**
 * A web download whose file comes from a social app's post.
 */
public class SocialWebDownloadInfo extends WebDownloadInfo {
}
