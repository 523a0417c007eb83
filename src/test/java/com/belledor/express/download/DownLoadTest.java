/*
 * Tests DownLoadUtil and DownLoadFileReceiver with Robolectric's download manager. A download is
 * enqueued, and its id is read back from the list the util keeps in shared preferences. A
 * completion broadcast with a chosen status is then sent for that id. A successful download of a
 * remembered id shows a toast and starts a viewer for the saved file. An unknown id starts
 * nothing, and a failed download is dropped from the remembered list while the others stay.
 */
package com.belledor.express.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import support.AppTestBase;

/**
 * Registers the shadow below so that every DownloadManager in these tests answers queries through
 * it.
 */
@Config(shadows = DownLoadTest.LocalFilenameDownloadManager.class)
public class DownLoadTest extends AppTestBase {

    /** Robolectric's download manager lacks the local file name column (on a device: the file's path). */
    @Implements(DownloadManager.class)
    public static class LocalFilenameDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor c = super.query(query);
            MatrixCursor m = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME});
            while (c.moveToNext())
                m.addRow(new Object[]{c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()});
            return m;
        }
    }

    /**
     * Shadow of the app's download service, used to count enqueued requests and read their URI and
     * destination.
     */
    private ShadowDownloadManager shadowDm() {
        return Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Enqueues as the document page does; the id it remembers for the new download. */
    private long download(String name) {
        // Counting before and after proves the call enqueued exactly one request.
        int before = shadowDm().getRequestCount();
        new DownLoadUtil(app).checkAndDownFile("http://docs-test.example/upload/doc3/" + name, name);
        assertEquals(before + 1, shadowDm().getRequestCount());
        // The util saves its downloads as a JSON array under DOWNLOAD_FILE_CASH in the "data"
        // preferences. The newest is last, so the last entry's id is the one just enqueued.
        List<FileAttributes> mine = JSON.parseArray(app.getSharedPreferences("data", Context.MODE_PRIVATE).getString(DownLoadUtil.DOWNLOAD_FILE_CASH, ""), FileAttributes.class);
        return mine.get(mine.size() - 1).getFileId();
    }

    private void complete(long id, int status) {
        // A status of 0 leaves the request untouched, which is needed for an id that has no
        // request behind it.
        if (status != 0)
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowDm().getRequest(id))).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Gives the receiver time to handle the broadcast before the assertions run.
        settle(200);
    }

    private boolean remembered(long id) {
        // Asks the receiver whether the id is still in the remembered list.
        return new DownLoadFileReceiver().isMine(app, id);
    }

    @Test
    public void aFinishedDocumentOfItsOwnOpensAndAFailedOneIsForgotten() throws Exception {
        long id = download("training.txt");
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(shadowDm().getRequest(id));
        assertEquals("http://docs-test.example/upload/doc3/training.txt", shadow.getUri().toString());
        File file = new File(shadow.getDestination().getPath());
        assertTrue(file.getPath().endsWith("express/doc/training.txt"));
        // The shadow writes no file, so the test creates it at the destination for the viewer to
        // open.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "寒假教师培训".getBytes("UTF-8"));

        complete(id, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("文件下载成功，保存路径：" + file.getPath(), lastToast());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals("text/plain", open.getType());

        // No request exists for this id, so the receiver must neither toast a path nor start a
        // viewer.
        complete(id + 100, 0); // another app's download
        assertNull(shadowOf(app).getNextStartedActivity());
        long failed = download("plan.txt");
        assertTrue(remembered(failed));
        complete(failed, DownloadManager.STATUS_FAILED);
        assertFalse(remembered(failed));
        // Forgetting the failed id must not remove the earlier successful one.
        assertTrue(remembered(id));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
