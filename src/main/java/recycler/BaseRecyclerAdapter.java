package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items: a subclass either names a row layout (getItemLayoutId) or
 * makes its own holders (getViewHolder), and binds each item; taps go to the item listener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    /**
     * The row layout for a view type, for adapters that use plain rows.
     */
    public int getItemLayoutId(int viewType) {
        throw new UnsupportedOperationException("getItemLayoutId or getViewHolder must be overridden");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VH getViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return (VH) new BaseViewHolder(view);
    }

    public abstract void bindData(@NonNull VH holder, int position, T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = mData.get(position);
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(v -> mClickListener.onItemClick(v, item, holder.getAbsoluteAdapterPosition()));
        }
        bindData(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows these items instead of the current ones.
     */
    public void refresh(Collection<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mClickListener = listener;
    }
}
