/*
 * Base type for shareable package items. It holds the package identity, offer and recommendation
 * display state, and attachments from several message types; fields marked @Ignore stay in memory
 * and are not stored by Room. The static factory checks locally recorded apps first, then offer or
 * apk records, and returns the first accepted record with checked, recommended and send-scene set.
 * The display name prefers a non-empty offer alias for offers and falls back to the inherited
 * name; a non-empty styled char sequence overrides both for getChar_display_name.
 */
package app.file.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import cn.bralaro.af.AfResultMessage;
import cn.bralaro.arch.db.LocalResDatabase;
import cn.bralaro.core.phone.protocol.ISendApkScenes;
import cn.bralaro.nlist.result.BOFMessage;
import cn.bralaro.offer.batch.message.OSCMessage;

import core.AppContext;
import app.config.LocalAppDao;
import app.config.LocalOfferDao;
import app.entity.ApkEntity;
import app.entity.AppEntity;
import capability.CapabilityManager;

public abstract class ShareItem extends MediaFile {

    /**
     * Package name, declared non-null and returned unchanged by getPkg_name.
     */
    @NonNull
    public String pkgName;
    public int versionCode;
    public String versionName;
    public int headerType;
    /**
     * A non-null, non-empty array makes isBundle return true; null or an empty array means the
     * item is not a bundle.
     */
    public String[] configPaths;

    @Ignore
    public String colorString;

    /**
     * When true and offerAlias is non-empty, the alias replaces the inherited display name and
     * title.
     */
    public boolean offer;
    public String offerDes;
    public String offerAlias;
    public int offerOfflineDo;
    @Ignore
    public boolean offerDesExpansion;
    public boolean bnl;

    @Ignore
    public ISendApkScenes sendScene;

    @Ignore
    public boolean recommended = false;
    /**
     * Starts false, is set on the first call to isRecommendedShowedOnlyGetOneTime, and stays true
     * until setRecommendedShowed resets it.
     */
    @Ignore
    public boolean recommendedShowed = false;


    @Ignore
    public boolean showColorFrame;

    @Ignore
    public boolean willRcmd;


    @Ignore
    public AfResultMessage.Item afItem;


    @Ignore
    public CharSequence charDisplayName;


    @Ignore
    public OSCMessage.CheckedItem jmItem;

    @Ignore
    public BOFMessage.Item vipItem;

    @Ignore public String hotItem;


    @Ignore
    public String belong;


    /**
     * Treats the package as a recommendation; see the three-argument form for the lookup order.
     */
    public static ShareItem newRecommendInstance(String pkgName, ISendApkScenes scenes) {
        return newRecommendInstance(pkgName, scenes, true);
    }

    /**
     * A local app record is returned when it exists and either isRecommend is false or the
     * capability check reports it as an offer for its package name, version code and path.
     * Otherwise a recommendation reads the offer record and a non-recommendation reads the apk
     * record by package name. The returned record is marked checked, gets isRecommend as its
     * recommended flag, and is given the scene.
     */
    public static ShareItem newRecommendInstance(String pkgName, ISendApkScenes scenes, boolean isRecommend) {

        // The database is reached through the application context, so no Activity is needed.
        AppEntity appEntity = LocalAppDao.getInstance(LocalResDatabase.getInstance(AppContext.getInstance().getApplicationContext())).loadAppsFromMyDbByPackageName(pkgName);
        // Example: with isRecommend false the capability check is skipped and any local app record
        // wins; with true, a local app not reported as an offer falls through to the offer table.
        if (appEntity != null && (!isRecommend || CapabilityManager.newAllCapabilitiesInstance().isOffer(appEntity.getPkg_name(), appEntity.getVersion_code(), appEntity.getPath()))) {

            appEntity.setChecked(true);
            appEntity.setRecommended(isRecommend);
            appEntity.setSend_scene(scenes);
            return appEntity;
        } else {
            ApkEntity apkEntity;
            if (isRecommend) {
                apkEntity = LocalOfferDao.getInstance(LocalResDatabase.getInstance(AppContext.getInstance().getApplicationContext())).getOfferEntity(pkgName);
            } else {
                apkEntity = LocalOfferDao.getInstance(LocalResDatabase.getInstance(AppContext.getInstance().getApplicationContext())).getApkByPackageName(pkgName);
            }

            if (apkEntity != null) {
                apkEntity.setChecked(true);
                apkEntity.setRecommended(isRecommend);
                apkEntity.setSend_scene(scenes);
                return apkEntity;
            }

        }
        // Reached when the app record was missing or rejected and the chosen offer or apk lookup
        // also returned null.
        return null;
    }


