package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

/**
 * Binds six views of ExchangeSearchActivity by id into its same-named fields: a
 * SwipeRefreshLayout, a RecyclerView, two LinearLayouts, a TextView and an EditText. unbind nulls
 * all six. The layout must contain each id with exactly these types.
 */
public class ExchangeSearchActivity_ViewBinding implements Unbinder {
  private ExchangeSearchActivity target;

  @UiThread
  public ExchangeSearchActivity_ViewBinding(ExchangeSearchActivity target) {
    // Lookups search the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeSearchActivity_ViewBinding(ExchangeSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not found under source or the view has a
    // different type; fields set before a failing lookup keep their values.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSearchActivity target = this.target;
    // target serves as the bound flag: after one unbind it is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the view fields so this binding lets go of the activity first.
    this.target = null;

    target.swipe = null;
    target.recyler = null;
    target.btn_left = null;
    target.ll_clear = null;
    target.tv_search = null;
    target.search = null;
  }
}
