/*
 * Opens NewsDetailStyle1Activity through a news link carrying an article id and checks what its
 * web view loaded and which bottom bar it shows. page waits until the web view's shadow has
 * recorded a loadDataWithBaseURL call and returns that HTML, so the assertions look at the page
 * text. The bar style comes from the news module's attrs in the static ConfigureUtils.module_map,
 * which the second test changes and puts back.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The news detail screen opened by its link, as content lists carry it, with each bottom bar style.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppTestBase {

    private static NewsDetailStyle1Activity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // The id travels as a query parameter of the link, and the activity gets it from the
        // intent that Go2Util started.
        Go2Util.goTo(app, "module://news/NewsDetailStyle1?id=" + id, "", "", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailStyle1Activity.class, intent).setup().get();
    }

    /** The page that the web view shows, once loaded. */
    private static String page(NewsDetailStyle1Activity screen) {
        ShadowWebView web = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView));
        Screens.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    private static ImageView moreMenu(View root) {
        // Depth-first search for the first ImageView whose drawable was created from the more-menu
        // resource; it returns null when no view in the tree matches, which the style 2 test uses
        // to show that the menu is absent.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == R.drawable.content_6_more_2x) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = moreMenu(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachArticleShowsItsOwnTitleAndTextAboveTheStyle1BarWithTheMoreMenu() {
        NewsDetailStyle1Activity first = open("101");
        String page = page(first);
        assertTrue(page.contains("<h2>烟台港新开两条外贸航线</h2>") && page.contains("至釜山和大阪"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.detail_bottom_layout6).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.detail_bottom_style2).getVisibility());
        ImageView more = moreMenu(first.getWindow().getDecorView());
        ((View) more.getParent()).performClick();
        assertNull(shadowOf(first).getNextStartedActivity());

        String second = page(open("102"));
        assertTrue(second.contains("<h2>滨海路周末临时交通管制</h2>") && second.contains("禁止机动车通行"));
        // The second article must not still contain text of the first.
        assertFalse(second.contains("烟台港"));
    }

    @Test
    public void theStyle2BarFavoursTheArticleAndASecondTapUnfavoursIt() {
        Map<String, String> news = ConfigureUtils.module_map.get("news");
        String attrs = news.get("attrs");
        // module_map is static, so the changed attrs would reach other tests; the finally block
        // puts the earlier value back even when an assertion fails.
        news.put("attrs", "{\"buttom_comment_style2\":\"1\"}");
        try {
            NewsDetailStyle1Activity screen = open("103");
            assertTrue(page(screen).contains("市图书馆延长冬季开放时间"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_bottom_style2).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.detail_bottom_layout6).getVisibility());
            assertNull(moreMenu(screen.getWindow().getDecorView()));

            ImageView favor = screen.findViewById(R.id.news_detail_favor);
            assertFalse(favor.isSelected());
            favor.performClick();
            assertTrue(favor.isSelected());
            // The favour is kept as a FavorBean row holding the article id, and a new screen for
            // the same article reads it back as selected.
            assertEquals("103", Util.getFinalDb().findAll(FavorBean.class).get(0).getContent_id());
            NewsDetailStyle1Activity again = open("103");
            page(again);
            assertTrue(again.findViewById(R.id.news_detail_favor).isSelected());

            // A second tap on the first screen removes the row, which leaves no favours stored.
            favor.performClick();
            assertFalse(favor.isSelected());
            assertTrue(Util.getFinalDb().findAll(FavorBean.class).isEmpty());
        } finally {
            news.put("attrs", attrs);
        }
    }
}
