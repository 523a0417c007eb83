/*
 * Callback for a click on a RecyclerView item, given the clicked view and its position.
 */
package com.belledor.express.interfaces;

import android.view.View;

/**
 * recycleView itemClick
 */

public interface RecyOnClickListener {

    public void onRvClick(View view, int position);
}
