/*
 * Renders manifest detail rows with a selection checkbox, client and customer names, a barcode and
 * any cash, cheque or collecting notes. Rows that do not match the search strings given to the
 * constructor are hidden. Checkbox clicks write the selection back into the shared ManifestDetails
 * objects, so the caller reads the selections from the same list. Each position is its own view
 * type, so all binding and filtering happen once, when a row is first inflated, and a recycled
 * view is returned unchanged.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ManifestDetailNotes;
import com.prinetec.supervisor.model.ManifestDetails;
import com.prinetec.supervisor.ui.activities.MainMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransferAdapter extends ArrayAdapter<ManifestDetails>{
    /**
     * Static, so the constructor's assignment replaces the list for every TransferAdapter
     * instance.
     */
    public static ArrayList<ManifestDetails> modelArrayList;
    private Context context;
    /**
     * Search filters where an empty string means the filter is unused. They must not be null,
     * because getView calls isEmpty on each of them.
     */
    String Barcode="";
    String CustomerName="";
    String InvoiceNo="";

    private MainMenu myContext ;

    public TransferAdapter(ArrayList<ManifestDetails> modelArrayList,Context context, String CustomerName,String Barcode,String InvoiceNo) {
        super(context, R.layout.itemmainofd, modelArrayList);
        this.modelArrayList=modelArrayList;
        this.context=context;
        this.CustomerName=CustomerName;
        this.Barcode=Barcode;
        this.InvoiceNo=InvoiceNo;
    }

    @Override
    public int getViewTypeCount() {
        // An empty list keeps the superclass count, because an adapter must report at least one
        // view type.
        if(getCount() > 0) {
            return getCount();
        }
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

    private class ViewHolder {

        public LinearLayout lyitem;
        public CheckBox cbSelect;
        public TextView tvClientName;
        public TextView tvBarcode;
        public TextView tvCash;
        public TextView tvCheque;
        public TextView tvCollecting;
        public TextView tvChequeDate;
    }
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if(convertView==null){
            Boolean isShow=false;
            // Filters combine with OR. With CustomerName "Ali" and Barcode "77", a row is shown if
            // its customer name contains "Ali" or its barcode contains "77", even when the other
            // test fails. Each test is a case-sensitive substring match.
            if(CustomerName.isEmpty() && Barcode.isEmpty() && InvoiceNo.isEmpty()){
                isShow=true;
            }else{
                if(!CustomerName.isEmpty() && modelArrayList.get(position).getCustomerName().contains(CustomerName)){
                    isShow=true;
                }
                if(!Barcode.isEmpty() && modelArrayList.get(position).getBarcode().contains(Barcode)){
                    isShow=true;
                }
                // The invoice filter matches against any of the four invoice number fields.
                if(!InvoiceNo.isEmpty() && (
                        modelArrayList.get(position).getInvoiceNo().contains(InvoiceNo)
                                || modelArrayList.get(position).getInvoiceNo2().contains(InvoiceNo)
                                || modelArrayList.get(position).getInvoiceNo3().contains(InvoiceNo)
                                || modelArrayList.get(position).getInvoiceNo4().contains(InvoiceNo)
                )){
                    isShow=true;
                }
            }

            ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.itemtransfer, null, true);

            Typeface fontlight = ResourcesCompat.getFont(context, R.font.light);
            Typeface fontBold = ResourcesCompat.getFont(context, R.font.bold);

            holder.lyitem=(LinearLayout) view.findViewById(R.id.lyitem);
            // A non-matching row still takes up its list position; only its item layout is set to
            // GONE.
            if(!isShow) holder.lyitem.setVisibility(View.GONE);

            holder.cbSelect=(CheckBox) view.findViewById(R.id.cbSelect);
            if(modelArrayList.get(position).getIsSelected()) holder.cbSelect.setChecked(true);
            else holder.cbSelect.setChecked(false);

            holder.tvClientName=(TextView) view.findViewById(R.id.tvClientName);
            holder.tvClientName.setText(modelArrayList.get(position).getClientName());

            holder.tvBarcode=(TextView) view.findViewById(R.id.tvBarcode);
            holder.tvCash=(TextView) view.findViewById(R.id.tvCash);
            holder.tvCheque=(TextView) view.findViewById(R.id.tvCheque);
            holder.tvCollecting=(TextView) view.findViewById(R.id.tvCollecting);
            holder.tvChequeDate=(TextView) view.findViewById(R.id.tvChequeDate);

            holder.cbSelect.setTag(position);
            holder.cbSelect.setText(modelArrayList.get(position).getCustomerName());
            holder.tvBarcode.setText(" "+modelArrayList.get(position).getBarcode());

            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The listener captures this row's position and holder, so the flag is written
                   // to the same model entry that set the initial checked state.
                   if(holder.cbSelect.isChecked()) modelArrayList.get(position).setIsSelected(true);
                   else modelArrayList.get(position).setIsSelected(false);
                }
            });

            // Each note can reveal one group of views: note ID 2 shows the cheque amount and date,
            // ID 5 the cash amount, and ID 8 the collecting label. Any other ID leaves those views
            // as the layout defines them.
            for (ManifestDetailNotes n: modelArrayList.get(position).getManifestNotes()
                 ) {
                if(n.getManifestDetailsNotesID().equals(2)){
                    holder.tvCheque.setVisibility(View.VISIBLE) ;
                    holder.tvChequeDate.setVisibility(View.VISIBLE) ;
                    holder.tvCheque.setText(" "+n.getnValue().toString()+" د.أ");

                    // If the cheque date holds no digits, parsing the empty string throws
                    // NumberFormatException and the raw date text is shown instead.
                    try {
                        holder.tvChequeDate.setText(jsonDateToUtilDateConverter(modelArrayList.get(position).getChequeDate())+"  ");
                    } catch (ParseException | NumberFormatException e) {
                        holder.tvChequeDate.setText(modelArrayList.get(position).getChequeDate());
                    }

                }
                else if(n.getManifestDetailsNotesID().equals(5)){
                    holder.tvCash.setVisibility(View.VISIBLE) ;
                    holder.tvCash.setText(" "+n.getnValue().toString()+" د.أ");
                }
                else if(n.getManifestDetailsNotesID().equals(8)) {
                    holder.tvCollecting.setVisibility(View.VISIBLE) ;
                }
            }

            view.setTag(holder);

        }else {

            ViewHolder holder = (ViewHolder) convertView.getTag();
        }

        return view;



    }

    /**
     * Keeps only the digits of the input, reads them as milliseconds since the epoch and formats
     * the result in the device's default time zone. For example, "/Date(86400000)/" becomes
     * 86400000, which is 2 January 1970 in UTC and formats as "02/01/1970" there.
     */
    private String jsonDateToUtilDateConverter(String str_date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // Make a date from the milliseconds in the string
        return df.format(new Date(Long.parseLong(str_date.replaceAll("[^0-9]", ""))));
    }
}
