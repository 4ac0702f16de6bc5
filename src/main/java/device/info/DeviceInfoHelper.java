/*
 * Assembles TopDeviceInfo records for one transfer between this device and a peer. Each record
 * mixes local values (AdConfig ids and channels, Build brand and model, app version, language,
 * Google account, MAC, storage sizes, Wi-Fi capabilities) with the peer's values, taken from a
 * live ClientInfo or a stored HistoryEntity. The constructor runs init once, so the storage sizes
 * and the Wi-Fi string are snapshots that all three generate methods reuse. The receiver and
 * history methods put the peer on the sender side, and the sender method mirrors those pairs. In
 * all three, the l_ setters take local identifiers and the r_ setters take the peer's.
 */
package device.info;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.bralaro.data.TopDeviceInfo;

import app.entity.HistoryEntity;

import core.AppContext;

import config.AdConfig;

import app.net.IpUtils;

import wifi.WifiCapabilityUtils;

import utils.GooglePlayUtils;
import utils.LanguageUtils;
import utils.StorageUtils;

import apk.ApkPackageUtils;

import logging.AppLogger;

import storage.FileManager;

import app.transfer.ClientInfo;

import java.util.Locale;

public class DeviceInfoHelper {

    /**
     * Total size reported by StorageUtils for the root path chosen in init; it is written once and
     * later sent as a decimal string through setTt_size.
     */
    public long sdcardTotalSize;
    /**
     * Free space for the same path, captured at construction like sdcardTotalSize and never
     * refreshed, so later generate calls report the value from when this helper was built.
     */
    public long availableSpare;
    /**
     * Capability summary from getDeviceWifiSupportInfo, passed unchanged to setWp2p in every
     * record.
     */
    public String wifiSupportInfo;


    public DeviceInfoHelper(){
        init();
    }

    private void init() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the external
        // storage directory, and both size queries then use the same path.
        String path = FileManager.getInstance().getSystemInternalRootDir();
        if(TextUtils.isEmpty(path)){
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        availableSpare = StorageUtils.getAvailableSpare(path);
        sdcardTotalSize = StorageUtils.getSdcardTotalSize(path);
        wifiSupportInfo = getDeviceWifiSupportInfo();
    }

    /**
     * 获得设备的Wi-fi支持信息
     */
    private String getDeviceWifiSupportInfo() {
        // Each %s goes through String.valueOf, so the four results appear as text in a fixed
        // order; results of true, true, false, false would read
        // p2p:true,5G:true,2G:false,aware:false.
        String info = String.format("p2p:%s,5G:%s,2G:%s,aware:%s",
                WifiCapabilityUtils.supportWifiP2pFromSystem(AppContext.getInstance()),
                WifiCapabilityUtils.support5G(), WifiCapabilityUtils.support24G(), WifiCapabilityUtils.supportWifiAware());
        // The string is built either way; the flag only decides whether it is logged.
        if(AppLogger.enabled){
            AppLogger.d("TAG","device wifi support info:"+info);
        }
        return info;
    }

