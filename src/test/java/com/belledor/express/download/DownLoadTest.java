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

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import support.AppTestBase;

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

    private DownloadManager dm() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Enqueues as the document page does; the new download's request. */
    private DownloadManager.Request download(String name) {
        int before = ((ShadowDownloadManager) Shadow.extract(dm())).getRequestCount();
        new DownLoadUtil(app).checkAndDownFile("http://docs-test.example/upload/doc3/" + name, name);
        assertEquals(before + 1, ((ShadowDownloadManager) Shadow.extract(dm())).getRequestCount());
        return ((ShadowDownloadManager) Shadow.extract(dm())).getRequest(before + 1);
    }

    private void complete(long id, int status) {
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm())).getRequest(id))).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle(200);
    }

    private boolean remembered(long id) {
        return new DownLoadFileReceiver().isMine(app, id);
    }

    @Test
    public void aFinishedDocumentOfItsOwnOpensAndAFailedOneIsForgotten() throws Exception {
        DownloadManager.Request request = download("training.txt");
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        assertEquals("http://docs-test.example/upload/doc3/training.txt", shadow.getUri().toString());
        File file = new File(shadow.getDestination().getPath());
        assertTrue(file.getPath().endsWith("express/doc/training.txt"));
        assertTrue(remembered(1));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "寒假教师培训".getBytes("UTF-8"));

        complete(1, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("文件下载成功，保存路径：" + file.getPath(), lastToast());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals("text/plain", open.getType());

        download("plan.txt");
        assertTrue(remembered(2));
        complete(2, DownloadManager.STATUS_FAILED);
        assertFalse(remembered(2));
        assertTrue(remembered(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherAppsDownloadIsLeftAlone() {
        download("training.txt");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        settle(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("开始下载...", lastToast());
    }
}
