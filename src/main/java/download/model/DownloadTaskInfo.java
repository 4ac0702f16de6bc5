/*
 * Holds the state of one download: its source and save location, request headers, total and
 * downloaded size, speed, resumability and the DownloadChunk ranges it is split into. Chunks are
 * re-sorted by start byte whenever they are added, and calcCurrentSize sums their progress into
 * currentSize. An identifier is derived from the URL and target path when none is given. The copy
 * constructor builds a snapshot whose header pairs and chunks are new objects, so progress on the
 * live task does not leak into it.
 */
package download.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadTaskInfo {


    public final String downloadLocation;//下载保存目录

    public final String downloadUrl;//下载地址

    public List<Pair<String, String>> headers; //下载文件的基本Headers。

    public volatile long size;//原始文件大小

    public long currentSize; //当前已下载大小

    public final String fileName;//文件名称

    public final String extension; //文件的原始扩展名

    public final String uniqueFileIdentifier;

    public final int maxChunksCount; //最大分块个数，至少为1



    public volatile ArrayList<DownloadChunk> chunks; //实际块

    public volatile boolean resumable; //判断是否支持Resumable

    public boolean randomAccessBased;


    //下载速度相关参数
    public long currentDownloadSpeed;
    public long upTimeMillis;


    public boolean rebuilding;
    public int rebuildingPercentage;


    public DownloadTaskInfo(@NonNull DownloadTaskInfo info) {
        this.uniqueFileIdentifier = info.uniqueFileIdentifier;
        this.downloadUrl = info.getDownloadUrl();
        this.fileName = info.fileName;
        this.extension = info.extension;
        this.downloadLocation = info.downloadLocation;
        this.size = info.size;
        this.currentSize = info.currentSize;
        this.resumable =info.resumable;

        // A null header list stays null in the copy; otherwise each pair is rebuilt into a new
        // list, so adding or removing headers on either side stays separate.
        if(info.getHeaders()!=null){
            this.headers = new ArrayList<>();
            for(int i=0;i<info.getHeaders().size();i++){
                Pair<String,String> pair = info.getHeaders().get(i);
                this.headers.add(new Pair<>(pair.first,pair.second));
            }
        }
        this.maxChunksCount =info.maxChunksCount;
        // Each chunk goes through DownloadChunk's copy constructor, so progress written to the
        // original after this point does not show in the copy.
        if(info.chunks!=null){
            chunks = new ArrayList<>();
            for(int i=0;i<info.chunks.size();i++){
                chunks.add(new DownloadChunk(info.chunks.get(i)));
            }
        }
        this.currentDownloadSpeed = info.currentDownloadSpeed;
        this.upTimeMillis = info.upTimeMillis;
        this.randomAccessBased = info.randomAccessBased;
        this.rebuilding = info.isRebuilding();
        this.rebuildingPercentage = info.getRebuildingPercentage();


    }

    public DownloadTaskInfo(@NonNull String downloadUrl, final List<Pair<String, String>> headers, @NonNull String downloadLocation, @NonNull String fileName, @Nullable String fileExtension,@Nullable String uniqueFileIdentifier, boolean isRandomAccessBased, @IntRange final int maxChunkCount) {
        super();

        this.downloadUrl = downloadUrl;
        this.downloadLocation = downloadLocation;
        this.headers = headers;

        this.fileName = fileName;
        // A null or empty extension becomes an empty string, so getFile never appends null.
        this.extension = TextUtils.isEmpty(fileExtension) ? "" : fileExtension;
        // Values below one are raised to one, so 0 or -3 become 1.
        this.maxChunksCount = Math.max(1, maxChunkCount);
        this.randomAccessBased = isRandomAccessBased;

        // With no identifier given, the SHA-256 hex of URL, location, file name and extension
        // joined without separators is used, so the same four inputs always map to the same
        // identifier.
        if (TextUtils.isEmpty(uniqueFileIdentifier)) this.uniqueFileIdentifier = getSHA256Hash(downloadUrl+downloadLocation+fileName+nullToEmpty(fileExtension));
        else this.uniqueFileIdentifier = uniqueFileIdentifier;

    }

    /**
     * Returns the lowercase hex SHA-256 of the input's bytes in the platform default charset, 64
     * characters long. If the algorithm is unavailable, the input itself comes back unchanged.
     */
    public static String getSHA256Hash(String input) {
        String toReturn = input;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes());
            StringBuilder stringBuffer = new StringBuilder();
            for (byte b : digest.digest()) {
                // Adding 0x100 forces three hex digits and substring drops the leading one,
                // zero-padding each byte to two: byte 0x0a gives 266, then "10a", then "0a".
                stringBuffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            toReturn = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    public static String nullToEmpty(@Nullable final String s) {
        // Null and empty both come back as an empty string; any other value is returned as is.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public void calcCurrentSize(){
        long total = 0L;
        // Without chunks the stored currentSize is kept, since there is nothing to sum.
        if(this.chunks==null||this.chunks.size()<=0) {
            total = currentSize;
        }else{
            long endIndex;
            for (DownloadChunk chunk:this.chunks){
                // Each chunk adds current plus one minus start: a chunk starting at 100 with
                // current 149 adds 50, and an untouched chunk with current 99 adds 0.
                endIndex = chunk.getCurrentByteIndex()+1;
                total = total + (endIndex-chunk.getStartByteIndex());
            }
        }
        this.currentSize = total;
    }

    /**
     * Null leaves the current list untouched. Otherwise the list is replaced by a new one holding
     * the same chunk objects, sorted by start byte; the caller's list is left in its order.
     */
    public void addAllChunks(List<DownloadChunk> chunks) {
        if(chunks==null) return;
        this.chunks = new ArrayList<>();
        this.chunks.addAll(chunks);
        Collections.sort(this.chunks, new Comparator<DownloadChunk>() {
            @Override
            public int compare(DownloadChunk o1, DownloadChunk o2) {
                if(o1.getStartByteIndex()>o2.getStartByteIndex()) return 1;
                else if(o1.getStartByteIndex()<o2.getStartByteIndex()) return -1;
                else return 0;
            }
        });
    }

    public void addChunk(DownloadChunk chunk){
        if(this.chunks==null) this.chunks = new ArrayList<>();
        this.chunks.add(chunk);
        // The whole list is re-sorted on every add, keeping chunks ordered by start byte. The sort
        // is stable, so chunks with equal starts keep their insertion order.
        Collections.sort(this.chunks, new Comparator<DownloadChunk>() {
            @Override
            public int compare(DownloadChunk o1, DownloadChunk o2) {
                if(o1.getStartByteIndex()>o2.getStartByteIndex()) return 1;
                else if(o1.getStartByteIndex()<o2.getStartByteIndex()) return -1;
                else return 0;
            }
        });
    }

    /**
     * Linear search by id, returning the first match or null when none matches.
     */
    public DownloadChunk getChunk(String chunkId){
        for(DownloadChunk chunk:this.chunks){
            if(chunk.getId().equals(chunkId)) return chunk;
        }return null;
    }

    public ArrayList<DownloadChunk> getChunks() {
        return chunks;
    }

    public long getCurrentDownloadSpeed() {
        return currentDownloadSpeed;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtension() {
        return extension;
    }


    /** @return original file. */
    public File getFile() {
        // The extension is appended directly to the file name with no separator, so any dot must
        // be part of the extension itself.
        return new File(downloadLocation, fileName + (TextUtils.isEmpty(extension) ? "" : extension));
    }

    public String getFileName() {
        return fileName;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public int getMaxChunksCount() {
        return maxChunksCount;
    }


    public int getRebuildingPercentage() {
        return rebuildingPercentage;
    }

    public boolean getResumable() {
        return resumable;
    }


    public long getSize() {
        return size;
    }

    public String getUniqueFileIdentifier() {
        return uniqueFileIdentifier;
    }

    public long getUpTimeMillis() {
        return upTimeMillis;
    }

    public boolean isNotEmpty() {
        // A size of zero or below counts as empty; only a positive size set later makes this true.
        return size>0;
    }

    public boolean isRandomAccessBased() {
        return randomAccessBased;
    }

    public boolean isRebuilding() {
        return rebuilding;
    }


    public void setCurrentDownloadSpeed(final long currentDownloadSpeed) {
        this.currentDownloadSpeed = currentDownloadSpeed;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }



    public void setRandomAccessBased(boolean randomAccessBased) {
        this.randomAccessBased = randomAccessBased;
    }

    public void setRebuilding(boolean rebuilding) {
        this.rebuilding = rebuilding;
    }

    public void setRebuildingPercentage(int rebuildingPercentage) {
        this.rebuildingPercentage = rebuildingPercentage;
    }

    public void setResumble(boolean resumble) {
        this.resumable = resumble;
    }


    public void setSize(long size) {
        this.size = size;
    }

    public void setUpTimeMillis(long upTimeMillis) {
        this.upTimeMillis = upTimeMillis;
    }

}
