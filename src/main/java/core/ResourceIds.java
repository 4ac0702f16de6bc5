package core;

import cn.bralaro.R;

/**
 * The app's resource ids under the names that the code reads them by.
 */
public class ResourceIds {
    public static final int btn_disable = R.color.btn_disable;
}
