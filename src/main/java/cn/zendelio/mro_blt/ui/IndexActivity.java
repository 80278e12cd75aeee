/*
 * Runs the home screen of a card-operated item cabinet. On start it loads stored serial paths,
 * registers the machine through the presenter and, once authorised, refreshes the product grid
 * every ten minutes. Registration failures keep a blocking dialog open that retries every 11
 * seconds. Tapping a product and swiping a card asks the presenter which roads hold the item, then
 * drives the board serial port one road at a time. Each road's result is reported back through
 * PickSuccess. The fields road, command, roadIndex, sendCount, successCount and loadingPopupView
 * carry that pick sequence across asynchronous serial callbacks.
 */
package cn.zendelio.mro_blt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.zendelio.mro_blt.BaseActivity;
import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.adpter.good.GoodAdapter;
import cn.zendelio.mro_blt.databinding.ActivityIndexBinding;
import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.QueryProduct.QueryProductResponse;
import cn.zendelio.mro_blt.entity.QueryProductStockDetail.QueryProductStockDetailResponse;
import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.entity.registerMachineEntity;
import cn.zendelio.mro_blt.mvp.presenter.IndexPresenter;
import cn.zendelio.mro_blt.mvp.view.IndexView;
import cn.zendelio.mro_blt.ui.manager.ManagerActivity;
import cn.zendelio.mro_blt.ui.pop.views.CardManagerPopupView;
import cn.zendelio.mro_blt.ui.pop.views.GoodPopupView;
import cn.zendelio.mro_blt.ui.pop.views.LoadingPopupView;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.SerialResultUtil;
import cn.zendelio.mro_blt.utils.ShipmentResult;
import cn.zendelio.mro_blt.utils.serial.ByteUtil;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 首页
 * */
public class IndexActivity extends BaseActivity<IndexPresenter, ActivityIndexBinding> implements IndexView, View.OnClickListener, View.OnLongClickListener {
    /*
     * 授权弹窗
     * */
    private int managerSignCount = 0;
    /**
     * Non-cancelable dialog used for every registration or network problem; btn_try, tv_machine,
     * tv_error and pb_loadingdata are views inside its custom layout, and they are rebound
     * whenever the dialog is rebuilt.
     */
    private MaterialDialog checkDialog;
    private ProgressBar pb_loadingdata;
    private TextView tv_machine, tv_error;
    private Button btn_try;
    private Intent managerIntent;
    /**
     * One adapter instance is kept for the activity's lifetime; each successful product query
     * replaces its data rather than creating a new adapter.
     */
    GoodAdapter adapter = new GoodAdapter(this);

