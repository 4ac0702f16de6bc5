package u7;

import android.content.Context;

import cn.bralaro.worker.data.MergedUnionMessage;
import cn.bralaro.worker.data.RcmdConfig;
import config.AdConfig;
import f4.CloudConfigFetcher;

/**
 * Applies the fetched cloud config: the recommendation flags of its app settings and the server's ip-black flag.
 */
public class ConfigRunTask extends RunTask {

    public ConfigRunTask(Context context, boolean force) {
        super("config_run_task", 21600000L, force);
    }

    @Override
    protected boolean run() {
        MergedUnionMessage config = CloudConfigFetcher.stored();
        if (config == null) return false;
        RcmdConfig.saveRcmdConfig(config.getApp_settings());
        AdConfig.putBooleanV2("ip_black", config.isIpblack());
        return true;
    }
}
