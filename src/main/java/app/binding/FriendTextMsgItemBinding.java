/*
 * Wraps one inflated copy of the msg_chat_item_friend_text layout and exposes its LinearLayout
 * root and six child views as final fields. The flow is inflate, which expands the layout and may
 * attach it to a parent, then bind. bind resolves the children by id one after another and builds
 * the binding only when every lookup succeeds. A missing child ends bind with a
 * NullPointerException that names the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/** View binding helper for the Friend Text Msg Item layout. */
public final class FriendTextMsgItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bound from containerMsgBody.
     */
    @NonNull
    public final LinearLayout messageBodyContainer;

    @NonNull
    public final RadiusImageView arrowImage;

    @NonNull
    public final RadiusImageView avatarImage;

    /**
     * Bound from msgText. It is a FrameLayout, while the TextView sits at msgTextMeTv.
     */
    @NonNull
    public final FrameLayout messageTextContainer;

    /**
     * Bound from msgTextMeTv.
     */
    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView userNameText;

    /**
     * Takes the views as given. Only bind checks them for null before calling this.
     */
    public FriendTextMsgItemBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout messageBodyContainer,
            @NonNull RadiusImageView arrowImage,
            @NonNull RadiusImageView avatarImage,
            @NonNull FrameLayout messageTextContainer,
            @NonNull TextView messageText,
            @NonNull TextView userNameText) {
        this.rootLayout = rootLayout;
        this.messageBodyContainer = messageBodyContainer;
        this.arrowImage = arrowImage;
        this.avatarImage = avatarImage;
        this.messageTextContainer = messageTextContainer;
        this.messageText = messageText;
        this.userNameText = userNameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same view bind received, cast to LinearLayout.
        return rootLayout;
    }

    @NonNull
    public static FriendTextMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the returned root is always the inflated layout itself,
        // even when a parent is given; the parent only shapes its layout params.
        View root = inflater.inflate(R.layout.msg_chat_item_friend_text, parent, false);
        // parent must be non-null whenever this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FriendTextMsgItemBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.containerMsgBody;
        // The search runs below rootView, so the root's own id cannot satisfy it.
        LinearLayout messageBodyContainer = ViewBindings.findChildViewById(rootView, R.id.containerMsgBody);
        if (messageBodyContainer != null) {
            missingId = R.id.msgArrow;
            RadiusImageView arrowImage = ViewBindings.findChildViewById(rootView, R.id.msgArrow);
            if (arrowImage != null) {
                missingId = R.id.msgAvatar;
                RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.msgAvatar);
                if (avatarImage != null) {
                    missingId = R.id.msgText;
                    // Checking the container before the text view keeps missingId accurate. If
                    // msgText is absent, the error names msgText and msgTextMeTv is never
                    // searched.
                    FrameLayout messageTextContainer = ViewBindings.findChildViewById(rootView, R.id.msgText);
                    if (messageTextContainer != null) {
                        missingId = R.id.msgTextMeTv;
                        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.msgTextMeTv);
                        if (messageText != null) {
                            missingId = R.id.msgUserName;
                            TextView userNameText = ViewBindings.findChildViewById(rootView, R.id.msgUserName);
                            if (userNameText != null) {
                                // The cast throws ClassCastException if the layout's root is not a
                                // LinearLayout, even after all six children were found.
                                return new FriendTextMsgItemBinding(
                                        (LinearLayout) rootView,
                                        messageBodyContainer,
                                        arrowImage,
                                        avatarImage,
                                        messageTextContainer,
                                        messageText,
                                        userNameText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, if msgUserName is the only missing child, missingId is R.id.msgUserName when
        // this runs.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
