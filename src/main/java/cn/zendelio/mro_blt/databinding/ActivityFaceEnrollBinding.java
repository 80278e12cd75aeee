/*
 * Wraps the activity_face_enroll layout, whose root is a ScrollView. inflate builds the tree from
 * that resource and passes the root to bind, which looks up ten child views by id and keeps them,
 * with the root, in final fields of a new binding. A lookup that returns null stops bind with a
 * NullPointerException naming that id, so every returned binding has all ten views.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * References are fixed at bind time; the class reads nothing from the view tree afterwards.
 */
public final class ActivityFaceEnrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOpenFaceCamera;

  @NonNull
  public final Button btnQueryCard;

  @NonNull
  public final Button btnQueryEmpCode;

  @NonNull
  public final Button btnSubmitFaceEnroll;

  @NonNull
  public final EditText etEmpCode;

  @NonNull
  public final ImageView ivFacePreview;

  @NonNull
  public final TextView tvEmployeeInfo;

  @NonNull
  public final TextView tvFaceEnrollBack;

  @NonNull
  public final TextView tvFaceEnrollProcess;

  @NonNull
  public final TextView tvFaceInfo;

  /**
   * Private; only bind calls it, after checking each view for null, so this constructor stores its
   * arguments as given.
   */
  private ActivityFaceEnrollBinding(@NonNull ScrollView rootView,
      @NonNull Button btnOpenFaceCamera, @NonNull Button btnQueryCard,
      @NonNull Button btnQueryEmpCode, @NonNull Button btnSubmitFaceEnroll,
      @NonNull EditText etEmpCode, @NonNull ImageView ivFacePreview,
      @NonNull TextView tvEmployeeInfo, @NonNull TextView tvFaceEnrollBack,
      @NonNull TextView tvFaceEnrollProcess, @NonNull TextView tvFaceInfo) {
    this.rootView = rootView;
    this.btnOpenFaceCamera = btnOpenFaceCamera;
    this.btnQueryCard = btnQueryCard;
    this.btnQueryEmpCode = btnQueryEmpCode;
    this.btnSubmitFaceEnroll = btnSubmitFaceEnroll;
    this.etEmpCode = etEmpCode;
    this.ivFacePreview = ivFacePreview;
    this.tvEmployeeInfo = tvEmployeeInfo;
    this.tvFaceEnrollBack = tvFaceEnrollBack;
    this.tvFaceEnrollProcess = tvFaceEnrollProcess;
    this.tvFaceInfo = tvFaceInfo;
  }

  /**
   * Returns the ScrollView root, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself rather than the
    // parent; the parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_face_enroll, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceEnrollBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching and breaks out on null. The order is fixed, so the
    // first missing view in that order is the one named.
    missingId: {
      id = R.id.btn_open_face_camera;
      Button btnOpenFaceCamera = (Button) rootView.findViewById(id);
      if (btnOpenFaceCamera == null) {
        break missingId;
      }

      id = R.id.btn_query_card;
      Button btnQueryCard = (Button) rootView.findViewById(id);
      if (btnQueryCard == null) {
        break missingId;
      }

      id = R.id.btn_query_emp_code;
      Button btnQueryEmpCode = (Button) rootView.findViewById(id);
      if (btnQueryEmpCode == null) {
        break missingId;
      }

      id = R.id.btn_submit_face_enroll;
      Button btnSubmitFaceEnroll = (Button) rootView.findViewById(id);
      if (btnSubmitFaceEnroll == null) {
        break missingId;
      }

      id = R.id.et_emp_code;
      EditText etEmpCode = (EditText) rootView.findViewById(id);
      if (etEmpCode == null) {
        break missingId;
      }

      // Example: if iv_face_preview and tv_face_info are both missing, the five ids before this
      // one resolve, the break happens here, and only iv_face_preview is named.
      id = R.id.iv_face_preview;
      ImageView ivFacePreview = (ImageView) rootView.findViewById(id);
      if (ivFacePreview == null) {
        break missingId;
      }

      id = R.id.tv_employee_info;
      TextView tvEmployeeInfo = (TextView) rootView.findViewById(id);
      if (tvEmployeeInfo == null) {
        break missingId;
      }

      id = R.id.tv_face_enroll_back;
      TextView tvFaceEnrollBack = (TextView) rootView.findViewById(id);
      if (tvFaceEnrollBack == null) {
        break missingId;
      }

      id = R.id.tv_face_enroll_process;
      TextView tvFaceEnrollProcess = (TextView) rootView.findViewById(id);
      if (tvFaceEnrollProcess == null) {
        break missingId;
      }

      id = R.id.tv_face_info;
      TextView tvFaceInfo = (TextView) rootView.findViewById(id);
      if (tvFaceInfo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's root is not a ScrollView.
      return new ActivityFaceEnrollBinding((ScrollView) rootView, btnOpenFaceCamera, btnQueryCard,
          btnQueryEmpCode, btnSubmitFaceEnroll, etEmpCode, ivFacePreview, tvEmployeeInfo,
          tvFaceEnrollBack, tvFaceEnrollProcess, tvFaceInfo);
    }
    // Resolves the failing numeric id to its full resource name for the message of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