    /**
     * This device is the receiver here. The ClientInfo supplies the sender-side values (setFm,
     * setVn_send, setSender_xpn, sender brand and model, setCh_send, setInit_chn_send,
     * setGp_id_fm, setSid) and the r_ identifiers, while local lookups fill the receiving side.
     */
    public TopDeviceInfo generateTopDeviceInfoByReceiver(Context context, ClientInfo clientInfo) {
        TopDeviceInfo topDeviceInfo = new TopDeviceInfo();
        topDeviceInfo.setFm(clientInfo.getImei());
        topDeviceInfo.setTo(AdConfig.getDeviceId());
        topDeviceInfo.setVn(ApkPackageUtils.getMyVersionCode(context));
        topDeviceInfo.setVn_send(clientInfo.getVersionCode());
        topDeviceInfo.setInit_chn(AdConfig.getAppChannel());
        topDeviceInfo.setInit_chn_tm(AdConfig.getAppChannelTime());
        topDeviceInfo.setCh(AdConfig.getCurrentChannel());
        topDeviceInfo.setCurt_chn_tm(AdConfig.getCurrentChannelTime());
        topDeviceInfo.setLg(LanguageUtils.getLocaleLanguage());
        // These two slots, like setR_tt_size and setR_av_size below, get empty strings instead of
        // being skipped; all three generate methods do the same.
        topDeviceInfo.setCt("");
        topDeviceInfo.setLt("");
        topDeviceInfo.setMpne(context.getPackageName());
        topDeviceInfo.setSender_sys("Android");
        topDeviceInfo.setSender_xpn(clientInfo.getPackageName());
        topDeviceInfo.setReceive_xpn(context.getPackageName());
        topDeviceInfo.setSender_phonebrand(clientInfo.getBd());
        topDeviceInfo.setSender_phonemodel(clientInfo.getMl());
        topDeviceInfo.setReceive_phonebrand(Build.BRAND);
        topDeviceInfo.setReceive_phonemodel(Build.MODEL);
        topDeviceInfo.setCh_send(clientInfo.getCurtChn());
        topDeviceInfo.setInit_chn_send(clientInfo.getInitChn());

        topDeviceInfo.setGp(GooglePlayUtils.isInstallGooglePlay(context));
        topDeviceInfo.setGp_id(GooglePlayUtils.getGoogleAccountName(context));
        topDeviceInfo.setGp_id_fm(clientInfo.getGpAccount());
        // setMacaddr receives the MAC exactly as IpUtils returns it, while setL_mac below stores a
        // lower-cased copy, for example AA:BB:CC:00:11:22 becomes aa:bb:cc:00:11:22.
        topDeviceInfo.setMacaddr(IpUtils.getMacAddress());
        // Build.VERSION.SDK is the API level as a string, e.g. "30" on API level 30.
        topDeviceInfo.setOsv(Build.VERSION.SDK);
        topDeviceInfo.setSid(clientInfo.getSession());
        // Both sizes come from the constructor snapshot and are turned into decimal strings by
        // String.valueOf.
        topDeviceInfo.setTt_size(String.valueOf(sdcardTotalSize));
        topDeviceInfo.setAv_size(String.valueOf(availableSpare));
        topDeviceInfo.setR_tt_size("");
        topDeviceInfo.setR_av_size("");

        topDeviceInfo.setL_aid(AdConfig.getAndroidId());
        topDeviceInfo.setL_did(AdConfig.getDevice_Id());
        topDeviceInfo.setL_gaid(AdConfig.getAdvertisingId());
        topDeviceInfo.setL_mac(IpUtils.getMacAddress().toLowerCase(Locale.getDefault()));
        topDeviceInfo.setL_imei(AdConfig.getRealIMei());

        topDeviceInfo.setR_aid(clientInfo.getAndroid_id());
        topDeviceInfo.setR_did(clientInfo.getD_id());
        topDeviceInfo.setR_gaid(clientInfo.getGaid());
        topDeviceInfo.setR_mac(clientInfo.getMac());
        topDeviceInfo.setR_imei(clientInfo.getReal_imei());

        topDeviceInfo.setApp_lg_l(LanguageUtils.getAppLgForBralaroTop(AppContext.getInstance()));
        topDeviceInfo.setApp_lg_r(clientInfo.getApp_lg());

        topDeviceInfo.setWp2p(wifiSupportInfo);

        return topDeviceInfo;
    }


