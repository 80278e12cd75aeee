/*
 * Holds direct references to the server configuration layout's children so callers do not repeat
 * lookups: two buttons, two host input fields and four text views, under a LinearLayout root.
 * inflate builds the view tree and hands it to bind. You can also call bind on a tree that already
 * exists. bind resolves every child by ID and either returns a binding with all fields set or
 * throws. All fields are final and set once in the private constructor, so a binding stays tied to
 * one view tree.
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

public final class ActivityServerConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnServerConfigReset;

  @NonNull
  public final Button btnServerConfigSave;

  @NonNull
  public final EditText etApiHost;

  @NonNull
  public final EditText etUpdateHost;

  @NonNull
  public final TextView tvServerConfigBack;

  @NonNull
  public final TextView tvServerConfigPlaceholder;

  @NonNull
  public final TextView tvServerConfigTip;

  @NonNull
  public final TextView tvServerConfigTitle;

  private ActivityServerConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnServerConfigReset, @NonNull Button btnServerConfigSave,
      @NonNull EditText etApiHost, @NonNull EditText etUpdateHost,
      @NonNull TextView tvServerConfigBack, @NonNull TextView tvServerConfigPlaceholder,
      @NonNull TextView tvServerConfigTip, @NonNull TextView tvServerConfigTitle) {
    this.rootView = rootView;
    this.btnServerConfigReset = btnServerConfigReset;
    this.btnServerConfigSave = btnServerConfigSave;
    this.etApiHost = etApiHost;
    this.etUpdateHost = etUpdateHost;
    this.tvServerConfigBack = tvServerConfigBack;
    this.tvServerConfigPlaceholder = tvServerConfigPlaceholder;
    this.tvServerConfigTip = tvServerConfigTip;
    this.tvServerConfigTitle = tvServerConfigTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached; the caller
    // must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true, so parent only
    // supplies layout params here; the addView call below does the attaching.
    View root = inflater.inflate(R.layout.activity_server_config, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, since it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerConfigBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each successful lookup falls through towards the return at the end of this block. A break
    // skips that return and lands on the error path, where id still holds the ID of the lookup
    // that just failed.
    missingId: {
      id = R.id.btn_server_config_reset;
      Button btnServerConfigReset = rootView.findViewById(id);
      if (btnServerConfigReset == null) {
        break missingId;
      }

      id = R.id.btn_server_config_save;
      Button btnServerConfigSave = rootView.findViewById(id);
      if (btnServerConfigSave == null) {
        break missingId;
      }

      id = R.id.et_api_host;
      EditText etApiHost = rootView.findViewById(id);
      if (etApiHost == null) {
        break missingId;
      }

      id = R.id.et_update_host;
      EditText etUpdateHost = rootView.findViewById(id);
      if (etUpdateHost == null) {
        break missingId;
      }

      id = R.id.tv_server_config_back;
      TextView tvServerConfigBack = rootView.findViewById(id);
      if (tvServerConfigBack == null) {
        break missingId;
      }

      id = R.id.tv_server_config_placeholder;
      TextView tvServerConfigPlaceholder = rootView.findViewById(id);
      if (tvServerConfigPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_server_config_tip;
      TextView tvServerConfigTip = rootView.findViewById(id);
      if (tvServerConfigTip == null) {
        break missingId;
      }

      id = R.id.tv_server_config_title;
      TextView tvServerConfigTitle = rootView.findViewById(id);
      if (tvServerConfigTitle == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout; any other root type throws
      // ClassCastException here, even if all eight children were found.
      return new ActivityServerConfigBinding((LinearLayout) rootView, btnServerConfigReset,
          btnServerConfigSave, etApiHost, etUpdateHost, tvServerConfigBack,
          tvServerConfigPlaceholder, tvServerConfigTip, tvServerConfigTitle);
    }
    // getResourceName expands the numeric ID to its full resource name, so an absent API host
    // field gives "Missing required view with ID: <package>:id/et_api_host".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
