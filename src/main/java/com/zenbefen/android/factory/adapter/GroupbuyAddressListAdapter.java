/*
 * Binds saved group-buy delivery addresses into list rows and lets the hosting Activity act as an
 * address picker. getView reuses rows through ViewHolder, masks the phone number, joins province,
 * city, area and street into one line, and marks the row whose id equals clickId with a checkmark
 * and red text. Tapping a row's right-hand area opens the address editor for that bean. Tapping
 * the row itself returns the bean as the Activity result and finishes the Activity, so the Context
 * passed in must be an Activity.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.GroupBuyAddressListActivity;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

public class GroupbuyAddressListAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Passed on to Go2Util as the module sign when the editor page is opened.
     */
    private String sign;
    /**
     * Id of the currently chosen address; when it is empty, no row is marked.
     */
    private String clickId;

    public GroupbuyAddressListAdapter(Context mContext, String sign, String clickId) {
        this.mContext = mContext;
        this.sign = sign;
        this.clickId = clickId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_address_list_item, null);
            holder.groupbuy_address_item_left = (RelativeLayout) convertView.findViewById(R.id.groupbuy_address_item_left);
            holder.groupbuy_address_item_right = (RelativeLayout) convertView.findViewById(R.id.groupbuy_address_item_right);
            holder.groupbuy_address_item_checkmark = (ImageView) convertView.findViewById(R.id.groupbuy_address_item_checkmark);
            holder.groupbuy_address_item_address_name = (TextView) convertView.findViewById(R.id.groupbuy_address_item_address_name);
            holder.groupbuy_address_item_address_phone = (TextView) convertView.findViewById(R.id.groupbuy_address_item_address_phone);
            holder.groupbuy_address_item_address_address = (TextView) convertView.findViewById(R.id.groupbuy_address_item_address_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // items is inherited from DataListAdapter and must hold GroupBuyAddressBean objects, or
        // this cast throws.
        final GroupBuyAddressBean bean = (GroupBuyAddressBean) items.get(position);
        Util.setText(holder.groupbuy_address_item_address_name, bean.getConsignee_name());
        if (!Util.isEmpty(bean.getTelephone())) {
            try {
                // Keeps the first three and last four characters, e.g. "13812345678" becomes
                // "138****5678". A number shorter than four characters makes substring throw; the
                // exception is caught and logged, so the row still renders without a new phone
                // text.
                String phone = bean.getTelephone().substring(0, 3) + "****" + bean.getTelephone().substring(bean.getTelephone().length() - 4, bean.getTelephone().length());
                Util.setText(holder.groupbuy_address_item_address_phone, phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Reached only when the telephone is empty, so the view is given that empty value
            // instead of a mask.
            Util.setText(holder.groupbuy_address_item_address_phone, bean.getTelephone());
        }
        String address=bean.getProvince_text()+bean.getCity_text()+bean.getArea_text()+bean.getAddress();
        Util.setText(holder.groupbuy_address_item_address_address,address);
       // Both branches set the checkmark and colors because recycled rows would otherwise keep the
       // highlight of the address they last showed.
       if (!Util.isEmpty(clickId)&&clickId.equals(bean.getId())){
           Util.setVisibility(holder.groupbuy_address_item_checkmark,View.VISIBLE);
           holder.groupbuy_address_item_address_name.setTextColor(Color.parseColor("#ff5252"));
           holder.groupbuy_address_item_address_phone.setTextColor(Color.parseColor("#ff5252"));
       }else {
           Util.setVisibility(holder.groupbuy_address_item_checkmark,View.GONE);
           holder.groupbuy_address_item_address_name.setTextColor(Color.parseColor("#333333"));
           holder.groupbuy_address_item_address_phone.setTextColor(Color.parseColor("#333333"));
       }


        holder.groupbuy_address_item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isModify", true);
                bundle.putSerializable("bean", bean);
                // addNum tells the editor page how many addresses the list currently holds.
                bundle.putInt("addNum", getCount());
                Go2Util.startDetailActivity(mContext, sign, "GroupBuyCreatAddress", null, bundle);
                // Records the hosting Activity in GroupBuyAddressListActivity's static
                // choicePicsList; this cast, like the ones below, needs mContext to be an
                // Activity.
                GroupBuyAddressListActivity.choicePicsList.add((Activity) mContext);


            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The chosen bean goes back under the extra "bean" with RESULT_OK; setResult has
                // to run before finish for the caller to receive it.
                intent.putExtra("bean",bean);
               ((Activity)mContext).setResult(Activity.RESULT_OK,intent);
                ((Activity)mContext).finish();

            }
        });
        return convertView;
    }


    /**
     * Caches a row's views, found once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        RelativeLayout groupbuy_address_item_left;
        RelativeLayout groupbuy_address_item_right;
        ImageView groupbuy_address_item_checkmark;
        TextView groupbuy_address_item_address_name;
        TextView groupbuy_address_item_address_phone;
        TextView groupbuy_address_item_address_address;


    }


}
