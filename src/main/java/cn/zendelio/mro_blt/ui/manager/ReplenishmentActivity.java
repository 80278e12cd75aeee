/*
 * Lets stock be added to this machine's lanes. loadRoads fetches the lanes and builds one row per
 * lane, with its stock, a numeric input and a save button. Save posts the count through replenish,
 * and a true reply reloads the list so the stock figure updates. Both requests run on an IO
 * thread, report on the main thread and share one CompositeDisposable, which onDestroy clears.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.net.ApiClient;
import cn.zendelio.mro_blt.net.api.ApiCenter;
import cn.zendelio.mro_blt.utils.Constant;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/*
 * 补货：列出本机货道，输入数量后保存
 * */
public class ReplenishmentActivity extends AppCompatActivity {

    private LinearLayout llRoads;
    /**
     * Read from the Intent extra and sent unchanged with every replenish request; it is null if
     * the extra is absent.
     */
    private String cardNo;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenishment);
        cardNo = getIntent().getStringExtra("CardNo");
        findViewById(R.id.replenish_back).setOnClickListener(v -> finish());
        llRoads = findViewById(R.id.ll_roads);
        loadRoads();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    private ApiCenter api() {
        return ApiClient.getInstance().getService(ApiCenter.class);
    }

    private void loadRoads() {
        disposables.add(api().QueryRoads(Constant.MachineCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (e.getStatus() != 1 || e.getData() == null) {
                        ToastUtils.showShort(e.getMsg());
                        return;
                    }
                    // Clears the old rows before rebuilding, so a reload after a save does not
                    // list lanes twice; a failed query returns earlier and leaves the old rows in
                    // place.
                    llRoads.removeAllViews();
                    for (QueryRoadEntity road : e.getData()) {
                        LinearLayout row = new LinearLayout(this);
                        TextView info = new TextView(this);
                        info.setText(road.getCabNo() + " 货道" + road.getRoadCode() + " " + road.getProductName() + " 库存：" + road.getQty());
                        // Zero width with weight 1 lets the text take whatever space the input and
                        // the button leave.
                        row.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        EditText count = new EditText(this);
                        count.setHint("数量");
                        count.setInputType(InputType.TYPE_CLASS_NUMBER);
                        row.addView(count);
                        Button save = new Button(this);
                        save.setText("保存");
                        // The count is read, trimmed, from the input in the same row at the moment
                        // of the click.
                        save.setOnClickListener(v -> replenish(road, count.getText().toString().trim()));
                        row.addView(save);
                        llRoads.addView(row);
                    }
                }, t -> ToastUtils.showShort(t.getMessage())));
    }

    private void replenish(QueryRoadEntity road, String count) {
        int qty;
        // Blank or non-numeric input, and numbers beyond int range, parse as 0, so "" or "abc" get
        // the same prompt as 0 or a negative value.
        try {
            qty = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty <= 0) {
            ToastUtils.showShort("请输入补货数量");
            return;
        }
        disposables.add(api().Replenish(Constant.MachineCode, cardNo, road.getCabNo(), road.getRoadCode(), qty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // Only a non-null true data value counts as success; false or null shows the
                    // server message and keeps the entered count.
                    if (e.getData() != null && e.getData()) {
                        ToastUtils.showShort("补货成功");
                        // Reloading rebuilds every row, so all typed counts are cleared after a
                        // successful save.
                        loadRoads();
                    } else {
                        ToastUtils.showShort(e.getMsg());
                    }
                }, t -> ToastUtils.showShort(t.getMessage())));
    }
}
