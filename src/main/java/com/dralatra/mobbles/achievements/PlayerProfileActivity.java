/*
 * Displays the player's profile: name, level icon and name, points, an unlocked/total achievement
 * count, and a table of all achievements grouped by category. onCreate runs Achievement.checkAll
 * against the stored stats before building the table, and the activity installs itself as the
 * global Achievement listener. onResume shows the name or, when none is set, makes the whole page
 * tappable through OpenSignupListener. onActivityResult reacts to one request code by scheduling
 * ProfileRefreshTask or showing an error dialog with a retry button, and tapping an achievement
 * opens its detail dialog.
 */
package com.dralatra.mobbles.achievements;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class PlayerProfileActivity extends MActivity implements
        AchievementSelectListener {

    private TextView nameView;
    /**
     * Filled from Achievement.allAchievements in onCreate; populateAchievements reads it, so it
     * must be set before that call.
     */
    private ArrayList<Achievement> achievements;
    private View rootView;
    /**
     * Latest detail dialog opened from the table; each selection replaces it with a new instance.
     */
    AchievementDialog detailDialog;

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The activity registers as the Achievement listener on every result, before the request
        // code is looked at.
        Achievement.achievementListener = this;

        // Check which request we're responding to
        if (requestCode == 10092) {
            // Make sure the request was successful
            if (resultCode == 9) {
                // delay re-init
                handler.postDelayed(new ProfileRefreshTask(this), 500L);
            } else {
                // Any other result code for this request shows an error dialog whose button runs
                // RetryClickListener with the activity and the dialog.
                BaseDialog d = new BaseDialog(this, (byte) 0);
                d.setTitleResource(R.string.signup_dialog_error_title);
                d.setPositiveButtonResource(
                        R.string.signup_dialog_error_button,
                        new RetryClickListener(this, d));
                d.show();
            }
        }
    }

    /**
     * Rebuilds the whole achievement table after clearing it, so calling it again does not
     * duplicate rows. Each category gets a header row spanning three columns, followed by rows of
     * up to three achievement views.
     */
    final void populateAchievements() {

        TableLayout layout = ((TableLayout) findViewById(R.id.ap_layout));
        layout.removeAllViews();
        layout.setShrinkAllColumns(true);
        ArrayList<Achievement> src = achievements;
        // TreeMap orders categories by ascending key, while each category's list keeps the order
        // of the source list; a category exists only once an achievement has it, so none is empty.
        TreeMap<Integer, ArrayList<Achievement>> map =
                new TreeMap<Integer, ArrayList<Achievement>>();

        for (Achievement a : src) {
            if (!map.containsKey(a.category)) {
                map.put(a.category, new ArrayList<Achievement>());
            }
            map.get(a.category).add(a);
        }

        for (Map.Entry<Integer, ArrayList<Achievement>> e : map.entrySet()) {
            int category = e.getKey();
            String categoryNameString =
                    getString(Achievement.tierTitleIds.get(category));

            final ArrayList<Achievement> categoryAchievements = e.getValue();

            AchievementListAdapter adapter =
                    new AchievementListAdapter(this,
                            categoryAchievements, this);

            // add category header

            // title
            View headerView = View.inflate(this,
                    R.layout.achievement_category_header, null);

            final TextView titleView =
                    (TextView) headerView.findViewById(R.id.ach_category_title);
            titleView.setText(categoryNameString);
            MActivity.styleText(titleView, this);

            // separate table row for the header
            TableRow tr1 = new TableRow(this);
            tr1.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1));

            // header layout params
            TableRow.LayoutParams lp1 =
                    new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            // Span 3 lets the header stretch across the three item columns below it.
            lp1.span = 3;
            tr1.addView(headerView, lp1);

            // layout params for the table row
            TableRow.LayoutParams lp2 =
                    new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            layout.addView(tr1, lp2);

            // add achievements (3 per row)

            TableRow tr2 = new TableRow(this);

            for (int i = 0; i < categoryAchievements.size(); ++i) {

                View subView =
                        adapter.getView(i, null, null);
                // Weight 1 gives each item an equal share of the row's spare width.
                subView.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT, 1));
                tr2.addView(subView);

                // cut off row
                if (i % 3 == 2 && i != 0) {

                    // layout params for the next row!
                    layout.addView(
                            tr2,
                            new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));

                    // A full row is added after indexes 2, 5, 8 and so on, and the else branch
                    // adds a partial last row. With 5 items, indexes 0 to 2 fill one row and 3 to
                    // 4 form a second added at index 4; with 6, the fresh row made after index 5
                    // stays empty and is never added.
                    tr2 = new TableRow(this);
                } else if (i == categoryAchievements.size() - 1) {

                    // layout params for the last row!
                    layout.addView(
                            tr2,
                            new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));

                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile_main);

        this.rootView = findViewById(R.id.profile_root_view);

        View back = findViewById(R.id.navigation_menu_back_button);
        back.setOnClickListener(new ShowAchievementsListener(this));

        /*
         * char name
         */
        this.nameView = (TextView) findViewById(R.id.profile_playername);

        /*
         * level and progress
         */
        TextView levelNameText =
                (TextView) findViewById(R.id.profile_level_name);
        TextView gemsText = (TextView) findViewById(R.id.profile_gems);
        TextView progressText =
                (TextView) findViewById(R.id.profile_progress_gauge);

        // level (icon + name)
        ImageView levelIcon = (ImageView) findViewById(R.id.profile_level);
        levelIcon.setImageResource(PlayerPrefs.levelIconIds[PlayerPrefs
                .getCurrentLevel()]);
        levelNameText.setText(PlayerPrefs.getLevelName(this));

        // level icon
        levelIcon.setImageResource(PlayerPrefs.levelIconIds[PlayerPrefs
                .getCurrentLevel()]);

        // font styling
        styleText(this.nameView);
        styleText(levelNameText);
        styleText(gemsText);
        styleText(progressText);

        // show the achievements tutorial
        Tuto.show(this, new Handler(), Tuto.showedAchievement, null);

        // check achievements
        Achievement.achievementListener = null;
        // checkAll runs while Achievement.achievementListener is null, and only afterwards is this
        // activity installed as the listener; the table and the counter are built after this
        // check.
        Achievement.checkAll(MobbleApplication.achievementStore);
        Achievement.achievementListener = this;
        achievements = Achievement.allAchievements;
        populateAchievements();

        // achievements progress counter, read after checkAll as the table is
        int unlocked = Achievement.countUnlocked();
        // Shows unlocked over total, so 12 unlocked of 40 gives 12/40.
        progressText.setText(new StringBuilder().append(unlocked).append("/")
                .append(Achievement.getTotalCount()).toString());

        // set number of gems
        gemsText.setText(PlayerPrefs.points + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // set the player name
        if (PlayerPrefs.username == null
                || "".equals(PlayerPrefs.username)) {

            // remove name
            this.nameView.setVisibility(View.GONE);

            // Without a username the name is hidden and a tap anywhere on the root view goes to
            // OpenSignupListener; an empty string counts as missing.
            this.rootView.setOnClickListener(new OpenSignupListener(this));

        } else {
            // set name
            this.nameView.setText(PlayerPrefs.username);
            this.nameView.setVisibility(View.VISIBLE);
            // This runs on every resume, so once a name exists the root tap handler is removed and
            // the name is shown.
            this.rootView.setOnClickListener(null);
        }
    }

    @Override
    public final String getActivityName() {
        return "PlayerProfile";
    }

    @Override
    public final void onAchievementSelected(Achievement achievement) {
        // A new dialog is created for every selection and kept in detailDialog.
        this.detailDialog =
                new AchievementDialog(this, achievement);
        this.detailDialog.show();
    }

}
