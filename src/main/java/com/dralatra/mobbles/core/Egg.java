/*
 * Models a shop egg read from server JSON, and on purchase hatches a new mobble from it. The JSON
 * constructor stores the pool of possible mobble kinds and counts how many of them the user
 * already knows. bindView picks one pool kind at random and sends a server request whose reply
 * goes to EggResponseHandler. initialize and getResources both read mJsonMobble, so it must be set
 * before they run. initialize stores the new mobble's sprites, sets and exercises, places it on a
 * free wallpaper, sets its hatch time and opens the egg opening screen.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.StartupChecks;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Egg extends ShopItem implements Serializable {

    private static final long serialVersionUID = 42567889L;

    /**
     * the pool of mobbles this egg can give, as read from the server.
     */
    public ArrayList<Mobble> mobbleKindsIdsPool;

    /**
     * if not 0, the wallpaper the mobble is placed on first.
     */
    public transient int wallpaperId;

    /**
     * true if the egg can only be got by a fan of the facebook page
     */
    public transient boolean facebookFanshipRequired;

    /**
     * true if every mobble of the pool is already known by the user.
     */
    public transient boolean allMobblesKnown;

    /**
     * Set to 0 by the JSON constructor only.
     */
    public transient int hatchProgress;

    /**
     * the number of mobbles already known by the app
     */
    public transient int knownMobbleCount;

    /**
     * Read from "nbReferralsNeeded"; 0 when the key is absent.
     */
    public transient int referralsNeeded;

    /**
     * These and the other transient fields are skipped by Java serialization, so a deserialized
     * egg has 0 bounds and a hatch time of right now.
     */
    private transient int eclosionMinSeconds, eclosionMaxSeconds;

    /**
     * Must be non-null before initialize, which calls getInt on it first.
     */
    JSONObject mJsonMobble;

    /**
     * An empty pool with wallpaper 0 and no fan requirement.
     */
    public Egg() {
        super();
        mobbleKindsIdsPool = new ArrayList<Mobble>();
        wallpaperId = 0;
        facebookFanshipRequired = false;
    }

    /**
     * A null knownMobbleId counts every pool kind as unknown.
     */
    public Egg(JSONObject jo, ArrayList<Integer> knownMobbleId) {
        super(jo);

        mobbleKindsIdsPool = new ArrayList<Mobble>();
        wallpaperId = 0;
        facebookFanshipRequired = false;
        try {
            // optJSONArray gives null, not an exception, when "mobbles" is absent or not an array.
            JSONArray mobblesIds = jo.optJSONArray("mobbles");
            ArrayList<Mobble> mobbles = new ArrayList<Mobble>();

            boolean allMobbleKnown = true;

            int knownMobbleCount = 0;
            Mobble m;

            if (mobblesIds != null) {
                for (int i = 0; i < mobblesIds.length(); i++) {
                    m = new Mobble();
                    m.mName = mobblesIds.getJSONObject(i).getString("name");
                    m.mKindId = mobblesIds.getJSONObject(i).getInt("kindId");

                    // Example: pool kinds 4, 7 and 9 with known 4 and 9 give knownMobbleCount 2
                    // and allMobblesKnown false.
                    if (knownMobbleId != null && knownMobbleId.contains(m.mKindId)) {
                        knownMobbleCount++;
                    } else {
                        allMobbleKnown = false;
                    }
                    mobbles.add(m);
                }
            } else {
                // A missing array counts as not all known; an empty array leaves the flag true
                // with a count of 0.
                allMobbleKnown = false;
            }

            // Assigned only after the loop, so a parse failure inside it leaves the empty pool set
            // above.
            mobbleKindsIdsPool = mobbles;
            allMobblesKnown = allMobbleKnown;
            hatchProgress = 0;

            this.knownMobbleCount = knownMobbleCount;

            //eclosion min/max
            eclosionMinSeconds = jo.optInt("eclosionTimeInfBound");
            // optInt yields 0 for a missing bound, which makes the hatch wait zero.
            eclosionMaxSeconds = jo.optInt("eclosionTimeSupBound");

            //referrals needed
            referralsNeeded = jo.optInt("nbReferralsNeeded");

            //facebook fanship
            facebookFanshipRequired = jo.optBoolean("isFacebookFanshipRequired");
        } catch (Exception e) {
            // Any failure, such as an entry without name or kindId, stops parsing; fields not yet
            // reached keep their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public final String getLabel() {
        // For example, mId 5 gives "egg_5".
        return "egg_" + mId;
    }

    @Override
    public final String getIconPath() {
        return AssetUrls.eggIconUrl(mId);
    }

    @Override
    public final String getType() {
        return "egg";
    }

    @Override
    public final ArrayList<ResourceItem> getResources() {
        ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
        ResourceItem ri;

        // The full egg image comes first, followed by whatever Mobble.parseResources extracts from
        // mJsonMobble.
        ri = new ResourceItem(AssetUrls.eggFullUrl(mId), getLabel());
        resources.add(ri);

        resources.addAll(Mobble.parseResources(mJsonMobble));
        return resources;
    }

    //method use to create egg and mobble resources
    @Override
    public final void initialize(final Context context) throws JSONException {
        // Records whether the preferred wallpaper took the mobble, so the fallback search is
        // skipped.
        boolean successAdditionMobbleInCurrentWall = false;

        //getting jsonMobble
        int mobbleKindId = mJsonMobble.getInt("kindId");
        // A fresh mobble starts with fixed stats and the current time as its last state change.
        final Mobble mobble = new Mobble();
        mobble.mUuid = mJsonMobble.getString("mobbleUdid");

        mobble.mKindId = mobbleKindId;
        mobble.mCleaness = 1000.0F;
        mobble.mSleep = 750.0F;
        mobble.mExcitement = 750.0F;
        mobble.mSatiety = 700.0F;
        mobble.mName = mJsonMobble.getString("name");
        mobble.mWallIdForItsKind = mJsonMobble.optInt("wallpaperId");
        mobble.mMouthX = (float) mJsonMobble.getDouble("mouthHorizontalPosition");
        mobble.mMouthY = (float) mJsonMobble.getDouble("mouthVerticalPosition");
        mobble.mLastStateChanged = System.currentTimeMillis();
        mobble.setState(12);
        mobble.mNotifActive = true;
        // This default is overwritten below with this egg's own mId before the final save.
        mobble.mEggId = mJsonMobble.optInt("eggId", 0);


        //contains unique sprites
        JSONArray baseSprites = mJsonMobble.getJSONArray("baseSprites");
        // Base sprites are saved on their own; exercises save their sprite further down.
        for (int i = 0; i < baseSprites.length(); i++) {
            JSONObject json = baseSprites.getJSONObject(i);
            SpriteAnimation s = SpriteAnimation.fromJson(json);
            SpriteAnimation.save(s);
        }

        //contain the assigned ids to this mobble
        JSONArray setIds = mJsonMobble.getJSONArray("setIds");
        // Each assigned set is saved with quantity 0 for this mobble kind.
        for (int i = 0; i < setIds.length(); i++) {
            int setId = setIds.getInt(i);

            MobbleSet ms = new MobbleSet();
            ms.mMobbleKindId = mobble.mKindId;
            ms.mQuantity = 0;
            ms.setId(setId);

            MobbleSet.saveSet(context, ms);
        }

        //contains the exercises of this mobble, each with its sprite
        JSONArray exercises = mJsonMobble.getJSONArray("exercises");
        for (int i = 0; i < exercises.length(); i++) {
            JSONObject json = exercises.getJSONObject(i);
            Exercise ex = new Exercise();
            ex.id = json.optInt("id");
            ex.soundNbRepeats = json.optInt("soundNbRepeats");
            ex.setIds = new ArrayList<Integer>();
            // Every exercise gets the single set id 0, whatever the mobble's sets are.
            ex.setIds.add(0);
            SpriteAnimation sprite = SpriteAnimation.fromJson(json.getJSONObject("sprite"));
            SpriteAnimation.save(sprite);

            ex.mobbleKindId = mobble.mKindId;
            ex.spriteId = sprite.id;

            // An exercise already stored is kept as is.
            Exercise.saveIfAbsent(ex);
        }

        //place mobble in an empty area
        if (wallpaperId != 0) {
            //try to insert mobble on this wall.
            Wallpaper w = Wallpaper.getById(wallpaperId);
            // The preferred wall is used only when it holds no mobble (id 0). The mobble gets its
            // id from the insert, and the wall and mobble then point at each other.
            if (w.mCurrentMobbleId == 0) {
                long res = MobbleRepository.insert(context, mobble);
                mobble.mId = (int) res;

                mobble.mCurrentWallId = w.mId;
                w.mCurrentMobbleId = (int) res;
                w.update2();

                successAdditionMobbleInCurrentWall = true;

                String mCurrentWallId = "m.mCurrentWallId = " + w.mId;
            }
        }

        //if the mobble was placed on this wall, it needs no other wall
        if (successAdditionMobbleInCurrentWall) {

        } else {
			/* we must try to place mobble in wallpaper */
            Wallpaper w = Wallpaper.getFirstWithoutMobble();
            // With no free wall, neither branch inserts the mobble, yet the hatch time and screen
            // steps below still run.
            if (w != null) {
                //add mobble
                long res = MobbleRepository.insert(context, mobble);
                String insertmobbleresult = "insert mobble result =" + (int) res;

                mobble.mId = (int) res;
                mobble.mCurrentWallId = w.mId;
                w.mCurrentMobbleId = (int) res;
                w.update2();
                mobble.saveToDatabase();
            }
        }

            // Links the mobble to this egg; the same id is passed to the egg opening screen.
            mobble.mEggId = mId;
            //put eclosion time
            //pick a time between min and max seconds in parameter
            int randomtimeinterval = (eclosionMaxSeconds - eclosionMinSeconds);
            // The int cast truncates, so the wait lies from min up to but not including max.
            // Example: min 60 and max 180 give an interval of 120; a random value of 0.25 adds 30,
            // so the wait is 90 s.
            int secondstowait = eclosionMinSeconds + (int) (Math.random() * randomtimeinterval);
            // With the 90 s example, the hatch time is now plus 90,000 ms.
            mobble.mTimeEclosion = System.currentTimeMillis() + secondstowait * 1000;
            mobble.saveToDatabase();
            // The app's mobble list is refreshed only after the save, so it includes the new
            // mobble.
            MobbleApplication.getInstance().refreshMobbles();

            //run checks
            StartupChecks.runOrphanAndOrderChecks(context);

            //time to show create activity
            Shopv3Activity.startEggOpening(context, mobble.mEggId);

    }

    @Override
    public final void bindView(final Context context, ImageCache imageCache, final ShopItemListener2 shopItemListener) {
        //fetch the infos of a random mobble of the pool on the server
        int randomEgg = (int) Math.floor(Math.random() * mobbleKindsIdsPool.size());
        // floor(random * size) gives an index from 0 to size-1, so the pool must not be empty. The
        // true flag is passed to the info request as given.
        JsonRequest jsonRequest = ServerUrls.getMobbleInfosRequest(mobbleKindsIdsPool.get(randomEgg).mKindId, true);
        // The handler gets this egg, the context, the cache and the listener, so the reply can be
        // tied back to this item.
        EggResponseHandler h = new EggResponseHandler(this, context, imageCache, shopItemListener);
        jsonRequest.responseHandler = h;
        jsonRequest.send();
    }
}
