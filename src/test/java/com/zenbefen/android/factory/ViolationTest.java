/*
 * Drives the violation module under Robolectric by starting MainActivity with the sign extra
 * weizhang, then following each screen it opens by rebuilding the next started activity from its
 * intent. Cars are seeded straight into the app's database through car, and saved reads them back,
 * so each test checks what is on screen and what is stored. The server field inherited from
 * AppTestBase supplies city rules, plate types, provinces and query results. Tests that stop it
 * restart it in a finally block so later tests still reach it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeiZhangCityBean;
import com.zenbefen.android.factory.bean.WeiZhangHistoryBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.ContentServer;

/**
 * The violation module (sign weizhang) from its home screen: saved cars, adding a car, the plate
 * type and province lists, a car's violation records and a violation's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest extends AppTestBase {

    /** Lets the app's clock run on, for the screens' delayed reloads and the one-tap-a-moment buttons. */
    private static void later(long millis) {
        // idleFor runs every main-looper task that falls due within the window while moving the
        // clock forward, so a reload posted with a delay runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup takes the activity through create, start and resume. The extra 400 ms lets the delayed
     * load of the saved-cars list finish. The controller is returned so a test can later pause and
     * resume the same home screen.
     */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("sign", "weizhang")).setup();
        later(400);
        return main;
    }

    private static MainActivity home() {
        return start().get();
    }

    /** The screen that the activity opened last, created from its intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity hands out each started intent once, so a second call yields the
        // following intent or null. The assertion turns a missing screen into a readable failure
        // instead of a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // The class is taken from the intent's component, so any screen can be followed, and setup
        // gets the same intent so its extras reach onCreate. The unchecked cast means a wrong
        // expected type fails with ClassCastException where the caller assigns it.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static ModViolateStyle1AddActivity addScreen() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.weizhang_addbut).performClick();
        return next(main);
    }

    /**
     * An empty string leaves a field blank, as the Nanjing test does for the hidden engine field.
     */
    private static void fill(Activity add, String plate, String engine, String chassis, String note) {
        ((EditText) add.findViewById(R.id.car_num_editText)).setText(plate);
        ((EditText) add.findViewById(R.id.eng_num_editText)).setText(engine);
        ((EditText) add.findViewById(R.id.vin_num_editText)).setText(chassis);
        ((EditText) add.findViewById(R.id.car_nick_editText)).setText(note);
    }

    /**
     * Only plate, note, totals and time vary. Province 鲁, type 02, city SD_YT, engine 234567 and
     * chassis 123456 are fixed, and these match what the query tests type in.
     */
    private static WeiZhangHistoryBean car(String plate, String note, String total, String money, String fen, String time) {
        WeiZhangHistoryBean bean = new WeiZhangHistoryBean();
        bean.setCar_province("鲁");
        bean.setHphm(plate);
        bean.setHpzl("02");
        bean.setCity("SD_YT");
        bean.setEngineno("234567");
        bean.setClassno("123456");
        bean.setNote(note);
        bean.setTotal(total);
        bean.setTotalmoney(money);
        bean.setTotalfen(fen);
        bean.setTime(time);
        // The row must be saved before home builds the screen, because the list reads the database
        // when it loads.
        Util.getFinalDb().save(bean);
        return bean;
    }

    private static View row(ListView list, int i) {
        // Adapter positions include header views, so item i sits at the header count plus i. A
        // null convertView builds a new row on every call, so the returned view is not the one on
        // screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window's view tree, so ids inside lists or headers are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static List<WeiZhangHistoryBean> saved() {
        return Util.getFinalDb().findAll(WeiZhangHistoryBean.class);
    }

    @Test
    public void savedCarsShowEmptyViewOrARowEachThatOpensRecordsOrIsDeletedAfterConfirming() throws Exception {
        // With no saved car the empty layout shows and the list is hidden.
        MainActivity empty = home();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.weizhang_emptylayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.xlistview).getVisibility());
        empty.findViewById(R.id.weizhang_addbut).performClick();
        assertEquals(ModViolateStyle1AddActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // The first car has 2 unhandled violations, a fine of 300 and 6 points. The second has
        // none and carries a note.
        car("F12345", "", "2", "300", "6", "1");
        car("F6789A", "老爸的车", "0", "0", "0", "2");
        MainActivity main = home();
        ListView list = main.findViewById(R.id.xlistview);
        assertEquals(View.GONE, main.findViewById(R.id.weizhang_emptylayout).getVisibility());
        // A note replaces the plate as the row name. Without one, the row shows the province
        // joined to the plate, so 鲁 plus F12345.
        assertEquals(List.of("鲁F12345", "老爸的车"), Screens.column(list, R.id.weizhang_list_itemname));
        assertEquals(List.of("未处理违章2次", "未处理违章0次"), Screens.column(list, R.id.weizhang_list_iteminfo));
        // Money and points are shown with a minus sign, and a zero stays a plain 0.
        assertEquals(List.of("-300", "0"), Screens.column(list, R.id.weizhang_list_itemmoney));
        assertEquals(List.of("-6", "0"), Screens.column(list, R.id.weizhang_list_itemfen));
        ImageView warning = row(list, 0).findViewById(R.id.weizhang_list_itemmark);
        ImageView good = row(list, 1).findViewById(R.id.weizhang_list_itemmark);
        // The mark follows the total: 2 violations give the warning icon and 0 gives the good
        // icon.
        assertEquals(R.drawable.weizhang_icon_jinggao2x, shadowOf(warning.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.weizhang_icon_good2x, shadowOf(good.getDrawable()).getCreatedFromResId());

        row(list, 0).performClick();
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiZhangRecordActivity.class.getName(), records.getComponent().getClassName());
        // The tap passes the plate without its province, plus the engine number, to the records
        // screen.
        assertEquals("F12345", records.getStringExtra("hphm"));
        assertEquals("234567", records.getStringExtra("engineno"));

        // A long press asks for confirmation and the positive button deletes. The 400 ms lets the
        // delayed reload run, after which only the first car is left on screen and in the
        // database.
        row(list, 1).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(400);
        assertEquals(List.of("鲁F12345"), Screens.column(list, R.id.weizhang_list_itemname));
        assertEquals(1, saved().size());
    }

    /** The gallery: answers the file path of any picture it is asked for. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Tests set it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, but the row holds one value. MatrixCursor
            // rejects a row whose length differs from the column count, so this works only for a
            // one-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addingACarTakesConfigurationCityRulesPickedTypeAndPhotoAndOpensTheRecords() throws Exception {
        // The add screen starts on the configured city 烟台, with province 鲁 and plate prefix F
        // already filled in.
        ModViolateStyle1AddActivity add = addScreen();
        assertEquals("烟台", text(add, R.id.car_city_tv));
        assertEquals("鲁", text(add, R.id.car_area_editText));
        assertEquals("F", text(add, R.id.car_num_editText));
        EditText engine = add.findViewById(R.id.eng_num_editText);
        // City rules arrive from the server after the screen opens. The chassis field appears only
        // once they do, and both hints then ask for the last six digits.
        Screens.waitFor(() -> add.findViewById(R.id.vin_num_layout).getVisibility() == View.VISIBLE);
        assertEquals("请输入发动机号后6位", engine.getHint().toString());
        assertEquals("请输入车架号后6位", ((EditText) add.findViewById(R.id.vin_num_editText)).getHint().toString());

        add.findViewById(R.id.car_style_tv).performClick();
        Intent typeRequest = shadowOf(add).getNextStartedActivity();
        // The type picker is built from the request intent so it reads what the add screen sent.
        WeiZhangTypeActivity types = Robolectric.buildActivity(WeiZhangTypeActivity.class, typeRequest).setup().get();
        ListView typeList = types.findViewById(R.id.weizhang_select_list);
        Screens.waitFor(() -> typeList.getAdapter().getCount() > 0);
        // The position is found by the row's text, so a change in server order does not break the
        // pick.
        typeList.performItemClick(null, Screens.column(typeList, R.id.weizhang_selectlist_tv).indexOf("大型汽车"), 0);
        assertTrue(types.isFinishing());
        // Picking finishes the picker with a result. Robolectric does not hand that result back on
        // its own, so the test passes it to the add screen with receiveResult.
        shadowOf(add).receiveResult(typeRequest, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("大型汽车", text(add, R.id.car_style_tv));

        File photo = File.createTempFile("car", ".png");
        // The photo is copied to a temporary file so the path the gallery answers with points at a
        // real image.
        Files.copy(Paths.get("stubs/server/data/icons/weizhang_1.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        add.findViewById(R.id.car_photo_editText).performClick();
        // Item 1 of the photo dialog is the gallery choice, which starts an ACTION_PICK request.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The add screen resolves the returned URI through the gallery provider and shows the file
        // path it gets back.
        assertEquals(photo.getAbsolutePath(), text(add, R.id.car_photo_editText));

        // A four-digit engine number breaks the six-digit rule, so the tap only shows a toast and
        // opens nothing.
        fill(add, "F6789A", "2345", "001122", "单位的车");
        add.findViewById(R.id.car_add_button).performClick();
        assertEquals("请正确填写后6位发动机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        // The clock moves on a full second before the retry so the button accepts the second tap.
        later(1000);
        fill(add, "F6789A", "788990", "001122", "单位的车");
        add.findViewById(R.id.car_add_button).performClick();
        Intent records = shadowOf(add).getNextStartedActivity();
        assertEquals(WeiZhangRecordActivity.class.getName(), records.getComponent().getClassName());
        // Picking 大型汽车 changes hpzl to 01 from the default 02. The plate and province travel as
        // separate extras, and the photo path comes along too. Map.of rejects null values, so a
        // missing extra fails with a NullPointerException rather than a mismatch.
        assertEquals(Map.of("hphm", "F6789A", "hpzl", "01", "city", "SD_YT", "car_province", "鲁", "engineno", "788990",
                        "classno", "001122", "note", "单位的车", "filepath", photo.getAbsolutePath()),
                Map.of("hphm", records.getStringExtra("hphm"), "hpzl", records.getStringExtra("hpzl"),
                        "city", records.getStringExtra("city"), "car_province", records.getStringExtra("car_province"),
                        "engineno", records.getStringExtra("engineno"), "classno", records.getStringExtra("classno"),
                        "note", records.getStringExtra("note"), "filepath", records.getStringExtra("filepath")));
    }

    @Test
    public void aCityWhoseRulesAskNoEngineNumberHidesItAndTakesAChassisNumberOfAnyLength() throws Exception {
        ModViolateStyle1AddActivity add = addScreen();
        // the configured city's rules arrive first, so that they cannot overwrite the picked city's
        Screens.idleFor(800);
        WeiZhangCityBean city = new WeiZhangCityBean();
        city.setCity_code("JS_NJ");
        city.setCity_name("南京");
        // A city pick is delivered as a GET_CITYBEAN broadcast carrying the bean under CITY, which
        // the add screen receives.
        add.sendBroadcast(new Intent("GET_CITYBEAN").putExtra("CITY", city));
        // Nanjing's rules hide the engine field and drop the six-digit limit from the chassis
        // hint.
        Screens.waitFor(() -> add.findViewById(R.id.eng_num_layout).getVisibility() == View.GONE);
        assertEquals("南京", text(add, R.id.car_city_tv));
        assertEquals(View.VISIBLE, add.findViewById(R.id.vin_num_layout).getVisibility());
        assertEquals("请输入车架号", ((EditText) add.findViewById(R.id.vin_num_editText)).getHint().toString());

        // An empty engine number is accepted because the field is hidden.
        fill(add, "A55555", "", "765432", "");
        add.findViewById(R.id.car_add_button).performClick();
        Intent records = shadowOf(add).getNextStartedActivity();
        assertEquals("JS_NJ", records.getStringExtra("city"));
        // No type was picked, so the default 02 is sent.
        assertEquals("02", records.getStringExtra("hpzl"));
    }

    @Test
    public void theFixedCityIsNotPickedAndADetailOpenedWithoutARecordShowsNoPicture() throws Exception {
        ModViolateStyle1AddActivity add = addScreen();
        // The city is fixed, so a tap only shows a toast and opens no picker.
        add.findViewById(R.id.car_city_tv).performClick();
        assertEquals("暂不支持查询其他城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        // A detail screen opened with null data keeps its picture hidden.
        Go2Util.startDetailActivity(add, "weizhang", "WeiZhangRecordDetail", null, null);
        WeiZhangRecordDetailActivity detail = next(add);
        assertEquals(View.GONE, detail.findViewById(R.id.weizhangdetail_image).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSavedCarWithoutAPhotoShowsNoneInARowThatShowedAnothersPhoto() throws Exception {
        WeiZhangHistoryBean pictured = car("F12345", "", "0", "0", "0", "1");
        // The photo path is set after the first save and written with update, so this row carries
        // a picture and the other does not.
        pictured.setFilepath(new File("stubs/server/data/icons/weizhang_1.png").getAbsolutePath());
        Util.getFinalDb().update(pictured);
        car("F6789A", "", "0", "0", "0", "2");
        // The same row adapter is checked twice: in MainActivity, and in a WeiZhangFragment hosted
        // in a bare FragmentActivity with the same sign argument. commitNow attaches the fragment
        // before the delay runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeiZhangFragment other = new WeiZhangFragment();
        other.setArguments(new Intent().putExtra("sign", "weizhang").getExtras());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        later(400);
        for (ListView list : new ListView[]{home().findViewById(R.id.xlistview), host.findViewById(R.id.xlistview)}) {
            View reused = row(list, 0);
            ImageView photo = reused.findViewById(R.id.weizhang_list_itemiv);
            assertNotNull(photo.getDrawable());
            // Passing row 0's view as convertView for row 1, the car with no photo, must clear the
            // drawable. Otherwise a recycled row would keep the first car's picture.
            list.getAdapter().getView(list.getHeaderViewsCount() + 1, reused, list);
            assertNull(photo.getDrawable());
        }
    }

    @Test
    public void typeAndProvinceListsComeFromTheServerAndAreKeptForTheNextOpening() throws Exception {
        ModViolateStyle1AddActivity add = addScreen();
        add.findViewById(R.id.car_style_tv).performClick();
        WeiZhangTypeActivity first = next(add);
        ListView firstList = first.findViewById(R.id.weizhang_select_list);
        Screens.waitFor(() -> firstList.getAdapter().getCount() > 0);
        // The server sends four plate types and three provinces.
        assertEquals(List.of("大型汽车", "小型汽车", "普通摩托车", "挂车"), Screens.column(firstList, R.id.weizhang_selectlist_tv));
        add.findViewById(R.id.car_area_editText).performClick();
        WeiZhangProvinceActivity provinces = next(add);
        ListView provinceList = provinces.findViewById(R.id.weizhang_select_list);
        Screens.waitFor(() -> provinceList.getAdapter().getCount() > 0);
        assertEquals(List.of("山东", "江苏", "北京"), Screens.column(provinceList, R.id.weizhang_selectlist_tv));
        provinceList.performItemClick(null, 0, 0);
        // Choosing a province opens no further screen.
        assertNull(shadowOf(provinces).getNextStartedActivity());

        // With the server stopped, opening both pickers again shows the same lists, so they come
        // from what the first opening kept.
        server.stop();
        try {
            // The clock moves on before each tap so the add screen's buttons accept it.
            later(1000);
            add.findViewById(R.id.car_style_tv).performClick();
            ListView kept = ((Activity) next(add)).findViewById(R.id.weizhang_select_list);
            later(1000);
            add.findViewById(R.id.car_area_editText).performClick();
            ListView keptProvinces = ((Activity) next(add)).findViewById(R.id.weizhang_select_list);
            assertEquals(List.of("大型汽车", "小型汽车", "普通摩托车", "挂车"), Screens.column(kept, R.id.weizhang_selectlist_tv));
            assertEquals(List.of("山东", "江苏", "北京"), Screens.column(keptProvinces, R.id.weizhang_selectlist_tv));
        } finally {
            // Reassigned to the inherited field so the following tests and the base class use the
            // new server.
            server = ContentServer.start();
        }
    }

    @Test
    public void withTheServerDownAndNothingKeptTheListsShowTheFailureViewAndATapRetries() throws Exception {
        server.stop();
        try {
            ModViolateStyle1AddActivity add = addScreen();
            add.findViewById(R.id.car_style_tv).performClick();
            WeiZhangTypeActivity types = next(add);
            // The second tap comes a second later so the add screen accepts it.
            later(1000);
            add.findViewById(R.id.car_area_editText).performClick();
            WeiZhangProvinceActivity provinces = next(add);
            View typeFailure = types.findViewById(R.id.loading_failure_layout);
            View provinceFailure = provinces.findViewById(R.id.loading_failure_layout);
            // With nothing kept, both pickers swap their list for the failure layout, which shows
            // the retry text.
            Screens.waitFor(() -> typeFailure.getVisibility() == View.VISIBLE && provinceFailure.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, types.findViewById(R.id.weizhang_select_list).getVisibility());
            assertTrue(Screens.texts(types.getWindow().getDecorView()).contains("加载失败，点击重试"));

            server = ContentServer.start();
            // A tap on the failure layout retries, and with the server back both lists fill with
            // four and three entries.
            typeFailure.performClick();
            provinceFailure.performClick();
            ListView typeList = types.findViewById(R.id.weizhang_select_list);
            ListView provinceList = provinces.findViewById(R.id.weizhang_select_list);
            Screens.waitFor(() -> typeList.getAdapter().getCount() == 4 && provinceList.getAdapter().getCount() == 3);
            assertEquals(View.GONE, typeFailure.getVisibility());
            assertEquals(View.VISIBLE, provinceList.getVisibility());
        } finally {
            // Stopping and then starting leaves a freshly started server whether or not the
            // restart inside the try ran.
            server.stop();
            server = ContentServer.start();
        }
    }

    @Test
    public void recordsShowTotalsAndRowsSaveTheCarOncePerPlateCloseTheAddScreenAndShowInSavedCars() throws Exception {
        // The controller is kept so the same home screen can be paused and resumed at the end.
        ActivityController<MainActivity> home = start();
        MainActivity main = home.get();
        main.findViewById(R.id.weizhang_addbut).performClick();
        ModViolateStyle1AddActivity add = next(main);
        Screens.waitFor(() -> add.findViewById(R.id.vin_num_layout).getVisibility() == View.VISIBLE);
        fill(add, "F12345", "234567", "123456", "");
        add.findViewById(R.id.car_add_button).performClick();
        WeiZhangRecordActivity record = next(add);
        TextView plate = record.findViewById(R.id.weizhang_checkout_no);
        // Records load asynchronously, and the plate text is set once they arrive.
        Screens.waitFor(() -> plate.getText().length() > 0);
        assertEquals("车牌号：鲁F12345", plate.getText().toString());
        // The header totals cover all three records, including the handled one: 3 violations,
        // 6+0+3 = 9 points and 200+100+150 = 450 in fines.
        assertEquals("违章：3", text(record, R.id.weizhang_checkout_num));
        assertEquals("扣分：9", text(record, R.id.weizhang_checkout_fen));
        assertEquals("罚款：450", text(record, R.id.weizhang_checkout_money));
        ListView list = record.findViewById(R.id.weizhang_checkout_list);
        assertEquals(List.of("未处理", "未处理", "已处理"), Screens.column(list, R.id.weizhang_list_status));
        assertEquals(List.of("-200", "-100", "-150"), Screens.column(list, R.id.weizhang_list_itemmoney));
        assertEquals(List.of("-6", "0", "-3"), Screens.column(list, R.id.weizhang_list_itemfen));
        assertEquals("芝罘区南大街与大海阳路交叉口", Screens.column(list, R.id.weizhang_list_place).get(0));
        assertEquals("驾驶机动车违反道路交通信号灯通行", Screens.column(list, R.id.weizhang_list_type).get(0));
        assertEquals("2026-10-12 08:31:00", Screens.column(list, R.id.weizhang_list_time).get(0));

        Screens.idleFor(100);
        // After a successful query the add screen finishes shortly afterwards.
        assertTrue(add.isFinishing());
        // The server keeps every query it received. The refresh must add exactly one query, yet
        // the database still holds a single car for the plate.
        int queries = server.stored("weizhang_query").size();
        record.onRefresh();
        later(400);
        Screens.waitFor(() -> server.stored("weizhang_query").size() == queries + 1);
        Screens.idleFor(300);
        List<WeiZhangHistoryBean> cars = saved();
        assertEquals(1, cars.size());
        // The stored totals count only unhandled records: 2 violations, 200+100 = 300 in fines and
        // 6+0 = 6 points.
        assertEquals(List.of("2", "300", "6"), List.of(cars.get(0).getTotal(), cars.get(0).getTotalmoney(), cars.get(0).getTotalfen()));

        ListView saved = main.findViewById(R.id.xlistview);
        // Pausing and resuming the home screen reloads saved cars after a delay, so the new car
        // shows with -300.
        home.pause().resume();
        later(400);
        assertEquals(List.of("鲁F12345"), Screens.column(saved, R.id.weizhang_list_itemname));
        assertEquals(List.of("-300"), Screens.column(saved, R.id.weizhang_list_itemmoney));
    }

    @Test
    public void anUnknownCarOrAWrongEngineNumberShowsTheServersMessageAndSavesNothing() throws Exception {
        // Each case holds a plate, an engine number and the message the server answers with.
        for (String[] c : new String[][]{{"F00000", "234567", "没有找到该车辆，请核对车牌号和车辆类型"},
                {"F12345", "999999", "发动机号有误，请核对后重新查询"}}) {
            ModViolateStyle1AddActivity add = addScreen();
            Screens.waitFor(() -> add.findViewById(R.id.vin_num_layout).getVisibility() == View.VISIBLE);
            fill(add, c[0], c[1], "123456", "");
            add.findViewById(R.id.car_add_button).performClick();
            WeiZhangRecordActivity record = next(add);
            TextView message = record.findViewById(R.id.weizhang_checkout_norecord);
            Screens.waitFor(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(c[2], message.getText().toString());
            // On a failed query the summary header is hidden and the add screen stays open for a
            // correction.
            assertEquals(View.GONE, record.findViewById(R.id.weizhangrecord_top).getVisibility());
            assertFalse(add.isFinishing());
        }
        // Neither failure saved a car.
        assertTrue(saved().isEmpty());
    }

    @Test
    public void detailShowsTheViolationAndItsPictureWhoseTapOpensNothingHere() throws Exception {
        ModViolateStyle1AddActivity add = addScreen();
        Screens.waitFor(() -> add.findViewById(R.id.vin_num_layout).getVisibility() == View.VISIBLE);
        fill(add, "F12345", "234567", "123456", "");
        add.findViewById(R.id.car_add_button).performClick();
        WeiZhangRecordActivity record = next(add);
        ListView list = record.findViewById(R.id.weizhang_checkout_list);
        // The adapter count includes header and footer views, so rows exist only when it exceeds
        // both.
        Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        row(list, 0).performClick();
        WeiZhangRecordDetailActivity detail = next(record);
        // The detail shows fine and points without the minus sign used in list rows.
        assertEquals(List.of("2026-10-12 08:31:00", "芝罘区南大街与大海阳路交叉口", "200", "6", "未处理", "驾驶机动车违反道路交通信号灯通行"),
                List.of(text(detail, R.id.weizhangdetail_time), text(detail, R.id.weizhangdetail_area),
                        text(detail, R.id.weizhangdetail_money), text(detail, R.id.weizhangdetail_fen),
                        text(detail, R.id.weizhangdetail_handel), text(detail, R.id.weizhangdetail_detail)));
        ImageView picture = detail.findViewById(R.id.weizhangdetail_image);
        Screens.waitFor(() -> picture.getDrawable() != null);
        // The image view's tag holds the address it was loaded from.
        assertTrue(String.valueOf(picture.getTag()).endsWith("/icons/weizhang_1.png"));

        // With storage mounted a tap opens nothing and shows no toast. Without storage it shows a
        // toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        picture.performClick();
        assertEquals("没有存储卡，无法查看图片", ShadowToast.getTextOfLatestToast());
    }
}
