/*
 * Holds the views of the activity_chat_record layout, found once by id under the inflated root.
 * Callers use inflate, then getRoot for the content view and the fields for the title bar and the
 * group, calendar, file and image rows.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/** View binding for the activity_chat_record layout. */
public final class ActivityChatRecordBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final TitleBar titleBar;

  @NonNull public final LinearLayout contentLayout;

  /** The group row, holding groupSelectView. */
  @NonNull public final View groupView;

  @NonNull public final View groupSelectView;

  @NonNull public final View calendarView;

  @NonNull public final View fileView;

  @NonNull public final View imgView;

  /**
   * Each field is looked up under the root at construction and never reassigned, so the layout
   * needs a view with every one of these ids.
   */
  private ActivityChatRecordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.contentLayout = rootView.findViewById(R.id.contentLayout);
    this.groupView = rootView.findViewById(R.id.groupView);
    this.groupSelectView = rootView.findViewById(R.id.groupSelectView);
    this.calendarView = rootView.findViewById(R.id.calendarView);
    this.fileView = rootView.findViewById(R.id.fileView);
    this.imgView = rootView.findViewById(R.id.imgView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and attachToRoot false, and the cast requires its root
    // element to be a LinearLayout.
    return new ActivityChatRecordBinding((LinearLayout) inflater.inflate(R.layout.activity_chat_record, null, false));
  }
}
