/*
 * Shows the detail page for one Mobble kind, built entirely from intent extras that
 * InfoLoadCallback fills: a serialized Mobble plus optional catchable, eggName/eggId and weather
 * values. onCreate inflates the layout and fills the name, description, height and weight from
 * that Mobble. It also points an embedded WebView at a server map page for the kind id. The catch
 * panel or the cannot-catch panel is shown depending on the catchable flag, and the egg button is
 * wired to the shop only when an egg name was passed. The portrait comes from the app's bitmap
 * cache under the same "pedia_<kindId>" key the grid uses, and is greyed when the player owns none
 * of this kind.
 */
package com.dralatra.mobbles.mobblepedia;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.ServerUrls;

public class InfoActivity extends MActivity {

    private ImageView   mobbleImage;
    private TextView    nameView;
    private TextView    descriptionView;
    private TextView    heightView;
    private TextView    weightView;
    private View        catchLayout;
    private TextView    catchLabel;
    private ImageView   kindIcon;
    private Button eggButton;
    private String weather;
    private ImageView weatherIcon;

    private Mobble mobble;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_infopedia);

        // fetch views
        mobbleImage = (ImageView) findViewById(R.id.mobble_img);
        nameView = (TextView) findViewById(R.id.info_name);
        descriptionView = (TextView) findViewById(R.id.info_description);
        kindIcon = (ImageView) findViewById(R.id.icon_kind);
        eggButton = (Button) findViewById(R.id.eggButton);
        // The Mobble arrives serialized from InfoLoadCallback, and the lines below dereference it
        // with no check, so this extra must be present.
        Object temp = getIntent().getSerializableExtra("mobble");
        mobble = (Mobble) temp;
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);


        nameView.setText(mobble.mName);

        descriptionView.setText(mobble.mDescription);

        heightView = (TextView) findViewById(R.id.info_20_height_label);
        weightView = (TextView) findViewById(R.id.info_21_weight_label);

        catchLabel = (TextView) findViewById(R.id.catch_label);
        catchLabel.setTypeface(MActivity.getCoasterTypeface(this));
        nameView.setTypeface(getCoasterTypeface());

        catchLayout = findViewById(R.id.catch_mobble_layout);

        View cannotCatch = findViewById(R.id.cannot_catch_panel);

        TextView epicentersTitle = (TextView) findViewById(R.id.info_epicentres_title);
        epicentersTitle.setTypeface(getCoasterTypeface());

        WebView mobbleMap = (WebView) findViewById(R.id.infoEpicentreMap);

        int kindId = mobble.mKindId;
        // One map page per kind: kind 7 loads <base>website/mobbleMap/7, with the base taken from
        // ServerUrls.getBaseUrl(true).
        String mapUrl = ServerUrls.getBaseUrl(true)+"website/mobbleMap/"+kindId;
        mobbleMap.loadUrl(mapUrl);
        // A cached copy of the map is used when one exists, even if stale, and the network only
        // otherwise.
        mobbleMap.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mobbleMap.getSettings().setUseWideViewPort(true);
        mobbleMap.getSettings().setLoadWithOverviewMode(true);
        mobbleMap.setVerticalScrollBarEnabled(false);
        mobbleMap.setBackgroundColor(Color.TRANSPARENT);
        // Page scripts reach this activity through the object named "MobbCall"; JavaScript is
        // switched on just after.
        mobbleMap.addJavascriptInterface(new InfoJsInterface(this), "MobbCall");
        mobbleMap.getSettings().setJavaScriptEnabled(true);
        mobbleMap.setWebViewClient(new InfoWebViewClient(this));

        // These two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mobbleMap.getSettings().setAllowUniversalAccessFromFileURLs(true);
            mobbleMap.getSettings().setAllowFileAccessFromFileURLs(true);


        }

        // Same cache key the grid adapter stores thumbnails under, so a kind already seen in the
        // grid has its image here.
        mobbleImage.setImageBitmap(appComponent.getBitmap("pedia_"+ mobble.mKindId));

        ViewHelper.setButtonBackground(this, eggButton, 3);

        // An absent catchable extra counts as false, which shows the cannot-catch panel.
        if (!getIntent().getBooleanExtra("catchable", false)) {
            findViewById(2131100084).setVisibility(View.GONE);
            cannotCatch.setVisibility(View.VISIBLE);
        }
        else {
            cannotCatch.setVisibility(View.GONE);

            // blink the catch label
            AlphaAnimation hilightAnim = new AlphaAnimation(1.0f, 0.2f);
            hilightAnim.setDuration(300);
            hilightAnim.setInterpolator(new LinearInterpolator());
            hilightAnim.setRepeatCount(Animation.INFINITE);
            hilightAnim.setRepeatMode(Animation.REVERSE);
            catchLabel.startAnimation(hilightAnim);

        }

        // InfoLoadCallback puts eggName only when the reply has an egg, so its presence decides
        // whether the egg button shows. eggId falls back to 0 if absent.
        if (getIntent().hasExtra("eggName")) {
            int eggId = getIntent().getIntExtra("eggId", 0);
            String eggName = getIntent().getStringExtra("eggName");

            Bitmap eggBmp = appComponent.getBitmap("egg_"+eggId);
            Drawable d = new BitmapDrawable(eggBmp);
            eggButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            eggButton.setCompoundDrawablePadding(5);

            eggButton.setOnClickListener(new EggShopClickListener(this, eggId));

            // The egg name is upper-cased inside the formatted string and the whole text is
            // upper-cased again, so the button reads in capitals.
            String hasEggText = getString(R.string.catch_egg, eggName.toUpperCase());
            eggButton.setText(hasEggText.toUpperCase());
        }
        else {
            eggButton.setVisibility(View.GONE);
        }

        weather = getIntent().getStringExtra("weather");

                // The weather icon is hidden whatever the weather extra holds.
                weatherIcon.setVisibility(View.GONE);

        heightView.setText(mobble.mHeight);
                    weightView.setText(mobble.mWeight);

        // Greyscale unless the player owns a Mobble of this kind; otherwise the colour filter is
        // reset.
        MobblePediaActivity.applyOwnedFilter(mobbleImage, mobble.mKindId);
        Bundle infoLogParams = new Bundle();
        infoLogParams.putString("mobble", mobble.mName);
        // Logs the page opening with the Mobble's name as parameter.
        Analytics.logEvent("Open Mobblepedia fiche", infoLogParams);


    }
    @Override
    public final String getActivityName() {
        return "infopedia";
    }
}
