package com.teldero.adnew;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.teldero.adnew.custom.GameNativeView;
import com.teldero.adnew.custom.H5NativeView;
import com.teldero.adnew.custom.MarketNativeView;
import com.teldero.adnew.gdt.GDTNativeView;
import com.teldero.adnew.gdt.GdtNativeAdLoader;
import com.teldero.adnew.toutiao.ToutiaoNativeView;
import com.teldero.adnew.ttmediation.TTMediationNativeView;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the ad slots rest on: which view an ad's type picks, where ads go in a list, what a slot hears when no ad comes. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAdTypePicksTheSdkViewAndATypeWithNoViewGivesNone() {
        Object[][] picks = { { "2", GDTNativeView.class }, { "4", H5NativeView.class }, { "5", GameNativeView.class },
                { "6", ToutiaoNativeView.class }, { "9", MarketNativeView.class }, { "12", TTMediationNativeView.class } };
        for (Object[] pick : picks) {
            View view = AdCache.getNativeAdView(context, "", ad((String) pick[0], 0, "serial-" + pick[0]), 0, null, null, null, null, true, true, "del");
            assertEquals((String) pick[0], pick[1], view.getClass());
            assertEquals("serial-" + pick[0], view.getTag());
        }
        assertNull(AdCache.getNativeAdView(context, "", ad("1", 0, "baidu"), 0, null, null, null, null, true, true, "del"));
    }

    @Test
    public void pastTheLastConfiguredPositionAdsRepeatEverySplitSizeAcrossPages() {
        NativeAd own = ad("4", 2, "own");
        NativeAd backup = ad("5", 0, "backup");
        List<NewsEntity> page1 = entities(6);
        AdCache.insertAd(page1, new ArrayList<NativeAd>(Arrays.asList(own)), 0, 2, Arrays.asList(backup));
        assertEquals(Arrays.asList(null, own, null, backup, null, backup, null, backup, null, backup, null), ads(page1));

        List<NewsEntity> page2 = entities(2);
        AdCache.insertAd(page2, new ArrayList<NativeAd>(Arrays.asList(own)), page1.size(), 2, Arrays.asList(backup));
        assertEquals(Arrays.asList(backup, null, backup, null), ads(page2));
    }

    @Test
    public void aGdtSlotThatGetsNoAdHearsItFromTheLoader() {
        final List<Boolean> heard = new ArrayList<Boolean>();
        GdtNativeAdLoader loader = new GdtNativeAdLoader(context, "gdt-rule");
        loader.loadOneAd(context, "gdt-rule", new GdtNativeAdLoader.OnNativeAdLoadListener() {
            @Override
            public void onNativeAdLoad(NativeExpressADView ad, boolean success) {
                assertNull(ad);
                heard.add(success);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), heard);
    }

    private static NativeAd ad(String type, int position, String serialId) {
        NativeAd ad = new NativeAd();
        ad.setAdType(type);
        ad.setAdId("id-" + serialId);
        ad.setAdPosition(position);
        ad.setSerialId(serialId);
        ad.setStyle("img_text");
        ad.setTitle("title " + serialId);
        return ad;
    }

    private static List<NewsEntity> entities(int count) {
        List<NewsEntity> list = new ArrayList<NewsEntity>();
        for (int i = 0; i < count; i++) {
            list.add(new NewsEntity());
        }
        return list;
    }

    private static List<NativeAd> ads(List<NewsEntity> list) {
        List<NativeAd> ads = new ArrayList<NativeAd>();
        for (NewsEntity entity : list) {
            ads.add(entity.getNativeAd());
        }
        return ads;
    }
}
