/*
 * Lists the stored remind stations and lets the user pick a reminder distance of 300, 500 or 1000
 * from a popup. The choice is shown on screen and saved in shared preferences under
 * BusTypeTwoFragment.DISTANCE. onCreate inflates the layout, assignViews binds the views, loads
 * the list from fdb through RemindUtil.findAll and wires the chooser, and initAnim then builds the
 * arrow rotations. The animations stay null until initAnim runs, but they are only read inside the
 * chooser's click handler. isClick records whether the popup is open, so a second tap closes it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.RemindAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.RemindStationBean;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.view.PopWindowView;

import java.util.List;

public class RemindActivity extends BaseSimpleActivity implements AdapterView.OnItemClickListener {


    private View convertView;
    private TextView remindDistance;
    private ListView remindListview;
    private ImageView remindChooseImg;
    private RelativeLayout remindChoose;
    private PopWindowView popWindow;

    private List<RemindStationBean> mList;
    private RemindAdapter remindAdapter;
    private View remindDistanceLine;
    private final int MENU_ADD = -2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        convertView = mLayoutInflater.inflate(R.layout.activity_remind, null);
        setContentView(convertView);
        assignViews();
        initAnim();
    }


    private void assignViews() {
        remindDistance = (TextView) findViewById(R.id.remind_distance);
        remindListview = (ListView) findViewById(R.id.remind_listview);
        remindChoose = (RelativeLayout) findViewById(R.id.remind_choose);
        remindChooseImg = (ImageView) findViewById(R.id.remind_choose_img);
        remindDistanceLine = findViewById(R.id.remind_distance_line);
        mList = RemindUtil.findAll(fdb);
        popWindow = new PopWindowView(this);
        remindAdapter = new RemindAdapter(this, mList,fdb);
        remindListview.setAdapter(remindAdapter);
        remindListview.setOnItemClickListener(this);
        actionBar.setTitle(getResources().getString(R.string.remind_title));
        // Shows the saved distance, or "300" when none has been stored.
        String distance = mSharedPreferenceService.get(BusTypeTwoFragment.DISTANCE, "300");
        remindDistance.setText(distance);

        remindChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // First tap opens the popup and turns the arrow up; a tap while open turns it back
                // down and dismisses the popup.
                if (!isClick) {
                    isClick = true;
                    remindChooseImg.startAnimation(mRotateUpAnim);
                    popWindow.showPopWindow(remindDistanceLine, new PopWindowView.popCallback() {

                        // The three popup options map to 1000, 500 and 300, each updating the
                        // label and the stored preference together.
                        @Override
                        public void onClick3() {
                            remindDistance.setText("1000");
                            mSharedPreferenceService.put(BusTypeTwoFragment.DISTANCE, "1000");
                        }

                        @Override
                        public void onClick2() {
                            remindDistance.setText("500");
                            mSharedPreferenceService.put(BusTypeTwoFragment.DISTANCE, "500");
                        }

                        @Override
                        public void onClick1() {
                            remindDistance.setText("300");
                            mSharedPreferenceService.put(BusTypeTwoFragment.DISTANCE, "300");
                        }

                        @Override
                        public void dismiss() {
                            isClick = false;
                            remindChooseImg.startAnimation(mRotateDownAnim);
                        }
                    });
                } else {
                    isClick = false;
                    remindChooseImg.startAnimation(mRotateDownAnim);
                    popWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    private Animation mRotateUpAnim;

    private Animation mRotateDownAnim;

    public void initAnim() {
        // Turns from 0 to -180 degrees about the image centre over 200 ms. fillAfter keeps the
        // arrow at its end angle until the reverse animation runs.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateUpAnim.setDuration(200);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateDownAnim.setDuration(200);
        mRotateDownAnim.setFillAfter(true);
    }

    /**
     * True while the distance popup is shown.
     */
    private boolean isClick = false;
}
