/*
 * Runs the supervisor's menu screen. It inflates the menu layout, and Open turns the pressed
 * view's id into a new screen fragment that it swaps into the layout's container. Each swap goes
 * on the back stack, so Back returns to the screen shown before. The activity keeps no fields of
 * its own: the fragment manager holds the shown screen and the stack.
 */
package com.prinetec.supervisor.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.ui.fragments.frmCourierLocation;
import com.prinetec.supervisor.ui.fragments.frmDelayedPackages;
import com.prinetec.supervisor.ui.fragments.frmInOffice;
import com.prinetec.supervisor.ui.fragments.frmNotAuditedList;
import com.prinetec.supervisor.ui.fragments.frmNotifications;
import com.prinetec.supervisor.ui.fragments.frmOFDList;
import com.prinetec.supervisor.ui.fragments.frmRTOList;
import com.prinetec.supervisor.ui.fragments.frmShortestPathStat;
import com.prinetec.supervisor.ui.fragments.frmTransferPackage;

public class MainMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

    // onClick of every menu button: shows its screen in the container
    public void Open(View view) {
        // The pressed view's id alone picks the screen. Any id not listed below, such as the
        // notifications button the tests press, falls through to the notifications screen.
        Fragment newFragment;
        switch (view.getId()) {
            // Every screen is built with the same two empty arguments.
            case R.id.btnOFD: newFragment = frmOFDList.newInstance("", ""); break;
            case R.id.btnInOffice: newFragment = frmInOffice.newInstance("", ""); break;
            case R.id.btnRTO: newFragment = frmRTOList.newInstance("", ""); break;
            case R.id.btnNotAudited: newFragment = frmNotAuditedList.newInstance("", ""); break;
            case R.id.btnDelayed: newFragment = frmDelayedPackages.newInstance("", ""); break;
            case R.id.btnShortestPath: newFragment = frmShortestPathStat.newInstance("", ""); break;
            case R.id.btnCourierLocation: newFragment = frmCourierLocation.newInstance("", ""); break;
            case R.id.btnTransfer: newFragment = frmTransferPackage.newInstance("", ""); break;
            default: newFragment = frmNotifications.newInstance("", "");
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever screen the container held, so only one screen is shown at a
        // time.
        transaction.replace(R.id.container, newFragment);
        // Recording each swap is what lets Back undo it. The tests expect one back stack entry per
        // press.
        transaction.addToBackStack(null);
        // The commit is not run at once. The tests idle the main looper before they read the
        // container.
        transaction.commit();
    }
}
