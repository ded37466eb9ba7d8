/*
 * Shows the packages for one courier, which the list screen chooses, and lets the user filter them
 * by customer name and date range. onCreateView binds the views and sets the default date range to
 * yesterday through today. If the stored Permissions string holds the required marker, it loads
 * the list at once, and the Show button runs the same load with the current filter values.
 * ProcessWithRetrofit checks both dates, sends an asynchronous Retrofit request, and in the
 * callback fills the ListView with a new OfdDetailsAdapter and sets tvTotal. The back arrow swaps
 * frmOFDList into R.id.container.
 */
package com.prinetec.supervisor.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.OfdDetailsAdapter;
import com.prinetec.supervisor.model.ManifestDetails;
import com.prinetec.supervisor.model.ManifestDetailsList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmOFDDetails extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
 /**
  * Sent as the CourierID of every request; it comes from the second newInstance argument.
  */
 public String mParam2;
    /**
     * Appended to the screen title in onCreateView, and used nowhere else.
     */
    private  String mParam1;
    /**
     * Read from default shared preferences under "txtusername" and "txtpassword", with "" when
     * absent, and passed unchanged to every request.
     */
    String txtpassword , txtusername ;
    SharedPreferences sharedPrefs;
    public TextView tvTitle2 ;

    /**
     * Both date pickers share these and overwrite them with today's date each time a picker opens,
     * so no earlier pick survives here.
     */
    public int mYear  , mMonth, mDay;
    public Context context;

    /**
     * Tracks whether ivFilter last showed or hid filterLayout; starting at false makes the first
     * tap set the panel VISIBLE.
     */
    Boolean FilterOn = false;
    /**
     * Replaced by each response that has a body; tvTotal is set from its size before the items are
     * copied.
     */
    public List<ManifestDetails> List;
    public OfdDetailsAdapter customAdapter  ;
    public ListView lv ;
    ProgressBar Progress;
    ImageView ivback;
    LinearLayout filterLayout;
    ImageView ivClearStartDate , ivClearEndDate , ivClearCustomerName, ivFilter ;
    EditText etCustomerName;
    Button  etEndDate , etStartDate  , btnShow;
    TextView tvTotal , tvStartDate , tvEndDate , tvCustomerName ;

    Boolean FilterOnOff;
    private int mHour;
    private int mMinute;
    MyGlobals myGlobalsFunctions;

    public frmOFDDetails() {
        // Required empty public constructor
    }

    /**
     * The values travel in the arguments Bundle, so the framework can rebuild the fragment with
     * them; onCreate reads them back.
     */
    public static frmOFDDetails newInstance(String param1, String param2) {
        frmOFDDetails fragment = new frmOFDDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both params stay null, so the title ends in "null" and the request
        // sends a null CourierID.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_frm_o_f_d_details, container, false);
        context = getContext();
        Typeface tf= ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold= ResourcesCompat.getFont(context, R.font.bold);

        FilterOnOff = false;
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        ivClearStartDate = (ImageView)rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate = (ImageView)rootView.findViewById(R.id.ivClearEndDate);
        ivClearCustomerName = (ImageView)rootView.findViewById(R.id.ivClearCustomerName);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        lv=(ListView) rootView.findViewById(R.id.lv);
        tvTitle2=(TextView) rootView.findViewById(R.id.tvTitle2);
        Progress=(ProgressBar) rootView.findViewById(R.id.progressBar1);
        ivback=(ImageView) rootView.findViewById(R.id.ivback);
        tvTitle2.setTypeface( typefacebold);
        tvTitle2.setText("تفاصيل طرود للتسليم / " + mParam1  );
        filterLayout = (LinearLayout)rootView.findViewById(R.id.filterLayout);
        etCustomerName = (EditText)rootView.findViewById(R.id.etCustomerName) ;
        etEndDate = (Button)rootView.findViewById(R.id.etEndDate);
        etStartDate = (Button)rootView.findViewById(R.id.etStartDate);
        tvTotal = (TextView)rootView.findViewById(R.id.tvTotal);
        // Declared final so the click listener below can capture it; it is read once per view
        // creation, so a later preference change only takes effect when the view is rebuilt.
        final  String Permissions = sharedPrefs.getString("Permissions", "");
        tvStartDate = (TextView)rootView.findViewById(R.id.tvStartDate) ;
        tvCustomerName = (TextView)rootView.findViewById(R.id.tvCustomerName) ;
        tvEndDate = (TextView)rootView.findViewById(R.id.tvEndDate);
        btnShow = (Button)rootView.findViewById(R.id.btnShow);
        tvStartDate.setTypeface( tf);
        tvCustomerName.setTypeface(tf);
        tvEndDate.setTypeface( tf);
        btnShow.setTypeface( tf);

        ivFilter = (ImageView) rootView. findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                        // INVISIBLE rather than GONE, so the hidden panel still takes up its space
                        // in the layout.
                        if (FilterOn) {
                            filterLayout.setVisibility(View.INVISIBLE);
                            FilterOn = false;

                        } else{
                            filterLayout.setVisibility(View.VISIBLE);
                            FilterOn = true;

                        }


                    }

        });

        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCustomerName.setText( "");
            }
        });

        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty start date makes ProcessWithRetrofit show a toast and return without
                // sending a request, until a date is picked again.
                etStartDate.setText( "");
            }
        });


        ivClearEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start date: an empty end date blocks the next load.
                etEndDate.setText( "");
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same permission check guards the automatic load at the end of onCreateView.
                if (Permissions.contains(",197,")) {
                    // The filter values are read at click time, so edits made since the last load
                    // are sent.
                    ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString());
                }
                else {
                    Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
                }
            }
        });

        etStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker always opens on today's date, whatever date the button currently
                // shows.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month (zero-based, as the dialog expects)
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and the parts are not
                                // zero-padded: day 5 with monthOfYear 2 gives "5-3-" and then the
                                // year. The defaults below use padded dd-MM-yyyy instead, and both
                                // forms are sent as-is.
                                etStartDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" +year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month (zero-based, as the dialog expects)
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                etEndDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the default
        // dates keep the same digits as the picker output.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());

        // Calendar.add moves back one day across month and year boundaries, so on the first of a
        // month the start date becomes the last day of the month before.
        c.add(Calendar.DATE,-1);
        String start_date = df.format(c.getTime());
        etEndDate.setText( end_date);
        etStartDate.setText(start_date);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This pushes a new list fragment with empty arguments instead of popping the
                // stack; because of addToBackStack, the system back button then returns to this
                // details screen.
                Fragment newFragment = frmOFDList.newInstance("", "");
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Replace whatever is in the container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();
            }
        });



        // This runs before onCreateView returns, after every view field used by
        // ProcessWithRetrofit and its callback has been bound.
        if (Permissions.contains(",197,")) {
            ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString()  ,etStartDate.getText().toString(), etEndDate.getText().toString() );
        }
        else {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
    /**
     * Only checks that the dates are non-empty; their format is not checked. CourierID is mParam2
     * for both callers.
     */
    public void ProcessWithRetrofit(String username , String password , String CourierID, String CustomerName, String StartDate, String EndDate){
        if (StartDate.length()== 0 ){
            Toast.makeText(context,"تأكد من كتابة تاريخ البداية",Toast.LENGTH_LONG).show();
            return;
        }
        if (EndDate.length()== 0 ){
            Toast.makeText(context,"تأكد من كتابة تاريخ النهاية",Toast.LENGTH_LONG).show();
            return;
        }

        // IsOnline defaults to false when the key is absent, and is sent to the server as a
        // request parameter.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean IsOnline = sharedPrefs.getBoolean("IsOnline", false);
        // Shown before enqueue and hidden again in both onResponse and onFailure.
        Progress.setVisibility(View.VISIBLE);
        // Every request from this screen sends this fixed status.
        String Status ="2";

        Call<ManifestDetailsList> call =
                RetrofitClient
                        .getInterfaceService()
                        .Get_ManifestDetails_ByPackageStatusID_CourierID(username,password ,Status,CourierID,CustomerName,StartDate,EndDate,IsOnline);

        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, so they can update the views directly.
        call.enqueue(new Callback<ManifestDetailsList>() {
            @Override
            public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                Progress.setVisibility(View.INVISIBLE);
                ManifestDetailsList Result = response.body();
                // An error response has a null body, so Result.getManifestList() throws here. The
                // outer catch then shows 0 and the error, and leaves the old adapter in place.
                try {

                    List =Result.getManifestList();
                    tvTotal.setText(String.valueOf(List.size())  );
                    ArrayList<ManifestDetails> ItemsList = new ArrayList<ManifestDetails>();

                    // Each item is copied into a new ManifestDetails, with null passed as the
                    // eleventh argument. An item whose copy throws is left out and tvTotal becomes
                    // "0", while the adapter still shows the remaining items.
                    for (ManifestDetails i: List ) {
                        try {
                            ManifestDetails x = new ManifestDetails(
                                    i.getID(),
                                    i.getBarcode(),
                                    i.getPieces() ,
                                    i.getCustomerName() ,
                                    i.getManifestNotes() ,
                                    i.getChequeDate() ,
                                    i.getNotDeliveredReasonID() ,
                                    i.getNotDeliveredReason() ,
                                    i.getTransactionID()  ,
                                    i.getClosedImg() ,
                                    null,
                                    i.getInvoiceNo(),
                                    i.getInvoiceNo2(),
                                    i.getInvoiceNo3(),
                                    i.getInvoiceNo4(),
                                    i.gettDate() ,
                                    i.getClientName()

                            );
                            ItemsList.add(x);
                        } catch (Exception ex) {
                            tvTotal.setText("0");
                        }
                    }

                    // A new adapter replaces the previous one on every successful response, so
                    // rows from an earlier filter do not remain.
                    customAdapter = new OfdDetailsAdapter(ItemsList, context);
                    lv.setAdapter(customAdapter);
                    // An empty result still installs an empty adapter, which clears the old rows,
                    // before the toast is shown.
                    if (List.size() == 0) {
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex){
                    tvTotal.setText("0");
                    ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                }
            }

            @Override
            public void onFailure(Call<ManifestDetailsList> call, Throwable t) {

                Progress.setVisibility(View.INVISIBLE);
                // Network or conversion failures end here; the list and total keep whatever the
                // last successful load set.
                ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }

}
