/*
 * Gathers the views of the conversation_input_panel layout into one holder of typed fields, so
 * callers use fields instead of looking each view up by id. inflate adds the layout's views
 * straight into a parent the caller supplies, then hands that parent to bind. As a result, the
 * binding's root is the parent itself, not a newly created view. bind looks up all twenty-one
 * children in a fixed order and builds the binding only when every one is found; otherwise it
 * throws, naming the first absent id. Every field is final and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.input.KeyboardHeightFrameLayout;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

public final class ConversationInputPanelBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, typed as plain View and never cast, so any container holding
   * the panel's children can serve as root. After inflate, it is the caller's parent.
   */
  @NonNull
  public final View root;

  @NonNull
  public final Button audioButton;

  @NonNull
  public final ImageView audioImageView;

  @NonNull
  public final EditText editText;

  /**
   * Bound from R.id.emotionContainerFrameLayout; the field name drops that id's suffix.
   */
  @NonNull
  public final KeyboardHeightFrameLayout emotionContainer;

  @NonNull
  public final ImageView emotionImageView;

  /**
   * Bound from R.id.extContainerFrameLayout.
   */
  @NonNull
  public final KeyboardHeightFrameLayout extContainer;

  @NonNull
  public final ImageView extImageView;

  @NonNull
  public final RecyclerView gridEmojis;

  /**
   * Bound from R.id.img_audio; the other ShadowButton fields likewise map camelCase names to the
   * ids img_camera, img_file, img_image and img_video.
   */
  @NonNull
  public final ShadowButton imgAudio;

  @NonNull
  public final LinearLayout imgAudioLayout;

  @NonNull
  public final ImageButton imgBtnDelete;

  @NonNull
  public final ShadowButton imgCamera;

  @NonNull
  public final ShadowButton imgFile;

  @NonNull
  public final ShadowButton imgImage;

  @NonNull
  public final ShadowButton imgVideo;

  @NonNull
  public final LinearLayout imgVideoLayout;

  /**
   * Bound from R.id.inputContainerLinearLayout, an id that does not match the field name.
   */
  @NonNull
  public final LinearLayout inputContainerLayout;

  @NonNull
  public final LinearLayout layMenu;

  @NonNull
  public final RelativeLayout noChatLayout;

  @NonNull
  public final TextView noChatMsg;

  @NonNull
  public final Button sendButton;

  public ConversationInputPanelBinding(@NonNull View root, @NonNull Button audioButton,
      @NonNull ImageView audioImageView, @NonNull EditText editText,
      @NonNull KeyboardHeightFrameLayout emotionContainer, @NonNull ImageView emotionImageView,
      @NonNull KeyboardHeightFrameLayout extContainer, @NonNull ImageView extImageView,
      @NonNull RecyclerView gridEmojis, @NonNull ShadowButton imgAudio,
      @NonNull LinearLayout imgAudioLayout, @NonNull ImageButton imgBtnDelete,
      @NonNull ShadowButton imgCamera, @NonNull ShadowButton imgFile,
      @NonNull ShadowButton imgImage, @NonNull ShadowButton imgVideo,
      @NonNull LinearLayout imgVideoLayout, @NonNull LinearLayout inputContainerLayout,
      @NonNull LinearLayout layMenu, @NonNull RelativeLayout noChatLayout,
      @NonNull TextView noChatMsg, @NonNull Button sendButton) {
    this.root = root;
    this.audioButton = audioButton;
    this.audioImageView = audioImageView;
    this.editText = editText;
    this.emotionContainer = emotionContainer;
    this.emotionImageView = emotionImageView;
    this.extContainer = extContainer;
    this.extImageView = extImageView;
    this.gridEmojis = gridEmojis;
    this.imgAudio = imgAudio;
    this.imgAudioLayout = imgAudioLayout;
    this.imgBtnDelete = imgBtnDelete;
    this.imgCamera = imgCamera;
    this.imgFile = imgFile;
    this.imgImage = imgImage;
    this.imgVideo = imgVideo;
    this.imgVideoLayout = imgVideoLayout;
    this.inputContainerLayout = inputContainerLayout;
    this.layMenu = layMenu;
    this.noChatLayout = noChatLayout;
    this.noChatMsg = noChatMsg;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view handed to bind, so for a binding made by inflate this is the parent,
    // not a view created by inflation.
    return root;
  }

  @NonNull
  public static ConversationInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are only attached to parent, and parent becomes the binding's root, so
    // there is nothing to bind without one. This explicit check fails fast with a message naming
    // the argument, despite the @NonNull annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the inflated content to
    // parent. Its return value is dropped because bind searches parent itself.
    inflater.inflate(R.layout.conversation_input_panel, parent);
    // If bind throws here, the inflated views have already been added to parent and stay there.
    return bind(parent);
  }

  /**
   * Each lookup searches below rootView through ViewBindings.findChildViewById, and the order of
   * the checks fixes which id is reported when several are absent. For example, with audioButton
   * and audioImageView present but editText and sendButton missing, id still holds R.id.editText
   * when the block is left, so editText is named.
   */
  @NonNull
  public static ConversationInputPanelBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.audioButton;
      Button audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.audioImageView;
      ImageView audioImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioImageView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emotionContainerFrameLayout;
      KeyboardHeightFrameLayout emotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (emotionContainer == null) {
        break missingId;
      }

      id = R.id.emotionImageView;
      ImageView emotionImageView = ViewBindings.findChildViewById(rootView, id);
      if (emotionImageView == null) {
        break missingId;
      }

      id = R.id.extContainerFrameLayout;
      KeyboardHeightFrameLayout extContainer = ViewBindings.findChildViewById(rootView, id);
      if (extContainer == null) {
        break missingId;
      }

      id = R.id.extImageView;
      ImageView extImageView = ViewBindings.findChildViewById(rootView, id);
      if (extImageView == null) {
        break missingId;
      }

      id = R.id.gridEmojis;
      RecyclerView gridEmojis = ViewBindings.findChildViewById(rootView, id);
      if (gridEmojis == null) {
        break missingId;
      }

      id = R.id.img_audio;
      ShadowButton imgAudio = ViewBindings.findChildViewById(rootView, id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.imgAudioLayout;
      LinearLayout imgAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioLayout == null) {
        break missingId;
      }

      id = R.id.imgBtnDelete;
      ImageButton imgBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnDelete == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ShadowButton imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.img_file;
      ShadowButton imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.img_image;
      ShadowButton imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.img_video;
      ShadowButton imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.imgVideoLayout;
      LinearLayout imgVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoLayout == null) {
        break missingId;
      }

      id = R.id.inputContainerLinearLayout;
      LinearLayout inputContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputContainerLayout == null) {
        break missingId;
      }

      id = R.id.layMenu;
      LinearLayout layMenu = ViewBindings.findChildViewById(rootView, id);
      if (layMenu == null) {
        break missingId;
      }

      id = R.id.noChatLayout;
      RelativeLayout noChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (noChatLayout == null) {
        break missingId;
      }

      id = R.id.noChatMsg;
      TextView noChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (noChatMsg == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ConversationInputPanelBinding(rootView, audioButton, audioImageView, editText,
          emotionContainer, emotionImageView, extContainer, extImageView, gridEmojis, imgAudio,
          imgAudioLayout, imgBtnDelete, imgCamera, imgFile, imgImage, imgVideo, imgVideoLayout,
          inputContainerLayout, layMenu, noChatLayout, noChatMsg, sendButton);
    }
    // Converts the int id into its full resource name for the message. This line is reached only
    // after an early break, since a full match returns inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked NullPointerException, so a layout lacking any required view fails as
    // soon as bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
