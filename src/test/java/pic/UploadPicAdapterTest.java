/*
 * Tests the rows of UploadPicAdapter. Items are built from JSON, and the rows show status 0 to 3
 * as waiting, percent, success and failure. Retry and delete clicks change the item list and post
 * messages to the adapter's handler.
 */
package pic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.belledor.express.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class UploadPicAdapterTest extends AppTestBase {

    private static UploadPicItem item(String json) {
        // SupportNonPublicField lets fastjson fill non-public fields of UploadPicItem.
        return JSON.parseObject(json, UploadPicItem.class, Feature.SupportNonPublicField);
    }

    @Test
    public void eachStatusShowsItsTextAndDeleteAndRetryTellTheHandler() {
        Activity host = Robolectric.setupActivity(Activity.class);
        List<Integer> told = new ArrayList<>();
        // The handler records each message's what, in the order they are delivered.
        Handler handler = new Handler(Looper.getMainLooper(), m -> told.add(m.what));
        UploadPicAdapter adapter = new UploadPicAdapter(host, handler, 100);
        String[] status = {"{upLoadStatus:0}", "{upLoadStatus:1,process:40}", "{upLoadStatus:2}", "{upLoadStatus:3}", "{btn:true}"};
        String[] shown = {"等待上传", "40%", "上传成功", "上传失败"};
        // Replacing the opening brace adds location:true and a file path to each item, e.g.
        // "{location:true,filePath:'/sdcard/a.jpg',upLoadStatus:0}".
        for (String s : status) adapter.list.add(item(s.replace("{", "{location:true,filePath:'/sdcard/a.jpg',")));
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], ((TextView) adapter.getView(i, null, null).findViewById(R.id.title)).getText().toString());
        // A successful item hides its retry area, and the btn item hides its title.
        assertEquals(View.GONE, adapter.getView(2, null, null).findViewById(R.id.ll_upload).getVisibility());
        assertEquals(View.GONE, adapter.getView(4, null, null).findViewById(R.id.title).getVisibility());

        // Retrying the failed item (status 3) sets it back to status 0, waiting.
        adapter.getView(3, null, null).findViewById(R.id.ll_upload).performClick();
        assertEquals(0, adapter.list.get(3).getUpLoadStatus());
        // Deleting position 0 takes the list from 5 items to 4.
        adapter.getView(0, null, null).findViewById(R.id.ll_del).performClick();
        assertEquals(4, adapter.list.size());
        settle(50);
        // After the retry and the delete, in that order, the handler has seen -4 and then -3. The
        // settle gives the looper time to deliver them.
        assertEquals(List.of(-4, -3), told);
    }
}
