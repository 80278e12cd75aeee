/*
 * Binds the activity_face_recognition layout, whose root is a RelativeLayout, to six typed fields:
 * an image view, a GlMantleSurfacView, a TextureView and three text views. Both inflate methods
 * route through bind, which finds each view once and refuses to build the binding if any is
 * absent, so callers can use every field without null checks.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

import com.example.datalibrary.gl.view.GlMantleSurfacView;

public final class ActivityFaceRecognitionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as GlMantleSurfacView, not TextureView, so the layout must declare that class under
   * camera_textureview or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final GlMantleSurfacView cameraTextureview;

  @NonNull
  public final TextureView irPreviewView;

  @NonNull
  public final TextView tvFaceCountdown;

  @NonNull
  public final TextView tvFaceHint;

  @NonNull
  public final TextView tvFaceStatus;

  private ActivityFaceRecognitionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull GlMantleSurfacView cameraTextureview,
      @NonNull TextureView irPreviewView, @NonNull TextView tvFaceCountdown,
      @NonNull TextView tvFaceHint, @NonNull TextView tvFaceStatus) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cameraTextureview = cameraTextureview;
    this.irPreviewView = irPreviewView;
    this.tvFaceCountdown = tvFaceCountdown;
    this.tvFaceHint = tvFaceHint;
    this.tvFaceStatus = tvFaceStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root bind expects. Attachment,
    // when requested, follows and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_face_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any null lookup leaves this block with id naming that view, and only a full pass returns a
    // binding.
    missingId: {
      // Views are checked in field order, so when btn_back is absent the error names btn_back even
      // if other views are missing too.
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.camera_textureview;
      GlMantleSurfacView cameraTextureview = rootView.findViewById(id);
      if (cameraTextureview == null) {
        break missingId;
      }

      id = R.id.ir_preview_view;
      TextureView irPreviewView = rootView.findViewById(id);
      if (irPreviewView == null) {
        break missingId;
      }

      id = R.id.tv_face_countdown;
      TextView tvFaceCountdown = rootView.findViewById(id);
      if (tvFaceCountdown == null) {
        break missingId;
      }

      id = R.id.tv_face_hint;
      TextView tvFaceHint = rootView.findViewById(id);
      if (tvFaceHint == null) {
        break missingId;
      }

      id = R.id.tv_face_status;
      TextView tvFaceStatus = rootView.findViewById(id);
      if (tvFaceStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityFaceRecognitionBinding((RelativeLayout) rootView, btnBack,
          cameraTextureview, irPreviewView, tvFaceCountdown, tvFaceHint, tvFaceStatus);
    }
    // The name comes in package:type/entry form, so a failed status lookup gives a message ending
    // in id/tv_face_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
