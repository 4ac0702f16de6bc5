package download;

import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import app.download.db.FolderStateInfo;

/**
 * Folder download whose sender path may be a document tree uri.
 */

public class SafTreeDownloadClient extends FolderDownloadClient {
    public final FileDownloadTask owner;

    public SafTreeDownloadClient(FileDownloadTask owner) {
        super(owner);
        this.owner = owner;
    }


    @Override
    public String getChildRelativePath(FolderStateInfo stateInfo) {
        return stateInfo.getRelative_path();
    }

    @Override
    public String getSenderChildAbsolutePath(FolderStateInfo stateInfo) {
        // Below Android N, or when the path is not a tree uri, the child path is appended as plain
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !DocumentsContract.isTreeUri(Uri.parse(FileDownloadTask.getRecord(owner).getS_f_path()))) {
            return FileDownloadTask.getRecord(owner).getS_f_path() + getChildRelativePath(stateInfo);
        }
        Uri uri = Uri.parse(FileDownloadTask.getRecord(owner).getS_f_path());
        // For tree uris the child path is appended to the tree's document id, e.g. id 'X' plus
        // '/a.txt' gives 'X/a.txt', and a document uri is built from that.
        return DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri) + getChildRelativePath(stateInfo)).toString();

    }
}
