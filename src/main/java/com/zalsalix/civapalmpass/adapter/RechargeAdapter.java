/*
 * Renders a list of account records as rows showing day, month, item name, order number, signed
 * amount and time of day. When type is 1, the items are recharge records and amounts carry a plus
 * sign. Any other type treats them as purchase records, shown with a minus sign in colour
 * c_FF3938. Both branches fill the same local strings, which a shared tail then formats and writes
 * into the row's views.
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.BuyHistoryBean;
import com.zalsalix.civapalmpass.bean.RechargeBean;
import com.zalsalix.cclib.utils.BaseUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private Context context;
    private List<?> list;
    private LayoutInflater layoutInflater;
    /**
     * The pattern #0.00 always gives two decimals and at least one integer digit: 5 becomes 5.00
     * and 0.5 becomes 0.50.
     */
    private DecimalFormat df;
    /**
     * Hours are in 24-hour form, formatted in the device's default time zone.
     */
    private SimpleDateFormat timeFormat;

    /**
     * Chosen by the caller: 1 selects recharge records and every other value selects purchase
     * records.
     */
    private int type = -1;

    public RechargeAdapter(Context context, List<?> list, int type) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
        this.type = type;
        df = new DecimalFormat("#0.00");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Row views are recycled: a new view caches its six TextViews in a ViewHolder stored as
        // its tag, and later binds reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_account_rv_list, null);

            viewHolder.textDay = convertView.findViewById(R.id.text_item_date_day);
            viewHolder.textMonth = convertView.findViewById(R.id.text_item_date_month);
            viewHolder.textCourseName = convertView.findViewById(R.id.text_item_course_name);
            viewHolder.textOrderNum = convertView.findViewById(R.id.text_item_course_order_no);
            viewHolder.textPrice = convertView.findViewById(R.id.text_item_course_price);
            viewHolder.textTime = convertView.findViewById(R.id.text_item_course_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //时间截转换时间----------------------------------------------------
        String dateStr = "";
        String day = "";
        String month = "";
        String courseName = "";//道具名称
        String orderNum = "";//订单号
        String money = "";
        if (1 == type) {
            RechargeBean.RechargeListBean.RechargeRecordListBean rechargeRecordListBean = (RechargeBean.RechargeListBean.RechargeRecordListBean) list.get(position);
            String amount = "";
            amount = df.format(rechargeRecordListBean.getOrderAmount());
            // A plus sign is prefixed unless the formatted text already holds one; for example, 20
            // becomes +20.00.
            if (amount.indexOf("+") > -1) {
                money = "" + amount;
            } else {
                money = "+" + amount;
            }
            day = rechargeRecordListBean.getDay();
            month = rechargeRecordListBean.getMonth();
            courseName = rechargeRecordListBean.getItemName();
            orderNum = rechargeRecordListBean.getOrderNumber();
            // A zero timestamp hides the time view; otherwise the value is read as milliseconds
            // since the epoch and shown as HH:mm:ss.
            if (!TextUtils.isEmpty("" + rechargeRecordListBean.getUpdateDate()) && rechargeRecordListBean.getUpdateDate() != 0) {
                viewHolder.textTime.setVisibility(View.VISIBLE);
                Date date = new Date(rechargeRecordListBean.getUpdateDate());
                dateStr = timeFormat.format(date);
                viewHolder.textTime.setText(dateStr);
            } else {
                viewHolder.textTime.setVisibility(View.GONE);
            }

        } else {
            BuyHistoryBean.PayListPageBean.RecordListBean recordListBean = (BuyHistoryBean.PayListPageBean.RecordListBean) list.get(position);
            money = df.format(recordListBean.getDiscountMoney());
            // Purchase amounts are made negative in text: 12.5 becomes -12.50, while a value
            // already formatted with a minus is left as it is.
            if (money.indexOf("-") > -1) {
            } else {
                money = "-" + money;
            }
            viewHolder.textPrice.setTextColor(ContextCompat.getColor(context, R.color.c_FF3938));//设置字体颜色
            day = recordListBean.getDay();
            month = recordListBean.getMonth();
            courseName = recordListBean.getGoodsName();
            orderNum = recordListBean.getOrderNumber();
            // Time handling matches the recharge branch, using the record's update time.
            if (!TextUtils.isEmpty("" + recordListBean.getUpdateTime()) && recordListBean.getUpdateTime() != 0) {
                viewHolder.textTime.setVisibility(View.VISIBLE);
                Date date = new Date(recordListBean.getUpdateTime());
                dateStr = timeFormat.format(date);
                viewHolder.textTime.setText(dateStr);
            } else {
                viewHolder.textTime.setVisibility(View.GONE);
            }
        }
        // The month string must hold an integer, because parseInt throws NumberFormatException
        // otherwise. BaseUtils.getMonthEnglish turns it into a name shown in upper case, and an
        // empty month leaves the view's text unchanged.
        if (!TextUtils.isEmpty(month)) {
            month = BaseUtils.getMonthEnglish(Integer.parseInt(month));
            viewHolder.textMonth.setText(month.toUpperCase());
        }
        // These are regex replacements. They strip "<p>" and "</p>", all spaces, line breaks and
        // tabs, and every '<' and '>' anywhere in the name, not just inside tags.
        courseName = courseName.replaceAll(" ", "").replaceAll("<p>", "")
                .replaceAll("</p>", "")
                .replaceAll("<", "")
                .replaceAll(">", "")
                .replaceAll("\\r", "")
                .replaceAll("\\n", "")
                .replaceAll("\\t", "");
        viewHolder.textDay.setText(day + "");
        viewHolder.textCourseName.setText(courseName);
        viewHolder.textOrderNum.setText("订单号：" + orderNum);
        // money already carries its sign from the branch above; only the purchase branch sets a
        // text colour.
        viewHolder.textPrice.setText(money);


        return convertView;

    }


    class ViewHolder {
        TextView textDay;
        TextView textMonth;
        TextView textCourseName;
        TextView textOrderNum;
        TextView textPrice;
        TextView textTime;
    }
}
