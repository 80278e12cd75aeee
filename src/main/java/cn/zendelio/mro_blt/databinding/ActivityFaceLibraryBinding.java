/*
 * Gives typed access to the views of the activity_face_library layout. Both inflate methods end in
 * bind, which looks up each required view once by ID and hands the results to the private
 * constructor, so every instance holds a complete set of non-null references. The fields are
 * final, so a binding stays tied to the one view tree it was bound from, and inflating again
 * yields a new, separate binding. If a required view cannot be found, binding ends with a
 * NullPointerException instead of returning a partly filled object.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ActivityFaceLibraryBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is a LinearLayout because bind casts the supplied root
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFaceLibraryActivation;

  @NonNull
  public final Button btnFaceLibraryEnroll;

  @NonNull
  public final Button btnFaceLibraryIdentify;

  @NonNull
  public final Button btnFaceLibraryInitRefresh;

  @NonNull
  public final Button btnFaceLibraryQualitySettings;

  @NonNull
  public final Button btnFaceLibraryRefresh;

  @NonNull
  public final Button btnFaceLibraryResyncAll;

  @NonNull
  public final RecyclerView rvFaceLibraryRecords;

  @NonNull
  public final SwitchCompat switchFaceLibraryEnabled;

  @NonNull
  public final TextView tvFaceLibraryBack;

  @NonNull
  public final TextView tvFaceLibraryCount;

  @NonNull
  public final TextView tvFaceLibrarySummary;

  /**
   * Private so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityFaceLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFaceLibraryActivation, @NonNull Button btnFaceLibraryEnroll,
      @NonNull Button btnFaceLibraryIdentify, @NonNull Button btnFaceLibraryInitRefresh,
      @NonNull Button btnFaceLibraryQualitySettings, @NonNull Button btnFaceLibraryRefresh,
      @NonNull Button btnFaceLibraryResyncAll, @NonNull RecyclerView rvFaceLibraryRecords,
      @NonNull SwitchCompat switchFaceLibraryEnabled, @NonNull TextView tvFaceLibraryBack,
      @NonNull TextView tvFaceLibraryCount, @NonNull TextView tvFaceLibrarySummary) {
    this.rootView = rootView;
    this.btnFaceLibraryActivation = btnFaceLibraryActivation;
    this.btnFaceLibraryEnroll = btnFaceLibraryEnroll;
    this.btnFaceLibraryIdentify = btnFaceLibraryIdentify;
    this.btnFaceLibraryInitRefresh = btnFaceLibraryInitRefresh;
    this.btnFaceLibraryQualitySettings = btnFaceLibraryQualitySettings;
    this.btnFaceLibraryRefresh = btnFaceLibraryRefresh;
    this.btnFaceLibraryResyncAll = btnFaceLibraryResyncAll;
    this.rvFaceLibraryRecords = rvFaceLibraryRecords;
    this.switchFaceLibraryEnabled = switchFaceLibraryEnabled;
    this.tvFaceLibraryBack = tvFaceLibraryBack;
    this.tvFaceLibraryCount = tvFaceLibraryCount;
    this.tvFaceLibrarySummary = tvFaceLibrarySummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere, so the caller must place getRoot into a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root, which is what bind must
    // receive, rather than the parent. A non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_face_library, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws NullPointerException at this call, so
      // attachToParent true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, not only one from inflate. The view must be a LinearLayout
   * that contains all twelve IDs below.
   */
  @NonNull
  public static ActivityFaceLibraryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried.
    // Finishing the block normally returns a binding, so the code after it runs only on failure.
    missingId: {
      // findViewById searches rootView and its descendants, and the lookup order decides what is
      // reported. If both the count and summary views are absent, the error names
      // tv_face_library_count.
      id = R.id.btn_face_library_activation;
      Button btnFaceLibraryActivation = rootView.findViewById(id);
      if (btnFaceLibraryActivation == null) {
        break missingId;
      }

      id = R.id.btn_face_library_enroll;
      Button btnFaceLibraryEnroll = rootView.findViewById(id);
      if (btnFaceLibraryEnroll == null) {
        break missingId;
      }

      id = R.id.btn_face_library_identify;
      Button btnFaceLibraryIdentify = rootView.findViewById(id);
      if (btnFaceLibraryIdentify == null) {
        break missingId;
      }

      id = R.id.btn_face_library_init_refresh;
      Button btnFaceLibraryInitRefresh = rootView.findViewById(id);
      if (btnFaceLibraryInitRefresh == null) {
        break missingId;
      }

      id = R.id.btn_face_library_quality_settings;
      Button btnFaceLibraryQualitySettings = rootView.findViewById(id);
      if (btnFaceLibraryQualitySettings == null) {
        break missingId;
      }

      id = R.id.btn_face_library_refresh;
      Button btnFaceLibraryRefresh = rootView.findViewById(id);
      if (btnFaceLibraryRefresh == null) {
        break missingId;
      }

      id = R.id.btn_face_library_resync_all;
      Button btnFaceLibraryResyncAll = rootView.findViewById(id);
      if (btnFaceLibraryResyncAll == null) {
        break missingId;
      }

      id = R.id.rv_face_library_records;
      // The generic findViewById casts on assignment, so a view with this ID that is not a
      // RecyclerView fails with ClassCastException rather than the missing-view error.
      RecyclerView rvFaceLibraryRecords = rootView.findViewById(id);
      if (rvFaceLibraryRecords == null) {
        break missingId;
      }

      id = R.id.switch_face_library_enabled;
      SwitchCompat switchFaceLibraryEnabled = rootView.findViewById(id);
      if (switchFaceLibraryEnabled == null) {
        break missingId;
      }

      id = R.id.tv_face_library_back;
      TextView tvFaceLibraryBack = rootView.findViewById(id);
      if (tvFaceLibraryBack == null) {
        break missingId;
      }

      id = R.id.tv_face_library_count;
      TextView tvFaceLibraryCount = rootView.findViewById(id);
      if (tvFaceLibraryCount == null) {
        break missingId;
      }

      id = R.id.tv_face_library_summary;
      TextView tvFaceLibrarySummary = rootView.findViewById(id);
      if (tvFaceLibrarySummary == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even when all
      // twelve children were found.
      return new ActivityFaceLibraryBinding((LinearLayout) rootView, btnFaceLibraryActivation,
          btnFaceLibraryEnroll, btnFaceLibraryIdentify, btnFaceLibraryInitRefresh,
          btnFaceLibraryQualitySettings, btnFaceLibraryRefresh, btnFaceLibraryResyncAll,
          rvFaceLibraryRecords, switchFaceLibraryEnabled, tvFaceLibraryBack, tvFaceLibraryCount,
          tvFaceLibrarySummary);
    }
    // getResourceName gives the full package:type/entry form, so a failure on the enroll button
    // yields a message ending in id/btn_face_library_enroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
