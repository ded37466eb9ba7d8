/*
 * Shows a list of ManifestDetails fetched by Retrofit for the CourierID given in mParam2, filtered
 * by customer name and a start/end date range. onCreate reads the two arguments, and mParam1 is
 * appended to the title. onCreateView wires the views and fills the range with yesterday through
 * today. If the stored Permissions string contains ",197,", it loads once, and btnShow reruns the
 * same load with whatever the fields hold. ProcessWithRetrofit shows the progress bar and enqueues
 * the call; its callback rebuilds the total, the adapter and the list. The back arrow swaps in a
 * fresh frmRTOList.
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
import com.prinetec.supervisor.adapter.RTODetailsAdapter;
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

public class frmRTODetails extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate, which must use the same keys for the values
     * to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Last list from the server, replaced on each successful response; its size drives tvTotal and
     * the empty-list toast.
     */
    public List<ManifestDetails> List;
    public Context context;
    public RTODetailsAdapter customAdapter;
    public ListView listView;
    SharedPreferences sharedPrefs;
    String txtpassword;
    String txtusername;
    public TextView tvTitle2;
    Button btnShow;
    public String mParam2;
    /**
     * Tracks whether filterLayout is showing; it starts false, so the first ivFilter tap reveals
     * the filters.
     */
    Boolean FilterOn = false;
    Boolean FilterOnOff;
    EditText etCustomerName;
    Button etStartDate;
    Button etEndDate;
    ProgressBar Progress;
    /**
     * Refreshed from the current date each time a picker opens and used as that picker's initial
     * selection.
     */
    public int mDay;
    public int mMonth;
    public int mYear;
    private int mHour;
    private int mMinute;
    private String mParam1;
    ImageView ivFilter;
    ImageView ivClearStartDate;
    ImageView ivClearEndDate;
    ImageView ivClearCustomerName;
    ImageView ivback;
    TextView tvTotal;
    TextView tvStartDate;
    TextView tvCustomerName;
    TextView tvEndDate;
    LinearLayout filterLayout;
    MyGlobals myGlobalsFunctions;

    public frmRTODetails() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle so they survive when the system re-creates the
     * fragment through the empty constructor.
     */
    public static frmRTODetails newInstance(String param1, String param2) {
        frmRTODetails fragment = new frmRTODetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null: mParam1 then prints as "null" in the title, and
        // null is passed as CourierID.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frm_r_t_o_details, container, false);
        // This Context is reused by the fonts, the preferences, the date pickers, the async
        // callbacks and the AppCompatActivity cast in the back handler.
        context = getContext();
        Typeface tf = ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);
        FilterOnOff = false;
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ivClearStartDate = rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate = rootView.findViewById(R.id.ivClearEndDate);
        ivClearCustomerName = rootView.findViewById(R.id.ivClearCustomerName);
        // Credentials are read once per view creation and reused for every later request from this
        // view.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        listView = rootView.findViewById(R.id.lv);
        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        ivback = rootView.findViewById(R.id.ivback);
        tvTitle2.setTypeface(typefacebold);
        tvTitle2.setText("تفاصيل الطرود المرتجعة/ "+mParam1);

        etEndDate = rootView.findViewById(R.id.etEndDate);
        etStartDate = rootView.findViewById(R.id.etStartDate);
        filterLayout = rootView.findViewById(R.id.filterLayout);
        etCustomerName = rootView.findViewById(R.id.etCustomerName);

        // Read once; the btnShow listener captures this local, so a change to the stored
        // permissions is not seen until the view is recreated.
        String Permissions = sharedPrefs.getString("Permissions", "");
        btnShow = rootView.findViewById(R.id.btnShow);
        tvTotal= rootView.findViewById(R.id.tvTotal);
        tvStartDate= rootView.findViewById(R.id.tvStartDate);
        tvCustomerName= rootView.findViewById(R.id.tvCustomerName);
        tvEndDate= rootView.findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(tf);
        tvCustomerName.setTypeface(tf);
        tvEndDate.setTypeface(tf);
        btnShow.setTypeface(tf);


        ivFilter = rootView.findViewById(R.id.ivFilter);


        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE rather than GONE, so hiding the filters keeps their space in the
                // layout.
                if (FilterOn) {
                    // FilterOn = true
                    filterLayout.setVisibility(View.INVISIBLE);
                    FilterOn = false;
                } else {
                    // FilterOn = false
                    filterLayout.setVisibility(View.VISIBLE);
                    FilterOn = true;
                }
            }
        });


        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // frmRTOList only stores its two arguments in the shown code, so empty strings are
                // passed.
                Fragment newFragment = frmRTOList.newInstance("", "");

                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                // Adding to the back stack lets system Back return to this details view.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cleared field is sent as an empty string on the next load.
                etCustomerName.setText("");
            }
        });


        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStartDate.setText("");
            }
        });

        ivClearEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEndDate.setText("");
            }
        });
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again on every tap; the three fields are sent exactly as
                // displayed, including the unpadded dates the pickers write.
                if(Permissions.contains(",197,")) {
                    ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString(), etStartDate.getText().toString(),etEndDate.getText().toString());
                } else {
                    Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
                }
            }

        });
        etStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)  {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today, whatever date the field already shows.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            // Writes day-month-year without zero padding: dayOfMonth 5,
                            // monthOfYear 2 and year Y become "5-3-Y", while the initial default
                            // is formatted dd-MM-yyyy as "05-03-Y".
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based
                                etStartDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        etEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)  {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            // Same unpadded day-month-year form as the start picker.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based
                                etEndDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Default range: the end date is today and the start date is one day earlier. Calendar.add
        // rolls the month and year, so on the first of a month the start falls on the previous
        // month's last day.
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String start_date = df.format(c.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        // The first load runs after both date fields are filled, so it carries the one-day default
        // range and whatever etCustomerName holds at creation.
        if (Permissions.contains(",197,")) {
            ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString(), etStartDate.getText().toString(),etEndDate.getText().toString());
        } else {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
        }


        return rootView;
    }


    /**
     * Enqueues the request asynchronously and makes all UI updates in the callbacks, which
     * Retrofit delivers on Android's main thread. Each response builds a new adapter, so repeated
     * loads replace the list instead of appending to it.
     */
    public void ProcessWithRetrofit(String username, String password, String CourierID, String CustomerName, String StartDate, String EndDate) {
        Progress.setVisibility(View.VISIBLE);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The fixed "4" and the stored IsOnline flag, false when unset, go out with every call
        // alongside the filters.
        Call<ManifestDetailsList> call = RetrofitClient.getInterfaceService().Get_ManifestDetails_ByPackageStatusID_CourierID(username, password,"4",CourierID,CustomerName,StartDate,EndDate,sharedPrefs.getBoolean("IsOnline",false));
        call.enqueue(new Callback<ManifestDetailsList>() {
            @Override
            public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                // The spinner is hidden first, so it stops on every response, including those
                // whose body cannot be used.
                Progress.setVisibility(View.INVISIBLE);
                // body() is null for non-2xx responses; getManifestList() below then throws, and
                // the outer catch handles it.
                ManifestDetailsList Result = response.body();
                try {
                    List = Result.getManifestList();
                    // The total is the server list size, set before the rows are copied.
                    tvTotal.setText(String.valueOf(List.size()));

                    ArrayList<ManifestDetails> ItemsList = new ArrayList<>();
                    for (ManifestDetails i : List) {
                        try {
                            // Each row is copied into a fresh ManifestDetails, with null in the
                            // argument after getClosedImg().
                            ManifestDetails manifestDetails = new ManifestDetails(i.getID(), i.getBarcode(),i.getPieces(), i.getCustomerName(), i.getManifestNotes(),i.getChequeDate(),i.getNotDeliveredReasonID(), i.getNotDeliveredReason(),i.getTransactionID(),i.getClosedImg(),null,i.getInvoiceNo(),i.getInvoiceNo2(),i.getInvoiceNo3(),i.getInvoiceNo4(),i.gettDate(), i.getClientName());
                            ItemsList.add(manifestDetails);
                        } catch (Exception e) {
                            // A failed copy sets the total to "0", but the loop continues, so
                            // later rows still appear and the adapter is still set.
                            tvTotal.setText("0");
                        }
                    }
                    customAdapter = new RTODetailsAdapter(ItemsList, context);
                    listView.setAdapter(customAdapter);
                    // An empty list still installs an empty adapter, clearing the previous
                    // results, before the toast appears.
                    if(List.size() == 0) {
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e ) {
                    // Any exception, including a null body or a null list, resets the total to 0
                    // and shows the connection message; the previous adapter stays in place.
                    tvTotal.setText("0");
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                }
            }

            @Override
            public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                // On a network or conversion failure the spinner stops, a message is shown and the
                // list keeps its previous contents.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
