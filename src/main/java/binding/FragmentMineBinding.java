/*
 * Holds typed references to the views of the fragment_mine layout, so callers need no lookups of
 * their own. Both inflate paths inflate the layout and hand the root to bind. bind finds every
 * required view by id and builds the binding only when all are present; the first missing id
 * aborts with an exception naming that resource. The root must be a LinearLayout, since bind casts
 * it. The fields are final and set once in the private constructor, which only bind calls.
 */
package binding;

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

/**
 * View binding for the {@code fragment_mine} layout.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView btnQrCode;

  @NonNull
  public final TextView btnPersonSetting;

  @NonNull
  public final TextView btnAppSetting;

  @NonNull
  public final TextView btnMeetingCache;

  @NonNull
  public final TextView menuConference;

  /**
   * Declared as a plain View, unlike the TextView rows, so the layout may use any view type for
   * this id; the same holds for menuDiskSec and menuTaskSec.
   */
  @NonNull
  public final View menuConferenceSec;

  @NonNull
  public final TextView menuDisk;

  @NonNull
  public final View menuDiskSec;

  @NonNull
  public final TextView menuTask;

  @NonNull
  public final View menuTaskSec;

  /**
   * Every argument has already been checked for null by bind, matching the NonNull markings.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView btnQrCode, @NonNull TextView btnPersonSetting, @NonNull TextView btnAppSetting, @NonNull TextView btnMeetingCache, @NonNull TextView menuConference, @NonNull View menuConferenceSec, @NonNull TextView menuDisk, @NonNull View menuDiskSec, @NonNull TextView menuTask, @NonNull View menuTaskSec) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.btnQrCode = btnQrCode;
    this.btnPersonSetting = btnPersonSetting;
    this.btnAppSetting = btnAppSetting;
    this.btnMeetingCache = btnMeetingCache;
    this.menuConference = menuConference;
    this.menuConferenceSec = menuConferenceSec;
    this.menuDisk = menuDisk;
    this.menuDiskSec = menuDiskSec;
    this.menuTask = menuTask;
    this.menuTaskSec = menuTaskSec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root is neither attached nor given parent layout params.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so that bind receives the layout's own root. Attaching is
    // then done by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a view is missing the break leaves id
    // pointing at exactly that view and the message below names it. Lookups run in declaration
    // order, so only the first missing view is reported.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.btnQrCode;
      TextView btnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCode == null) {
        break missingId;
      }
      id = R.id.btnPersonSetting;
      TextView btnPersonSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnPersonSetting == null) {
        break missingId;
      }
      id = R.id.btnAppSetting;
      TextView btnAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSetting == null) {
        break missingId;
      }
      id = R.id.btnMeetingCache;
      TextView btnMeetingCache = ViewBindings.findChildViewById(rootView, id);
      if (btnMeetingCache == null) {
        break missingId;
      }
      id = R.id.menuConference;
      TextView menuConference = ViewBindings.findChildViewById(rootView, id);
      if (menuConference == null) {
        break missingId;
      }
      id = R.id.menuConferenceSec;
      View menuConferenceSec = ViewBindings.findChildViewById(rootView, id);
      if (menuConferenceSec == null) {
        break missingId;
      }
      id = R.id.menuDisk;
      TextView menuDisk = ViewBindings.findChildViewById(rootView, id);
      if (menuDisk == null) {
        break missingId;
      }
      id = R.id.menuDiskSec;
      View menuDiskSec = ViewBindings.findChildViewById(rootView, id);
      if (menuDiskSec == null) {
        break missingId;
      }
      id = R.id.menuTask;
      TextView menuTask = ViewBindings.findChildViewById(rootView, id);
      if (menuTask == null) {
        break missingId;
      }
      id = R.id.menuTaskSec;
      View menuTaskSec = ViewBindings.findChildViewById(rootView, id);
      if (menuTaskSec == null) {
        break missingId;
      }
      return new FragmentMineBinding((LinearLayout) rootView, ivAvatar, tvName, btnQrCode, btnPersonSetting, btnAppSetting, btnMeetingCache, menuConference, menuConferenceSec, menuDisk, menuDiskSec, menuTask, menuTaskSec);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
