package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.DropDownMenu;

import org.junit.Test;

import java.util.List;

/** The collection of all livers from Home's top button, sorted through its sort menu. */
public class LiverCollectionTest extends TestSupport {

    @Test
    public void newestJoinedSortListsTheLatestLiverFirst() throws Exception {
        Activity home = launch(HomeActivity.class, null);
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        click(home, R.id.top_button_all_liver_layout);
        final LiverCollectionActivity collection = launch(LiverCollectionActivity.class,
                started(home, LiverCollectionActivity.class));
        waitFor(() -> collection.liverAdapter != null);

        ((DropDownMenu) collection.findViewById(R.id.liver_collection_dropdown_menu)).getChildAt(1).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View sorts = windows.get(windows.size() - 1); // the popup's window, around the sort list
        while (!(sorts instanceof ListView)) {
            sorts = ((ViewGroup) sorts).getChildAt(0);
        }
        ListView sortList = (ListView) sorts;
        assertEquals("最新入驻", sortList.getAdapter().getItem(2));
        sortList.performItemClick(sortList.getAdapter().getView(2, null, sortList), 2, 2);
        // 王海涛 (202) joined ten days ago, 陈思雨 (203) fifty and 李明远 (201) a hundred
        waitFor(() -> collection.liverAdapter.getItems().get(0).getLiverId() == 202);
        assertEquals(201, collection.liverAdapter.getItems().get(2).getLiverId());
    }
}
