/*
 * Holds typed references to the four children of the face library record item layout: one button
 * and three text views under a LinearLayout root. inflate builds the tree and passes it to bind.
 * bind either returns a complete binding or throws, naming the first absent view, so a returned
 * instance never has a null field.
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
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ItemFaceLibraryRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFaceRecordVerify;

  @NonNull
  public final TextView tvFaceRecordDept;

  @NonNull
  public final TextView tvFaceRecordMeta;

  @NonNull
  public final TextView tvFaceRecordName;

  private ItemFaceLibraryRecordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFaceRecordVerify, @NonNull TextView tvFaceRecordDept,
      @NonNull TextView tvFaceRecordMeta, @NonNull TextView tvFaceRecordName) {
    this.rootView = rootView;
    this.btnFaceRecordVerify = btnFaceRecordVerify;
    this.tvFaceRecordDept = tvFaceRecordDept;
    this.tvFaceRecordMeta = tvFaceRecordMeta;
    this.tvFaceRecordName = tvFaceRecordName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceLibraryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceLibraryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand below, so the inflater only borrows parent for layout
    // params. Passing null, as the one-argument overload does, yields a detached root without
    // them.
    View root = inflater.inflate(R.layout.item_face_library_record, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceLibraryRecordBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order: the verify button, then the dept, meta and name views. If
    // several are absent, only the earliest one in this order is reported.
    missingId: {
      id = R.id.btn_face_record_verify;
      Button btnFaceRecordVerify = rootView.findViewById(id);
      if (btnFaceRecordVerify == null) {
        break missingId;
      }

      id = R.id.tv_face_record_dept;
      TextView tvFaceRecordDept = rootView.findViewById(id);
      if (tvFaceRecordDept == null) {
        break missingId;
      }

      id = R.id.tv_face_record_meta;
      TextView tvFaceRecordMeta = rootView.findViewById(id);
      if (tvFaceRecordMeta == null) {
        break missingId;
      }

      id = R.id.tv_face_record_name;
      TextView tvFaceRecordName = rootView.findViewById(id);
      if (tvFaceRecordName == null) {
        break missingId;
      }

      return new ItemFaceLibraryRecordBinding((LinearLayout) rootView, btnFaceRecordVerify,
          tvFaceRecordDept, tvFaceRecordMeta, tvFaceRecordName);
    }
    // id still holds the failed lookup's ID, which getResourceName expands into a full
    // "package:id/name" string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
