/*
 * Shows the manifest details for one courier, filtered by customer name, a start and end date, and
 * a shortest-path checkbox. onCreateView binds the views, reads the saved credentials, fills the
 * dates with yesterday and today, and then fetches once. The show button and the checkbox fetch
 * again with whatever the filters hold at that moment. ProcessWithRetrofit checks that both dates
 * are present and sends an asynchronous Retrofit request. Its callback copies each returned item
 * into a fresh ManifestDetails and binds the copies to an OfdDetailsAdapter. The back icon swaps
 * the shared container to frmShortestPathStat.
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
import android.widget.CheckBox;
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

public class frmShortestPathDetails extends Fragment {
    LinearLayout filterLayout;
    Button btnShow;
    EditText etCustomerName;
    Button etEndDate;
    Button etStartDate;
    ProgressBar Progress;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Appended to the title text in onCreateView.
     */
    private String mParam1;
    /**
     * Sent as the CourierID argument of every request this fragment makes.
     */
    public String mParam2;

    ImageView ivClearCustomerName,ivClearEndDate,ivClearStartDate,ivFilter,ivback;

    /**
     * Each date-button click sets these to today's date, so a picker always opens on the current
     * day and never on the date already chosen.
     */
    public int mYear, mMonth, mDay;
    private int mHour, mMinute;


    String txtpassword;
    String txtusername;
    MyGlobals myGlobalsFunctions;
    Boolean FilterOnOff;
    public OfdDetailsAdapter customAdapter;
    public ListView listView;

    public TextView tvTitle2;
    /**
     * Holds the manifest list from the latest response; the callback iterates it to build adapter
     * rows and checks its size to detect an empty result.
     */
    public List<ManifestDetails> List;



    SharedPreferences sharedPrefs ;

    /**
     * Taken in onCreateView and used by toasts, dialogs and the network callbacks; the back
     * handler casts it to AppCompatActivity, so the host activity must be one.
     */
    public Context context;


    CheckBox cbIsShortestPath;

    /**
     * The system recreates fragments through this no-argument constructor, so arguments must
     * travel in the Bundle set by newInstance.
     */
    public frmShortestPathDetails() {
        // Required empty public constructor
    }

    /**
     * Preferred way to create the fragment: both strings go into the arguments Bundle, which
     * survives recreation, unlike constructor fields.
     */
    public static frmShortestPathDetails newInstance(String param1,String param2) {
        frmShortestPathDetails fragment = new frmShortestPathDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2,param2);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, so the title ends in the text "null" and a null
        // courier ID is sent.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        final  View rootView =  inflater.inflate(R.layout.fragment_frm_shortest_path_details, container, false);
        context = getContext();
        ResourcesCompat.getFont(context,R.font.light);

        final  Typeface typefacebold= ResourcesCompat.getFont(context,R.font.bold);

        FilterOnOff=false;

        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ivClearStartDate=(ImageView)rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate=(ImageView) rootView.findViewById(R.id.ivClearEndDate);
        ivClearCustomerName=(ImageView)rootView.findViewById(R.id.ivClearCustomerName);

        // Missing credentials fall back to empty strings, which are still sent with each request.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

        listView=(ListView)rootView.findViewById(R.id.lv);
        tvTitle2=(TextView)rootView.findViewById(R.id.tvTitle2);
        Progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        ivback=(ImageView)rootView.findViewById(R.id.ivback);

        tvTitle2.setTypeface(typefacebold);
        tvTitle2.setText("تفاصيل مراقبة تسليم GPS  / "+mParam1);


        cbIsShortestPath=(CheckBox)rootView.findViewById(R.id.cbIsShortestPath);
        filterLayout=(LinearLayout)rootView. findViewById(R.id.filterLayout);
        etCustomerName=(EditText)rootView.findViewById(R.id.etCustomerName);
        etEndDate=(Button)rootView.findViewById(R.id.etEndDate);
        etStartDate=(Button)rootView.findViewById(R.id.etStartDate);
        sharedPrefs.getString("Permissions","");
        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCustomerName.setText("");
            }
        });
        // Ticking or unticking fetches at once with the new checked state, so the list follows the
        // checkbox without pressing show.
        cbIsShortestPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessWithRetrofit(txtusername, txtpassword,mParam2,  etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString(),cbIsShortestPath.isChecked());

            }
        });

        // A cleared date stops ProcessWithRetrofit at its validation step until a new date is
        // picked.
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

        btnShow =(Button)rootView.findViewById(R.id.btnShow);
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProcessWithRetrofit(txtusername, txtpassword,mParam2,  etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString(),cbIsShortestPath.isChecked());


            }
        });

        // The picker writes day-month-year without zero padding, so day 5 of month index 2 becomes
        // "5-3-" plus the year, while the defaults below use the padded "05-03-" form; both are
        // sent to the server as typed.
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based
                                etStartDate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based
                                etEndDate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });



        // Default range: the end date is today and the start date is one day earlier. Calendar.add
        // rolls back across month and year boundaries. Locale.ENGLISH keeps the digits ASCII
        // whatever the device language.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String formattedDatetoDate = df.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String formattedDatefromDate = df.format(c.getTime());

        // These texts must be set before the fetch below, which reads them; otherwise the
        // validation would stop that first request.
        etEndDate.setText(formattedDatetoDate);
        etStartDate.setText(formattedDatefromDate);

        // Replaces the shared container and adds the change to the back stack, so system back
        // returns to this details view.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmShortestPathStat  newFragment = frmShortestPathStat.newInstance("", "");
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });
        // Initial load with the defaults: empty customer name, yesterday to today, and the
        // checkbox's layout state.
        ProcessWithRetrofit(txtusername, txtpassword,mParam2,  etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString(),cbIsShortestPath.isChecked());


                return rootView;
    }




    /**
     * Validates the date texts, then starts an asynchronous request whose callbacks update the
     * progress bar and the list. It returns before any result arrives.
     */
    public void ProcessWithRetrofit(String username, String password,String CourierID, String CustomerName,  String StartDate, String EndDate,Boolean IsShortestPath) {


        // Only emptiness is checked; the date format is left to the server.
        if (StartDate.length() == 0) {
            Toast.makeText(context, "تأكد من كتابة تاريخ البداية", Toast.LENGTH_LONG).show();

        } else if (EndDate.length() == 0) {
            Toast.makeText(context, "تأكد من كتابة تاريخ النهاية", Toast.LENGTH_LONG).show();

        }
        else {
            // IsOnline is read again on each call, so a change to that preference applies to the
            // next request.
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean IsOnline = sharedPrefs.getBoolean("IsOnline", false);

            // Shown here and hidden again in both onResponse and onFailure, whatever the outcome.
            Progress.setVisibility(View.VISIBLE);


            // enqueue runs the call off the main thread; on Android, Retrofit delivers the
            // callbacks on the main thread, which lets them touch views directly.
            RetrofitClient.getInterfaceService()
                    .Get_SpManifestDetails_ByPackageStatusID_CourierID(username, password,IsShortestPath,CourierID,CustomerName,StartDate, EndDate,IsOnline)
                    .enqueue(new Callback<ManifestDetailsList>() {
                @Override
                public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                    Progress.setVisibility(View.INVISIBLE);

                    // Retrofit returns a null body for non-success responses; getManifestList then
                    // throws, and the catch below shows the connection message instead of
                    // crashing.
                    ManifestDetailsList Result = response.body();

                    try {
                        List = Result.getManifestList();
                        ArrayList<ManifestDetails> ItemsList = new ArrayList<>();

                        for (ManifestDetails item : List) {
                            // Every field is copied from the response item except the eleventh
                            // constructor argument, which is always null in the rows shown.
                            ManifestDetails _item=new ManifestDetails(item.getID() ,item.getBarcode(),item.getPieces()
                                    ,item.getCustomerName(),item.getManifestNotes(),item.getChequeDate(),item.getNotDeliveredReasonID()
                                    ,item.getNotDeliveredReason(),item.getTransactionID(),item.getClosedImg(),null,item.getInvoiceNo(),item.getInvoiceNo2(),item.getInvoiceNo3(),item.getInvoiceNo4(),item.gettDate(),item.getClientName());
                            ItemsList.add(_item);
                        }

                        // A new adapter replaces the previous one on each response, so old rows
                        // never mix with new ones.
                        customAdapter = new OfdDetailsAdapter(ItemsList, context);
                        listView.setAdapter(customAdapter);

                        // An empty result still binds an empty adapter, which clears the previous
                        // rows, before the toast is shown.
                        if(List.size()==0){
                            Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    }
                }
                @Override
                public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                    Progress.setVisibility(View.INVISIBLE);

                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    // Cancels the failed call object; the next fetch builds a new call.
                    call.cancel();
                }
            });
        }

    }


}
