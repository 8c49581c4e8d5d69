/*
 * Binds the meeting-join layout: a number input, microphone and video switches and a join control.
 * It does not implement ViewBinding and has no bind method; inflate inflates with no parent, and
 * the constructor fills each field with a plain findViewById lookup, with no check that the view
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.R;

/** View binding for the activity_xylink_meeting layout: join a meeting by its number. */
public final class ActivityXYLinkMeetingBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final EditText meetingNumberInput;
  @NonNull public final CompoundButton micSwitch;
  @NonNull public final CompoundButton videoSwitch;
  @NonNull public final View joinButton;

  private ActivityXYLinkMeetingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.meetingNumberInput = rootView.findViewById(R.id.meetingNumberInput);
    this.micSwitch = rootView.findViewById(R.id.micSwitch);
    this.videoSwitch = rootView.findViewById(R.id.videoSwitch);
    this.joinButton = rootView.findViewById(R.id.joinButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXYLinkMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a LinearLayout or this cast throws.
    return new ActivityXYLinkMeetingBinding((LinearLayout) inflater.inflate(R.layout.activity_xylink_meeting, null, false));
  }
}
