/*
 * Backs a list of exchangeable items in which the user picks a quantity per row, either with plus
 * and minus buttons or by typing, and broadcasts the running point total and the number of
 * selected items. Each row's EditText carries a NumberTextWatcher that is rebound to the row's
 * position and views on every getView. Every text change, typed or set by code, runs
 * afterTextChanged, which clamps the value, writes it into the item's selectNum and calls
 * broadcastSelection. Decrements and capped increments clear the shared clickable flag until
 * broadcastSelection sets it again. A detail link passes the item to the ActionCallBack.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ExchangItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.fragment.welfare.WelfareIntegralFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ExchangeItemAdapter extends BaseAdapter {

    private ArrayList<ExchangItemInfo> items;
    private Context mContext;
    /**
     * Gate for the plus and minus buttons: cleared when a press changes a capped count and set
     * back to true at the end of broadcastSelection, so a second press is ignored until the first
     * change has been stored and broadcast.
     */
    private boolean clickable = true;
    /**
     * Position of the row whose number field was last touched, or -1 before any touch; getView
     * gives focus only to that row's field, so recycled rows do not carry focus to the wrong item.
     */
    private int focusPosition= -1;
    private ActionCallBack callBack;

    public ExchangeItemAdapter(Context context, ArrayList<ExchangItemInfo> items, ActionCallBack cb) {
        mContext = context;
        this.items = items;
        callBack = cb;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ExchangeItemViewHolder holder;
        View itemView;

        if (view == null) {
            // First use of this row view: the watcher must exist before bindPosition writes the
            // position into it.
            holder = new ExchangeItemViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_welfare");

            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_apply_welfare_name");
            holder.typeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_apply_welfare_type");
            holder.moneyText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_apply_welfare_money");
            holder.subtractButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_apply_subtract");
            holder.addButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_apply_add");
            holder.detailText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_apply_gift_detail");
            holder.countText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_apply_welfare_count");
            holder.watcher = new NumberTextWatcher();
            holder.bindPosition(i);
            holder.numberEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_et_apply_num");
            // Records which row the user is typing in; returning false leaves the touch to the
            // EditText's normal handling.
            holder.numberEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    focusPosition = (Integer) v.getTag();
                    return false;
                }
            });
            final ExchangeItemViewHolder clickHolder = holder;
            holder.subtractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable){
                        // An empty field counts as 0; otherwise the text must parse as an integer.
                        int currentNum = clickHolder.numberEdit.getText().length() > 0 ? Integer.parseInt(clickHolder.numberEdit.getText().toString()) : 0;
                        if (currentNum >0){
                            // The setText below fires the watcher, whose afterTextChanged stores
                            // the value and calls broadcastSelection, which sets clickable back to
                            // true.
                            clickable = false;
                            currentNum--;
                            clickHolder.numberEdit.setText(currentNum+"");
                        }
                    }
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable){

                        // The button's tag holds the position set in getView, so a recycled row
                        // reads the item it currently shows.
                        int pos = (Integer) clickHolder.addButton.getTag();
                        int currentNum = clickHolder.numberEdit.getText().length() > 0 ? Integer.parseInt(clickHolder.numberEdit.getText().toString()) : 0;
                        // Limit type 1 has no upper bound here and leaves clickable set; other
                        // types step up only while the count is below getRedeemCount, so a redeem
                        // count of 3 allows 0 to 3.
                        if (items.get(pos).getLimitType() == 1 ){
                            currentNum++;
                            clickHolder.numberEdit.setText(currentNum+"");
                        }else{
                            if (currentNum < items.get(pos).getRedeemCount()){
                                clickable = false;
                                currentNum++;
                                clickHolder.numberEdit.setText(currentNum+"");
                            }
                        }
                    }
                }
            });

            // Attached once per inflated row; recycled rows keep the same watcher and only rebind
            // its position and views.
            holder.numberEdit.addTextChangedListener(holder.watcher);

            // The holder is stored under a tag keyed by the number field's widget ID, and the
            // recycle branch reads it back with the same key.
            itemView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_et_apply_num"), holder);
        } else {
            itemView = view;
            holder = (ExchangeItemViewHolder) itemView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_et_apply_num"));
            holder.bindPosition(i);
        }

        holder.nameText.setText(items.get(i).getPropName());
        holder.typeText.setText(items.get(i).getPropType());
        holder.moneyText.setText(String.format("%.2f", items.get(i).getRequiredPoints()));
        // The watcher is already attached, so setting the stored count runs afterTextChanged for
        // this row, which stores the value and rebroadcasts the totals on each bind.
        holder.numberEdit.setText(items.get(i).getSelectNum()+"");
        if (items.get(i).getLimitQuantity() > 0) {
            holder.countText.setText("剩余次数：" + items.get(i).getRedeemCount());
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }


        holder.numberEdit.setTag(i);
        holder.subtractButton.setTag(i);
        holder.addButton.setTag(i);
        // On a first bind this runs after the setText above, so that earlier watcher call sees
        // null buttons and its null checks skip the icon updates; the icons are set just below.
        holder.bindViews(holder.numberEdit, holder.addButton, holder.subtractButton);

        // The active add icon shows when more can be added: limit type 1, or a redeem count above
        // the selection. With a redeem count of 3, a selection of 2 shows it and 3 of 3 does not.
        if (items.get(i).getLimitType() == 1 || ( items.get(i).getRedeemCount() > 0 && items.get(i).getRedeemCount() >  items.get(i).getSelectNum())) {
            holder.addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
        } else {
            holder.addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
        }

        if (items.get(i).getSelectNum() > 0) {
            holder.subtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract2"));
        } else {
            holder.subtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract"));
        }

        if (items.get(i).isPropGroupFlag()) {
            holder.detailText.setVisibility(View.VISIBLE);
            // A new listener is made on each bind and captures this position; for non-group items
            // the link is hidden, so a recycled row's old listener cannot be tapped.
            holder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onActionResult(1, items.get(i));
                }
            });

        } else {
            holder.detailText.setVisibility(View.GONE);
        }

        // Keeps focus on the touched row across redraws and puts the cursor after the last digit.
        if(focusPosition == i){
            holder.numberEdit.requestFocus();
            holder.numberEdit.setSelection(holder.numberEdit.getText().length());
        }else{
            holder.numberEdit.clearFocus();
        }

        return itemView;
    }

    public void setItems(ArrayList<ExchangItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sums requiredPoints times selectNum over the items with a positive selection, and counts
     * those items rather than their quantities. Values enter BigDecimal through their string
     * forms, so 1.1 times 3 gives exactly 3.3, and added to the starting 0.00 the sum keeps two
     * decimal places and prints as 3.30. The totals go out in a broadcast whose action is the
     * receiver class's name.
     */
    private void broadcastSelection(){
        BigDecimal moneyNum = new BigDecimal("0.00");
        moneyNum.setScale(2, BigDecimal.ROUND_HALF_UP);
        int exchangeNum = 0;
        for (ExchangItemInfo item : items){
            if (item.getSelectNum() > 0){
                BigDecimal subNum = new BigDecimal(Integer.toString(item.getSelectNum()));
                BigDecimal indexMoney = new BigDecimal(Double.toString(item.getRequiredPoints()));
                BigDecimal subMoney = indexMoney.multiply(subNum);
                moneyNum = moneyNum.add(subMoney);
                exchangeNum++;
            }
        }

        String selectedMoneyNum = String.valueOf(moneyNum.toString());

        // 通知更新
        Intent intent = new Intent();
        intent.setAction(WelfareIntegralFragment.MoneyChangeBroadcastReceiver.class.getName());
        intent.putExtra("select_money_num", selectedMoneyNum);
        intent.putExtra("select_exchange_num", exchangeNum);
        mContext.sendBroadcast(intent);
        // Reopens the button gate; each call to setSelectNum in this adapter is followed by this
        // method.
        clickable = true;
    }

    class ExchangeItemViewHolder {
        TextView nameText;
        TextView typeText;
        TextView moneyText;
        ImageView subtractButton;
        EditText numberEdit;
        ImageView addButton;
        TextView detailText;
        TextView countText;
        NumberTextWatcher watcher;

        /**
         * Points the row's watcher at the item index; needed on every bind because recycled rows
         * reuse the watcher.
         */
        public void bindPosition(final int position) {
            watcher.setPosition(position);
        }

        public void bindViews(EditText numberEdit, ImageView addButton, ImageView subtractButton){
            watcher.setEditText(numberEdit);
            watcher.setAddButton(addButton);
            watcher.setSubtractButton(subtractButton);
        }
    }

    /**
     * TextWatcher tied to one row's field; its position and views are rebound on each getView, so
     * it acts on the item that row currently shows.
     */
    class NumberTextWatcher implements TextWatcher {

        private int mPosition;
        private EditText editText;
        private ImageView addButton;
        private ImageView subtractButton;

        public void setPosition(final int position) {
            this.mPosition = position;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void setAddButton (ImageView addButton){
            this.addButton=addButton;
        }

        public void setSubtractButton(ImageView subtractButton){
            this.subtractButton=subtractButton;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Blank text is ignored and leaves the stored count unchanged.
            if (editable != null && editable.toString().trim().length() > 0) {

                ExchangItemInfo item = items.get(mPosition);
                if (item == null){
                    return;
                }
                int inputNum = Integer.parseInt(editable.toString());
                // For capped items, input above the redeem count is rewritten to that count; the
                // setText re-enters this method, which stores and broadcasts the clamped value.
                // With a redeem count of 5, typing 8 stores 5.
                if (item.getLimitType() != 1 && inputNum > item.getRedeemCount()){
                    editText.setText(""+item.getRedeemCount());
                }else{
                    items.get(mPosition).setSelectNum(inputNum);
                    broadcastSelection();
                }

                if (inputNum > 0){
                    if (subtractButton != null){
                        subtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract2"));
                    }
                }else{
                    if (subtractButton != null){
                        subtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract"));
                    }
                }
                // Add-icon rule matches getView: active for limit type 1, or while the redeem
                // count exceeds the input.
                if (item.getLimitType() == 1 ){
                    if (addButton != null){
                        addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
                    }
                }else{
                    if (item.getRedeemCount() > 0 && item.getRedeemCount() > inputNum){
                        if (addButton != null){
                            addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
                        }
                    }else{
                        if (addButton != null){
                            addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
                        }
                    }
                }

            }
        }
    }

    public ArrayList<ExchangItemInfo> getItems() {
        return items;
    }

}
