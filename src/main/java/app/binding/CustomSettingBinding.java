/*
 * Binds the layout activity_custome_setting and exposes twelve of its views. For each of the phone
 * number, search and tel entries there is a LinearLayout, a RelativeLayout and a CheckBox; there
 * are also two separator Views and a TitleBar. Either inflate overload creates the tree and
 * delegates to bind. bind resolves the twelve ids in a fixed order and builds the instance only
 * when all are found; otherwise it throws with the missing id's name. The references are final and
 * set once, so the binding reflects only the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class CustomSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPhoneNumber;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTel;

  @NonNull
  public final RelativeLayout savePhoneNumberBtn;

  @NonNull
  public final CheckBox savePhoneNumberSwitch;

  @NonNull
  public final RelativeLayout saveSearchBtn;

  @NonNull
  public final CheckBox saveSearchSwitch;

  @NonNull
  public final RelativeLayout saveTelBtn;

  @NonNull
  public final CheckBox saveTelSwitch;

  @NonNull
  public final View searchLine;

  @NonNull
  public final View telLine;

  @NonNull
  public final TitleBar titleBar;

  public CustomSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llPhoneNumber, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llTel, @NonNull RelativeLayout savePhoneNumberBtn,
      @NonNull CheckBox savePhoneNumberSwitch, @NonNull RelativeLayout saveSearchBtn,
      @NonNull CheckBox saveSearchSwitch, @NonNull RelativeLayout saveTelBtn,
      @NonNull CheckBox saveTelSwitch, @NonNull View searchLine, @NonNull View telLine,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llPhoneNumber = llPhoneNumber;
    this.llSearch = llSearch;
    this.llTel = llTel;
    this.savePhoneNumberBtn = savePhoneNumberBtn;
    this.savePhoneNumberSwitch = savePhoneNumberSwitch;
    this.saveSearchBtn = saveSearchBtn;
    this.saveSearchSwitch = saveSearchSwitch;
    this.saveTelBtn = saveTelBtn;
    this.saveTelSwitch = saveTelSwitch;
    this.searchLine = searchLine;
    this.telLine = telLine;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching happens separately below. That way bind
    // always receives the inflated root itself rather than the parent, which LayoutInflater
    // returns when it attaches.
    View root = inflater.inflate(R.layout.activity_custome_setting, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers that
    // attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSettingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_phone_number;
      LinearLayout llPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_tel;
      LinearLayout llTel = ViewBindings.findChildViewById(rootView, id);
      if (llTel == null) {
        break missingId;
      }

      id = R.id.savePhoneNumberBtn;
      RelativeLayout savePhoneNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (savePhoneNumberBtn == null) {
        break missingId;
      }

      id = R.id.savePhoneNumberSwitch;
      CheckBox savePhoneNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (savePhoneNumberSwitch == null) {
        break missingId;
      }

      id = R.id.saveSearchBtn;
      RelativeLayout saveSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveSearchBtn == null) {
        break missingId;
      }

      id = R.id.saveSearchSwitch;
      CheckBox saveSearchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveSearchSwitch == null) {
        break missingId;
      }

      id = R.id.saveTelBtn;
      RelativeLayout saveTelBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveTelBtn == null) {
        break missingId;
      }

      id = R.id.saveTelSwitch;
      CheckBox saveTelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveTelSwitch == null) {
        break missingId;
      }

      // searchLine and telLine are bound as plain View, so any view type carrying these ids is
      // accepted.
      id = R.id.search_line;
      View searchLine = ViewBindings.findChildViewById(rootView, id);
      if (searchLine == null) {
        break missingId;
      }

      id = R.id.tel_line;
      View telLine = ViewBindings.findChildViewById(rootView, id);
      if (telLine == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // A ClassCastException here means the given view is not a RelativeLayout. That can happen
      // only after all twelve lookups have succeeded.
      return new CustomSettingBinding((RelativeLayout) rootView, llPhoneNumber, llSearch, llTel,
          savePhoneNumberBtn, savePhoneNumberSwitch, saveSearchBtn, saveSearchSwitch, saveTelBtn,
          saveTelSwitch, searchLine, telLine, titleBar);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.saveTelBtn if that RelativeLayout is absent while the seven earlier ids were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
