package cn.zendelio.mro_blt;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.ui.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartUpTest extends StandInTest {

    @Test
    public void registersAndListsProducts() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TextView machine = activity.findViewById(R.id.machineTxt);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("设备编号：BLT-001", machine.getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
