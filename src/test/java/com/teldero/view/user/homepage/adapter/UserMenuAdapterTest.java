package com.teldero.view.user.homepage.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.teldero.view.news.activity.PayDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 我的 menu, a multiple-item list: each row type of the server's menu is bound by its provider. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuAdapterTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void theGridRowAndTheAdRowAreBoundAndTheAdOpensItsPage() throws Exception {
        driver = new AppDriver(new File("src/test/resources/widgets/menu.json")).launch();
        driver.tap("\"我的\"");
        RecyclerView menu = (RecyclerView) driver.top().findViewById(R.id.rvMenu);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals(1, menu.getAdapter().getItemViewType(0));
        assertEquals(2, menu.getAdapter().getItemViewType(1));
        assertTrue(driver.texts().contains("我的收藏"));
        menu.scrollToPosition(1);
        driver.settle(500);
        View banner = menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        firstImage(banner).performClick();
        driver.settle(1000);
        assertEquals(PayDetailsActivity.class.getName(), driver.screen());
        Intent opened = driver.top().getIntent();
        assertEquals("http://www.promo.example/menu-ad", opened.getStringExtra("url"));
    }

    private static View firstImage(View view) {
        if (view instanceof ImageView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
