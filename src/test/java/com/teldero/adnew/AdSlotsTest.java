package com.teldero.adnew;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.teldero.adnew.custom.H5NativeView;
import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.teldero.utils.DisplayUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.original.RewardAdDialog;
import com.teldero.view.user.task.FightCenterActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The ad slots that the server replacement's ad config fills, run as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void theNewsListShowsTheOwnAdAtItsPositionNoSdkAdAndTheAdOpensItsLink() throws Exception {
        driver = new AppDriver(new File("src/test/resources/ads/ads.json")).launch();
        View screen = driver.top().getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<String>();
        for (String text : driver.texts()) {
            if (text.startsWith("Ads test") || text.startsWith("Own ad") || text.startsWith("Books")) {
                texts.add(text);
            }
        }
        // Position 2 is the app's own ad; position 4 is a GDT slot, which answers no ad and shows nothing.
        assertEquals(Arrays.asList("Ads test article one", "Own ad: reading week", "Books at half price",
                "Ads test article two", "Ads test article three"), texts);

        driver.tap("\"Own ad: reading week\"");
        assertEquals(PayDetailsActivity.class.getName(), driver.screen());
        assertEquals("http://www.promo.example/reading", driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theArticlesOwnAdSetsItsDividerInFromTheEdges() throws Exception {
        driver = new AppDriver(new File("src/test/resources/ads/ads.json")).launch();
        driver.tap("\"Ads test article one\"");
        H5NativeView ad = find(driver.top().getWindow().getDecorView(), H5NativeView.class);
        ViewGroup.MarginLayoutParams divider = (ViewGroup.MarginLayoutParams) ad.findViewById(R.id.item_divider).getLayoutParams();
        assertEquals(DisplayUtils.dip2px(driver.app, 10), divider.leftMargin);
    }

    @Test
    public void theMissionBannerShowsTheServersMissionAdsAndOpensTheTappedOne() throws Exception {
        driver = new AppDriver(new File("src/test/resources/ads/ads.json"));
        driver.launch(new Intent(driver.app, FightCenterActivity.class));
        Banner banner = find(driver.top().getWindow().getDecorView(), Banner.class);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        driver.settle(1000);
        assertEquals(PayDetailsActivity.class.getName(), driver.screen());
        assertEquals("http://www.promo.example/tasks", driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theRewardSlotAsksTheStartedAdSdkAndSaysWhenNoAdComes() throws Exception {
        driver = new AppDriver(new File("src/test/resources/ads/ads.json"));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RewardAdDialog dialog = RewardAdDialog.getInstance();
        dialog.show(activity);
        driver.settle(1000);
        dialog.getDialog().findViewById(R.id.tvAd).performClick();
        driver.settle(500);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
