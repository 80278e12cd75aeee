/*
 * Shows the face-sync status and the list of face records stored on the device, with controls to
 * turn recognition on or off, open the SDK activation, identify, enroll and quality-settings
 * screens, and force a full resync. Each time the page becomes visible, and after every refresh
 * tap or sync callback, refreshAll rebuilds the summary text and the record list from
 * FaceSyncStore. The records list is one instance shared with RecordAdapter, so it is changed in
 * place and then the adapter is notified. A row's verify button goes through openVerifyPage, which
 * checks for an image name before it opens FaceVerifyActivity.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceLocalRecord;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;
import cn.zendelio.mro_blt.utils.face.FaceSyncManager;
import cn.zendelio.mro_blt.utils.face.FaceSyncStore;
import cn.zendelio.mro_blt.utils.face.FaceSyncSummary;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaceLibraryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Never reassigned because RecordAdapter holds this same instance; every change must be made
     * in place and followed by notifyDataSetChanged.
     */
    private final List<FaceLocalRecord> records = new ArrayList<>();

    private TextView tvBack;
    private TextView tvSummary;
    private TextView tvCount;

    private Button btnRefresh;
    private Button btnActivation;
    private Button btnInitRefresh;
    private Button btnIdentify;
    private Button btnEnroll;
    private Button btnResyncAll;
    private Button btnQualitySettings;

    private SwitchCompat switchFaceEnabled;
    private RecyclerView rvRecords;

    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_library);
        // Called before the page is shown, so it has already run when onResume's first
        // refreshSummary calls FaceSdkBridge.buildInitSummary.
        FaceSdkBridge.prepare(this);
        LogCat.d("[FACE][LIBRARY] page open");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the switch back in line with the flag, which may have changed while the page was
        // hidden; this programmatic change does not write the flag back, because
        // onFaceEnabledChanged ignores changes that are not pressed.
        switchFaceEnabled.setChecked(Constant.ENABLE_FACE_RECOGNITION);
        refreshAll();
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_face_library_back);
        tvSummary = findViewById(R.id.tv_face_library_summary);
        tvCount = findViewById(R.id.tv_face_library_count);

        btnRefresh = findViewById(R.id.btn_face_library_refresh);
        btnActivation = findViewById(R.id.btn_face_library_activation);
        btnInitRefresh = findViewById(R.id.btn_face_library_init_refresh);
        btnIdentify = findViewById(R.id.btn_face_library_identify);
        btnEnroll = findViewById(R.id.btn_face_library_enroll);
        btnResyncAll = findViewById(R.id.btn_face_library_resync_all);
        btnQualitySettings = findViewById(R.id.btn_face_library_quality_settings);

        switchFaceEnabled = findViewById(R.id.switch_face_library_enabled);
        rvRecords = findViewById(R.id.rv_face_library_records);

        tvBack.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnActivation.setOnClickListener(this);
        btnInitRefresh.setOnClickListener(this);
        btnIdentify.setOnClickListener(this);
        btnEnroll.setOnClickListener(this);
        btnResyncAll.setOnClickListener(this);
        btnQualitySettings.setOnClickListener(this);

        // The listener is attached before the initial setChecked, so that call reaches
        // onFaceEnabledChanged, but isPressed is false and nothing is stored.
        switchFaceEnabled.setOnCheckedChangeListener(this::onFaceEnabledChanged);
        switchFaceEnabled.setChecked(Constant.ENABLE_FACE_RECOGNITION);

        // Passes the shared records list plus openVerifyPage as the row callback, so the adapter
        // never loads data on its own.
        adapter = new RecordAdapter(records, this::openVerifyPage);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(adapter);
    }

    private void onFaceEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        // Only react to user interaction, not to programmatic setChecked calls
        if (buttonView.isPressed()) {
            // Stores the new flag; the toast tells the user it only affects SDK initialization on
            // the next start, not the current session.
            Constant.setFaceRecognitionEnabled(isChecked);
            LogCat.d("[FACE][LIBRARY] face enabled changed: " + isChecked);
            ToastUtils.showLong(isChecked ? "已启用人脸识别，下次启动将自动初始化" : "已禁用人脸识别，下次启动将不再初始化");
            // Only the summary is redrawn because toggling the flag does not change the stored
            // records.
            refreshSummary();
        }
    }

    private void refreshAll() {
        refreshSummary();
        refreshRecords();
    }

    private void refreshSummary() {
        FaceSyncSummary summary = FaceSyncStore.getSummary();
        // Builds one multi-line status block; blank strings show as "-" through safe, and a
        // lastSyncTime of 0 or less (never synced) shows "-" instead of a formatted time.
        String text = "faceEnabled: " + Constant.ENABLE_FACE_RECOGNITION + "\n\n"
                + FaceSdkBridge.buildInitSummary(this) + "\n\n"
                + "Face sync" + "\n"
                + "running: " + FaceSyncManager.isRunning() + "\n"
                + "attempted: " + summary.isAttempted() + "\n"
                + "initStage: " + safe(summary.getInitStage()) + "\n"
                + "initMessage: " + safe(summary.getInitMessage()) + "\n"
                + "lastMessage: " + safe(summary.getLastMessage()) + "\n"
                + "currentVersion: " + FaceSyncStore.getLastVersion() + "\n"
                + "lastSyncTime: " + (summary.getLastSyncTime() <= 0
                ? "-"
                : TimeUtils.millis2String(summary.getLastSyncTime())) + "\n"
                + "successCount: " + summary.getSuccessCount() + "\n"
                + "failCount: " + summary.getFailCount();
        tvSummary.setText(text);
    }

    private void refreshRecords() {
        // Cleared and refilled rather than replaced so the adapter's reference stays valid.
        records.clear();
        records.addAll(FaceSyncStore.getRecords());
        // Orders by name ignoring case, with null names last, then by empId ascending; for example
        // Alice(7), alice(2), bob(3) and null(1) become alice(2), Alice(7), bob(3), null(1).
        Collections.sort(records, Comparator
                .comparing(FaceLocalRecord::getEmpName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
                .thenComparingInt(FaceLocalRecord::getEmpId));
        adapter.notifyDataSetChanged();
        // The count is the number of stored records after sorting, shown as the synced-success
        // headcount.
        tvCount.setText("已同步成功人数: " + records.size());
        LogCat.d("[FACE][LIBRARY] records refreshed, count=" + records.size() + ", lastVersion=" + FaceSyncStore.getLastVersion());
    }

    private void openVerifyPage(FaceLocalRecord item) {
        // A record without a usable image name cannot be verified, so the page stays open with a
        // toast; a null item is logged as "null" instead of its empId.
        if (item == null || item.getImageName() == null || item.getImageName().trim().isEmpty()) {
            LogCat.e("[FACE][LIBRARY] open verify failed: missing image, item=" + (item == null ? "null" : item.getEmpId()));
            ToastUtils.showLong("当前员工缺少本地人脸图片");
            return;
        }
        LogCat.d("[FACE][LIBRARY] open verify, empId=" + item.getEmpId() + ", empCode=" + safe(item.getEmpCode()) + ", image=" + item.getImageName());
        Intent intent = new Intent(this, FaceVerifyActivity.class);
        // Only the name and image name are handed to the verify screen; empId and empCode appear
        // only in the log.
        intent.putExtra(FaceVerifyActivity.EXTRA_EMP_NAME, item.getEmpName());
        intent.putExtra(FaceVerifyActivity.EXTRA_IMAGE_NAME, item.getImageName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_face_library_back) {
            finish();
            return;
        }
        // Both buttons just reload the stored state and summary; neither starts a sync nor
        // re-initializes the SDK here.
        if (id == R.id.btn_face_library_refresh || id == R.id.btn_face_library_init_refresh) {
            refreshAll();
            return;
        }
        if (id == R.id.btn_face_library_activation) {
            startActivity(FaceSdkBridge.buildActivationIntent(this));
            return;
        }
        if (id == R.id.btn_face_library_identify) {
            startActivity(FaceSdkBridge.buildIdentifyIntent(this));
            return;
        }
        if (id == R.id.btn_face_library_enroll) {
            startActivity(new Intent(this, FaceEnrollActivity.class));
            return;
        }
        if (id == R.id.btn_face_library_quality_settings) {
            startActivity(new Intent(this, FaceQualitySettingsActivity.class));
            return;
        }
        if (id == R.id.btn_face_library_resync_all) {
            startForceFullSync();
        }
    }

    private void startForceFullSync() {
        // A full resync needs a non-blank machine code, and it is refused while a sync is already
        // running so two runs never overlap from this page.
        if (Constant.MachineCode == null || Constant.MachineCode.trim().isEmpty()) {
            LogCat.e("[FACE][LIBRARY] force sync rejected: machineCode empty");
            ToastUtils.showLong("机器编码为空，无法重新同步");
            return;
        }
        if (FaceSyncManager.isRunning()) {
            LogCat.d("[FACE][LIBRARY] force sync rejected: already running");
            ToastUtils.showLong("人脸同步正在进行中");
            return;
        }
        LogCat.d("[FACE][LIBRARY] force full sync start, machineCode=" + Constant.MachineCode);
        ToastUtils.showLong("开始重新同步所有员工");
        // The listener refreshes the page when the sync starts and again when it finishes, so the
        // running flag, counters and list update without a manual refresh.
        FaceSyncManager.syncAllAsync(this, Constant.MachineCode, true, new FaceSyncManager.SyncListener() {
            @Override
            public void onSyncStarted() {
                refreshAll();
            }

            @Override
            public void onSyncFinished(FaceSyncSummary summary) {
                refreshAll();
                LogCat.d("[FACE][LIBRARY] force full sync finished, success=" + summary.getSuccessCount()
                        + ", fail=" + summary.getFailCount() + ", msg=" + safe(summary.getLastMessage()));
                // Shows the success and failure counts from the summary the sync hands back, not
                // from the refreshed store.
                ToastUtils.showLong("重新同步完成：成功 " + summary.getSuccessCount() + "，失败 " + summary.getFailCount());
            }
        });
    }

    /**
     * Turns null, empty or whitespace-only text into "-" for display; any other value is returned
     * untrimmed.
     */
    private String safe(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    /**
     * Lets the adapter report a verify tap without holding a reference to the activity.
     */
    private interface OnRecordVerifyClickListener {
        void onVerify(FaceLocalRecord record);
    }

    /**
     * Displays the activity's records list as given; it keeps no copy, so its item count always
     * matches the list's current size.
     */
    private static final class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

        private final List<FaceLocalRecord> data;
        private final OnRecordVerifyClickListener verifyClickListener;

        private RecordAdapter(List<FaceLocalRecord> data, OnRecordVerifyClickListener verifyClickListener) {
            this.data = data;
            this.verifyClickListener = verifyClickListener;
        }

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_face_library_record, parent, false);
            return new RecordHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            FaceLocalRecord record = data.get(position);
            // Numbering is 1-based from the bound position, so it follows the sorted order rather
            // than any stored id.
            holder.tvName.setText((position + 1) + ". " + safe(record.getEmpName()) + " / " + safe(record.getEmpCode()));
            holder.tvDept.setText("部门: " + safe(record.getDeptName()));
            holder.tvMeta.setText(
                    "员工ID: " + record.getEmpId() + "    版本: " + record.getVersion()
                            + "\n同步时间: " + safe(record.getSyncTime())
                            + "\nSDK Key: " + safe(record.getSdkKey())
            );
            // The click handler is replaced on every bind and captures the record bound at that
            // moment, so a recycled row never verifies its previous record.
            holder.btnVerify.setOnClickListener(v -> {
                if (verifyClickListener != null) {
                    verifyClickListener.onVerify(record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * A second copy of safe is needed because a static nested class cannot call the activity's
         * instance method.
         */
        private static String safe(String value) {
            return value == null || value.trim().isEmpty() ? "-" : value;
        }

        /**
         * Looks up the row views once per inflated row so binding only sets text and the click
         * handler.
         */
        static final class RecordHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final TextView tvDept;
            private final TextView tvMeta;
            private final Button btnVerify;

            private RecordHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_face_record_name);
                tvDept = itemView.findViewById(R.id.tv_face_record_dept);
                tvMeta = itemView.findViewById(R.id.tv_face_record_meta);
                btnVerify = itemView.findViewById(R.id.btn_face_record_verify);
            }
        }
    }
}
