/*
 * Declares a subtype of SocialWebDownloadInfo that adds no members of its own.
 */
package cn.bralaro.webdownload;

public class LinkSocialWebDownloadInfo extends SocialWebDownloadInfo {
}
