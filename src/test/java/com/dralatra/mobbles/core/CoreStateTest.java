/*
 * Checks the shared model without screens. A Mobble saved by MobbleRepository and reloaded keeps
 * its fields. The Wallet credits, stops debits at zero and rejects a preference written behind its
 * back. Stats decay from mLastTickTime once ticking starts, and points lift the level. A meal adds
 * its food's energies, and a Tween moves a Sprite as its TweenManager advances.
 */
package com.dralatra.mobbles.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.ui.Sprite;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

/** The state every screen reads: the database, the wallet, a mobble's stats, and tweens. */
@RunWith(RobolectricTestRunner.class)
public class CoreStateTest {

    /**
     * Builds an unsaved kind 6 mobble in state 1; each test saves it or not as it needs.
     */
    private static Mobble newMobble(String name) {
        Mobble mobble = new Mobble();
        mobble.mUuid = UUID.randomUUID().toString();
        mobble.mName = name;
        mobble.mKindId = 6;
        mobble.setState(1);
        return mobble;
    }

    @Test
    public void aMobbleSurvivesTheDatabaseRoundTrip() {
        Mobble mobble = newMobble("Nuagin");
        mobble.setSatiety(321f);
        mobble.setLevel(3);
        MobbleRepository.insert(RuntimeEnvironment.getApplication(), mobble);

        ArrayList<Mobble> loaded = MobbleRepository.loadAll();
        // findByUuid searches the list just loaded, so a match proves the row came back from the
        // database.
        Mobble back = MobbleRepository.findByUuid(mobble.mUuid, loaded);
        assertNotNull(back);
        assertEquals("Nuagin", back.mName);
        assertEquals(6, back.mKindId);
        assertEquals(321f, back.mSatiety, 0.01f);
        assertEquals(3, back.getLevel());
    }

    @Test
    public void theWalletCreditsDebitsAndRefusesTamperedValues() throws Exception {
        Wallet wallet = Wallet.getInstance();
        wallet.setCoins(10);
        wallet.addCoins(15);
        assertEquals(25, Wallet.getCoins());
        // 25 minus 40 would be -15; the wallet stops at 0 instead.
        wallet.addCoins(-40);
        assertEquals("a debit never goes below zero", 0, Wallet.getCoins());

        wallet.addCristals(30);
        assertEquals(30, Wallet.getCristals());
        // a value edited outside the wallet no longer matches its hash
        MobbleApplication.preferences.edit().putInt("X1AJAEU", 999).commit();
        // After the raw preference write, a rebuilt wallet reports 0 crystals, neither the 30
        // credited nor the 999 written.
        assertEquals(0, reloadedWallet().getCristals());
    }

    private static Wallet reloadedWallet() throws ReflectiveOperationException {
        // instance is the private singleton field; nulling it forces getInstance to build a new
        // Wallet that reads the stored values afresh instead of using cached counts.
        java.lang.reflect.Field instance = Wallet.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Wallet.getInstance();
    }

    @Test
    public void statsDecayOverTimeAndPointsRaiseTheLevel() {
        Mobble mobble = newMobble("Pyrette");
        mobble.setSatiety(800f);
        mobble.setSleep(800f);
        // Setting the last tick six hours back gives startTicking six hours of decay to apply in
        // one go.
        mobble.mLastTickTime = System.currentTimeMillis() - 6 * 3600 * 1000L;
        mobble.startTicking(RuntimeEnvironment.getApplication(), null);
        assertTrue("six hours make a young mobble hungry", mobble.mSatiety < 800f);

        Tuto.unlockedCoeurs.value = true;
        int level = mobble.getLevel();
        // One point beyond pointsForLevel(level) must raise the level by exactly one.
        mobble.addPoints(Mobble.pointsForLevel(level) + 1);
        assertEquals(level + 1, mobble.getLevel());
    }

    @Test
    public void aMealGivesItsFoodsEnergy() throws Exception {
        Mobble mobble = newMobble("Gloutine");
        mobble.setSatiety(300f);
        mobble.setExcitement(300f);
        FoodItem food = new FoodItem();
        food.kindId = 30;
        food.energySatiety = 190;
        food.energyExcitement = 30;
        food.quantity = 2;
        mobble.startEating(RuntimeEnvironment.getApplication(), food);
        // startEating runs asynchronously in state 2; up to 100 polls, 100 ms apart, wait for the
        // return to state 1.
        for (int i = 0; i < 100 && mobble.mState == 2; i++) Thread.sleep(100);
        assertEquals(1, mobble.mState);
        // 300 + 190 gives 490 satiety and 300 + 30 gives 330 excitement.
        assertEquals(490f, mobble.mSatiety, 0.01f);
        assertEquals("a food with no sleep still gives its excitement", 330f, mobble.mExcitement, 0.01f);
    }

    @Test
    public void aTweenMovesASpriteAsTheManagerUpdates() {
        Sprite sprite = new Sprite();
        sprite.x = 0f;
        TweenManager manager = new TweenManager();
        // Tween type 1 moves x to 100 over 1 s. At 0.5 s x is strictly between, and at 1.1 s the
        // tween has ended exactly on 100.
        Tween.to(sprite, 1, 1f).target(100f).start(manager);
        manager.update(0.5f);
        assertTrue(sprite.x > 0f && sprite.x < 100f);
        manager.update(0.6f);
        assertEquals(100f, sprite.x, 0.01f);
    }
}
