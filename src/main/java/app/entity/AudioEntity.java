/*
 * Room row for an audio file, holding tag data (title, album, artist and their ids, duration,
 * extension) and display switches. The stripAudioSuffix flag decides whether getShowName and
 * getShowPath drop a recognised audio extension for the UI. toShareMessage makes that same choice
 * per peer, from the file type and the client's audio support. The share message also carries
 * sender identity and an icon URL keyed to its own newly created task id, and the cached icon
 * source is built from the compatible path.
 */
package app.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.audio.AudioSupport;
import core.AppContext;
import cn.bralaro.R;
import config.AdConfig;
import app.file.base.ShareItemBase;
import app.net.IpUtils;
import util.IdGenerator;
import app.transfer.ClientInfo;
import download.SharedFileUrls;

import cn.bralaro.core.loadicon.LoadIconCate;
import cn.bralaro.core.phone.waiter.ShareMessage;

import java.util.Locale;

@Entity(tableName = "audio", primaryKeys = "sys_files_id", indices = @Index(value = "path", unique = true))
public class AudioEntity extends ShareItemBase {
    @ColumnInfo(name = "n_f_l")
    public String nameFirstLetter;
    public long duration;
    public String ext;
    public boolean ctCd;//是否去除cd
    public boolean stripAudioSuffix;//true 去除后缀 false 不去除后缀：UI 展示不展示后缀
    public String album;
    /**
     * Starts at -1 until an album id is set.
     */
    public long albumId = -1;
    public String artist;
    public long artistId;
    public String albumUri;

    /**
     * The playback flags live only in memory: canPlay starts true and playing starts false.
     */
    @Ignore
    public boolean canPlay = true;
    @Ignore
    public boolean playing = false;
    @Ignore
    public LoadIconCate loadCate;

    public static String createAlbumUri(long albumId) {

        return String.format(Locale.US, "%s/%d", "content://media/external/audio/albumart", albumId);

    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public String getAltrist() {
        return artist;
    }

    public long getAltrist_id() {
        return artistId;
    }

    public long getDuration() {
        return duration;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public LoadIconCate getLoadCate() {
        // Built on first request and reused, so later path changes do not affect it.
        if (loadCate == null) {
            loadCate = new LoadIconCate(getCompatPath(), "audio");
        }
        return loadCate;
    }

    public String getName_first_letter() {
        return nameFirstLetter;
    }

    @Override
    public String getShowName() {

        return stripAudioSuffix ? AudioSupport.getFileNameWithoutSupportAudioSux(getDisplay_name()) : getDisplay_name();

    }

    @Override
    public String getShowPath() {
        return stripAudioSuffix ? AudioSupport.getFileNameWithoutSupportAudioSux(getPath()) : getPath();

    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isCt() {
        return stripAudioSuffix;
    }

    public boolean isCt_cd() {
        return ctCd;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumUri(String albumUri) {
        this.albumUri = albumUri;
    }

    public void setAltrist(String altrist) {
        this.artist = altrist;
    }

    public void setAltrist_id(long altrist_id) {
        this.artistId = altrist_id;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setCt(boolean b) {
        this.stripAudioSuffix = b;
    }

    public void setCt_cd(boolean ct_cd) {
        this.ctCd = ct_cd;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setName_first_letter(String name_first_letter) {
        this.nameFirstLetter = name_first_letter;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public ShareMessage toShareMessage(ClientInfo clientInfo) {


        ShareMessage message = new ShareMessage();
        message.setCategory(getCategory());

        message.setFile_path(getPath());
        // The full name with its extension is kept only when the file is a supported audio type
        // and the peer reports audio support; otherwise the suffix is stripped. clientInfo is read
        // only in the first case, so a null client fails only for supported audio files.
        if (AudioSupport.isSupportAudio(getPath()) && clientInfo.isS_supportAudio()) {

            message.setRes_name(getDisplay_name());
        } else {
            message.setRes_name(AudioSupport.getFileNameWithoutSupportAudioSux(getDisplay_name()));
        }

        message.setFile_size(getSize());


        if (TextUtils.isEmpty(getTitle())) {
            //没有标题时，显示文件名
            message.setAudioTitle(getDisplay_name());
        } else {
            //有标题时，显示音频标题
            message.setAudioTitle(getTitle());
        }


        // An empty or null album is sent as the literal "unknown".
        message.setAudioAlbum(TextUtils.isEmpty(album) ? "unknown" : album);
        message.setImei(AdConfig.getDeviceId());
        String ipaddr = IpUtils.getIpOnWifiAndAP(AppContext.getInstance());
        message.setIp_addr(ipaddr);
        // The task id must be generated here, because it is read back below to build the icon URL.
        message.setTaskid(IdGenerator.create());
        String nickname = AdConfig.getNickname();
        message.setSpirit_name(nickname);
        String taskId = message.getTaskid();
        // Width and height both use the same 48dp dimension converted to pixels.
        message.setIcon_url(SharedFileUrls.myFileIconUrl(ipaddr, taskId, AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.cx_dp_48), AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.cx_dp_48)));
        return message;
    }
}
