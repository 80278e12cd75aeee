/*
 * Binds the activity_face_verify layout, rooted in a RelativeLayout, to eight typed fields,
 * including a nested LinearLayout panel and an ImageView alongside the camera views. inflate hands
 * its unattached root to bind, which finds each view once and calls the private constructor only
 * after all eight lookups succeed. The fields are final, so each binding stays tied to the tree it
 * was built from.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

import com.example.datalibrary.gl.view.GlMantleSurfacView;

public final class ActivityFaceVerifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btn_back, camera_textureview and ir_preview_view use the same R.id constants as the face
   * recognition binding. Lookups start at rootView, so each binding sees only the views under its
   * own root.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final GlMantleSurfacView cameraTextureview;

  @NonNull
  public final TextureView irPreviewView;

  @NonNull
  public final ImageView ivReferenceFace;

  /**
   * Typed as LinearLayout, so the layout must declare this ID on a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout layoutReferencePanel;

  @NonNull
  public final TextView tvFaceVerifyHint;

  @NonNull
  public final TextView tvFaceVerifyStatus;

  @NonNull
  public final TextView tvFaceVerifyTitle;

  private ActivityFaceVerifyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull GlMantleSurfacView cameraTextureview, @NonNull TextureView irPreviewView,
      @NonNull ImageView ivReferenceFace, @NonNull LinearLayout layoutReferencePanel,
      @NonNull TextView tvFaceVerifyHint, @NonNull TextView tvFaceVerifyStatus,
      @NonNull TextView tvFaceVerifyTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cameraTextureview = cameraTextureview;
    this.irPreviewView = irPreviewView;
    this.ivReferenceFace = ivReferenceFace;
    this.layoutReferencePanel = layoutReferencePanel;
    this.tvFaceVerifyHint = tvFaceVerifyHint;
    this.tvFaceVerifyStatus = tvFaceVerifyStatus;
    this.tvFaceVerifyTitle = tvFaceVerifyTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add getRoot to a window or view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root that bind needs. A requested attach then
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_face_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceVerifyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out here with id naming the view, and the throw below is reached only
    // that way.
    missingId: {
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

      // Lookups stop at the first absence, so if both reference views are gone, only
      // iv_reference_face is reported.
      id = R.id.iv_reference_face;
      ImageView ivReferenceFace = rootView.findViewById(id);
      if (ivReferenceFace == null) {
        break missingId;
      }

      id = R.id.layout_reference_panel;
      LinearLayout layoutReferencePanel = rootView.findViewById(id);
      if (layoutReferencePanel == null) {
        break missingId;
      }

      id = R.id.tv_face_verify_hint;
      TextView tvFaceVerifyHint = rootView.findViewById(id);
      if (tvFaceVerifyHint == null) {
        break missingId;
      }

      id = R.id.tv_face_verify_status;
      TextView tvFaceVerifyStatus = rootView.findViewById(id);
      if (tvFaceVerifyStatus == null) {
        break missingId;
      }

      id = R.id.tv_face_verify_title;
      TextView tvFaceVerifyTitle = rootView.findViewById(id);
      if (tvFaceVerifyTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and otherwise throws ClassCastException.
      return new ActivityFaceVerifyBinding((RelativeLayout) rootView, btnBack, cameraTextureview,
          irPreviewView, ivReferenceFace, layoutReferencePanel, tvFaceVerifyHint,
          tvFaceVerifyStatus, tvFaceVerifyTitle);
    }
    // The name comes in package:type/entry form, so a missing title view yields a message ending
    // in id/tv_face_verify_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
