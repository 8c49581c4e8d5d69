/*
 * Binds the activity_workbench_setting layout to a LinearLayout root and three children: a round
 * button, a group list view and a title bar. Both inflate overloads end in bind. bind resolves the
 * three children in order, constructs the binding once all are found, and otherwise throws with
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/** View binding helper for the Workbench Setting Activity layout. */
public final class WorkbenchSettingActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bound from change_workbench_btn.
     */
    @NonNull
    public final RoundButton changeWorkbenchButton;

    @NonNull
    public final XUIGroupListView groupListView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores references without checking them. Only bind ensures they are all non-null.
     */
    public WorkbenchSettingActivityBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RoundButton changeWorkbenchButton,
            @NonNull XUIGroupListView groupListView,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.changeWorkbenchButton = changeWorkbenchButton;
        this.groupListView = groupListView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WorkbenchSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WorkbenchSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the value passed to bind, even when a
        // parent is given.
        View root = inflater.inflate(R.layout.activity_workbench_setting, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorkbenchSettingActivityBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.change_workbench_btn;
        // The lookup searches beneath rootView, so the button must be a descendant of the root.
        RoundButton changeWorkbenchButton = ViewBindings.findChildViewById(rootView, R.id.change_workbench_btn);
        if (changeWorkbenchButton != null) {
            missingId = R.id.groupListView;
            XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, R.id.groupListView);
            if (groupListView != null) {
                missingId = R.id.titleBar;
                TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
                if (titleBar != null) {
                    // The root cast throws ClassCastException if the layout's root is not a
                    // LinearLayout.
                    return new WorkbenchSettingActivityBinding(
                            (LinearLayout) rootView,
                            changeWorkbenchButton,
                            groupListView,
                            titleBar);
                }
            }
        }
        // For example, if only titleBar is missing, both earlier lookups succeeded and missingId
        // is R.id.titleBar. The message then carries that resource's full name.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
