/*
 * Builds the settings screen. Four checkboxes are set from the static OptionsSettings flags and
 * then each gets its own toggle listener. Four option labels share one click listener, and two
 * action buttons get styled backgrounds and their own listeners. A hidden tap sequence is tracked
 * in secretIndex across calls to the static onSecretOptionClicked, which takes the activity and
 * the tapped option number and, once the sequence is completed, shows a dialog with the store,
 * version, cheats flag and server URL.
 */
package com.dralatra.mobbles;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;

public class SettingsActivity extends MActivity
{
    private CheckBox sfxCheckBox;
    private CheckBox musicCheckBox;
    private CheckBox notificationsCheckBox;
    private CheckBox vibrationCheckBox;
    /**
     * Progress through the hidden sequence: 0 means none, and each correct tap raises it by one,
     * so tapping options 1, 2, 3, 4, 3, 2, 3 in that order walks it from 1 to 7.
     */
    int secretIndex;
    /** The player's id, which the help dialog shows so that support can find the account. */
    String settingsData;
    private int[] secretSequence = { 1, 2, 3, 4, 3, 2, 3, 4 };
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set only after the title feature is requested, since Android rejects
        // window features requested once content has been set.
        setContentView(R.layout.settings);
        
        sfxCheckBox = (CheckBox) findViewById(R.id.sfx_checkbox);
        musicCheckBox = (CheckBox) findViewById(R.id.music_checkbox);
        notificationsCheckBox = (CheckBox) findViewById(R.id.notifications_checkbox);
        vibrationCheckBox = (CheckBox) findViewById(R.id.vibration_checkbox);

        // Initial states are applied before the listeners are attached below, so restoring them
        // fires no toggle callbacks.
        sfxCheckBox.setChecked(OptionsSettings.fxOn);
        musicCheckBox.setChecked(OptionsSettings.musicOn);
        notificationsCheckBox.setChecked(OptionsSettings.notifOn);
        vibrationCheckBox.setChecked(OptionsSettings.vibrationOn);
        
        ViewHelper.applyFonts((ViewGroup) findViewById(R.id.settings_container_layout), this);
        
        // toggle audio fx
        sfxCheckBox.setOnCheckedChangeListener(new FxToggleListener(this));
        // toggle audio bg
        musicCheckBox.setOnCheckedChangeListener(new BackgroundToggleListener(this));
        // toggle notifications
        notificationsCheckBox.setOnCheckedChangeListener(new NotifToggleListener(this));
        // toggle vibration
        vibrationCheckBox.setOnCheckedChangeListener(new VibrationToggleListener(this));

        /* option buttons */
        TextView option1 = (TextView)findViewById(R.id.btn_option1);
        TextView option2 = (TextView)findViewById(R.id.btn_option2);
        TextView option3 = (TextView)findViewById(R.id.btn_option3);
        TextView option4 = (TextView)findViewById(R.id.btn_option4);

        // A single listener instance serves all four labels and is handed every one of them.
        OnClickListener optionClicker = new OptionClickListener(this, option1, option2, option3, option4);
        option1.setOnClickListener(optionClicker);
        option2.setOnClickListener(optionClicker);
        option3.setOnClickListener(optionClicker);
        option4.setOnClickListener(optionClicker);

        /* action buttons */
        Button leftActionButton = (Button) findViewById(R.id.leftActionBtn);
        ViewHelper.setButtonBackground(this, leftActionButton, 4);
        leftActionButton.setOnClickListener(new DisclaimerButtonListener(this));
        
        Button rightActionButton = (Button) findViewById(R.id.rightActionBtn);
        ViewHelper.setButtonBackground(this, rightActionButton, 2);
        rightActionButton.setOnClickListener(new SettingsActionListener(this));
        // The id is copied once when the screen is created, so later changes to PlayerPrefs.uuid
        // are not seen here.
        settingsData = PlayerPrefs.uuid;
    }

    // advances the hidden tap sequence and shows build info once it reaches step 7
    static void onSecretOptionClicked(SettingsActivity activity, int option)
    {
        // Each case accepts its option only when the index sits at a step where that option comes
        // next; otherwise progress drops to 0.
        switch (option)
        {
            // Option 1 restarts at step 1 from any state, so a fresh attempt can begin without
            // first failing.
            case 1:
                activity.secretIndex = 1;
                break;
            case 2:
                // Option 2 is the second and sixth tap, so it is valid only after steps 1 and 5.
                if (activity.secretIndex != 1 && activity.secretIndex != 5)
                {
                    activity.secretIndex = 0;
                    break;
                }
                activity.secretIndex++;
                break;
            case 3:
                // Option 3 is the third, fifth and seventh tap, valid only after steps 2, 4 and 6.
                if (activity.secretIndex != 2 && activity.secretIndex != 4 && activity.secretIndex != 6)
                {
                    activity.secretIndex = 0;
                    break;
                }
                activity.secretIndex++;
                break;
            case 4:
                // Option 4 is the fourth tap, valid after step 3; after step 7 it moves the index
                // to 8, past the dialog trigger, and any further 4 resets it.
                if (activity.secretIndex != 3 && activity.secretIndex != 7)
                {
                    activity.secretIndex = 0;
                    break;
                }
                activity.secretIndex++;
                break;
            // Numbers outside 1 to 4 leave progress unchanged.
            default:
                break;
        }
        String message = "currentIndexSecret=" + activity.secretIndex;
        // The dialog shows whenever the index equals 7 after a call, which includes an
        // out-of-range option arriving while it already sits at 7.
        if (activity.secretIndex == 7)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            StringBuffer buffer = new StringBuffer();
            String store = null;
            // If apkConfig matches none of the three stores, store stays null and the message
            // reads STORE=null.
            if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.GOOGLE_PLAY_STORE)
            {
                store = "GOOGLE_PLAY";
            } else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.SAMSUNG_STORE)
            {
                store = "SAMSUNG";
            } else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOL_STORE)
            {
                store = "MOLSTORE";
            }
            builder.setMessage(buffer.append("STORE=" + store + "\n").append("VERSION=2.3.30\n")
                    .append("CHTS=" + MobbleApplication.cheats + "\n")
                    .append("SERVER=" + ServerUrls.getBaseUrl(true) + "\n").toString());
            builder.show();
        }
    }

    @Override
    public final String getActivityName()
    {
        return "Settings";
    }
}
