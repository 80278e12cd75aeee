/*
 * Admin menu opened with a card number in the intent: it passes that number on to
 * ReplenishmentActivity, opens OpenCabinetActivity and DebugActivity, exits the app after
 * confirmation, and checks for updates through the presenter. A one-minute CountDownTimer finishes
 * the screen when it runs out and shows elapsed seconds each tick. The timer is stopped while the
 * screen is paused, while the exit dialog is visible and once a download starts, and started again
 * afterwards in the first two cases. The presenter reports back through CheckUpdateCallback,
 * DownloadProgress and InstallApk, which offer the update, drive the progress bar and install the
 * file.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.zendelio.mro_blt.App;
import cn.zendelio.mro_blt.BaseActivity;
import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.databinding.ActivityManagerBinding;
import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.UpdateEntity;
import cn.zendelio.mro_blt.mro.CountDownTimer;
import cn.zendelio.mro_blt.mvp.presenter.ManangerPresenter;
import cn.zendelio.mro_blt.mvp.view.ManangerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class ManagerActivity extends BaseActivity<ManangerPresenter, ActivityManagerBinding> implements ManangerView, View.OnClickListener {

    /**
     * Card number read from the launching intent; it is only forwarded to ReplenishmentActivity.
     */
    private String cardNo;
    /**
     * Counts 60 s in 1 s steps and finishes the activity when done, so an idle admin menu closes
     * itself.
     */
    private CountDownTimer timer = new CountDownTimer(1 * 60 * 1000L, 1 * 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows elapsed rather than remaining time: with 45000 ms left the label reads 15s.
            binding.timerTxt.setText((60 - millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish(long millisUntilFinished) {
            ManagerActivity.this.finish();
        }
    };


    @Override
    protected void initViewAndEvent() {
        binding.btnAddPro.setOnClickListener(this);
        binding.btnOpenBox.setOnClickListener(this);
        binding.btnExitSys.setOnClickListener(this);
        binding.sysUpdate.setOnClickListener(this);
        binding.sysDebug.setOnClickListener(this);
        binding.manageBack.setOnClickListener(this);

        binding.containerTitle.append("v" + AppUtils.getAppVersionName());
        cardNo = getIntent().getStringExtra("CardNo");

    }

    @Override
    protected void initData() {
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped while paused and started again in onResume, so the timeout is not meant to
        // finish this screen while another is in front.
        timer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_pro:
                Intent intent = new Intent(this, ReplenishmentActivity.class);
                intent.putExtra("CardNo", cardNo);
                startActivity(intent);
                break;
            case R.id.btn_exit_sys:
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("是否退出应用？")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendBroadcast(new Intent("com.android.intent.showbar", null));
                                App.show();
                                AppUtils.exitApp();
                            }
                        })
                        .build();
                // The timeout is stopped while the dialog is visible and started again on dismiss,
                // whether the user confirmed or cancelled, so finish() cannot cut off a pending
                // choice.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        timer.stop();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        timer.start();
                    }
                });
                dialog.show();

                break;
            case R.id.btn_open_box:
                startActivity(new Intent(this, OpenCabinetActivity.class));
                break;
            case R.id.manage_back:
                finish();
                break;
            case R.id.sys_update:
                mvpPresenter.CheckUpdate("CSMRO_BLT_SLY", AppUtils.getAppVersionName());
                break;
            case R.id.sys_debug:
                startActivity(new Intent(this, DebugActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected ManangerPresenter createPresenter() {
        return new ManangerPresenter(this);
    }

    @Override
    protected ActivityManagerBinding getViewBinding() {
        return ActivityManagerBinding.inflate(getLayoutInflater());
    }

    @Override
    public void CheckUpdateCallback(final BaseEntity<UpdateEntity> e) {
        // Nothing happens if the response has no data. The dialog is built first but shown only
        // when getLast is false; otherwise a no-update toast appears instead.
        if (e.getD().getData() != null) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("发现新版本，是否更新？v" + e.getD().getData().getVer() + " \n" + e.getD().getData().getUpdateContent())
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The timer is stopped and not restarted here, so the timeout cannot
                            // close the screen during the download.
                            timer.stop();
                            binding.updateProgress.setVisibility(View.VISIBLE);
                            // The name combines the current package name and version name, so a
                            // version of 1.2 gives <package>_1.2.apk.
                            String fileName = AppUtils.getAppPackageName() + "_" + AppUtils.getAppVersionName() + ".apk";
                            mvpPresenter.DownloadApk(getApplicationContext(), e.getD().getData().getFileOSS(), fileName);
                        }
                    })
                    .build();
            if (!e.getD().getData().getLast()) {
                dialog.show();
            } else {
                ToastUtils.showLong("无版本更新。");
            }
        }
    }

    @Override
    public void DownloadProgress(final int progress) {
        // Posted to the UI thread so the bar can be updated whatever thread the presenter reports
        // from. At 100 the bar is hidden, though the progress value is still set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress == 100)
                    binding.updateProgress.setVisibility(View.GONE);
                binding.updateProgress.setProgress(progress);
            }
        });
    }

    @Override
    public void InstallApk(File file) {
        // A null file is ignored and the app stays open; otherwise installation is started and the
        // app exits right after.
        if (file != null) {
            AppUtils.installApp(file);
            AppUtils.exitApp();
        }
    }

}
