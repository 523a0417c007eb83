/*
 * Decorates another RecyclerView adapter with an optional footer row. Positions below the wrapped
 * count are delegated as they are, and the single extra position exists only while dataReady is
 * true. The footer always comes after every wrapped row, so wrapped positions equal outer
 * positions. Callers toggle the footer through onDataReady, and wrapped-adapter changes reach the
 * RecyclerView through an observer registered in the constructor.
 */
package common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belledor.express.R;

/**
 * 包装一个列表 Adapter：原样显示它的条目，onDataReady(true) 时在末尾多一行"正在加载..."。
 * 被包装的 Adapter 的变化（notifyXxx）会转发给 RecyclerView。
 */
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * MIN_VALUE stays clear of the view types the wrapped adapter is likely to use; a wrapped type
	 * equal to it would be mistaken for the footer.
	 */
	private static final int TYPE_FOOTER = Integer.MIN_VALUE;

	private final Context context;
	private final RecyclerView.Adapter wrapped;
	private boolean dataReady;

	public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped) {
		this.context = context;
		this.wrapped = wrapped;
		// Because positions map one to one, range notifications are forwarded with the same start
		// and count and no offset.
		wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart, itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				// A move is forwarded as a full refresh rather than as a move.
				notifyDataSetChanged();
			}
		});
	}

	/** true：还有更多数据，末尾显示加载行；false：不显示 */
	public void onDataReady(boolean dataReady) {
		// Notifies only on a real change, so repeated calls with the same value do no redraw.
		if (this.dataReady != dataReady) {
			this.dataReady = dataReady;
			notifyDataSetChanged();
		}
	}

	public boolean getDataReady() {
		return dataReady;
	}

	public RecyclerView.Adapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getItemCount() {
		// Example: 10 wrapped items with dataReady true give 11, and position 10 is the footer;
		// with dataReady false the count is 10.
		return wrapped.getItemCount() + (dataReady ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// A position equal to the wrapped count can exist only while the footer is shown.
		if (position == wrapped.getItemCount())
			return TYPE_FOOTER;
		return wrapped.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false);
			// An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
			return new RecyclerView.ViewHolder(view) {
			};
		}
		return wrapped.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer has nothing to bind, so only wrapped positions are passed on.
		if (position < wrapped.getItemCount())
			wrapped.onBindViewHolder(holder, position);
	}
}
