package cn.bralaro.worker.data;

/**
 * One gray-release rule of the server's config (nothing reads its fields yet).
 */
public class GrayItemMessage {
}