    /*
     * 重试倒计时，结束后重新注册设备
     * */
    private final CountDownTimer timer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds minus one, e.g. with 10500 ms left the label reads 10 - 1 = 9.
            btn_try.setText("不可操作，" + (millisUntilFinished / 1000 - 1) + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Offline, showCheckDialog starts the countdown again, so the check repeats every 11 s
            // until the network returns and registration is attempted.
            btn_try.setVisibility(View.GONE);
            if (NetworkUtils.isConnected()) {
                mvpPresenter.registerMachine();
            } else {
                showCheckDialog("无网络连接！");
            }
        }
    };

    @Override
    protected void initViewAndEvent() {
        // Runs first so stored paths replace the Constant defaults before the rest of setup.
        initSP();
        binding.machineTxt.setOnClickListener(this);
        binding.phoneTxt.setOnClickListener(this);
        binding.rlBack.setOnClickListener(this);
        binding.rlBorrow.setOnClickListener(this);
        binding.ivLogo.setOnClickListener(this);
        initDialog();
        managerIntent = new Intent(this, ManagerActivity.class);

        // Only warns; registerMachine below is still called, and its failure callback shows the
        // same dialog.
        if (!(NetworkUtils.isConnected())) {
            showCheckDialog("无网络连接！");
        }
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter.setListener(new GoodAdapter.GoodAdapterListener() {
            @Override
            public void onCardOpen(QueryProductResponse response) {
                // The card reader is closed before the goods popup is created; both the popup's
                // dismiss and card-receive handlers close it again and clear its callback.
                SerialManager.get().closeCardSerial();
                goodPopupView = new GoodPopupView(IndexActivity.this, 60);
                goodPopupView.setListener(new GoodPopupView.CardManagerListener() {
                    @Override
                    public void onPopupCreated(View contentView, GoodPopupView popup) {
                        GoodPopupView.CardManagerListener.super.onPopupCreated(contentView, popup);
                        // The product is set once the popup's content view exists, not at
                        // construction.
                        goodPopupView.setGood(response);
                    }

                    @Override
                    public void onPopupShow(GoodPopupView popup) {
                        GoodPopupView.CardManagerListener.super.onPopupShow(popup);
                    }

                    @Override
                    public void onPopupDismiss(GoodPopupView popup) {
                        GoodPopupView.CardManagerListener.super.onPopupDismiss(popup);
                        SerialManager.get().closeCardSerial().setCardCallback(null);
                    }

                    @Override
                    public void onCardReceive(String cardNo, int pickNum, GoodPopupView popup) {
                        GoodPopupView.CardManagerListener.super.onCardReceive(cardNo, pickNum, popup);

                        // Posted to the main thread because it dismisses and shows popups and
                        // starts the pick request.
                        runOnUiThread(() -> {
                            SerialManager.get().closeCardSerial().setCardCallback(null);
                            popup.dismiss();

                            // Created before PickQueryBySkuNum so every pick callback finds
                            // loadingPopupView set. Dismissing it by any path closes the board
                            // serial port, clears its callback and reloads products.
                            loadingPopupView = new LoadingPopupView(IndexActivity.this, 60);
                            new XPopup.Builder(IndexActivity.this).setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    super.onDismiss(popupView);
                                    SerialManager.get().closeBoardSerial().setBoardCallback(null);
                                    mvpPresenter.QueryProduct();
                                }

                                @Override
                                public void onCreated(BasePopupView popupView) {
                                    super.onCreated(popupView);
                                    // Paused on creation; it is resumed only after the last road
                                    // is handled.
                                    loadingPopupView.pause();
                                }
                            }).asCustom(loadingPopupView).show();

                            // The card number goes along so onPickQueryBySkuNumCallback can pass
                            // it to PickSuccess.
                            mvpPresenter.PickQueryBySkuNum(cardNo, response.getSKU(), pickNum);
                        });
                    }
                }).show();
            }
        });
        mvpPresenter.registerMachine();
    }


    /**
     * Only non-empty stored values override Constant.readPath and Constant.machinePath; otherwise
     * the existing defaults stay.
     */
    private void initSP() {
        String readPath = SPStaticUtils.getString("ReadPath");
        String path = SPStaticUtils.getString("MachinePath");
        if (ObjectUtils.isNotEmpty(readPath)) {
            Constant.readPath = readPath;
        }
        if (ObjectUtils.isNotEmpty(path)) {
            Constant.machinePath = path;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so no retry or product refresh fires after destruction.
        timer.cancel();
        if (goodsTimer != null) goodsTimer.cancel();
        if (null != checkDialog) {
            // The dismiss listener is removed first, otherwise dismissing would call initDialog
            // and build a new dialog for a destroyed activity.
            checkDialog.setOnDismissListener(null);
            checkDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because registration success already queries products
        // through initGoods; later resumes, e.g. returning from ContainerActivity or
        // ManagerActivity, refresh the grid.
        if (!isFirst) {
            mvpPresenter.QueryProduct();
        }
        isFirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the check dialog from its layout. Its dismiss listener calls initDialog again, so
     * each dismissal produces a fresh dialog and rebinds btn_try, tv_machine, tv_error and
     * pb_loadingdata.
     */
    private void initDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);//检测弹窗
        View view = inflater.inflate(R.layout.pop_auth_layout, null);
        btn_try = view.findViewById(R.id.btn_try);
        btn_try.setOnClickListener(this);
        tv_machine = view.findViewById(R.id.tv_machine);
        tv_error = view.findViewById(R.id.tv_error);
        pb_loadingdata = view.findViewById(R.id.pb_loadingdata);
        pb_loadingdata.setOnLongClickListener(this);
        // customView(view, false) places the layout directly, without MaterialDialogs wrapping it
        // in a scroll view.
        checkDialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .build();
        checkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                initDialog();
            }
        });
        checkDialog.setCancelable(false);
    }

    /**
     * The button stays disabled, so retrying happens only when the countdown finishes; the text
     * shows the Android ID next to the given message.
     */
    public void showCheckDialog(String content) {
        if (!(checkDialog.isShowing())) {
            checkDialog.show();
        }
        btn_try.setEnabled(false);
        btn_try.setVisibility(View.VISIBLE);
        tv_machine.setText("设备编码：" + DeviceUtils.getAndroidID());
        tv_error.setText(content);
        timer.start();
    }


    @Override
    protected IndexPresenter createPresenter() {
        return new IndexPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ActivityIndexBinding getViewBinding() {
        return ActivityIndexBinding.inflate(getLayoutInflater());
    }

    /*
     * 点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machineTxt://设备编号

                // The manager page opens only if the count is exactly 10; any other count is reset
                // to 0. So ten taps on phoneTxt followed by one tap here unlock it.
                if (managerSignCount == 10) {
                    startActivity(new Intent(this, ManagerActivity.class));
                } else managerSignCount = 0;
                break;
            case R.id.phoneTxt://联系人

                // Each tap shows the running count; an eleventh tap wraps it back to 0.
                managerSignCount += 1;
                ToastUtils.showShort(managerSignCount + "");
                if (managerSignCount > 10) {
                    managerSignCount = 0;
                }
                break;
            case R.id.rl_borrow://借用

                // The mode is left in the static Constant.PAGETYPE before ContainerActivity
                // starts: 1 for borrow, 2 for return.
                Constant.PAGETYPE = 1;
                toPage();
                break;
            case R.id.rl_back://归还

                Constant.PAGETYPE = 2;
                toPage();
                break;
            case R.id.iv_logo://logo
                CardManagerPopupView cardManagerPopupView = new CardManagerPopupView(IndexActivity.this, 30);
                cardManagerPopupView.setListener(new CardManagerPopupView.CardManagerListener() {
                    @Override
                    public void onPopupShow(CardManagerPopupView popup) {
                        CardManagerPopupView.CardManagerListener.super.onPopupShow(popup);
                        // The card reader opens only while this popup is visible. Either a serial
                        // read or the popup's own onCardReceive validates the card against
                        // Constant.MachineCode, then dismisses, which closes the reader.
                        SerialManager.get().openCardSerial().setCardCallback(cardNo -> runOnUiThread(() -> {
                            LogCat.e("ser->" + cardNo);
                            mvpPresenter.LoginValidate(Constant.MachineCode, cardNo);
                            popup.dismiss();
                        }));
                    }

                    @Override
                    public void onPopupDismiss(CardManagerPopupView popup) {
                        CardManagerPopupView.CardManagerListener.super.onPopupDismiss(popup);
                        SerialManager.get().closeCardSerial().setCardCallback(null);
                    }

                    @Override
                    public void onCardReceive(String cardNo, CardManagerPopupView popup) {
                        mvpPresenter.LoginValidate(Constant.MachineCode, cardNo);
                        popup.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing the progress bar inside the check dialog opens ManagerActivity directly,
        // even when registration has not succeeded.
        switch (v.getId()) {
            case R.id.pb_loadingdata://长按 检测弹窗
                startActivity(new Intent(this, ManagerActivity.class));
                break;
        }
        return true;
    }

    /*
     * 跳转页面
     * */
    public void toPage() {
        startActivity(new Intent(this, ContainerActivity.class));
    }

    /*
     * 注册回调
     * */
    @Override
    public void onRegisterMachineCallback(BaseEntity<registerMachineEntity> e) {
        // Null data or an unauthorised machine shows the server message. An authorised one fills
        // the header and Constant.MachineCode. A card type of "1" maps to IC and any other
        // non-null value to ID; a null type keeps the dialog open. initGoods runs in both
        // card-type branches.
        if (null == e.getData()) {
            showCheckDialog(e.getMsg());
        } else {
            if (e.getData().getIsAuthorize()) {
                binding.machineTxt.setText("设备编号：" + e.getData().getMachineNo());
                binding.phoneTxt.setText("联系人：" + e.getData().getContacts() + " " + e.getData().getNumbers());
                Constant.MachineCode = e.getData().getMachineNo();
                if (e.getData().getCardType() == null) {
                    showCheckDialog("卡类型未设置");
                } else {
                    Constant.CardType = "1".equals(e.getData().getCardType()) ? "IC" : "ID";
                    timer.cancel();
                    if (checkDialog.isShowing()) {
                        // Dismissing also triggers initDialog through the dismiss listener,
                        // rebuilding the dialog for later use.
                        checkDialog.dismiss();
                    }
                }
                initGoods();

            } else {
                showCheckDialog(e.getMsg());
            }

        }
    }

    // 定时刷新商品；每次只留一个，页面销毁时取消
    private Timer goodsTimer;

    /**
     * Cancels any earlier schedule, then arms a new Timer to call itself after 600000 ms (10
     * minutes) and queries immediately, so only one refresh is pending at a time. Later runs come
     * from the Timer's own thread.
     */
    void initGoods() {
        if (goodsTimer != null) goodsTimer.cancel();
        goodsTimer = new Timer();
        goodsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                initGoods();
            }
        }, 600000);
        mvpPresenter.QueryProduct();
    }

    /*
     * 注册回调失败
     * */
    @Override
    public void onRegisterMachineFailCallback(String msg) {
        showCheckDialog("网络异常，请联系管理员。");
    }

    boolean isFirst = true;

    /*
     * 获取商品
     * */
    @Override
    public void onQueryProductCallback(BaseEntity<List<QueryProductResponse>> e) {
        // Status 1 means success. An empty list clears the adapter and shows the empty view; any
        // other status shows the message in an auto-closing dialog.
        if (e.getStatus() == 1) {
            if (e.getData().size() > 0) {
                binding.tvEmpty.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(e.getData());
                binding.recyclerView.setAdapter(adapter);
            } else {
                if (null != adapter) adapter.clearData();
                binding.tvEmpty.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);

            }
        } else {
            showAutoCloseDialog(e.getMsg());
        }
    }

    /*
     * 商品库存详情回调
     * */
    @Override
    public void onQueryProductStockDetailCallback(BaseEntity<QueryProductStockDetailResponse> e) {

    }

    /*
     * 获取商品请求fail
     * */
    @Override
    public void onQueryProductFail(String msg) {
        showAutoCloseDialog(msg);
    }

    /*
     * 获取物品信息回调
     * */
    @Override
    public void onPickQueryBySkuNumCallback(BaseEntity<List<QueryRoadEntity>> e, String cardNo) {
        // Dismissing the loading popup here also closes the board port and reloads products
        // through its dismiss callback.
        if (null == e.getData()) {
            showAutoCloseDialog(e.getMsg());
            loadingPopupView.dismiss();
            return;
        }
        // Roads are processed strictly one after another: counters reset, the first road's command
        // is built, and each board response sends the next command. Nothing advances without a
        // response, and a null response counts as a timeout.
        if (e.getData().size() > 0) {

            List<QueryRoadEntity> list = e.getData();
            roadIndex = 0;
            sendCount = 0;
            successCount = 0;
            command = Commands.getCommand((road = list.get(0)));
            SerialManager.get().openBoardSerial().setBoardCallback((s, bytes) -> runOnUiThread(() -> {
                try {
                    sendCount++;
                    // Cabinet type "1" needs one response per road: a success reports the road's
                    // full quantity to PickSuccess at once.
                    if ("1".equals(road.getCabType())) {
                        if (s == null) {
                            loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + "开锁超时，请检查连线");
                        } else {
                            ShipmentResult result = SerialResultUtil.handleResult(s);
                            LogCat.d("串口成功回调，" + result.getResultMsg());
                            if (result.isSuccess()) {
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + "打开成功");
                                mvpPresenter.PickSuccess(cardNo, Constant.MachineCode, road.getCabNo(), road.getRoadCode(), road.getQty());
                            } else {
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + result.getResultMsg());
                            }
                        }
                        sendCount = 0;
                    } else {
                        if (s == null) {
                            loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + "电机操作超时，请检查连线");
                        } else {
                            ShipmentResult result = SerialResultUtil.handleResult(s);
                            LogCat.d("串口成功回调，" + result.getResultMsg());
                            if (result.isSuccess()) {
                                successCount += 1;
                            } else {
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + result.getResultMsg());
                            }
                        }
                        if (sendCount < road.getQty()) {
                            SerialManager.get().sendBoardData(ByteUtil.hexStr2bytes(command), null);
                            // Returning here keeps roadIndex unchanged, so the next response is
                            // counted against the same road.
                            return;
                        } else {
                            sendCount = 0;
                            if (successCount == road.getQty()) {
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + "全部出货成功");
                            } else if (successCount == 0) {
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + "全部出货失败");
                            } else
                                loadingPopupView.appendOutInfo(road.getCabNo() + " 货道" + road.getRoadCode() + StringUtils.getString(R.string.road_message, successCount, (road.getQty() - successCount)));
                            if (successCount > 0) {
                                mvpPresenter.PickSuccess(cardNo, Constant.MachineCode, road.getCabNo(), road.getRoadCode(), successCount);
                            }
                        }
                    }
                    // Moves to the next road; successCount is cleared so each road's tally starts
                    // at zero.
                    roadIndex++;
                    successCount = 0;
                    if (roadIndex < list.size()) {
                        command = Commands.getCommand((road = list.get(roadIndex)));
                        SerialManager.get().sendBoardData(ByteUtil.hexStr2bytes(command), null);
                    } else {
                        // After the last road the popup gets its close button and is resumed;
                        // closing it runs the dismiss callback set when it was shown.
                        loadingPopupView.showCloseBtn();
                        loadingPopupView.resume();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogCat.eException(ex);
                    // Any exception while handling a response stops the sequence; closing the
                    // error dialog dismisses the loading popup.
                    showDialog(ex.getMessage(), () -> {
                        loadingPopupView.dismiss();
                    });
                }
            })).sendBoardData(ByteUtil.hexStr2bytes(command), null);
        } else {
            // An empty road list means no stock; the loading popup is closed at once.
            showAutoCloseDialog("无库存");
            loadingPopupView.dismiss();
        }
    }

    /**
     * Sends made to the current road since its last tally; reset to 0 before moving to the next
     * road.
     */
    private int sendCount;

    QueryRoadEntity road;
    String command;
    GoodPopupView goodPopupView;
    LoadingPopupView loadingPopupView;

    private int roadIndex = 0;
    private int successCount = 0;

    /*
     * 获取物品信息失败回调
     * */
    @Override
    public void onPickQueryBySkuNumFail(String msg) {
        // Closing the loading popup also releases the board port and refreshes the product list.
        showAutoCloseDialog(msg);
        loadingPopupView.dismiss();
    }

    @Override
    public void PickSuccessCallback(BaseEntity<Boolean> e) {
        // A false result stops the visible sequence by dismissing the loading popup, even if roads
        // remain.
        if (!e.getData()) {
            showAutoCloseDialog(e.getMsg());
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void PickSuccessFailCallback(String msg) {
        showAutoCloseDialog(msg);
        loadingPopupView.dismiss();
    }

    @Override
    public void LoginValidateCallback(BaseEntity<Boolean> e, String cardNo) {
        // The same managerIntent is reused, so CardNo is overwritten on each successful validation
        // before ManagerActivity starts.
        if (e.getData()) {
            managerIntent.putExtra("CardNo", cardNo);
            startActivity(managerIntent);

        } else {
            ToastUtils.showShort(e.getMsg());
        }
    }
}
