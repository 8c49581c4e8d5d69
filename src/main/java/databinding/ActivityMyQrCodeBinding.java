package databinding;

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
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/**
 * View binding for the {@code activity_my_qr_code} layout.
 */
public final class ActivityMyQrCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView scanButton;

  @NonNull
  public final TextView saveButton;

  private ActivityMyQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull XUIGroupListView groupListView, @NonNull ImageView qrImage, @NonNull TextView tipText, @NonNull TextView scanButton, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.groupListView = groupListView;
    this.qrImage = qrImage;
    this.tipText = tipText;
    this.scanButton = scanButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyQrCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.groupListView;
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }
      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }
      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      id = R.id.scanButton;
      TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }
      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      return new ActivityMyQrCodeBinding((LinearLayout) rootView, titleBar, groupListView, qrImage, tipText, scanButton, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
