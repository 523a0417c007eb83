/*
 * Unit tests of MyPage's paging state with no Android runtime. A full page moves to the next page
 * number and keeps loading on. A short or empty page marks the last page and stops loading. The
 * row count adds up across loads until iniPage resets it.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * MyPage driven as OkHttpCommon_impl drives it: startBlnLoading before the request,
 * setIntPageSizeNow with the rows of the reply, endBlnLoading in the screen's handler.
 */
public class MyPageTest {

    /**
     * Between startBlnLoading and endBlnLoading, isEndLoading must report false.
     */
    private static void load(MyPage page, int rows) {
        page.startBlnLoading();
        assertFalse("a request is running", page.isEndLoading());
        page.setIntPageSizeNow(rows);
        page.endBlnLoading();
    }

    @Test
    public void fullPageLetsTheNextLoadAndShortPageIsTheLast() {
        MyPage page = new MyPage();
        page.iniPage();
        assertEquals(1, page.getCurrentPage());
        assertTrue(page.isFirstLoading());

        // Rows equal to the page size move the page from 1 to 2, and more loading stays allowed.
        load(page, page.getIntPageSize());
        assertEquals(2, page.getCurrentPage());
        assertTrue(page.isBlnLoading());
        assertFalse(page.isLastPageComplete());

        // Five rows, fewer than the page size, keep the page at 2, mark the last page and stop
        // loading. The running size is page size plus 5.
        load(page, 5);
        assertEquals("a short page does not advance", 2, page.getCurrentPage());
        assertTrue(page.isLastPageComplete());
        assertFalse(page.isBlnLoading());
        assertEquals(page.getIntPageSize() + 5, page.getIntCurrentSize());

        // iniPage brings the page back to 1 and the running size back to 0.
        page.iniPage();
        assertEquals(1, page.getCurrentPage());
        assertEquals(0, page.getIntCurrentSize());
    }

    @Test
    public void emptyFirstPageIsTheLast() {
        MyPage page = new MyPage();
        // A new MyPage, without iniPage, starts at page 1, and an empty first reply marks it as
        // the last page.
        load(page, 0);
        assertEquals(1, page.getCurrentPage());
        assertTrue(page.isLastPageComplete());
    }
}