    public String[] getConfig_paths() {
        return configPaths;
    }

    public void setConfig_paths(String[] configPaths) {
        this.configPaths = configPaths;
    }

    public boolean isOffer() {
        return offer;
    }

    public void setOffer(boolean offer) {
        this.offer = offer;
    }

    public boolean isOffer_des_expansion() {
        return offerDesExpansion;
    }

    public void setOffer_des_expansion(boolean offerDesExpansion) {
        this.offerDesExpansion = offerDesExpansion;
    }


    public String getOffer_alias() {
        return offerAlias;
    }

    public void setOffer_alias(String offerAlias) {
        this.offerAlias = offerAlias;
    }

    public String getVersion_name() {
        return versionName;
    }

    public void setVersion_name(String versionName) {
        this.versionName = versionName;
    }

    public int getVersion_code() {
        return versionCode;
    }

    public void setVersion_code(int versionCode) {
        this.versionCode = versionCode;
    }

    @NonNull
    public String getPkg_name() {
        return pkgName;
    }

    public void setPkg_name(@NonNull String pkgName) {
        this.pkgName = pkgName;
    }

    public int getHeaderType() {
        return headerType;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public ISendApkScenes getSend_scene() {
        return sendScene;
    }

    public void setSend_scene(ISendApkScenes send_scene) {
        this.sendScene = send_scene;
    }

    public String getOfferDes() {
        return offerDes;
    }

    public void setOfferDes(String offerDes) {
        this.offerDes = offerDes;
    }

    public boolean isShowColorFrame() {
        return showColorFrame;
    }

    public void setShowColorFrame(boolean showColorFrame) {
        this.showColorFrame = showColorFrame;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public int getOffer_offline_do() {
        return offerOfflineDo;
    }

    public void setOffer_offline_do(int offerOfflineDo) {
        this.offerOfflineDo = offerOfflineDo;
    }

    public void setRecommendedShowed(boolean recommendedShowed) {
        this.recommendedShowed = recommendedShowed;
    }

    public boolean isRecommendedShowed() {
        return recommendedShowed;
    }

    // Marks the item as shown and returns whether it had already been shown before.
    public boolean isRecommendedShowedOnlyGetOneTime(){
        if(!recommendedShowed){
            recommendedShowed = true;
            return false;
        }
        return true;
    }

    public boolean isWillRcmd() {
        return willRcmd;
    }

    public void setWillRcmd(boolean willRcmd) {
        this.willRcmd = willRcmd;
    }

    public boolean isBundle() {
        return configPaths != null && configPaths.length > 0;
    }

    public void setAfItem(AfResultMessage.Item afItem) {
        this.afItem = afItem;
    }

    public AfResultMessage.Item getAfItem() {
        return afItem;
    }


    @Override
    public String getDisplay_name() {
        // Example: an offer with alias "X" shows "X"; a non-offer item, or an offer with a null or
        // empty alias, uses the inherited display name.
        if (offer && !TextUtils.isEmpty(getOffer_alias())) {
            return getOffer_alias();
        }
        return super.getDisplay_name();
    }

    @Override
    public String getTitle() {
        // The title follows getDisplay_name, so offer aliases apply to titles as well.
        return getDisplay_name();
    }

    public CharSequence getChar_display_name() {
        // A non-empty styled name set through setChar_display_name wins; null or empty falls back
        // to getDisplay_name, including its alias rule.
        return TextUtils.isEmpty(charDisplayName)?getDisplay_name():charDisplayName;
    }

    public void setChar_display_name(CharSequence charDisplayName) {
        this.charDisplayName = charDisplayName;
    }

    public void setJmItem(OSCMessage.CheckedItem jmItem) {
        this.jmItem = jmItem;
    }

    public OSCMessage.CheckedItem getJmItem() {
        return jmItem;
    }

    public boolean isBnl() {
        return bnl;
    }

    public void setBnl(boolean bnl) {
        this.bnl = bnl;
    }

    public void setVipItem(BOFMessage.Item vipItem) {
        this.vipItem = vipItem;
    }

    public BOFMessage.Item getVipItem() {
        return vipItem;
    }


    public void setHotItem(String hotItem) {
        this.hotItem = hotItem;
    }

    public String getHotItem() {
        return hotItem;
    }

    public boolean isHotApps(){
        // True only when headerType equals -10.
        return headerType == -10;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getBelong() {
        return belong;
    }
}
