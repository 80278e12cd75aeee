/*
 * Binds the views of the activity_debug layout: eighteen buttons, three text fields and three text
 * views under a LinearLayout root. Either inflate method builds that layout and hands the root to
 * bind, which checks the views in a fixed order before calling the private constructor. If any
 * lookup comes back empty, bind throws with the resource name of the first absent id, so a
 * returned binding always has every field filled. The binding only holds view references; reading
 * text or attaching listeners is left to its callers.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind, cast to LinearLayout there. A layout whose top element has
   * another type fails at that cast, after all lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and assigned once in the constructor, so a binding always points
   * at the same views for its whole life.
   */
  @NonNull
  public final Button btnGetInfo0;

  @NonNull
  public final Button btnGetInfo1;

  @NonNull
  public final Button btnGetInfo2;

  @NonNull
  public final Button btnGetInfo3;

  @NonNull
  public final Button btnPathOk;

  @NonNull
  public final Button btnSend;

  /**
   * The btnSetAdd buttons are bound under the exact pairs in their ids: 01, 02, 03, 10, 12, 13,
   * 20, 21, 23, 30, 31 and 32. No field exists for 00, 11, 22 or 33.
   */
  @NonNull
  public final Button btnSetAdd01;

  @NonNull
  public final Button btnSetAdd02;

  @NonNull
  public final Button btnSetAdd03;

  @NonNull
  public final Button btnSetAdd10;

  @NonNull
  public final Button btnSetAdd12;

  @NonNull
  public final Button btnSetAdd13;

  @NonNull
  public final Button btnSetAdd20;

  @NonNull
  public final Button btnSetAdd21;

  @NonNull
  public final Button btnSetAdd23;

  @NonNull
  public final Button btnSetAdd30;

  @NonNull
  public final Button btnSetAdd31;

  @NonNull
  public final Button btnSetAdd32;

  @NonNull
  public final TextView containerTitle;

  @NonNull
  public final TextView debugBack;

  /**
   * The three EditText fields give direct access to the live widgets. Text typed into them is read
   * through these references, not copied into the binding.
   */
  @NonNull
  public final EditText etMachinePath;

  @NonNull
  public final EditText etReadPath;

  @NonNull
  public final EditText originalAdd;

  @NonNull
  public final TextView timerTxt;

  /**
   * Private; bind is the only caller, so every argument has already been checked against null.
   */
  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnGetInfo0,
      @NonNull Button btnGetInfo1, @NonNull Button btnGetInfo2, @NonNull Button btnGetInfo3,
      @NonNull Button btnPathOk, @NonNull Button btnSend, @NonNull Button btnSetAdd01,
      @NonNull Button btnSetAdd02, @NonNull Button btnSetAdd03, @NonNull Button btnSetAdd10,
      @NonNull Button btnSetAdd12, @NonNull Button btnSetAdd13, @NonNull Button btnSetAdd20,
      @NonNull Button btnSetAdd21, @NonNull Button btnSetAdd23, @NonNull Button btnSetAdd30,
      @NonNull Button btnSetAdd31, @NonNull Button btnSetAdd32, @NonNull TextView containerTitle,
      @NonNull TextView debugBack, @NonNull EditText etMachinePath, @NonNull EditText etReadPath,
      @NonNull EditText originalAdd, @NonNull TextView timerTxt) {
    this.rootView = rootView;
    this.btnGetInfo0 = btnGetInfo0;
    this.btnGetInfo1 = btnGetInfo1;
    this.btnGetInfo2 = btnGetInfo2;
    this.btnGetInfo3 = btnGetInfo3;
    this.btnPathOk = btnPathOk;
    this.btnSend = btnSend;
    this.btnSetAdd01 = btnSetAdd01;
    this.btnSetAdd02 = btnSetAdd02;
    this.btnSetAdd03 = btnSetAdd03;
    this.btnSetAdd10 = btnSetAdd10;
    this.btnSetAdd12 = btnSetAdd12;
    this.btnSetAdd13 = btnSetAdd13;
    this.btnSetAdd20 = btnSetAdd20;
    this.btnSetAdd21 = btnSetAdd21;
    this.btnSetAdd23 = btnSetAdd23;
    this.btnSetAdd30 = btnSetAdd30;
    this.btnSetAdd31 = btnSetAdd31;
    this.btnSetAdd32 = btnSetAdd32;
    this.containerTitle = containerTitle;
    this.debugBack = debugBack;
    this.etMachinePath = etMachinePath;
    this.etReadPath = etReadPath;
    this.originalAdd = originalAdd;
    this.timerTxt = timerTxt;
  }

  /**
   * Returns the root held since bind, typed as LinearLayout rather than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that passes no parent and no attach. The root is therefore returned detached, and
   * the caller must add it to a window or container.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is always done by the explicit
    // addView that follows, never by the inflater.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its root is a LinearLayout and every
   * listed id is found under it.
   */
  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Any break inside the block skips the return and falls through to the resource-name lookup
    // and throw. Because id is overwritten before each search, it always names the last view
    // attempted.
    missingId: {
      id = R.id.btn_getInfo0;
      Button btnGetInfo0 = rootView.findViewById(id);
      if (btnGetInfo0 == null) {
        break missingId;
      }

      id = R.id.btn_getInfo1;
      Button btnGetInfo1 = rootView.findViewById(id);
      if (btnGetInfo1 == null) {
        break missingId;
      }

      id = R.id.btn_getInfo2;
      Button btnGetInfo2 = rootView.findViewById(id);
      if (btnGetInfo2 == null) {
        break missingId;
      }

      id = R.id.btn_getInfo3;
      Button btnGetInfo3 = rootView.findViewById(id);
      if (btnGetInfo3 == null) {
        break missingId;
      }

      id = R.id.btn_path_ok;
      Button btnPathOk = rootView.findViewById(id);
      if (btnPathOk == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      // Lookups follow the field order. For example, if btn_setAdd01 is absent while the six
      // earlier buttons exist, the exception names btn_setAdd01 and none of the later ids are
      // searched.
      id = R.id.btn_setAdd01;
      Button btnSetAdd01 = rootView.findViewById(id);
      if (btnSetAdd01 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd02;
      Button btnSetAdd02 = rootView.findViewById(id);
      if (btnSetAdd02 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd03;
      Button btnSetAdd03 = rootView.findViewById(id);
      if (btnSetAdd03 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd10;
      Button btnSetAdd10 = rootView.findViewById(id);
      if (btnSetAdd10 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd12;
      Button btnSetAdd12 = rootView.findViewById(id);
      if (btnSetAdd12 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd13;
      Button btnSetAdd13 = rootView.findViewById(id);
      if (btnSetAdd13 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd20;
      Button btnSetAdd20 = rootView.findViewById(id);
      if (btnSetAdd20 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd21;
      Button btnSetAdd21 = rootView.findViewById(id);
      if (btnSetAdd21 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd23;
      Button btnSetAdd23 = rootView.findViewById(id);
      if (btnSetAdd23 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd30;
      Button btnSetAdd30 = rootView.findViewById(id);
      if (btnSetAdd30 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd31;
      Button btnSetAdd31 = rootView.findViewById(id);
      if (btnSetAdd31 == null) {
        break missingId;
      }

      id = R.id.btn_setAdd32;
      Button btnSetAdd32 = rootView.findViewById(id);
      if (btnSetAdd32 == null) {
        break missingId;
      }

      // containerTitle and timerTxt are the same R.id constants used by the container layout. Each
      // binding searches only the tree it was given, so the shared ids do not clash.
      id = R.id.containerTitle;
      TextView containerTitle = rootView.findViewById(id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.debug_back;
      TextView debugBack = rootView.findViewById(id);
      if (debugBack == null) {
        break missingId;
      }

      id = R.id.et_machine_path;
      EditText etMachinePath = rootView.findViewById(id);
      if (etMachinePath == null) {
        break missingId;
      }

      id = R.id.et_read_path;
      EditText etReadPath = rootView.findViewById(id);
      if (etReadPath == null) {
        break missingId;
      }

      id = R.id.originalAdd;
      EditText originalAdd = rootView.findViewById(id);
      if (originalAdd == null) {
        break missingId;
      }

      id = R.id.timerTxt;
      TextView timerTxt = rootView.findViewById(id);
      if (timerTxt == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many parameters share the
      // Button or EditText type, so a swapped pair would compile and quietly bind the wrong view
      // to a field.
      return new ActivityDebugBinding((LinearLayout) rootView, btnGetInfo0, btnGetInfo1,
          btnGetInfo2, btnGetInfo3, btnPathOk, btnSend, btnSetAdd01, btnSetAdd02, btnSetAdd03,
          btnSetAdd10, btnSetAdd12, btnSetAdd13, btnSetAdd20, btnSetAdd21, btnSetAdd23, btnSetAdd30,
          btnSetAdd31, btnSetAdd32, containerTitle, debugBack, etMachinePath, etReadPath,
          originalAdd, timerTxt);
    }
    // Turns the numeric id into its package:type/entry name; this lookup happens only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown to whoever called bind or either inflate method; nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
