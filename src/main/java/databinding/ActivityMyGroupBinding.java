package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * View binding for the {@code activity_my_group} layout.
 */
public final class ActivityMyGroupBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View contentView;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityMyGroupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.searchEdit = rootView.findViewById(R.id.searchEdit);
    this.emptyView = rootView.findViewById(R.id.emptyView);
    this.contentView = rootView.findViewById(R.id.contentView);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityMyGroupBinding((LinearLayout) inflater.inflate(R.layout.activity_my_group, null, false));
  }
}
