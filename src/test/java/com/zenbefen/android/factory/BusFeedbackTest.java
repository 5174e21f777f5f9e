package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;

import stubserver.ContentServer;


/**
 * The correction report (BusFeedbackActivity), opened as a line's detail opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusFeedbackTest extends AppTestBase {
    private static BusFeedbackActivity open() {
        // type "1" and line_no "110" are the extras the line detail hands over when it opens the
        // report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusFeedbackActivity.class)
                .putExtra("sign", "newBus").putExtra("type", "1").putExtra("line_no", "110");
        return Robolectric.buildActivity(BusFeedbackActivity.class, intent).setup().get();
    }

    private static void fill(BusFeedbackActivity report, int type, String text, String name, String mobile) {
        // A negative type leaves the type list untouched, so a report can be sent without a type.
        if (type >= 0) {
            ListView types = report.findViewById(R.id.feedback_type_listview);
            types.performItemClick(null, type, 0);
        }
        ((EditText) report.findViewById(R.id.feedback_describe)).setText(text);
        ((EditText) report.findViewById(R.id.feedback_name)).setText(name);
        ((EditText) report.findViewById(R.id.feedback_phone)).setText(mobile);
        // Every fill ends by pressing 提交, so each call makes one submission attempt.
        Screens.withText(report.getWindow().getDecorView(), "提交").performClick();
    }

    @Test
    public void completeReportReachesTheServer() {
        // Records are counted first, so the new record is found at index before, whatever earlier
        // tests stored.
        int before = server.stored("correction").size();
        BusFeedbackActivity report = open();
        fill(report, 1, "末班车时间不对", "王芳", "13705351111");
        Screens.waitFor(() -> server.stored("correction").size() == before + 1);
        Map<String, String> stored = server.stored("correction").get(before);
        assertEquals("110", stored.get("line_no"));
        // Row 1 of the type list is stored as error_type "2".
        assertEquals("2", stored.get("error_type"));
        assertEquals("末班车时间不对", stored.get("error_description"));
        assertEquals("13705351111", stored.get("mobile"));
        Screens.waitFor(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteReportsSayWhatIsMissingAndSendNothing() {
        int before = server.stored("correction").size();
        BusFeedbackActivity report = open();
        // Each call leaves out one part (the type, then the description, then a valid phone
        // number), and each gets its own toast.
        fill(report, -1, "站牌错误", "王芳", "13705351111");
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
        fill(report, 0, "", "王芳", "13705351111");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        fill(report, 0, "站牌错误", "王芳", "12345");
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms, so that any request sent by mistake has time to reach the server before
        // the count is checked.
        Screens.idleFor(300);
        assertEquals(before, server.stored("correction").size());
        assertTrue(!report.isFinishing());
    }

    @Test
    public void anEmptyAnswerShowsTheFailure() throws Exception {
        server.stop();
        // Takes port 18080 on loopback, freed by the stop above, with a handler that answers 200
        // and no body (length -1).
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            BusFeedbackActivity report = open();
            fill(report, 1, "末班车时间不对", "王芳", "13705351111");
            Screens.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!report.isFinishing());
        } finally {
            empty.stop(0);
            // A fresh server goes back into the shared field, so that stopServer stops it after
            // the class.
            server = ContentServer.start();
        }
    }
}
