/*
 * Wraps the activity_face_activation layout, whose root is a ScrollView. inflate builds the tree
 * from that resource and passes its root to bind, which looks up ten child views by id and keeps
 * them, with the root, in final fields. Any id that is not found stops bind with a
 * NullPointerException naming it, so no partly filled binding is returned.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * All fields are assigned once in the private constructor and never change, so they keep pointing
 * at the views found at bind time.
 */
public final class ActivityFaceActivationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnFaceActivateOnline;

  @NonNull
  public final Button btnFaceCopyDeviceId;

  @NonNull
  public final Button btnFaceRefreshStatus;

  @NonNull
  public final EditText etFaceLicense1;

  @NonNull
  public final EditText etFaceLicense2;

  @NonNull
  public final EditText etFaceLicense3;

  @NonNull
  public final EditText etFaceLicense4;

  @NonNull
  public final TextView tvFaceActivationBack;

  @NonNull
  public final TextView tvFaceActivationDeviceId;

  @NonNull
  public final TextView tvFaceActivationStatus;

  /**
   * Private so that instances come only from bind, after every lookup has been checked for null.
   */
  private ActivityFaceActivationBinding(@NonNull ScrollView rootView,
      @NonNull Button btnFaceActivateOnline, @NonNull Button btnFaceCopyDeviceId,
      @NonNull Button btnFaceRefreshStatus, @NonNull EditText etFaceLicense1,
      @NonNull EditText etFaceLicense2, @NonNull EditText etFaceLicense3,
      @NonNull EditText etFaceLicense4, @NonNull TextView tvFaceActivationBack,
      @NonNull TextView tvFaceActivationDeviceId, @NonNull TextView tvFaceActivationStatus) {
    this.rootView = rootView;
    this.btnFaceActivateOnline = btnFaceActivateOnline;
    this.btnFaceCopyDeviceId = btnFaceCopyDeviceId;
    this.btnFaceRefreshStatus = btnFaceRefreshStatus;
    this.etFaceLicense1 = etFaceLicense1;
    this.etFaceLicense2 = etFaceLicense2;
    this.etFaceLicense3 = etFaceLicense3;
    this.etFaceLicense4 = etFaceLicense4;
    this.tvFaceActivationBack = tvFaceActivationBack;
    this.tvFaceActivationDeviceId = tvFaceActivationDeviceId;
    this.tvFaceActivationStatus = tvFaceActivationStatus;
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
  public static ActivityFaceActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that it returns the layout root rather than the parent; the
    // parent still supplies the root's layout parameters, and attaching, if asked, is done just
    // below.
    View root = inflater.inflate(R.layout.activity_face_activation, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceActivationBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, and after a break the id of the one that failed.
    int id;
    // A null lookup breaks out of this block to the throw; the checks run in field order, so the
    // first missing view is the one reported.
    missingId: {
      id = R.id.btn_face_activate_online;
      Button btnFaceActivateOnline = (Button) rootView.findViewById(id);
      if (btnFaceActivateOnline == null) {
        break missingId;
      }

      id = R.id.btn_face_copy_device_id;
      Button btnFaceCopyDeviceId = (Button) rootView.findViewById(id);
      if (btnFaceCopyDeviceId == null) {
        break missingId;
      }

      id = R.id.btn_face_refresh_status;
      Button btnFaceRefreshStatus = (Button) rootView.findViewById(id);
      if (btnFaceRefreshStatus == null) {
        break missingId;
      }

      id = R.id.et_face_license_1;
      EditText etFaceLicense1 = (EditText) rootView.findViewById(id);
      if (etFaceLicense1 == null) {
        break missingId;
      }

      id = R.id.et_face_license_2;
      EditText etFaceLicense2 = (EditText) rootView.findViewById(id);
      if (etFaceLicense2 == null) {
        break missingId;
      }

      id = R.id.et_face_license_3;
      EditText etFaceLicense3 = (EditText) rootView.findViewById(id);
      if (etFaceLicense3 == null) {
        break missingId;
      }

      // Example: with et_face_license_1 to et_face_license_3 present and et_face_license_4 absent,
      // the break comes at this check and the message names et_face_license_4.
      id = R.id.et_face_license_4;
      EditText etFaceLicense4 = (EditText) rootView.findViewById(id);
      if (etFaceLicense4 == null) {
        break missingId;
      }

      id = R.id.tv_face_activation_back;
      TextView tvFaceActivationBack = (TextView) rootView.findViewById(id);
      if (tvFaceActivationBack == null) {
        break missingId;
      }

      id = R.id.tv_face_activation_device_id;
      TextView tvFaceActivationDeviceId = (TextView) rootView.findViewById(id);
      if (tvFaceActivationDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_face_activation_status;
      TextView tvFaceActivationStatus = (TextView) rootView.findViewById(id);
      if (tvFaceActivationStatus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's root is not a ScrollView.
      return new ActivityFaceActivationBinding((ScrollView) rootView, btnFaceActivateOnline,
          btnFaceCopyDeviceId, btnFaceRefreshStatus, etFaceLicense1, etFaceLicense2, etFaceLicense3,
          etFaceLicense4, tvFaceActivationBack, tvFaceActivationDeviceId, tvFaceActivationStatus);
    }
    // The full resource name of the failing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
