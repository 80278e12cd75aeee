/*
 * Lists this machine's lanes from the server as buttons and opens the chosen lane's door through
 * the control board. The lane query runs on an IO thread and builds the buttons on the main
 * thread. Each click builds its frame with Commands.getCommand and sends it. The board reply is
 * parsed by SerialResultUtil and written to the result text view rather than shown in a toast.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.net.ApiClient;
import cn.zendelio.mro_blt.net.api.ApiCenter;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.SerialResultUtil;
import cn.zendelio.mro_blt.utils.ShipmentResult;
import cn.zendelio.mro_blt.utils.serial.ByteUtil;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
 * 开箱：列出本机货道，点击打开对应柜门
 * */
public class OpenCabinetActivity extends AppCompatActivity {

    private LinearLayout llRoads;
    private TextView tvResult;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_cabinet);
        findViewById(R.id.open_back).setOnClickListener(v -> finish());
        llRoads = findViewById(R.id.ll_roads);
        tvResult = findViewById(R.id.tv_result);
        // The subscription is kept so that onDestroy can dispose it, which stops a late response
        // from adding buttons to a finished screen.
        disposable = ApiClient.getInstance().getService(ApiCenter.class).QueryRoads(Constant.MachineCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // A status other than 1, or a null list, shows the server message and builds
                    // nothing; an empty list leaves the screen blank.
                    if (e.getStatus() != 1 || e.getData() == null) {
                        ToastUtils.showShort(e.getMsg());
                        return;
                    }
                    for (QueryRoadEntity road : e.getData()) {
                        Button button = new Button(this);
                        button.setText(road.getCabNo() + " 货道" + road.getRoadCode() + " " + road.getProductName());
                        // Each lambda captures its own road, so a button always opens the lane it
                        // is labelled with.
                        button.setOnClickListener(v -> open(road));
                        llRoads.addView(button);
                    }
                }, t -> ToastUtils.showShort(t.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        // Closes the board port and drops the callback set by open.
        SerialManager.get().closeBoardSerial().setBoardCallback(null);
    }

    private void open(QueryRoadEntity road) {
        String name = road.getCabNo() + " 货道" + road.getRoadCode();
        // Every click installs a new callback that captures that lane's name, replacing the
        // previous callback.
        SerialManager.get().openBoardSerial().setBoardCallback((s, bytes) -> runOnUiThread(() -> {
            // A null reply is shown as a timeout for that lane.
            if (s == null) {
                tvResult.setText(name + "开锁超时，请检查连线");
                return;
            }
            ShipmentResult result = SerialResultUtil.handleResult(s);
            tvResult.setText(name + (result.isSuccess() ? "打开成功" : result.getResultMsg()));
        })).sendBoardData(ByteUtil.hexStr2bytes(Commands.getCommand(road)), null);
    }
}
