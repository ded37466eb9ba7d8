/*
 * Lists, for a fixed status, one row per item returned by the server, using the ID, package count
 * and courier name of each. onCreateView binds the views, applies the bold font and reads
 * credentials and the Permissions string from default shared preferences. Only when that string
 * holds the required marker does it call ProcessWithRetrofit. That method enqueues the request
 * and, in the callback, copies the results into a new OfdListAdapter on the ListView; a missing
 * body shows a message and leaves the list unchanged.
 */
package com.prinetec.supervisor.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.OfdListAdapter;
import com.prinetec.supervisor.model.ResultItem;
import com.prinetec.supervisor.model.ResultList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmOFDList extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both are filled from the arguments in onCreate but are not read anywhere in this class.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Read once per view creation and sent with the request; "" is used when a key is absent.
     */
    String txtpassword , txtusername ;
    SharedPreferences sharedPrefs;
    public Context context;


    /**
     * Holds the list from the last response that had one, and decides whether the empty-result
     * toast is shown.
     */
    public List<ResultItem> List;

    public OfdListAdapter customAdapter  ;
    public ListView lv ;
    ProgressBar Progress;

    public TextView tvTitle2 ;


    public TextView tvCustomerName  ;
    public TextView tvPackagesCount ;
    public TextView tvDetails  ;

    MyGlobals myGlobalsFunctions;

    public frmOFDList() {
        // Required empty public constructor
    }

    public static frmOFDList newInstance(String param1, String param2) {
        frmOFDList fragment = new frmOFDList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_ofd_list, container, false);

        context = getContext();
        ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold= ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        lv=(ListView) rootView.findViewById(R.id.lv);
        tvCustomerName = (TextView) rootView.findViewById(R.id.tvCustomerName);
        tvPackagesCount  = (TextView) rootView.findViewById(R.id.tvPackagesCount);
        tvDetails  = (TextView) rootView.findViewById(R.id.tvDetails);
        tvTitle2=(TextView) rootView.findViewById(R.id.tvTitle2);
        Progress=(ProgressBar) rootView.findViewById(R.id.progressBar1);
        tvTitle2.setTypeface( typefacebold);
        tvCustomerName.setTypeface( typefacebold);
        tvPackagesCount.setTypeface( typefacebold);
        tvDetails.setTypeface( typefacebold);

        // Without the marker no request is made, so the ListView keeps no adapter and stays empty
        // apart from the toast.
        final  String Permissions = sharedPrefs.getString("Permissions", "");
        if (Permissions.contains(",196,")) {
            ProcessWithRetrofit(txtusername , txtpassword );
        }
        else {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    /**
     * Sends only the credentials and a fixed status; unlike the details screen it has no filters
     * and no date checks.
     */
    private void ProcessWithRetrofit(String username , String password ) {
        // Made visible before the call and hidden again at the start of both callbacks.
        Progress.setVisibility(View.VISIBLE);

        String Status ="2";

        Call<ResultList> call = RetrofitClient
                .getInterfaceService()
                .Get_Couriers_Packages_ByPackageStatusID(username,password,Status);

        call.enqueue(new Callback<ResultList>() {
            @Override
            public void onResponse(Call<ResultList> call, Response<ResultList> response) {
                Progress.setVisibility(View.INVISIBLE);
                ResultList Result = response.body();
                // error responses carry no body
                if (Result == null || Result.getResultList() == null) {
                    ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List =Result.getResultList();
                ArrayList<ResultItem> ResultItemsList = new ArrayList<ResultItem>();

                for (ResultItem i: List ) {

                    // Each new ResultItem is built only from the ID, package count and courier
                    // name of the server item.
                    ResultItem x = new ResultItem(i.getID() ,i.getPackages()  , i.getCourierName()  );
                    ResultItemsList.add(x);
                }

                // A new adapter replaces any earlier one, so every load shows only the latest
                // results.
                customAdapter = new OfdListAdapter(ResultItemsList, context);
                lv.setAdapter(customAdapter);
                // When the list is empty, the empty adapter above has already cleared any old rows
                // before this toast appears.
                if (List.size() == 0) {
                    Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultList> call, Throwable t) {

                // Reached on network or conversion errors; the list keeps the rows from the last
                // successful load.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });

    }
}