    /**
     * 根据接收历史数据生成的topDeviceInfo信息
     */
    public TopDeviceInfo generateTopDeviceInfoByReceivedHistory(Context context, HistoryEntity historyEntity) {
        TopDeviceInfo topDeviceInfo = new TopDeviceInfo();
        // The peer's values come from the stored record, but every local value (version, channels,
        // language, Google state, MAC, Build fields, storage snapshot) is read at call time. A
        // record rebuilt later therefore shows this device as it is now, not as it was at transfer
        // time.
        topDeviceInfo.setFm(historyEntity.getS_device_id());
        topDeviceInfo.setTo(AdConfig.getDeviceId());
        topDeviceInfo.setVn(ApkPackageUtils.getMyVersionCode(context));
        String s_xversion = historyEntity.getS_xversion();
        // A missing or empty stored version leaves setVn_send uncalled on the new object, rather
        // than passing an empty string.
        if(!TextUtils.isEmpty(s_xversion)){
            topDeviceInfo.setVn_send(s_xversion);
        }
        topDeviceInfo.setInit_chn(AdConfig.getAppChannel());
        topDeviceInfo.setInit_chn_tm(AdConfig.getAppChannelTime());
        topDeviceInfo.setCh(AdConfig.getCurrentChannel());
        topDeviceInfo.setCurt_chn_tm(AdConfig.getCurrentChannelTime());
        topDeviceInfo.setLg(LanguageUtils.getLocaleLanguage());
        topDeviceInfo.setCt("");
        topDeviceInfo.setLt("");
        topDeviceInfo.setMpne(context.getPackageName());
        topDeviceInfo.setSender_sys("Android");
        topDeviceInfo.setSender_xpn(historyEntity.getS_xpkgname());
        // The live-receiver method uses this app's package name here; this one uses the receiving
        // package saved in the history entry.
        topDeviceInfo.setReceive_xpn(historyEntity.getR_xpkgname());
        topDeviceInfo.setSender_phonebrand(historyEntity.getS_brand());
        topDeviceInfo.setSender_phonemodel(historyEntity.getS_model());
        topDeviceInfo.setReceive_phonebrand(Build.BRAND);
        topDeviceInfo.setReceive_phonemodel(Build.MODEL);
        topDeviceInfo.setCh_send(historyEntity.getS_xcurr_channel());
        topDeviceInfo.setInit_chn_send(historyEntity.getS_xinit_channel());

        topDeviceInfo.setGp(GooglePlayUtils.isInstallGooglePlay(context));
        topDeviceInfo.setGp_id(GooglePlayUtils.getGoogleAccountName(context));
        topDeviceInfo.setGp_id_fm(historyEntity.getS_gp_account());
        topDeviceInfo.setMacaddr(IpUtils.getMacAddress());
        topDeviceInfo.setOsv(Build.VERSION.SDK);
        topDeviceInfo.setSid(historyEntity.getC_session_id());
        topDeviceInfo.setTt_size(String.valueOf(sdcardTotalSize));//自己设备的总内存
        topDeviceInfo.setAv_size(String.valueOf(availableSpare));//自己未用的内存
        topDeviceInfo.setR_tt_size("");
        topDeviceInfo.setR_av_size("");

        topDeviceInfo.setL_aid(AdConfig.getAndroidId());
        topDeviceInfo.setL_did(AdConfig.getDevice_Id());
        topDeviceInfo.setL_gaid(AdConfig.getAdvertisingId());
        topDeviceInfo.setL_mac(IpUtils.getMacAddress().toLowerCase(Locale.getDefault()));
        topDeviceInfo.setL_imei(AdConfig.getRealIMei());

        topDeviceInfo.setR_aid(historyEntity.getS_android_id());
        topDeviceInfo.setR_did(historyEntity.getS_did());
        topDeviceInfo.setR_gaid(historyEntity.getS_gaid());
        topDeviceInfo.setR_mac(historyEntity.getS_mac());
        topDeviceInfo.setR_imei(historyEntity.getS_imei());

        topDeviceInfo.setApp_lg_l(LanguageUtils.getAppLgForBralaroTop(AppContext.getInstance()));
        topDeviceInfo.setApp_lg_r(historyEntity.getS_app_lg());

        topDeviceInfo.setWp2p(wifiSupportInfo);

        return topDeviceInfo;
    }

