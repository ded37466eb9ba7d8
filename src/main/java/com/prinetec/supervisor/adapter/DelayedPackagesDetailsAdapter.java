/*
 * Renders one row per delayed package, showing customer, client, barcode, transaction date, how
 * long it has been delayed and any payment notes. getView builds and fills a row only when it
 * inflates one. It relies on each position being its own view type, so a row view is reused only
 * for the position it was filled with. Each item's notes decide which cheque, cash and collecting
 * views are shown. Two helpers turn a cheque date into dd/MM/yyyy and a minute count into day,
 * hour and minute parts.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.DelayedDetails;
import com.prinetec.supervisor.model.ManifestDetailNotes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DelayedPackagesDetailsAdapter extends ArrayAdapter<DelayedDetails> {
    /**
     * Static and shared across instances; each constructor call overwrites it for every adapter of
     * this class.
     */
    public static ArrayList<DelayedDetails> modelArrayList;
    private Context context;

    public DelayedPackagesDetailsAdapter(ArrayList<DelayedDetails> modelArrayList, Context context) {
        super(context, R.layout.itemdelayedpackage, modelArrayList);
        this.modelArrayList = modelArrayList;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position keeps recycled rows tied to the position they were bound for;
        // an empty list falls back to the superclass value.
        if (getCount() > 0)
            return getCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.itemdelayedpackage, null, true);

            holder.tvCustomerName = convertView.findViewById(R.id.tvCustomerName);
            holder.tvBarcode = convertView.findViewById(R.id.tvBarcode);
            holder.tvCash = convertView.findViewById(R.id.tvCash);
            holder.tvCheque = convertView.findViewById(R.id.tvCheque);
            holder.tvDelayedTime = convertView.findViewById(R.id.tvDelayedTime);
            holder.tvChequeDate = convertView.findViewById(R.id.tvChequeDate);
            holder.tvCollecting = convertView.findViewById(R.id.tvCollecting);
            holder.tvTransactionDate = convertView.findViewById(R.id.tvTransactionDate);

            holder.tvCustomerName.setText(modelArrayList.get(position).getCustomerName());
            holder.tvBarcode.setText(" " + modelArrayList.get(position).getBarcode());
            holder.tvTransactionDate.setText("  " + (modelArrayList.get(position).gettDate()));
            // Notes are matched by ID: 2 shows the cheque amount and date, 5 the cash amount, 8
            // the collecting view, and other IDs are ignored. Views are only ever switched to
            // visible here, so rows without a matching note keep the visibility the layout gives
            // them.
            for (ManifestDetailNotes noteDetails : modelArrayList.get(position).getManifestNotes()) {
                if (noteDetails.getManifestDetailsNotesID().equals(2)) {
                    holder.tvCheque.setVisibility(View.VISIBLE);
                    holder.tvChequeDate.setVisibility(View.VISIBLE);
                    holder.tvCheque.setText(" " + noteDetails.getnValue().toString() + " د.أ");
                    try {
                        // The converter strips the two leading spaces along with every other
                        // non-digit; if it throws, the raw cheque date is shown instead, so a null
                        // date appears as "  null".
                        holder.tvChequeDate.setText(jsonDateToUtilDateConverter("  " + (modelArrayList.get(position).getChequeDate())));
                    } catch (ParseException | NumberFormatException ex) {
                        holder.tvChequeDate.setText("  " + (modelArrayList.get(position).getChequeDate()));
                    }
                } else if (noteDetails.getManifestDetailsNotesID().equals(5)) {
                    holder.tvCash.setVisibility(View.VISIBLE);
                    holder.tvCash.setText(" " + noteDetails.getnValue().toString() + " د.أ");
                } else if (noteDetails.getManifestDetailsNotesID().equals(8)) {
                    holder.tvCollecting.setVisibility(View.VISIBLE);
                }
            }
            // The delay value is treated as a count of minutes.
            holder.tvDelayedTime.setText("  " + convertToDaysHoursMinutes((modelArrayList.get(position).getDelayedTime().intValue())));
            holder.tvClientName = convertView.findViewById(R.id.tvClientName);
            holder.tvClientName.setText(modelArrayList.get(position).getClientName());


            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Keeps only the digits of the input and reads them as milliseconds since the epoch, then
     * formats the result in the device's default time zone. An input with no digits, such as "
     * null", leaves an empty string, and Long.parseLong throws NumberFormatException. A minus sign
     * is dropped with the other non-digits.
     */
    private String jsonDateToUtilDateConverter(String jsonDate) throws ParseException {
        String newStr = jsonDate.replaceAll("[^0-9]", "");
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date(Long.parseLong(newStr));
        return simpledateformat.format(date);
    }

    /**
     * Splits a minute count into whole days, leftover hours and leftover minutes, appending each
     * non-zero part followed by its suffix. For 1565 minutes: days = 1, hours = 26 - 24 = 2,
     * minutes = 1565 - 26*60 = 5, so all three parts appear in that order. 120 gives only the hour
     * part, and 0 gives an empty string.
     */
    public static String convertToDaysHoursMinutes(long minutes) {
        String result = "";
        int day = (int) TimeUnit.MINUTES.toDays(minutes);
        long hours = TimeUnit.MINUTES.toHours(minutes) - (long) day * 24;
        long minute = TimeUnit.MINUTES.toMinutes(minutes) - TimeUnit.MINUTES.toHours(minutes) * 60;
        if (day != 0) {
            result = result + day;
            result = (day == 1) ? (result + " \u064a ") : (result + " \u064a ");
        }
        if (hours != 0) {
            result = result + hours;
            result = (hours == 1) ? (result + " س ") : (result + " س ");
        }
        if (minute != 0) {
            result = result + minute;
            result = (minute == 1) ? (result + " د") : (result + " د");
        }
        return result;
    }

    private class ViewHolder {
        public TextView tvBarcode;
        public TextView tvCash;
        public TextView tvCheque;
        public TextView tvDelayedTime;
        public TextView tvChequeDate;
        public TextView tvCollecting;
        public TextView tvCustomerName;
        public TextView tvClientName;
        public TextView tvTransactionDate;
    }
}
