/*
 * Lists per-courier package counts fetched from the server, but only for users whose saved
 * permissions contain a given code. onCreateView reads the saved login and permission string and
 * styles the header. Only when the permission check passes does it call ProcessWithRetrofit, which
 * enqueues one Retrofit request and fills the list through NotAuditedListAdapter in its callback.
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
import com.prinetec.supervisor.adapter.NotAuditedListAdapter;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link frmNotAuditedList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class frmNotAuditedList extends Fragment {

    ProgressBar Progress;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ListView listView;
    /**
     * Raw list from the last response; its items are copied into a new list before they reach the
     * adapter.
     */
    public List<ResultItem> List;
    public NotAuditedListAdapter customAdapter;

    public Context context;

    public TextView tvTitle2, tvCustomerName, tvPackagesCount, tvDetails;
    String txtusername, txtpassword;
    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;

    private String mParam1;
    private String mParam2;


    public frmNotAuditedList() {
        // Required empty public constructor
    }


    /**
     * Arguments go into the bundle so they survive recreation of the fragment; the details screen
     * creates this list with two empty strings.
     */
    public static frmNotAuditedList newInstance(String param1, String param2) {
        frmNotAuditedList fragment = new frmNotAuditedList();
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

        View rootView = inflater.inflate(R.layout.fragment_frm_not_audited_list, container, false);

        // Captured here for the network callbacks, which show their messages through it.
        context = getContext();

        ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);

        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

        listView = (ListView) rootView.findViewById(R.id.lv);

        tvCustomerName = (TextView) rootView.findViewById(R.id.tvCustomerName);
        tvPackagesCount = (TextView) rootView.findViewById(R.id.tvPackagesCount);
        tvDetails = (TextView) rootView.findViewById(R.id.tvDetails);

        tvTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        tvTitle2.setTypeface(typefacebold);
        tvCustomerName.setTypeface(typefacebold);
        tvPackagesCount.setTypeface(typefacebold);
        tvDetails.setTypeface(typefacebold);

        // Permission codes as one string, empty when none was saved.
        String permissions = sharedPrefs.getString("Permissions", "");

        // The surrounding commas make this an exact code match: ",5,212," passes but ",1212," does
        // not, and a code at either end of a list without outer commas cannot match. When it
        // fails, only a toast is shown and no request is sent.
        if (permissions.contains(",212,")) {
            ProcessWithRetrofit(txtusername, txtpassword);
        } else
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

        return rootView;
    }

    /**
     * Sends the saved login with a fixed "-1" status argument; the progress bar stays visible
     * until one of the callbacks hides it.
     */
    private void ProcessWithRetrofit(String username, String password) {
        Progress.setVisibility(View.VISIBLE);
        Call<ResultList> listCall = RetrofitClient.getInterfaceService().Get_Couriers_Packages_ByPackageStatusID(username, password, "-1");
        listCall.enqueue(new Callback<ResultList>() {
            @Override
            public void onResponse(Call<ResultList> call, Response<ResultList> response) {
                Progress.setVisibility(View.INVISIBLE);
                // Error responses have no body
                if (response.body() == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List = response.body().getResultList();
                ArrayList<ResultItem> ResultItemsList = new ArrayList<>();

                for (ResultItem i : List) {
                    // Only the ID, package count and courier name are carried into each new item.
                    ResultItem resultItem = new ResultItem(i.getID(), i.getPackages(), i.getCourierName());
                    ResultItemsList.add(resultItem);
                }

                // A fresh adapter replaces any earlier one, so the rows always match the latest
                // response.
                customAdapter = new NotAuditedListAdapter(ResultItemsList, context);
                listView.setAdapter(customAdapter);

                // The empty-result toast comes after the empty adapter is set, so the list is
                // cleared either way.
                if(List.size()==0)
                {
                    Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultList> call, Throwable t) {
                // Network or conversion failures end here: the spinner is hidden and a connection
                // message is shown instead of a list.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
