package utils;

import core.AppContext;

/** The app's resources where no Context is at hand. */
public class ResourceProvider {

    private static final ResourceProvider instance = new ResourceProvider();

    public static ResourceProvider getInstance() {
        return instance;
    }

    public String getString(int resId) {
        return AppContext.getInstance().getString(resId);
    }
}