    /**
     * 本机作为发送端生成的topDeviceInfo信息
     */
    public TopDeviceInfo generateTopDeviceInfoBySender(Context context, ClientInfo clientInfo) {
        // This device is the sender. Compared with generateTopDeviceInfoByReceiver, the
        // setFm/setTo, setVn/setVn_send, setGp_id/setGp_id_fm and sender/receive brand, model and
        // package pairs are swapped. setCh_send and setInit_chn_send still take the peer's
        // channels, and the l_/r_ identifiers keep local and peer in the same places.
        TopDeviceInfo topDeviceInfo = new TopDeviceInfo();
        topDeviceInfo.setFm(AdConfig.getDeviceId());
        topDeviceInfo.setTo(clientInfo.getImei());
        topDeviceInfo.setVn(clientInfo.getVersionCode());
        // Version and Google lookups go through the application context, and the package-name
        // setters use AppContext.getInstance(); the receiver method calls the passed context
        // directly.
        topDeviceInfo.setVn_send(ApkPackageUtils.getMyVersionCode(context.getApplicationContext()));
        topDeviceInfo.setInit_chn(AdConfig.getAppChannel());
        topDeviceInfo.setInit_chn_tm(AdConfig.getAppChannelTime());
        topDeviceInfo.setCh(AdConfig.getCurrentChannel());
        topDeviceInfo.setCurt_chn_tm(AdConfig.getCurrentChannelTime());
        topDeviceInfo.setLg(LanguageUtils.getLocaleLanguage());
        topDeviceInfo.setCt("");
        topDeviceInfo.setLt("");
        topDeviceInfo.setMpne(AppContext.getInstance().getPackageName());
        topDeviceInfo.setSender_sys("Android");
        topDeviceInfo.setSender_xpn(AppContext.getInstance().getPackageName());
        topDeviceInfo.setReceive_xpn(clientInfo.getPackageName());
        topDeviceInfo.setSender_phonebrand(Build.BRAND);
        topDeviceInfo.setSender_phonemodel(Build.MODEL);
        topDeviceInfo.setReceive_phonebrand(clientInfo.getBd());
        topDeviceInfo.setReceive_phonemodel(clientInfo.getMl());
        topDeviceInfo.setCh_send(clientInfo.getCurtChn());
        topDeviceInfo.setInit_chn_send(clientInfo.getInitChn());

        topDeviceInfo.setGp(GooglePlayUtils.isInstallGooglePlay(context.getApplicationContext()));
        topDeviceInfo.setGp_id(clientInfo.getGpAccount());
        topDeviceInfo.setGp_id_fm(GooglePlayUtils.getGoogleAccountName(context.getApplicationContext()));
        topDeviceInfo.setMacaddr(IpUtils.getMacAddress());
        topDeviceInfo.setOsv(Build.VERSION.SDK);
        topDeviceInfo.setSid(clientInfo.getSession());
        topDeviceInfo.setTt_size(String.valueOf(sdcardTotalSize));//自己设备的总内存
        topDeviceInfo.setAv_size(String.valueOf(availableSpare));//自己未用的内存
        topDeviceInfo.setR_tt_size("");
        topDeviceInfo.setR_av_size("");

        topDeviceInfo.setL_aid(AdConfig.getAndroidId());
        topDeviceInfo.setL_did(AdConfig.getDevice_Id());
        topDeviceInfo.setL_gaid(AdConfig.getAdvertisingId());
        topDeviceInfo.setL_mac(IpUtils.getMacAddress().toLowerCase(Locale.getDefault()));
        topDeviceInfo.setL_imei(AdConfig.getRealIMei());

        topDeviceInfo.setR_aid(clientInfo.getAndroid_id());
        topDeviceInfo.setR_did(clientInfo.getD_id());
        topDeviceInfo.setR_gaid(clientInfo.getGaid());
        topDeviceInfo.setR_mac(clientInfo.getMac());
        topDeviceInfo.setR_imei(clientInfo.getReal_imei());

        topDeviceInfo.setApp_lg_l(LanguageUtils.getAppLgForBralaroTop(AppContext.getInstance()));
        topDeviceInfo.setApp_lg_r(clientInfo.getApp_lg());

        topDeviceInfo.setWp2p(wifiSupportInfo);

        return topDeviceInfo;
    }

}
