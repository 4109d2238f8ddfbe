/*
 * Reuses the first-visit record screen for a patient's first check. It keeps the same layout,
 * views and request flow, and changes only the title resource and the option table given to the
 * status list.
 */
package com.norderia.userclient.activity.my.mycase;

import android.app.Activity;
import android.content.Intent;

import com.norderia.userclient.R;
import com.norderia.userclient.constant.ImageConstants;
import com.norderia.userclient.entity.ContactEntity;
import com.norderia.userclient.entity.RecordEntity;

public class PatientFirstCheckActivity extends FirstVisitDetailActivity {

    /**
     * Uses the same extras as FirstVisitDetailActivity.start, but any exception from building the
     * Intent or starting the activity is printed and swallowed.
     */
    public static void startFirstCheck(Activity activity, RecordEntity recordEntity,
            ContactEntity contactEntity) {
        try {
            Intent intent = new Intent(activity,
                    PatientFirstCheckActivity.class);
            intent.putExtra("RecordEntity", recordEntity);
            intent.putExtra("ContactEntity", contactEntity);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.patient_first_check);
    }

    @Override
    protected final void loadData() {
        loadRecord(recordId);
    }

    @Override
    protected final void initOptions() {
        // This table replaces the first-visit table wherever showStatusLayout reads optionTable.
        optionTable = ImageConstants.PATIENT_FIRST_CHECK_OPTIONS;
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadRecord(recordId);
    }
}
