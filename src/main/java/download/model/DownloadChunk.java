/*
 * Tracks one byte range of a larger download and how far writing into it has got. The range is
 * stored as inclusive start and end indices, and progress is stored as the last written index.
 * Sizes and the completion check are derived from these three numbers. The copy constructor lets a
 * caller take a separate snapshot. The mutable indices go through synchronized methods, so one
 * thread can advance progress while another reads it.
 */
package download.model;

import androidx.annotation.NonNull;

import cn.bralaro.fastdownloader.model.exceptions.CheckChunkException;

import java.io.File;

public class DownloadChunk {


    public final String parentTaskId;//parent task id

    public final String downloadLocation;

    public final String id;


    public final String fileName;

    public long startByteIndex;//开始字节：start index

    public long endByteIndex;//结束字节：end index

    public long currentByteIndex; //当前写入到哪呢？ start - 1 开始。

    public DownloadChunk(@NonNull DownloadChunk downloadChunk) {
        this.parentTaskId = downloadChunk.parentTaskId;
        this.downloadLocation = downloadChunk.downloadLocation;
        this.id = downloadChunk.id;
        this.fileName = downloadChunk.fileName;
        this.startByteIndex = downloadChunk.startByteIndex;
        this.endByteIndex = downloadChunk.endByteIndex;
        this.currentByteIndex = downloadChunk.currentByteIndex;
    }


    public DownloadChunk(@NonNull String parentTaskId, @NonNull String downloadLocation, @NonNull String id, @NonNull String fileName,  long startByteIndex, long endByteIndex) {
        this.parentTaskId = parentTaskId;
        this.downloadLocation = downloadLocation;
        this.id = id;
        this.fileName = fileName;
        this.startByteIndex = startByteIndex;
        this.endByteIndex = endByteIndex;
        // Start minus one means no byte has been written yet, so getCurrentSize reports zero: for
        // start 100 the index begins at 99.
        this.currentByteIndex = startByteIndex-1;
    }


    public synchronized long getCurrentByteIndex() {
        return currentByteIndex;
    }

    public synchronized long getCurrentSize() {
        // Inclusive count of written bytes: start 100 and current 149 give 50.
        return currentByteIndex - startByteIndex + 1;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public synchronized long getEndByteIndex() {
        return endByteIndex;
    }

    public File getFile() {
        return new File(downloadLocation, fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public synchronized long getSize() {
        // Both ends are inclusive, so start 0 and end 99 give 100 bytes.
        return endByteIndex - startByteIndex + 1;
    }

    public synchronized long getStartByteIndex() {
        return startByteIndex;
    }

    public synchronized boolean isComplete() throws CheckChunkException {

        // Progress short of the end means incomplete, decided without touching the file system.
        if (currentByteIndex < endByteIndex) return false;

        File tempFile = getFile();
        // When progress reached the end but the file is gone or is not a regular file, progress is
        // reset to nothing written before the exception is thrown, so later size reads show zero.
        if (!tempFile.exists() || !tempFile.isFile()) {
            currentByteIndex = startByteIndex - 1;
            throw new CheckChunkException();
        }

        // Progress past the end index also reports incomplete.
        return currentByteIndex == endByteIndex;

    }

    public synchronized boolean isCompleteCaught() {
        try{
            return isComplete();
        }catch (CheckChunkException e){
            return false;
        }

    }

    public synchronized void setCurrentByteIndex(long currentByteIndex) {

        this.currentByteIndex = currentByteIndex;

    }

    public synchronized void setEndByteIndex(long endByteIndex) {
        this.endByteIndex = endByteIndex;
    }

    public synchronized void setStartByteIndex(long startByteIndex) {
        this.startByteIndex = startByteIndex;
    }

    @Override
    public synchronized String toString() {
            return "( " + startByteIndex + " - " + currentByteIndex + " - " + endByteIndex + " )";
    }

}
