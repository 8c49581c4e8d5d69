/*
 * Wraps one inflated copy of the msg_chat_item_friend_sound layout and holds typed references to
 * its root and seven child views, so callers do not repeat findViewById. inflate builds the view
 * tree from the layout resource, may attach it to a parent, and then passes the root to bind. bind
 * looks up each child by id in a fixed order. It either returns a binding whose fields are all set
 * or throws on the first child it cannot find. All fields are final and point into the single tree
 * whose root getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/** View binding helper for the Friend Sound Msg Item layout. */
public final class FriendSoundMsgItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout messageBodyContainer;

    @NonNull
    public final LinearLayout soundLayout;

    /**
     * Bound from the view with id msgArrow.
     */
    @NonNull
    public final RadiusImageView arrowImage;

    /**
     * Bound from msgAvatar.
     */
    @NonNull
    public final RadiusImageView avatarImage;

    @NonNull
    public final TextView userNameText;

    /**
     * Bound from soundMsgImg.
     */
    @NonNull
    public final ImageView soundIcon;

    /**
     * Bound from txtSeconds.
     */
    @NonNull
    public final TextView secondsText;

    public FriendSoundMsgItemBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout messageBodyContainer,
            @NonNull LinearLayout soundLayout,
            @NonNull RadiusImageView arrowImage,
            @NonNull RadiusImageView avatarImage,
            @NonNull TextView userNameText,
            @NonNull ImageView soundIcon,
            @NonNull TextView secondsText) {
        this.rootLayout = rootLayout;
        this.messageBodyContainer = messageBodyContainer;
        this.soundLayout = soundLayout;
        this.arrowImage = arrowImage;
        this.avatarImage = avatarImage;
        this.userNameText = userNameText;
        this.soundIcon = soundIcon;
        this.secondsText = secondsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the view that was passed to bind as rootView, already cast to LinearLayout
        // there.
        return rootLayout;
    }

    @NonNull
    public static FriendSoundMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout params for the root
        // while leaving attachment to the step below.
        View root = inflater.inflate(R.layout.msg_chat_item_friend_sound, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        // When it is false, parent may be null, and the root then gets no layout params from a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FriendSoundMsgItemBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.containerMsgBody;
        // findChildViewById searches beneath rootView, so the root's own id is never matched. A
        // null result means this child is absent from the tree.
        LinearLayout messageBodyContainer = ViewBindings.findChildViewById(rootView, R.id.containerMsgBody);
        if (messageBodyContainer != null) {
            // Each missingId update comes just before its lookup. On failure missingId therefore
            // holds the first id that was not found, and the ids after it are never searched.
            missingId = R.id.llSound;
            LinearLayout soundLayout = ViewBindings.findChildViewById(rootView, R.id.llSound);
            if (soundLayout != null) {
                missingId = R.id.msgArrow;
                RadiusImageView arrowImage = ViewBindings.findChildViewById(rootView, R.id.msgArrow);
                if (arrowImage != null) {
                    missingId = R.id.msgAvatar;
                    RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.msgAvatar);
                    if (avatarImage != null) {
                        missingId = R.id.msgUserName;
                        TextView userNameText = ViewBindings.findChildViewById(rootView, R.id.msgUserName);
                        if (userNameText != null) {
                            missingId = R.id.soundMsgImg;
                            ImageView soundIcon = ViewBindings.findChildViewById(rootView, R.id.soundMsgImg);
                            if (soundIcon != null) {
                                missingId = R.id.txtSeconds;
                                TextView secondsText = ViewBindings.findChildViewById(rootView, R.id.txtSeconds);
                                if (secondsText != null) {
                                    // The root cast throws ClassCastException if the inflated root
                                    // is not a LinearLayout.
                                    return new FriendSoundMsgItemBinding(
                                            (LinearLayout) rootView,
                                            messageBodyContainer,
                                            soundLayout,
                                            arrowImage,
                                            avatarImage,
                                            userNameText,
                                            soundIcon,
                                            secondsText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if soundMsgImg is absent, the five earlier lookups succeeded and missingId
        // is R.id.soundMsgImg. The message then ends with that id's full name in
        // package:type/entry form.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
