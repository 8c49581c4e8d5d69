package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.codbking.calendar.CalendarDateView;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * View binding for the {@code activity_calendar} layout.
 */
public final class CalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CalendarDateView calendarDateView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView txtMon;

  public CalendarBinding(@NonNull LinearLayout root, @NonNull CalendarDateView calendarDateView,
      @NonNull TitleBar titleBar, @NonNull TextView txtMon) {
    this.root = root;
    this.calendarDateView = calendarDateView;
    this.titleBar = titleBar;
    this.txtMon = txtMon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return CalendarBinding
   */
  @NonNull
  public static CalendarBinding bind(@NonNull View view) {

    // id is reassigned before each lookup. On a miss the block exits with id still naming that
    // view, which the exception message reports.
    int id;
    missingId: {
      id = R.id.calendarDateView;
      CalendarDateView calendarDateView = ViewBindings.findChildViewById(view, id);
      if (calendarDateView == null) {
        break missingId;
      }

      // Lookups stop at the first missing view. If calendarDateView is present but titleBar is
      // not, txtMon is never checked.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txtMon;
      TextView txtMon = ViewBindings.findChildViewById(view, id);
      if (txtMon == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new CalendarBinding((LinearLayout) view, calendarDateView, titleBar, txtMon);
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates the layout without a parent and binds its views.
   *
   * @param inflater The Layout Inflater
   * @return ViewBinding
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params from a parent are applied to the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The Layout Inflater
   * @param parent The parent view
   * @param attachToParent Whether to mount the view to the parent
   * @return ViewBinding
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
