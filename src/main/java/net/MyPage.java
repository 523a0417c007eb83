/*
 * Tracks paging state while a list is loaded page by page. It uses the number of rows added by the
 * last request to decide whether another page may be requested. A load must run startBlnLoading,
 * then setIntPageSizeNow with the returned row count, then endBlnLoading, because the page check
 * compares intCurrentSize with the count saved at the start. iniPage returns everything to page
 * one for a fresh load.
 */
package net;

import common.MyUtil;

import java.io.Serializable;

public class MyPage implements Serializable {

    int intLastSize = 0, intCurrentSize = 0;
    /**
     * Set to false when a load starts, and back to true only when setIntPageSizeNow reports a
     * result.
     */
    boolean isSuccess = true;
    /*当前数据数量*/
    public boolean blnLoading = true;
    /*加载状态*/
    int intPageSize = 30, intPageSizeNow = 0;
    /*预加载长度，实际加载长度*/

    private int currentPage = 1;
    //默认从第一页加载
    boolean isFirstLoading = true;
    //记录是否是重新加载
    public void iniPage() {
        intLastSize = 0;
        intCurrentSize = 0;
        currentPage = 1;
        blnLoading = true;
        isSuccess = true;
        isFirstLoading = true;
    }

    /**
     * Saves the current row count as the baseline and marks a load as in progress, so isBlnLoading
     * returns false until endBlnLoading runs.
     */
    public void startBlnLoading() {
        intLastSize = intCurrentSize;
        isSuccess = false;
        blnLoading = false;
    }

    public void endBlnLoading() {
        blnLoading = true;
        // Advances after a full page, or when no result was reported since start. With page size
        // 30, 30 new rows move page 1 to 2, while 12 new rows leave it unchanged.
        if (isBlnLoading()) {
            currentPage++;
        }

        showMsg();
    }

    public boolean isEndLoading() {
        return blnLoading;
    }

    public boolean isBlnLoading() {

        /*是否预加载*/
        return blnLoading && (!isLastPageComplete() || !isSuccess);
    }

    public boolean isLastPageComplete() {
        // Counts the rows added since startBlnLoading. With a last size of 30 and a current size
        // of 42, the difference of 12 is below 30, so the last page is complete.
        return intCurrentSize - intLastSize < intPageSize;
    }


    public void setIntCurrentSize(int intCurrentSize) {
        this.intCurrentSize = intCurrentSize;
    }

    public int getIntPageSize() {
        return intPageSize;
    }

    public void setIntPageSize(int intPageSize) {
        this.intPageSize = intPageSize;
    }

    public int getIntCurrentSize() {
        return intCurrentSize;
    }

    public int getIntPageSizeNow() {
        return intPageSizeNow;
    }

    public int getCurrentPage() {

        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setIntPageSizeNow(int intPageSizeNow) {
        isSuccess = true;
        this.intPageSizeNow = intPageSizeNow;
        // Adds to the running total instead of replacing it, so the total keeps growing across
        // pages until iniPage resets it.
        intCurrentSize += intPageSizeNow;
        MyUtil.SystemOut("查询返回条数：" + intPageSizeNow);
    }

    public void showMsg() {
        MyUtil.SystemOut("----------------------------------");
        MyUtil.SystemOut("上一次条数" + intLastSize);
        MyUtil.SystemOut("当前条数" + intCurrentSize);
        MyUtil.SystemOut("实际加载长度" + intPageSizeNow + "/" + "预加载长度" + intPageSize);

        String msg0 = blnLoading ? "加载结束" : "加载中";
        msg0 += "---->";
        String msg1 = isLastPageComplete() ? "已是最后一页" : "还有一页";
        msg1 += "---->";
        msg0 += msg1;
        msg0 += isBlnLoading() ? "允许下一页" : "不允许下一页";

        MyUtil.SystemOut(msg0);
        MyUtil.SystemOut("----------------------------------");
    }

    public int getIntLastSize() {
        return intLastSize;
    }

    public void setIntLastSize(int intLastSize) {
        this.intLastSize = intLastSize;
    }

    public boolean isFirstLoading() {
        if (isFirstLoading)
            MyUtil.SystemOut("----------从第一页加载，清理旧数据-------");
        return isFirstLoading;
    }


    public void setFirstLoading(boolean firstLoading) {
        isFirstLoading = firstLoading;
    }

    public void setBlnLoading(boolean blnLoading) {
        this.blnLoading = blnLoading;
    }
}
