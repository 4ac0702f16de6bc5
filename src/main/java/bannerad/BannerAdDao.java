package bannerad;

/**
 * Access to the "banner_ad_tab" table of ATopDatabase.
 */
public interface BannerAdDao {}
