/*
 * Backs a list where the user picks how many of each welfare prop to apply for. Rows whose day
 * string is set are "day N" headers, and every other row is a prop row with a quantity field and
 * add and subtract buttons. Each prop row's EditText carries an AmountWatcher that checks the
 * typed count against the prop's limit, stores it as the item's selectNum, and updates the button
 * icons. After a valid count is stored, sendTotalMoney adds up value × count over all items and
 * broadcasts the total. The add and subtract buttons only change the EditText's text, so every
 * count change goes through the watcher.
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
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.fragment.welfare.ApplyWelfareFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ApplyWelfareAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; getViewTypeCount reports two so the ListView recycles
     * header and prop rows separately.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_DAY = 1;

    /**
     * Holds one AmountWatcher that stays attached to the row's EditText; setPosition points it at
     * whichever item the recycled row is now showing.
     */
    class ItemViewHolder {
        TextView nameView, typeView, moneyView, giftDetailView;
        EditText numEdit;
        ImageView subtractView, addView;
        AmountWatcher watcher;

        public void setPosition(int position) {
            watcher.setPosition(position);
        }

        public void bindWatchers(EditText num, ImageView add, ImageView subtract) {
            watcher.setEditText(num);
            watcher.setAddButton(add);
            watcher.setSubtractButton(subtract);
        }
    }

    /**
     * Reads the item position and the bound widgets from mutable fields rather than capturing
     * them, so the same watcher keeps working after its row is recycled for another item.
     */
    class AmountWatcher implements TextWatcher {
        private int mPosition;
        private EditText editText;
        private ImageView addButton;
        private ImageView subtractButton;

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void setAddButton(ImageView addButton) {
            this.addButton = addButton;
        }

        public void setSubtractButton(ImageView subtractButton) {
            this.subtractButton = subtractButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 重置edittext的值后，会触发afterTextChanged事件
            if (s != null && s.toString().trim().length() > 0) {
                // A count no larger than the prop's available number is stored and totalled. A
                // larger count is replaced by the maximum, and that setText fires this method
                // again with a valid value. Example: propNum 5, user types 8, the text becomes
                // "5", and the second pass stores 5.
                ApplyWelfareItemInfo item = items.get(mPosition);
                int num = Integer.parseInt(s.toString());
                if (item != null && num <= item.getPropNum()) {
                    items.get(mPosition).setSelectNum(num);
                    sendTotalMoney();
                } else {
                    editText.setText("" + item.getPropNum());
                }

                if (num > 0) {
                    // These null checks matter on a new row: getView sets the text, which fires
                    // this watcher, before bindWatchers has attached the buttons.
                    if (subtractButton != null) {
                        subtractButton.setImageDrawable(
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_apply_num_subtract2"));
                    }
                } else {
                    if (subtractButton != null) {
                        subtractButton.setImageDrawable(
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_apply_num_subtract"));
                    }
                }

                // 当礼包符合要求且增加的礼包数量已经大于已选的礼包数量
                if (item.getPropNum() > 0 && item.getPropNum() > num) {
                    if (addButton != null) {
                        addButton.setImageDrawable(
                                ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
                    }
                } else {
                    if (addButton != null) {
                        addButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
                    }
                }
            }
        }
    }

    class DayViewHolder {
        TextView dayText;
    }

    private Context mContext;
    private ArrayList<ApplyWelfareItemInfo> items;
    private ActionCallBack callback;

    /**
     * Set to false by the add and subtract buttons just before they change the text. It is set
     * back to true only at the end of sendTotalMoney, so a second tap is ignored until the change
     * has been totalled.
     */
    private boolean enabled = true;

    /**
     * Position of the row whose quantity field was last touched, or -1 if none was touched;
     * getView uses it to give focus back to the right row after recycling.
     */
    private int focusPosition = -1;

    public ApplyWelfareAdapter(Context context, ArrayList<ApplyWelfareItemInfo> items, ActionCallBack callback) {
        this.mContext = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null day string marks a header row; everything else is a prop row.
        if (items.get(position).getDayNumStr() == null) {
            return VIEW_TYPE_ITEM;
        }
        if (items.get(position).getDayNumStr() != null) {
            return VIEW_TYPE_DAY;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        if (type == VIEW_TYPE_ITEM) {
            final ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_welfare");

                holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_tv_apply_welfare_name");
                holder.typeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_tv_apply_welfare_type");
                holder.moneyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_tv_apply_welfare_money");

                holder.subtractView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_apply_subtract");
                holder.addView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_apply_add");

                holder.giftDetailView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_tv_apply_gift_detail");

                // A new holder gets its own watcher, pointed at the current position before the
                // EditText exists.
                holder.watcher = new AmountWatcher();
                holder.setPosition(position);

                holder.numEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_et_apply_num");
                // Records the touched row from the EditText's tag so focus can follow it across
                // rebinds; returning false lets the EditText handle the touch as usual.
                holder.numEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        focusPosition = (Integer) v.getTag();
                        return false;
                    }
                });
                final ItemViewHolder capturedHolder = holder;
                holder.subtractView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subtract button reads the current text, treating empty as 0, and
                        // decrements it only when it is above 0. The new value reaches selectNum
                        // through the watcher, not directly.
                        if (enabled) {
                            String numText = capturedHolder.numEdit.getText().toString().trim();
                            int num = numText.length() > 0 ? Integer.parseInt(numText) : 0;
                            if (num > 0) {
                                enabled = false;
                                capturedHolder.numEdit.setText("" + --num);
                            }
                        }

                    }
                });
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (enabled) {
                            // This listener is created once per recycled view, so the row position
                            // comes from the button's tag, which is refreshed on every bind, not
                            // from the captured position.
                            int addPos = (Integer) capturedHolder.addView.getTag();
                            String numText = capturedHolder.numEdit.getText().toString().trim();
                            int num = numText.length() > 0 ? Integer.parseInt(numText) : 0;
                            if (num < items.get(addPos).getPropNum()) {
                                enabled = false;
                                capturedHolder.numEdit.setText("" + ++num);
                            }
                        }
                    }
                });

                // The watcher is attached before any text is set, so every later setText,
                // including the one done while binding, goes through it.
                holder.numEdit.addTextChangedListener(holder.watcher);
                // The holder is stored under a keyed tag because the EditText's plain tag holds
                // the row position.
                view.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_et_apply_num"), holder);
                convertView = view;
            } else {
                holder = (ItemViewHolder) convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID(
                        "mixsdk_et_apply_num"));
                holder.setPosition(position);
            }

            holder.nameView.setText(items.get(position).getPropName());
            holder.typeView.setText(items.get(position).getPropType());
            holder.moneyView.setText(String.format("%.2f", items.get(position).getPropValue()));

            // Setting the stored count fires the watcher for this position. That stores the same
            // value again and rebroadcasts the total.
            holder.numEdit.setText("" + items.get(position).getSelectNum());
            // Stores the current position on the widgets for the listeners above, which read it
            // instead of a captured index.
            holder.numEdit.setTag(Integer.valueOf(position));
            holder.subtractView.setTag(Integer.valueOf(position));
            holder.addView.setTag(Integer.valueOf(position));
            holder.bindWatchers(holder.numEdit, holder.addView, holder.subtractView);

            // The add icon shows its active form only while the selected count is below a positive
            // available number; the subtract icon shows its active form while the count is above
            // 0.
            if (items.get(position).getPropNum() > 0 && items.get(position).getPropNum() > items.get(position)
                    .getSelectNum()) {
                holder.addView.setImageDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
            } else {
                holder.addView.setImageDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
            }
            if (items.get(position).getSelectNum() > 0) {
                holder.subtractView.setImageDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract2"));
            } else {
                holder.subtractView.setImageDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract"));
            }
            // Only grouped props show the detail link, which reports the item through the callback
            // with action code 1. INVISIBLE keeps the link's space in the layout.
            if (items.get(position).isPropGroupFlag()) {
                holder.giftDetailView.setVisibility(View.VISIBLE);
                holder.giftDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onActionResult(1, items.get(position));
                    }
                });
            } else {
                holder.giftDetailView.setVisibility(View.INVISIBLE);
            }

            // Because views are recycled, focus is put back only on the row that was last touched,
            // with the cursor at the end of its text. Every other row's field is cleared of focus
            // so it does not take focus meant for the touched row.
            if (focusPosition == position) {
                holder.numEdit.requestFocus();
                holder.numEdit.setSelection(holder.numEdit.getText().length());
            } else {
                holder.numEdit.clearFocus();
            }

            return convertView;
        } else if (type == VIEW_TYPE_DAY) {
            DayViewHolder holder;
            if (convertView == null) {
                holder = new DayViewHolder();
                View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_welfare_type2");
                holder.dayText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                        "mixsdk_tv_daytime");
                view.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_tv_daytime"), holder);

                convertView = view;
            } else {
                holder = (DayViewHolder) convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID(
                        "mixsdk_tv_daytime"));
            }
            ApplyWelfareItemInfo item = items.get(position);
            // Builds the header label from the day string, e.g. "3" becomes 第3天.
            holder.dayText.setText("第" + item.getDayNumStr() + "天");

            return convertView;
        }
        return convertView;
    }

    /**
     * Replaces the list and redraws; later watcher callbacks and totals use the new list.
     */
    public void setItems(ArrayList<ApplyWelfareItemInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 计算已选总金额并发送广播
     */
    private void sendTotalMoney() {
        // Sums selectNum × propValue over every item with a positive count. BigDecimal built from
        // decimal strings keeps values such as 6.5 exact. Example: 6.5 × 3 multiplies to 19.5, and
        // adding it to the 0.00 start gives 19.50, since the sum takes the larger scale of 2.
        BigDecimal bigTotalMoneyValue = new BigDecimal("0.00");
        bigTotalMoneyValue.setScale(2, BigDecimal.ROUND_HALF_UP);
        for (ApplyWelfareItemInfo bean : items) {
            if (bean.getSelectNum() > 0) {
                BigDecimal i2 = new BigDecimal(Integer.toString(bean.getSelectNum()));
                BigDecimal ibigTotalMoneyValue = new BigDecimal(Double.toString(bean.getPropValue()));
                bigTotalMoneyValue = bigTotalMoneyValue.add(ibigTotalMoneyValue.multiply(i2));
            }
        }
        String totalmoney = String.valueOf(bigTotalMoneyValue.toString());
        Intent intent = new Intent();
        // The action string is the receiver class's name, so that receiver can match this
        // broadcast by action.
        intent.setAction(ApplyWelfareFragment.MoneyChangeBroadcastReceiver.class.getName());
        intent.putExtra("select_money_for_all_num", totalmoney);
        mContext.sendBroadcast(intent);
        // Re-enables the add and subtract buttons once the new total has been sent.
        enabled = true;
    }

    /**
     * Returns the list held by the adapter, so callers see the selectNum values the watcher has
     * written.
     */
    public ArrayList<ApplyWelfareItemInfo> getItems() {
        return items;
    }
}
