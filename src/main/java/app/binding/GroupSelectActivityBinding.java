/*
 * Binds the activity_groupselect layout, holding its LinearLayout root plus a FlowTagLayout, a
 * group list view, a NestedScrollView and a title bar. Either inflate path ends in bind, which
 * resolves the four children in order and throws on the first one it cannot find. The scroll view
 * is the one child looked up by an id from another R class, so the layout must use that same id
 * value for bind to succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/** View binding helper for the GroupSelectActivity layout. */
public final class GroupSelectActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bound from flowChoose.
     */
    @NonNull
    public final FlowTagLayout tagLayout;

    @NonNull
    public final XUIGroupListView groupListView;

    /**
     * Bound by an id outside this app's R.id, as bind shows.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores references without checks. Non-null values are guaranteed only when the binding comes
     * from bind.
     */
    public GroupSelectActivityBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull FlowTagLayout tagLayout,
            @NonNull XUIGroupListView groupListView,
            @NonNull NestedScrollView scrollView,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.tagLayout = tagLayout;
        this.groupListView = groupListView;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GroupSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupSelectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the return value of inflate is the layout's own root and
        // not the parent.
        View root = inflater.inflate(R.layout.activity_groupselect, parent, false);
        // A true flag with a null parent fails at addView, so callers passing true must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupSelectActivityBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.flowChoose;
        // The search covers only views beneath rootView.
        FlowTagLayout tagLayout = ViewBindings.findChildViewById(rootView, R.id.flowChoose);
        if (tagLayout != null) {
            missingId = R.id.groupListView;
            XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, R.id.groupListView);
            if (groupListView != null) {
                // This id comes from com.airbnb.lottie.R rather than R.id. The layout's scroll
                // view must carry this same id value, or the lookup returns null and bind throws.
                missingId = com.airbnb.lottie.R.id.scrollView;
                NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, com.airbnb.lottie.R.id.scrollView);
                if (scrollView != null) {
                    // Reached only after the scroll view lookup succeeded, so a titleBar failure
                    // leaves missingId at R.id.titleBar.
                    missingId = R.id.titleBar;
                    TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
                    if (titleBar != null) {
                        // The root must be a LinearLayout, or the cast throws ClassCastException.
                        return new GroupSelectActivityBinding(
                                (LinearLayout) rootView,
                                tagLayout,
                                groupListView,
                                scrollView,
                                titleBar);
                    }
                }
            }
        }
        // For example, if groupListView is absent, missingId is R.id.groupListView and the message
        // carries its full resource name. If the scroll view is absent instead, the name is
        // resolved from the other R class's id.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
