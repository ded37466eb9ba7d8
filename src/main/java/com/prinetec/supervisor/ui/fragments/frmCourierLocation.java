/*
 * Fragment that lets a user holding permission 215 pick a courier from a spinner and see that
 * courier's reported position on a map. When that permission is present, onCreateView calls
 * fillCouriers, which loads the couriers into two parallel lists whose shared index links a
 * spinner position to a courier ID. The show button runs GetCourierLocation, which sends the
 * stored credentials and the selected ID, then places one marker on the map and centers on it.
 * Server and parsing failures end in a message and a hidden progress bar.
 */
package com.prinetec.supervisor.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.WebServiceInterface;
import com.prinetec.supervisor.model.Courier;
import com.prinetec.supervisor.model.CouriersList;
import com.prinetec.supervisor.model.Location;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link frmCourierLocation#newInstance} factory method to
 * create an instance of this fragment.
 */
public class frmCourierLocation extends Fragment implements OnMapReadyCallback {
    ScrollView scrolview;

    public MapView mapView;
    SharedPreferences sharedPrefs;
    String txtusername, txtpassword;

    MyGlobals myGlobalsFunctions;
    ProgressBar Progress;
    /**
     * CList holds the names shown by the spinner and CListIDs the courier IDs at the same
     * positions; both are rebuilt together on each load.
     */
    ArrayList<String> CList = new ArrayList<String>();
    ArrayList<Integer> CListIDs = new ArrayList<Integer>();
    /**
     * Set in onCreateView and used by the network callbacks for messages and the spinner adapter.
     */
    public Context context;

    public Spinner spinner;
    Button btnShow;

    private String mParam1;
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public frmCourierLocation() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings as arguments so they survive re-creation; onCreate reads them back.
     */
    public static frmCourierLocation newInstance(String param1, String param2) {
        frmCourierLocation fragment = new frmCourierLocation();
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

    private void fillCouriers() {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        WebServiceInterface service = RetrofitClient.getInterfaceService();
        // If no UserTypeID is stored, -1 is sent as is.
        Call<CouriersList> result = service.Get_Couriers(sharedPrefs.getInt("UserTypeID", -1));
        result.enqueue(new Callback<CouriersList>() {
            @Override
            public void onResponse(Call<CouriersList> call, Response<CouriersList> response) {
                CouriersList Result = response.body();
                // error responses carry no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }

                // Rebuild the lists so repeated loads don't duplicate entries
                CList.clear();
                CListIDs.clear();
                for (Courier C : Result.getCouriers()) {
                    CList.add(C.getName());
                    CListIDs.add(C.getID());
                }

                // The adapter wraps CList itself, so spinner position i names the courier whose ID
                // is CListIDs.get(i).
                ArrayAdapter cAdapter =
                        new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, CList);
                cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(cAdapter);
            }

            @Override
            public void onFailure(Call<CouriersList> call, Throwable t) {

                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frm_courier_location, container, false);

        context = getContext();

        spinner = (Spinner) rootView.findViewById(R.id.spCouriers);
        btnShow = (Button) rootView.findViewById(R.id.btnShow);

        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        Progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        // Without code 215 the courier list is never loaded. The spinner then stays empty, and the
        // show button only reports that no location is available.
        if (sharedPrefs.getString("Permissions", "").contains(",215,")) {
            fillCouriers();
        } else {

            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

        }

        scrolview = (ScrollView) rootView.findViewById(R.id.scrolview);

        mapView = (MapView) rootView.findViewById(R.id.mapView);
        if (mapView != null) {
            // MapView needs its host to forward lifecycle calls, starting with onCreate and the
            // saved state.
            mapView.onCreate(savedInstanceState);
        }

        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so the map handles it as usual.
                return false;
            }
        });


        btnShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                GetCourierLocation();
            }
        });
        return rootView;
    }


    /**
     * With an empty spinner the selected position is -1, which is not a valid index into CListIDs,
     * hence the early return.
     */
    public void GetCourierLocation() {
        if (spinner.getSelectedItemPosition() < 0) {
            // no courier to show: the couriers have not loaded
            ShareClass.message(context, "موقع السائق غير متوفر ");
            return;
        }
        Progress.setVisibility(View.VISIBLE);

        // The map stays hidden while the request runs and is shown again only for a usable
        // location.
        mapView.setVisibility(View.INVISIBLE);

        WebServiceInterface service = RetrofitClient.getInterfaceService();
        // Example: choosing the third spinner entry selects position 2. The ID at CListIDs index
        // 2, say 57, is then sent as the string "57".
        Call<Location> result = service.GetCourierLocation(txtusername, txtpassword, String.valueOf(CListIDs.get(spinner.getSelectedItemPosition())));
        result.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                final Location Result = response.body();

                // A missing body and an unparsable latitude both throw here and end in the catch's
                // not-available message.
                try {
                    double la = Double.parseDouble(Result.getLatitude());


                    // A latitude of exactly 0 is treated as no known position.
                    if (la == 0) {
                        Progress.setVisibility(View.INVISIBLE);
                        ShareClass.message(context, "موقع السائق غير متوفر ");
                    } else {


                        mapView.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {

                                // Clearing first leaves only the current courier's marker on the
                                // map.
                                googleMap.clear();

                                final LatLng coordinates = new LatLng(Double.parseDouble(Result.getLatitude()), Double.parseDouble(Result.getLongitude()));
                                googleMap.addMarker(new MarkerOptions().position(coordinates).title("موقع السائق"));
                                // Zoom level 15 frames the marker at street scale.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15.0f));
                                // Updates the MapView with our changes.
                                mapView.onResume();


                                // The progress bar is hidden only once the map is drawn, since
                                // getMapAsync may call back after the response handler has
                                // returned.
                                Progress.setVisibility(View.INVISIBLE);

                            }
                        });

                        // The map is shown right after the request for it, so it can appear before
                        // the marker is placed.
                        mapView.setVisibility(View.VISIBLE);
                    }


                } catch (Exception ex) {
                    Progress.setVisibility(View.INVISIBLE);
                    ShareClass.message(context, "موقع السائق غير متوفر ");
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
                Progress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


    }


}
