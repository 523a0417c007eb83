package net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class UploadTest extends AppTestBase {

    @Test
    public void twoFilesGoUpTogetherInOneUpload() throws IOException {
        login("zhangsan", "123456");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // LinkedHashMap keeps a.jpg before b.jpg, which the expected reply order relies on.
        Map<String, File> files = new LinkedHashMap<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            try (FileWriter out = new FileWriter(file)) {
                out.write(name);
            }
            files.put(name, file);
        }
        // An error also ends the wait, but it then fails the final equality.
        List<Object> replies = new ArrayList<>();
        new OkHttpCommon_impl<>(page, getClass(), new IHttpURLs() {
            @Override
            public void handleErrorInfo(String err) {
                replies.add(err);
            }

            @Override
            public void despatch(Object value) {
                replies.add(value);
            }

            @Override
            public void despatch(Object total, Object percent) {
            }
        }).requestFile(new ArrayMap<>(), "file", files, URLs.uploadImage);
        waitFor("the upload's reply", () -> !replies.isEmpty());
        // Idling one more second lets a second reply or a late error show up as an extra element.
        settle(1000);
        assertEquals("[[\"a.jpg\",\"b.jpg\"]]", replies.toString());
    }
}
