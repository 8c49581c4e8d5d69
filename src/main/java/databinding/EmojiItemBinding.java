package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.os.soft.lztapp.R;

/**
 * View binding for the {@code item_emoji} layout.
 */
public final class EmojiItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView emojiImage;

  private EmojiItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emojiImage;
      ImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }
      return new EmojiItemBinding((FrameLayout) rootView, emojiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
