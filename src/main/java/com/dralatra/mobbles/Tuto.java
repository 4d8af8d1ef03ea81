/*
 * Tracks which tutorial popups the player has seen as public static Tuto$BooleanHolder flags, and
 * turns a flag into a popup. init and bilan load every public field by reflection from
 * MobbleApplication.preferences, using the field name as the key. reset and finish set all flags
 * and call saveAll. show asks getSession for the steps of a flag, marks the flag and posts a
 * TutoPopup on the given handler. init must run before show; otherwise every flag is still false
 * and any popup with a session can appear again.
 */
package com.dralatra.mobbles;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Static class Tuto
 * Provides tutorial popup logic.
 * Every public field is a flag saved in the preferences under the field's own name.
 */
public class Tuto {
    /**
     * Every public static field must be a Tuto$BooleanHolder. The reflective loops cast each
     * public field to that type, and the field name is its preference key, so renaming a field
     * leaves its saved value behind under the old name.
     */
    public static Tuto$BooleanHolder showedTutoCatching = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedMenu = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder hasClickedOnRMyMobblesButton = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder hasClickedOnRoomFirstTime = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedGrid1 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedGrid2 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedCasual1 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFicheIdentity = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFoodExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedCoeursExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedJumpsExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedSpongeExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedInterrupteurExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedWakeUpExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedLevelExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedCristalsExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedWishListExplanation = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedCristals = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedCoeurs = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder showedConclusion = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder unlockedMoveMobble = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedKrinker = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedDailyReward = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedEmptySlots = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder unlockedHomeMenu = new Tuto$BooleanHolder();


    public static Tuto$BooleanHolder showedDragAndDropFood = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedDragAndDropSponge = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedScratchSponge = new Tuto$BooleanHolder();

    /**
     * hasCaughtAmobble has no branch in getSession, so show returns null for it and leaves its
     * value unchanged.
     */
    public static Tuto$BooleanHolder hasCaughtAmobble = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedCatchingTuto = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedCatchingCapture = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder showedShopTuto = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedOutfitsTuto = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder showedMobbleSadTuto = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedMobbleLevelMaxTuto = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder showedTradeUnsuscribed = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedTradeSuscribed = new Tuto$BooleanHolder();

    public static Tuto$BooleanHolder showedHeartsPopup = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedWishlistPopup = new Tuto$BooleanHolder();
    

    /**
     * The fight flags here, like showedAchievement, are absent from the explicit assignments in
     * finish and are set to true only by its reflective loop.
     */
    public static Tuto$BooleanHolder showedAndFinishedFightTuto = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFight1 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFight1_2 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFight2 = new Tuto$BooleanHolder();
    public static Tuto$BooleanHolder showedFight3 = new Tuto$BooleanHolder();

    
    public static Tuto$BooleanHolder showedAchievement = new Tuto$BooleanHolder();

    
    /** all the tuto holders for the casual part, easy way to finish the casual part */
    private static Tuto$BooleanHolder[] casualHolders = new Tuto$BooleanHolder[]{
    	showedFicheIdentity,
    	showedFicheIdentity,
    	showedFoodExplanation,
    	showedCoeursExplanation,
    	showedHeartsPopup,
    	showedJumpsExplanation,
    	showedSpongeExplanation,
    	showedInterrupteurExplanation,
    	showedWakeUpExplanation,
    	showedLevelExplanation,
    	showedCristalsExplanation,
    	showedWishListExplanation,
    	unlockedCristals,
    	unlockedCoeurs,
    	showedConclusion,
    	unlockedMoveMobble,
    	showedWishListExplanation,
    	showedWishlistPopup
    };
    

    

    /**
     * Reloads every flag from the preferences and lists them as "name=value" lines.
     */
    public static String bilan(Context c) {
    	StringBuilder sb = new StringBuilder();
    	
    	SharedPreferences pref = MobbleApplication.preferences;
        // Class.getFields returns the public fields in no guaranteed order, so the lines need not
        // follow declaration order.
        for (Field f : Tuto.class.getFields()) {
            try {
            	Tuto$BooleanHolder holder = (Tuto$BooleanHolder)f.get(null);
            	// The holder is overwritten with the stored value, so a flag that show set true in
            	// memory but that no save has written yet reads back false; a missing key also
            	// gives false.
            	holder.value = pref.getBoolean(f.getName(), false);
            	// Each line looks like "showedMenu=true" followed by a newline, including after
            	// the last one.
            	String line = f.getName() + "=" + holder.value;
            	sb.append(line);
            	sb.append('\n');
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } catch (Exception exception) {
                // Any other failure, such as a public field that is not a holder, is printed; that
                // field gives no line and the loop goes on.
                exception.printStackTrace();
            }
        }
        
    	return sb.toString();
    }


