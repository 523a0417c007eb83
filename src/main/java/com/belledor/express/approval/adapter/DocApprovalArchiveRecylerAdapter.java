/*
 * Reuses the manager list adapter unchanged; only the constructor is added, and it passes the
 * context through.
 */
package com.belledor.express.approval.adapter;

import android.content.Context;

/**
 * 公文归档列表：行与管理列表相同（标题、流程、时间、带颜色的状态），归档页不设点击。
 */
public class DocApprovalArchiveRecylerAdapter extends DocApprovalManagerRecylerAdapter {

    public DocApprovalArchiveRecylerAdapter(Context context) {
        super(context);
    }
}
