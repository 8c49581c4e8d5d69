/*
 * A plain RecyclerView holder for a row view, made by BaseRecyclerAdapter for rows named by a
 * layout id.
 */
package recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row's holder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
