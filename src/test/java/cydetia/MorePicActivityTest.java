/*
 * Tests the multi-picture picker against a fake media provider that lists four images, one of
 * which the grid leaves out. The "num" extra caps the selection: a third pick is refused with a
 * toast, deselecting frees a slot, and sending returns the picked images under the request code.
 * The expected paths only come out if the grid lists b, d, a, that is, newest first by the last
 * column.
 */
package cydetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.belledor.express.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;
import support.QueryProvider;

public class MorePicActivityTest extends AppTestBase {

    /** The device's images: three in the camera folder, one among app resources. */
    public static class Media extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Values are matched to the projection by position. The fifth value (10, 30, 40,
                // 20) sets the grid order, because the order argument is ignored here.
                c.addRow(new Object[]{"1", "/sdcard/DCIM/a.jpg", "b1", "Camera", 10L});
                c.addRow(new Object[]{"2", "/sdcard/DCIM/b.jpg", "b1", "Camera", 30L});
                // The image under res/drawable-hdpi is expected to be left out of the grid, which
                // is why the grid holds three items.
                c.addRow(new Object[]{"3", "/sdcard/res/drawable-hdpi/c.png", "b2", "drawable-hdpi", 40L});
                c.addRow(new Object[]{"4", "/sdcard/DCIM/d.jpg", "b1", "Camera", 20L});
            }
            return c;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picksUpToNumPicturesNewestFirstAndReturnsThem() {
        // Registering under MediaStore.AUTHORITY routes the picker's image queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        MorePicActivity page = start(new Intent(app, MorePicActivity.class).putExtra("num", 2).putExtra("requestCode", 5));
        assertEquals("选择图片", text(page, R.id.tv_msg));
        // Sending with nothing picked only shows a toast and does not finish the page.
        page.goSend(null);
        assertEquals("请选择图片", lastToast());
        GridView grid = (GridView) page.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        // The grid is b(30), d(20), a(10). Picking a and then b fills the cap of 2, so picking d
        // is refused with the toast.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        shadowOf(page.getMainLooper()).idle();
        assertEquals("图片不能超过2张", lastToast());
        // Tapping a again deselects it, which frees a slot, so d is then accepted. The pick is b
        // and d.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        shadowOf(page.getMainLooper()).idle();
        page.goSend(null);
        assertTrue(page.isFinishing());
        assertEquals(5, shadowOf(page).getResultCode());
        List<ImageItem> picked = (List<ImageItem>) shadowOf(page).getResultIntent().getSerializableExtra("list");
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/b.jpg", picked.get(0).getImagePath());
        assertEquals("/sdcard/DCIM/d.jpg", picked.get(1).getImagePath());
    }
}
