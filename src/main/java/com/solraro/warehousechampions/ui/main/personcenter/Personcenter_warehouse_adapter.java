/*
 * Feeds a ListView of warehouse records, choosing one of three row layouts by each record's status
 * code and filling it from that record's fields. The caller supplies the records with setDataList
 * and registers accept and reject callbacks through the two setters; getCount then sizes the list
 * and getView builds each row. Status "2" rows carry accept and reject buttons that pass the
 * record's rptId and orderId to whichever listener is set. Statuses "3", "4", "5" and "6" get no
 * click handlers and differ in layout, status text colour and whether tv_after_right shows.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.engine.datemodel.ZYJWarehouselistBean;
import com.solraro.warehousechampions.ui.dialog.WarehouseDialog;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Personcenter_warehouse_adapter extends BaseAdapter {
    /**
     * Used to inflate rows, for Picasso image loads and for the dialog, for the adapter's whole
     * life.
     */
    private Context mContext;
    /**
     * Held by reference from setDataList; it is null until then, which getCount treats as an empty
     * list.
     */
    private ArrayList<ZYJWarehouselistBean> mDataList;
    /**
     * Receives the rptId and orderId of a status "2" row when its accept button is tapped.
     */
    public interface OnAcceptWarehouseListener{
        void acceptWarehouse(String rptId,String orderId);
    }
    /**
     * Receives the same two ids as the accept callback, but from the reject button of a status "2"
     * row.
     */
    public interface OnRejectWarehouseListener{
        void rejectWarehouse(String rptId,String orderId);
    }
    /**
     * Public and may stay null; each click handler checks before calling, so a tap with no
     * listener set does nothing.
     */
    public OnAcceptWarehouseListener onAcceptWarehouseListener;
    public OnRejectWarehouseListener onRejectWarehouseListener;

    private int YESANDNO = 1;
    private int NONONO = 2;
    private int GETCALL = 3;

    public Personcenter_warehouse_adapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so the ListView asks for no rows before setDataList has
        // supplied data.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not served through this method; getView and the click handlers read mDataList
        // directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e( "Vvvvvvvvvvvvvv",""+mDataList.size());
        // Only the holder for the matched status is created; the others stay null for this call.
        WaitingViewHolder waitingViewHolder = null;
        SuccessViewHolder successViewHolder = null;
        FailViewHolder failViewHolder = null;
        CancelViewHolder cancelViewHolder = null;
        EvaluationViewHolder evaluationViewHolder = null;
        getItemViewType(position);
        // Each status uses its own layout and holder, so rows are always inflated anew instead of reusing convertView
        int reuseWaiting = 0;
        int reuseSuccess = 0;
        int reuseFail = 0;
        int reuseEvaluation = 0;
        int reuseCancel = 0;
        // Status "2" uses the only layout that has action buttons.
        if (mDataList.get(position).status.equals("2")) {
            if (reuseWaiting == 0){
                waitingViewHolder = new WaitingViewHolder();

                // A null root means the XML root's layout_ attributes are not turned into layout
                // params here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.personcenter_client_warehouse_item_layout, null);


                waitingViewHolder.btn_accept_warehouse= (Button) convertView.findViewById(R.id.btn_accept_warehouse);
                waitingViewHolder.tv_total_waiting= (TextView) convertView.findViewById(R.id.tv_total_waiting);
                waitingViewHolder.tv_cent_waiting= (TextView) convertView.findViewById(R.id.tv_cent_waiting);
                waitingViewHolder.tv_reference_waiting= (TextView) convertView.findViewById(R.id.tv_reference_waiting);
                waitingViewHolder.tv_address_waiting= (TextView) convertView.findViewById(R.id.tv_address_waiting);
                waitingViewHolder.tv_status_waiting= (TextView) convertView.findViewById(R.id.tv_status_waiting);
                waitingViewHolder.bidding_image= (ImageView) convertView.findViewById(R.id.bidding_image);
                waitingViewHolder.btn_reject_warehouse= (Button) convertView.findViewById(R.id.btn_reject_warehouse);
                waitingViewHolder.tv_warehouse_name= (TextView) convertView.findViewById(R.id.tv_warehouse_name);
                // The holder travels with the view as its tag, which the else branch reads back
                // when a view is reused.
                convertView.setTag(waitingViewHolder);



            }else {
                waitingViewHolder = (WaitingViewHolder) convertView.getTag();
            }

            // Every field is set on each bind, taken straight from the record at this position.
            waitingViewHolder.tv_total_waiting.setText(mDataList.get(position).areaTotal);
            waitingViewHolder.tv_cent_waiting.setText(mDataList.get(position).rentArea);
            waitingViewHolder.tv_reference_waiting.setText(mDataList.get(position).price);
            waitingViewHolder.tv_address_waiting.setText(mDataList.get(position).areaString);
            waitingViewHolder.tv_status_waiting.setText(mDataList.get(position).statusStr);
            waitingViewHolder.tv_warehouse_name.setText(mDataList.get(position).name);
            // The image loads only when StrUtils reports frontPic non-empty; otherwise the freshly
            // inflated ImageView keeps what the layout defines.
            if (StrUtils.isNotEmpty(mDataList.get(position).frontPic)){
                Picasso.with(mContext).load(mDataList.get(position).frontPic).into(waitingViewHolder.bidding_image);
            }

                // position is captured as final and mDataList is read again at click time, so a
                // tap sends the ids of the record at that index in the list held then. Tapping the
                // row at position 3 sends mDataList.get(3).rptId and mDataList.get(3).orderId.
                waitingViewHolder.btn_accept_warehouse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e( "sssssssssssssss",position+"---"+mDataList.get(position).rptId);
                        if (onAcceptWarehouseListener != null){
                            onAcceptWarehouseListener.acceptWarehouse(mDataList.get(position).rptId,mDataList.get(position).orderId);
                        }

                    }
                });
                // Mirrors the accept handler but routes the same two ids to the reject listener.
                waitingViewHolder.btn_reject_warehouse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRejectWarehouseListener != null){
                            onRejectWarehouseListener.rejectWarehouse(mDataList.get(position).rptId,mDataList.get(position).orderId);
                        }
                    }
                });
        }else if (mDataList.get(position).status.equals("4")){
                if (reuseFail == 0) {
                    failViewHolder = new FailViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.personcenter_client_warehouse_reject_item_layout, null);
                    failViewHolder.btn_after_t = (Button) convertView.findViewById(R.id.btn_after_t);
                    failViewHolder.tv_total_local = (TextView) convertView.findViewById(R.id.tv_total_local);
                    failViewHolder.tv_rent_local = (TextView) convertView.findViewById(R.id.tv_rent_local);
                    failViewHolder.tv_reference_price = (TextView) convertView.findViewById(R.id.tv_reference_price);
                    failViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                    failViewHolder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
                    failViewHolder.bidding_image = (ImageView) convertView.findViewById(R.id.bidding_image);
                    failViewHolder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
                    convertView.setTag(failViewHolder);

                } else {
                    failViewHolder = (FailViewHolder) convertView.getTag();
                }

                // Red status text marks this state; it is set on each bind because the record
                // carries no colour.
                failViewHolder.tv_status_name.setTextColor(Color.parseColor("#e60000"));
                failViewHolder.tv_status_name.setText(mDataList.get(position).statusStr);
                failViewHolder.tv_total_local.setText(mDataList.get(position).areaTotal);
                failViewHolder.tv_rent_local.setText(mDataList.get(position).rentArea);
                failViewHolder.tv_reference_price.setText(mDataList.get(position).price);
                failViewHolder.tv_address.setText(mDataList.get(position).areaString);
                failViewHolder.tv_warehouse_name.setText(mDataList.get(position).name);
            if (StrUtils.isNotEmpty(mDataList.get(position).frontPic)){
                Picasso.with(mContext).load(mDataList.get(position).frontPic).into(failViewHolder.bidding_image);
            }
        }
        else if (mDataList.get(position).status.equals("3")){
                if (reuseSuccess == 0) {
                    successViewHolder = new SuccessViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.personcenter_client_warehouse_accept_item_layout, null);
                    successViewHolder.tv_after_right = (TextView) convertView.findViewById(R.id.tv_after_right);
                    successViewHolder.tv_total_success = (TextView) convertView.findViewById(R.id.tv_total_success);
                    successViewHolder.tv_rent_success = (TextView) convertView.findViewById(R.id.tv_rent_success);
                    successViewHolder.tv_reference_success = (TextView) convertView.findViewById(R.id.tv_reference_success);
                    successViewHolder.tv_address_success = (TextView) convertView.findViewById(R.id.tv_address_success);
                    successViewHolder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
                    successViewHolder.bidding_image= (ImageView) convertView.findViewById(R.id.bidding_image);
                    successViewHolder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
                    convertView.setTag(successViewHolder);

                } else {
                    successViewHolder = (SuccessViewHolder) convertView.getTag();
                }
                // Visibility is set explicitly because statuses "5" and "6" hide this same view in
                // the same layout.
                successViewHolder.tv_after_right.setVisibility(View.VISIBLE);
                successViewHolder.tv_total_success.setText(mDataList.get(position).areaTotal);
                successViewHolder.tv_rent_success.setText(mDataList.get(position).rentArea);
                successViewHolder.tv_reference_success.setText(mDataList.get(position).price);
                successViewHolder.tv_address_success.setText(mDataList.get(position).areaString);
                successViewHolder.tv_status_name.setText(mDataList.get(position).statusStr);
                successViewHolder.tv_warehouse_name.setText(mDataList.get(position).name);
            if (StrUtils.isNotEmpty(mDataList.get(position).frontPic)){
                Picasso.with(mContext).load(mDataList.get(position).frontPic).into(successViewHolder.bidding_image);
            }
        }
        else if (mDataList.get(position).status.equals("5")){
                if (reuseEvaluation == 0) {
                    evaluationViewHolder = new EvaluationViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.personcenter_client_warehouse_accept_item_layout, null);
                    evaluationViewHolder.tv_total_success = (TextView) convertView.findViewById(R.id.tv_total_success);
                    evaluationViewHolder.tv_after_right = (TextView) convertView.findViewById(R.id.tv_after_right);
                    evaluationViewHolder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
                    evaluationViewHolder.tv_rent_success = (TextView) convertView.findViewById(R.id.tv_rent_success);
                    evaluationViewHolder.tv_reference_success = (TextView) convertView.findViewById(R.id.tv_reference_success);
                    evaluationViewHolder.tv_address_success = (TextView) convertView.findViewById(R.id.tv_address_success);
                    evaluationViewHolder.bidding_image= (ImageView) convertView.findViewById(R.id.bidding_image);
                    evaluationViewHolder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name);

                    convertView.setTag(evaluationViewHolder);

                } else {
                    evaluationViewHolder = (EvaluationViewHolder) convertView.getTag();
                }
                // GONE rather than INVISIBLE lets the remaining views close the gap left by
                // tv_after_right.
                evaluationViewHolder.tv_after_right.setVisibility(View.GONE);
                evaluationViewHolder.tv_status_name.setTextColor(Color.parseColor("#333333"));
                evaluationViewHolder.tv_status_name.setText(mDataList.get(position).statusStr);
                evaluationViewHolder.tv_total_success.setText(mDataList.get(position).areaTotal);
                evaluationViewHolder.tv_rent_success.setText(mDataList.get(position).rentArea);
                evaluationViewHolder.tv_reference_success.setText(mDataList.get(position).price);
                evaluationViewHolder.tv_address_success.setText(mDataList.get(position).areaString);
                evaluationViewHolder.tv_warehouse_name.setText(mDataList.get(position).name);
            if (StrUtils.isNotEmpty(mDataList.get(position).frontPic)){
                Picasso.with(mContext).load(mDataList.get(position).frontPic).into(evaluationViewHolder.bidding_image);
            }
        }
        else if (mDataList.get(position).status.equals("6")) {
                if (reuseCancel == 0) {
                    cancelViewHolder = new CancelViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.personcenter_client_warehouse_accept_item_layout, null);
                    cancelViewHolder.tv_after_right = (TextView) convertView.findViewById(R.id.tv_after_right);
                    cancelViewHolder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
                    cancelViewHolder.tv_total_success = (TextView) convertView.findViewById(R.id.tv_total_success);
                    cancelViewHolder.tv_rent_success = (TextView) convertView.findViewById(R.id.tv_rent_success);
                    cancelViewHolder.tv_reference_success = (TextView) convertView.findViewById(R.id.tv_reference_success);
                    cancelViewHolder.tv_address_success = (TextView) convertView.findViewById(R.id.tv_address_success);
                    cancelViewHolder.bidding_image= (ImageView) convertView.findViewById(R.id.bidding_image);
                    cancelViewHolder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
                    convertView.setTag(cancelViewHolder);

                } else {
                    cancelViewHolder = (CancelViewHolder) convertView.getTag();
                }
                cancelViewHolder.tv_after_right.setVisibility(View.GONE);
                cancelViewHolder.tv_status_name.setTextColor(Color.parseColor("#e60000"));
                cancelViewHolder.tv_status_name.setText(mDataList.get(position).statusStr);
                cancelViewHolder.tv_total_success.setText(mDataList.get(position).areaTotal);
                cancelViewHolder.tv_rent_success.setText(mDataList.get(position).rentArea);
                cancelViewHolder.tv_reference_success.setText(mDataList.get(position).price);
                cancelViewHolder.tv_address_success.setText(mDataList.get(position).areaString);
            cancelViewHolder.tv_warehouse_name.setText(mDataList.get(position).name);
            if (StrUtils.isNotEmpty(mDataList.get(position).frontPic)){
                Picasso.with(mContext).load(mDataList.get(position).frontPic).into(cancelViewHolder.bidding_image);
            }
        }

        return convertView;
    }


    /**
     * Keeps the caller's list itself, so later changes to it show on the next getView. This method
     * does not call notifyDataSetChanged, so the caller must do so for the ListView to redraw.
     */
    public void setDataList(ArrayList<ZYJWarehouselistBean> stockGoodsList) {
        this.mDataList = stockGoodsList;
    }

    /**
     * Views of the status "2" layout, looked up once per inflation and stored as the row's tag.
     */
    public class WaitingViewHolder {
        Button btn_accept_warehouse;
        TextView tv_total_waiting;
        TextView tv_cent_waiting;
        TextView tv_reference_waiting;
        TextView tv_address_waiting;
        TextView tv_status_waiting;
        ImageView bidding_image;
        TextView tv_warehouse_name;
        Button btn_reject_warehouse;
    }
    /**
     * Views of the accept layout as bound for status "3"; the Cancel and Evaluation holders hold
     * the same ids for statuses "6" and "5".
     */
    public class SuccessViewHolder{
        TextView tv_after_right;

        TextView tv_total_success;
        TextView tv_rent_success;
        TextView tv_reference_success;
        TextView tv_address_success;
        TextView tv_status_name;
        ImageView bidding_image;
        TextView tv_warehouse_name;
    }
    /**
     * Views of the reject layout used for status "4".
     */
    public class FailViewHolder{
        Button btn_after_t;

        TextView tv_total_local;
        TextView tv_rent_local;
        TextView tv_reference_price;
        TextView tv_address;
        TextView tv_status_name;
        ImageView bidding_image;
        TextView tv_warehouse_name;
    }
    /**
     * Bound for status "6"; same fields as the status "3" holder, with the status view listed
     * second.
     */
    public class CancelViewHolder{
        TextView tv_after_right;
        TextView tv_status_name;

        TextView tv_total_success;
        TextView tv_rent_success;
        TextView tv_reference_success;
        TextView tv_address_success;
        ImageView bidding_image;
        TextView tv_warehouse_name;
    }
    /**
     * Bound for status "5"; same fields as CancelViewHolder over the same accept layout.
     */
    public class EvaluationViewHolder{
        TextView tv_after_right;
        TextView tv_status_name;
        TextView tv_total_success;
        TextView tv_rent_success;
        TextView tv_reference_success;
        TextView tv_address_success;
        ImageView bidding_image;
        TextView tv_warehouse_name;
    }

    public class ViewHolder {
        Button btn_accept_warehouse;

    }

    private void showDialogAcceptEditContent() {
        final WarehouseDialog dialog = new WarehouseDialog(mContext,R.style.customDialog,"title","name","phone");

        dialog.show();
    }

    /**
     * Replaces any earlier accept listener; passing null makes accept taps do nothing.
     */
    public void setOnAcccepWarehouseListener(OnAcceptWarehouseListener listener){
        onAcceptWarehouseListener = listener;
    }

    /**
     * Replaces any earlier reject listener; passing null makes reject taps do nothing.
     */
    public void setOnRejectWarehouseListener(OnRejectWarehouseListener listener){
        onRejectWarehouseListener = listener;
    }


}