    /**
     * Loads the tuto.
     */
    public static void init(Context c) {
    	// If MobbleApplication.preferences is still null, each getBoolean call throws a
    	// NullPointerException that the catch below prints, leaving every flag as it was.
    	SharedPreferences pref = MobbleApplication.preferences;
        for (Field f : Tuto.class.getFields()) {
            try {
            	Tuto$BooleanHolder holder = ((Tuto$BooleanHolder)f.get(null));
            	// A key that was never saved loads as false, so that flag counts as not yet seen.
            	holder.value =  pref.getBoolean(f.getName(), false);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    
    /**
     * Marks the whole tutorial as finished when the preferences contain any of the single-letter
     * keys the loop tests, so existing preferences with such a key skip the tutorial.
     */
    public static void updateFromPreviousVersion(Context c) {
    	// Handling for previous game version
        SharedPreferences p = MobbleApplication.preferences;
    	
    	// any existing single-letter preference key finishes the whole tuto
    	final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    	for (int i = 0; i < letters.length() - 1; i++) {
    		char charLetter = letters.charAt(i);
    		String pref = Character.toString(charLetter);
    		
    		// finish is called once per matching key, so three matching keys finish and save three
    		// times; the result is the same each time.
    		if (p.contains(pref)) {
    			
    			 finish(c); // finishes all tuto
    		}
		}
    }
    
    /**
     * Cleans all booleans and save.
     */
    public static void reset(Context c) {
    	// Each public holder is cleared by reflection, so a holder added later is cleared without
    	// editing this method; a field that fails the cast is printed and skipped.
    	for (Field field : Tuto.class.getFields()) {
    		try {
    			Tuto$BooleanHolder holder = (Tuto$BooleanHolder)field.get(null);
    			holder.value = false;
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	// saveAll runs after every holder is cleared; it starts a new thread, so reset returns
    	// before that work finishes.
    	saveAll(c);
    }


    /**
     * Finishes everything - let the user go into the mainmenu without seeing the tutorial
     */
    public static void finish(Context c) {
    	// The reflective loop sets every public holder, including showedAchievement and the fight
    	// flags, which the explicit list below does not name.
    	for (Field field : Tuto.class.getFields()) {
    		try {
    			Tuto$BooleanHolder holder = (Tuto$BooleanHolder)field.get(null);
    			holder.value = true;
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	// These direct assignments still run if the loop above threw for some field, since each
    	// failure there is caught per field.
    	showedTutoCatching.value = true;
    	showedMenu.value = true;
    	hasClickedOnRMyMobblesButton.value = true;
    	hasClickedOnRoomFirstTime.value = true;
    	showedGrid1.value = true;
    	showedGrid2.value = true;
    	showedCasual1.value = true;
    	showedFicheIdentity.value = true;
    	showedFoodExplanation.value = true;
    	showedCoeursExplanation .value= true;
    	showedJumpsExplanation.value = true;
    	showedSpongeExplanation.value = true;
    	showedInterrupteurExplanation.value = true;
    	showedWakeUpExplanation.value = true;
    	showedLevelExplanation.value = true;
    	showedCristalsExplanation.value = true;
    	showedWishListExplanation.value = true;
    	unlockedCristals.value = true;
    	unlockedCoeurs.value = true;
    
    	showedConclusion.value = true;
    	unlockedMoveMobble.value = true;
    	unlockedKrinker.value = true;
    	unlockedDailyReward.value = true;
    	unlockedEmptySlots .value= true;
    	unlockedHomeMenu.value = true;
    	showedDragAndDropFood.value = true;
    	showedDragAndDropSponge.value = true;
    	showedScratchSponge.value = true;
    	hasCaughtAmobble.value = true;
    	showedCatchingTuto.value = true;
    	showedCatchingCapture.value = true;
    	showedShopTuto.value = true;
    	showedOutfitsTuto.value = true;
    	showedMobbleSadTuto.value = true;
    	showedMobbleLevelMaxTuto.value = true;
    	showedTradeUnsuscribed.value = true;
    	showedTradeSuscribed.value = true;
    	showedHeartsPopup.value = true;
    	showedWishlistPopup.value = true;
    	
    	// Saving comes last, after both the loop and the explicit list, so the save thread starts
    	// only once every flag is true.
    	saveAll(c);
    }
    
    public static void finishCasualPart(Context c) {
    	// Only the holders in casualHolders are set; all other flags keep their values. A holder
    	// listed twice is simply set true twice.
    	for (Tuto$BooleanHolder booleanHolder : casualHolders) {
			booleanHolder.value = true;
		}
    	
    	saveAll(c);
    }

    public static void saveAll(Context c) {
    	// Each call starts a new thread running SaveRunnable and returns without waiting, so two
    	// quick calls can have two of these threads running at the same time.
    	final Thread thread = new Thread (new SaveRunnable());
    	thread.start();
    }


    /**
     * Shows the tuto screen for that holder.
     * 
     * @param holder - the tuto you want to show, must be one of the static variables
     */
    public static void show(Context context, Handler handler, Tuto$BooleanHolder holder, DialogInterface.OnDismissListener dismissListener) {
    	// Same as the full overload with delay 0 and no close listener. The returned popup is
    	// dropped.
    	show(context, handler, holder, 0, dismissListener, null);
    }

    /**
     * Shows the tuto screen for that holder.
     *
     * @param closeListener Notified about the click event on the popup's close control, which
     *            skips the rest of the popup; the last "OK" only closes the popup, so that
     *            dismissListener goes on
     */
    public static void show(Context context, Handler handler, Tuto$BooleanHolder holder, DialogInterface.OnDismissListener dismissListener, View.OnClickListener closeListener) {
    	// Delegates with delay 0; the popup that the full overload returns is dropped.
    	show(context, handler, holder, 0, dismissListener, closeListener);
    }


    public static void show(Context context, Handler handler, Tuto$BooleanHolder holder, int delay, DialogInterface.OnDismissListener dismissListener) {
    	// Same delegation with no close listener; the delay in milliseconds is passed on to
    	// Handler.postDelayed.
    	show(context, handler, holder, delay, dismissListener, null);
    }


    public static TutoPopup show(Context context, Handler handler, Tuto$BooleanHolder holder, int delay, DialogInterface.OnDismissListener dismissListener, View.OnClickListener closeListener) {
    	TutoPopup popup = null;
    	
    	// An already-true holder returns null at once, with no session built and nothing posted.
    	if (!holder.value) {
    		TutoSession session = getSession(context, holder);
    		// getSession returns null for holders with no steps, such as hasCaughtAmobble; then
    		// nothing is shown and the holder stays false.
    		if (session != null) {
    			popup = new TutoPopup(context, handler, session, dismissListener);
    			popup.setClickListener(closeListener);
    			// The flag is set before the popup is posted, so a second show call for the same
    			// holder during the delay returns null instead of queueing a second popup. Only
    			// the in-memory value changes here; show does not call saveAll.
    			holder.value = true;
    			// postDelayed runs ShowPopupRunnable with this popup on the handler's thread after
    			// delay milliseconds, so the popup is returned before that runnable runs.
    			handler.postDelayed(new ShowPopupRunnable(popup), delay);
    		}
    	}
    	
    	return popup; // might be null or really a popup
    }

    
    /**
     * Builds a fresh TutoSession on every call by comparing the holder by identity with each
     * static field. Only the static holders themselves match; a new Tuto$BooleanHolder with the
     * same value matches nothing and gives null.
     */
    public static TutoSession getSession(Context c, Tuto$BooleanHolder holder) {
    	TutoSession session = new TutoSession();

    	
        if (holder == showedMenu) {
        	// Each session's name is the text of its field name, the same text used as its
        	// preference key.
        	session.name = "showedMenu";
        	// Steps are appended in the order written, each pairing a string resource with a
        	// drawable resource.
        	session.steps.add(new TutoStep(R.string.tuto_premier_menu_1, R.drawable.ic_tuto_mundane_arrow_right));
        	session.steps.add(new TutoStep(R.string.tuto_premier_menu_2, R.drawable.ic_tuto_mundane_arrow_down));
        	session.steps.add(new TutoStep(R.string.tuto_premier_menu_3, R.drawable.ic_tuto_return));
        }
        else if (holder == showedGrid1) {
        	session.name = "showedGrid1";
        	session.steps.add(new TutoStep(R.string.tuto_grid_1, R.drawable.ic_tuto_mundane_arrow_right));
        	session.steps.add(new TutoStep(R.string.tuto_grid_1_2, R.drawable.ic_tuto_mundane_arrow_down));
        }
		else if (holder == showedFoodExplanation) {
			session.name = "showedFoodExplanation";
			session.steps.add(new TutoStep(R.string.tuto_food_1, R.drawable.ic_tuto_mundane_arrow_right));
			session.steps.add(new TutoStep(R.string.tuto_food_2, R.drawable.ic_tuto_dragndrop));
			session.steps.add(new TutoStep(R.string.tuto_food_3, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedCoeursExplanation) {
			session.name = "showedCoeursExplanation";
            // showedCoeursExplanation has three steps here, while showedHeartsPopup, a separate
            // holder further down, carries tuto_coeurs_4 and tuto_coeurs_5, so the heart texts
            // span two sessions.
            session.steps.add(new TutoStep(R.string.tuto_coeurs_1, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_coeurs_2, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_coeurs_3, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedJumpsExplanation) {
			session.name = "showedJumpsExplanation";
            session.steps.add(new TutoStep(R.string.tuto_jumps_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_jumps_2, R.drawable.ic_tuto_return));
		}
		else if (holder == showedSpongeExplanation) {
			session.name = "showedSpongeExplanation";
            session.steps.add(new TutoStep(R.string.tuto_sponge_1, R.drawable.ic_tuto_dragndrop_left));
            session.steps.add(new TutoStep(R.string.tuto_sponge_2, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedInterrupteurExplanation) {
			session.name = "showedInterrupteurExplanation";
            session.steps.add(new TutoStep(R.string.tuto_interrupteur_1, R.drawable.ic_tuto_dragndrop));
            session.steps.add(new TutoStep(R.string.tuto_interrupteur_2, R.drawable.ic_tuto_dragndrop_left));
		}
		else if (holder == showedLevelExplanation) {
			session.name = "showedLevelExplanation";
            session.steps.add(new TutoStep(R.string.tuto_level_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_level_2, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_level_3, R.drawable.ic_tuto_dragndrop_left));
		}
		else if (holder == showedCristalsExplanation) {
			session.name = "showedCristalsExplanation";
            session.steps.add(new TutoStep(R.string.tuto_cristals_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_cristals_2, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_cristals_3, R.drawable.ic_tuto_dragndrop));
            session.steps.add(new TutoStep(R.string.tuto_cristals_4, R.drawable.ic_tuto_return));
		}
		else if (holder == showedWakeUpExplanation) {
			session.name = "showedWakeUpExplanation";
			// trackStep is called while building the session, so it runs each time getSession is
			// asked for this holder, whether or not a popup is then shown.
			AnalyticsEvents.trackStep("wakeup");
            session.steps.add(new TutoStep(R.string.tuto_wakeup_1, R.drawable.ic_tuto_dragndrop_left));
            session.steps.add(new TutoStep(R.string.tuto_wakeup_2, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedWishListExplanation) {
			session.name = "showedWishListExplanation";
            session.steps.add(new TutoStep(R.string.tuto_wishlist_1, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_wishlist_2, R.drawable.ic_tuto_dragndrop_right));
            session.steps.add(new TutoStep(R.string.tuto_wishlist_3, R.drawable.ic_tuto_dragndrop_right));
		}
		else if (holder == showedGrid2) {
			session.name = "showedGrid2";
            session.steps.add(new TutoStep(R.string.tuto_grid_2, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_grid_2_2, R.drawable.ic_tuto_dragndrop));
		}
		else if (holder == showedCatchingTuto) {
			session.name = "showedCatchingTuto";
            session.steps.add(new TutoStep(R.string.tuto_catch_1, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_catch_2, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_catch_3, R.drawable.ic_tuto_dragndrop));

		}
		else if (holder == showedShopTuto) {
			session.name = "showedShopTuto";
            session.steps.add(new TutoStep(R.string.tuto_shop_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_shop_2, R.drawable.ic_tuto_return));
		}
		else if (holder == showedMobbleLevelMaxTuto) {
			session.name = "showedMobbleLevelMaxTuto";
            session.steps.add(new TutoStep(R.string.tuto_mobble_levelmax_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_mobble_levelmax_2, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_mobble_levelmax_3, R.drawable.ic_tuto_mundane_arrow_right));
		}
		else if (holder == showedMobbleSadTuto) {
			session.name = "showedMobbleSadTuto";
            session.steps.add(new TutoStep(R.string.tuto_mobble_status_sad_1, R.drawable.ic_tuto_mundane_e));
            session.steps.add(new TutoStep(R.string.tuto_mobble_status_sad_2, R.drawable.ic_tuto_dragndrop));
		}
		else if (holder == showedOutfitsTuto) {
			session.name = "showedOutfitsTuto";
            session.steps.add(new TutoStep(R.string.tuto_outfits_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_outfits_2, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedConclusion) {
			session.name = "showedConclusion";
            session.steps.add(new TutoStep(R.string.tuto_conclusion_1, R.drawable.ic_tuto_mundane_e));
            session.steps.add(new TutoStep(R.string.tuto_conclusion_2, R.drawable.ic_tuto_mundane_e));
            session.steps.add(new TutoStep(R.string.tuto_conclusion_3, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_conclusion_4, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_conclusion_5, R.drawable.ic_tuto_gift));
            // Here the step is tracked after the five steps are added, unlike the wake-up branch,
            // which tracks first; both happen before the session is returned.
            AnalyticsEvents.trackStep("conclusion");
		}
		else if (holder == showedFight1) {
			session.name = "showedFight1";
            session.steps.add(new TutoStep(R.string.tuto_fight_1, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_fight_2, R.drawable.ic_tuto_dragndrop_left));
		}
		else if (holder == showedFight1_2) {
			session.name = "showedFight1_2";
            // showedFight1_2 continues the fight texts at tuto_fight_3, after showedFight1 used
            // tuto_fight_1 and tuto_fight_2; each fight session is a separate holder and popup.
            session.steps.add(new TutoStep(R.string.tuto_fight_3, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_fight_4, R.drawable.ic_tuto_return));
		}
		else if (holder == showedFight2) {
			session.name = "showedFight2";
            session.steps.add(new TutoStep(R.string.tuto_fight_5, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_fight_6, R.drawable.ic_tuto_return));
		}
		else if (holder == showedFight3) {
			session.name = "showedFight3";
            session.steps.add(new TutoStep(R.string.tuto_fight_7, R.drawable.ic_tuto_mundane_e));
            session.steps.add(new TutoStep(R.string.tuto_fight_8, R.drawable.ic_tuto_dragndrop_left));
            session.steps.add(new TutoStep(R.string.tuto_fight_9, R.drawable.ic_tuto_mundane_e));
		}
		else if (holder == showedHeartsPopup) {
			session.name = "showedHeartsPopup";
            session.steps.add(new TutoStep(R.string.tuto_coeurs_4, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_coeurs_5, R.drawable.ic_tuto_mundane_arrow_right));
		}
		else if (holder == showedWishlistPopup) {
			session.name = "showedWishlistPopup";
            // tuto_wishlist_4 and tuto_wishlist_5 belong to showedWishlistPopup, not to
            // showedWishListExplanation, whose name differs only in letter case.
            session.steps.add(new TutoStep(R.string.tuto_wishlist_4, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_wishlist_5, R.drawable.ic_tuto_mundane_arrow_down));
		}
		else if (holder == showedTradeSuscribed) {
			session.name = "showedTradeSuscribed";
            session.steps.add(new TutoStep(R.string.tuto_trade_suscribed_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_trade_suscribed_2, R.drawable.ic_tuto_return));
		}
		else if (holder == showedTradeUnsuscribed) {
			session.name = "showedTradeUnsuscribed";
            session.steps.add(new TutoStep(R.string.tuto_trade_unsuscribed_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_trade_unsuscribed_2, R.drawable.ic_tuto_return));
		}
		else if (holder == showedAchievement) {
			session.name = "showedAchievement";
            session.steps.add(new TutoStep(R.string.tuto_achievement_1, R.drawable.ic_tuto_mundane_arrow_right));
            session.steps.add(new TutoStep(R.string.tuto_achievement_2, R.drawable.ic_tuto_return));
            session.steps.add(new TutoStep(R.string.tuto_achievement_3, R.drawable.ic_tuto_mundane_arrow_down));
            session.steps.add(new TutoStep(R.string.tuto_achievement_4, R.drawable.ic_tuto_return));
		}
		else {
            // no session for this holder
			session = null;
		}

        
        // Callers must handle null, which stands for a holder with no branch above, such as
        // showedTutoCatching or unlockedCristals.
        return session;
    }
    
   
}
