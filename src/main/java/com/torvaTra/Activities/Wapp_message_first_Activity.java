/*
 * Start screen that opens Chat_DetailActivity only when NotificationService is found among the
 * running services. On a start tap with the service running, the next screen starts, an ad is
 * requested through UnityAdHelper, and this screen finishes. Otherwise a dialog offers to open the
 * system notification listener settings, and the user must tap start again after returning.
 */
package com.torvaTra.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.torvaTra.R;
import com.torvaTra.Service.NotificationService;
import com.torvaTra.Utils.UnityAdHelper;

import java.util.List;

public class Wapp_message_first_Activity extends AppCompatActivity {
    Button start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_wapp_message_first);

        start = findViewById(R.id.start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNotificationAccess()) {
                    startActivity(new Intent(Wapp_message_first_Activity.this, Chat_DetailActivity.class));

                    UnityAdHelper.showAd(Wapp_message_first_Activity.this);

                    finish();
                }
            }
        });
    }

    /**
     * Compares the class name of each running service the system reports, with Integer.MAX_VALUE
     * as the list limit. Access that was granted counts as on only if the service is currently
     * running, and a match returns true without showing the dialog.
     */
    private boolean checkNotificationAccess() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : runningService) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The method returns false as soon as the dialog is shown, before the user answers, so the
        // tap that opened it never moves on to the next screen.
        builder.setTitle("Turn On Notification Access")
                .setMessage("For Get All WhatsApp Messages You Need To Give Notification Access Permission.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                })
                .show();
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
