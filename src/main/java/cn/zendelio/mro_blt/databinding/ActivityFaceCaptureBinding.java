/*
 * Wraps the activity_face_capture layout, whose root is a RelativeLayout. inflate builds the tree
 * from that resource, and bind finds eight child views by id and stores them, with the root, in
 * final fields. Among them are a GlMantleSurfacView from com.example.datalibrary.gl.view and a
 * TextureView; both are held by reference only, and bind does no setup on them. A missing id makes
 * bind throw a NullPointerException naming the first id not found.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

import com.example.datalibrary.gl.view.GlMantleSurfacView;

public final class ActivityFaceCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed ImageView, not Button: bind casts the view with id btn_back to ImageView, so the layout
   * must use an ImageView or a subclass there.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnCaptureFace;

  @NonNull
  public final GlMantleSurfacView cameraTextureview;

  @NonNull
  public final TextureView irPreviewView;

  @NonNull
  public final LinearLayout layoutCandidatePanel;

  @NonNull
  public final LinearLayout layoutFaceCandidates;

  @NonNull
  public final TextView tvFaceCaptureHint;

  @NonNull
  public final TextView tvFaceCaptureStatus;

  /**
   * Private; bind is its only caller, so every view it receives has passed a null check.
   */
  private ActivityFaceCaptureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnCaptureFace, @NonNull GlMantleSurfacView cameraTextureview,
      @NonNull TextureView irPreviewView, @NonNull LinearLayout layoutCandidatePanel,
      @NonNull LinearLayout layoutFaceCandidates, @NonNull TextView tvFaceCaptureHint,
      @NonNull TextView tvFaceCaptureStatus) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCaptureFace = btnCaptureFace;
    this.cameraTextureview = cameraTextureview;
    this.irPreviewView = irPreviewView;
    this.layoutCandidatePanel = layoutCandidatePanel;
    this.layoutFaceCandidates = layoutFaceCandidates;
    this.tvFaceCaptureHint = tvFaceCaptureHint;
    this.tvFaceCaptureStatus = tvFaceCaptureStatus;
  }

  /**
   * Returns the RelativeLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root; passing true would return the parent, which
    // bind would then cast to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_face_capture, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceCaptureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null jumps past the constructor call to the throw,
    // with id still holding the failing id.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = (ImageView) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_capture_face;
      Button btnCaptureFace = (Button) rootView.findViewById(id);
      if (btnCaptureFace == null) {
        break missingId;
      }

      id = R.id.camera_textureview;
      // The cast needs the view with this id to be a GlMantleSurfacView or a subclass; otherwise
      // ClassCastException is thrown, not the missing-id NullPointerException.
      GlMantleSurfacView cameraTextureview = (GlMantleSurfacView) rootView.findViewById(id);
      if (cameraTextureview == null) {
        break missingId;
      }

      id = R.id.ir_preview_view;
      TextureView irPreviewView = (TextureView) rootView.findViewById(id);
      if (irPreviewView == null) {
        break missingId;
      }

      id = R.id.layout_candidate_panel;
      LinearLayout layoutCandidatePanel = (LinearLayout) rootView.findViewById(id);
      if (layoutCandidatePanel == null) {
        break missingId;
      }

      id = R.id.layout_face_candidates;
      LinearLayout layoutFaceCandidates = (LinearLayout) rootView.findViewById(id);
      if (layoutFaceCandidates == null) {
        break missingId;
      }

      id = R.id.tv_face_capture_hint;
      TextView tvFaceCaptureHint = (TextView) rootView.findViewById(id);
      if (tvFaceCaptureHint == null) {
        break missingId;
      }

      id = R.id.tv_face_capture_status;
      TextView tvFaceCaptureStatus = (TextView) rootView.findViewById(id);
      if (tvFaceCaptureStatus == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root cast throws ClassCastException
      // for a root that is not a RelativeLayout.
      return new ActivityFaceCaptureBinding((RelativeLayout) rootView, btnBack, btnCaptureFace,
          cameraTextureview, irPreviewView, layoutCandidatePanel, layoutFaceCandidates,
          tvFaceCaptureHint, tvFaceCaptureStatus);
    }
    // Converts the failing numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
