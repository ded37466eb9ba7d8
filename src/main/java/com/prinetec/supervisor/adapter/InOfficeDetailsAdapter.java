/*
 * Renders one row per manifest entry with customer, client, barcode, transaction date and any
 * cheque, cash or collecting notes. getView fills a row only when it inflates one, and the
 * one-type-per-position scheme means a reused view always belongs to the same position. The notes
 * attached to each entry decide which optional views are made visible. The cheque date goes
 * through a converter that treats its digits as epoch milliseconds.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ManifestDetailNotes;
import com.prinetec.supervisor.model.ManifestDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InOfficeDetailsAdapter extends ArrayAdapter<ManifestDetails> {
    /**
     * Shared by all instances of this adapter; each constructor call replaces it.
     */
    public static ArrayList<ManifestDetails> modelArrayList;
    private Context context;

    public InOfficeDetailsAdapter(ArrayList<ManifestDetails> modelArrayList, Context context) {
        super(context, R.layout.itemmainofd, modelArrayList);
        this.modelArrayList = modelArrayList;
        this.context = context;
    }

    private class ViewHolder {
        public TextView tvBarcode;
        public TextView tvCash;
        public TextView tvCheque;
        public TextView tvChequeDate;
        public TextView tvCollecting;
        public TextView tvCustomerName;
        public TextView tvClientName;
        public TextView tvTransactionDate;
    }

    @Override
    public int getViewTypeCount() {
        // A separate view type per position stops rows from being recycled across positions; an
        // empty list falls back to the superclass value.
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
            // This inflates its own row layout, so the resource passed to the superclass does not
            // shape these rows.
            convertView = layoutInflater.inflate(R.layout.itemofddetails, null, true);

            holder.tvCustomerName = convertView.findViewById(R.id.tvCustomerName);
            holder.tvBarcode = convertView.findViewById(R.id.tvBarcode);
            holder.tvCash = convertView.findViewById(R.id.tvCash);
            holder.tvCheque = convertView.findViewById(R.id.tvCheque);
            holder.tvChequeDate = convertView.findViewById(R.id.tvChequeDate);
            holder.tvCollecting = convertView.findViewById(R.id.tvCollecting);
            holder.tvTransactionDate = convertView.findViewById(R.id.tvTransactionDate);

            holder.tvCustomerName.setText(modelArrayList.get(position).getCustomerName());
            holder.tvBarcode.setText(" " + modelArrayList.get(position).getBarcode());
            holder.tvTransactionDate.setText("  " + (modelArrayList.get(position).gettDate()));
            // Note ID 2 shows the cheque amount and date, 5 the cash amount and 8 the collecting
            // view; any other ID is skipped. Views are only made visible here, never hidden.
            for (ManifestDetailNotes noteDetails : modelArrayList.get(position).getManifestNotes()) {
                if (noteDetails.getManifestDetailsNotesID().equals(2)) {
                    holder.tvCheque.setVisibility(View.VISIBLE);
                    holder.tvChequeDate.setVisibility(View.VISIBLE);
                    holder.tvCheque.setText(" " + noteDetails.getnValue().toString() + " د.أ");
                    try {
                        // If conversion throws, the raw cheque date is shown instead; a null date
                        // becomes "  null", which has no digits and so throws
                        // NumberFormatException.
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
     * Removes every non-digit, including the leading spaces and any minus sign, and reads what
     * remains as milliseconds since the epoch. The result is formatted as dd/MM/yyyy in the
     * default time zone. No digits means an empty string, which makes Long.parseLong throw.
     */
    private String jsonDateToUtilDateConverter(String jsonDate) throws ParseException {
        String newStr = jsonDate.replaceAll("[^0-9]", "");
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date(Long.parseLong(newStr));
        return simpledateformat.format(date);
    }
}
