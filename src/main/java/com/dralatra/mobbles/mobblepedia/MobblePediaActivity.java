/*
 * Shows the Mobblepedia grid of every Mobble kind, fed by one JSON list that is cached app-wide.
 * onCreate sets up the dimmed, untitled window and the grid. It then either reads the list from
 * the shared cache or fetches it, in which case PediaLoadCallback stores the reply and calls
 * loadMobbles. loadMobbles appends one Mobble per entry to the list the adapter also holds and
 * tells the grid to redraw. applyOwnedFilter is shared with the adapter, its image callback and
 * the info screen to tint portraits by ownership.
 */
package com.dralatra.mobbles.mobblepedia;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobblePediaActivity extends MActivity {

    private GridView gridView;
    private ArrayList<Mobble> mobbles = new ArrayList<Mobble>();
    private BaseAdapter adapter;
    /**
     * How long a fetched list stays in the shared cache: 30 s in test mode, 10 minutes otherwise.
     */
    static int cacheDurationMs = (MobbleApplication.testMode)? 30000 : 600000;


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving plays no enter animation and keeps the next screen still.
        this.overridePendingTransition(0, R.anim.still);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams windowLp = window.getAttributes();

        // Whatever lies behind this window is dimmed to 75%.
        windowLp.dimAmount = .75f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        overridePendingTransition(R.anim.slide_in_2, R.anim.still);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mobblepedia);

        gridView = (GridView) findViewById(R.id.mobblepediaGrid);

        // The adapter gets the same list object, so rows appended by loadMobbles appear without
        // handing it a new list.
        adapter = new MobblePediaAdapter(this, this, mobbles);

        gridView.setAdapter(adapter);

        // Cached data is reused with no request. Otherwise a loading dialog covers the request,
        // and cancelling it ends the screen. The cache is read once, so an entry expiring between
        // the check and the use cannot hand loadMobbles a null.
        Object cached = MobbleApplication.sharedCache.retrieve();
        if (cached == null) {
            final MessageDialog loadingDialog = new MessageDialog(this);
            loadingDialog.show();

            String pediaUrl = ServerUrls.getBaseUrl(true) + "factory/getMobblePedia";
            final JsonRequest loader = new JsonRequest(new PediaLoadCallback(this, loadingDialog));
            loader.handler = handler;
            loader.execute(pediaUrl);

            loadingDialog.setOnCancelListener(new LoadCancelListener(this, loader));
        }
        else this.loadMobbles((JSONObject) cached);

        Analytics.logEvent("Open Mobblepedia");
    }

    /**
     * Reached both from cached data in onCreate and from PediaLoadCallback after a fetch. It
     * appends to the list without clearing it, and does nothing unless success is 1.
     */
    protected void loadMobbles(JSONObject jsonData) {
        int status = jsonData.optInt("success");

        if (status == 1) {
            JSONArray mobbleList = jsonData.optJSONArray("data");

            // Each entry contributes only kindId and name; other fields are fetched per kind when
            // a cell is tapped.
            for (int i=0; i<mobbleList.length(); i++) {
                Mobble mb = new Mobble();
                mb.mKindId = mobbleList.optJSONObject(i).optInt("kindId");
                mb.mName = mobbleList.optJSONObject(i).optString("name");

                mobbles.add(mb);
            }

            // Makes the grid rebuild every cell from the now-filled list.
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public final String getActivityName() {
        return "mobblepedia";
    }

    // greys out the image unless the player owns a Mobble of this kind
    public static void applyOwnedFilter(ImageView view, int kindId) {
        boolean mobbleIsOwned = false;
        // Linear scan of the player's Mobbles, stopping at the first one of the same kind.
        for (Mobble b : MobbleApplication.getInstance().getMobbles()) {
            if (b.mKindId == kindId) {
                mobbleIsOwned = true;
                break;
            }
        }
        if (!mobbleIsOwned) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the image to greyscale.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            view.setColorFilter(filter);
        } else {
            // An identity matrix leaves colours as they are; setting it clears any grey filter
            // left from a view recycled for an unowned kind.
            ColorMatrix matrix = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            view.setColorFilter(filter);
        }
    }
}
