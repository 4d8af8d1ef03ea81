/*
 * A fight item sold in the shop and built from JSON, with static lookups keyed by item identifier
 * and an owned-count inventory stored through ObjectStore under the key "fItems". The JSON
 * constructor fills the package size, unlock level, identifier, derived family and round count.
 * initialize then credits quantityPackage units to the stored inventory through incrementQuantity.
 * syncQuantities rewrites the stored list from a fresh item list and keeps the counts already
 * stored, incrementQuantity changes the count for one identifier, and getOwnedItems reads back the
 * entries whose count is above zero. The static tables map an identifier such as "Poison2" to its
 * icon, color, sound and drawables, and getNameResourceId maps a family name to its string.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances serve both as shop entries and as inventory records; records created by
 * incrementQuantity carry only staticIdentifier and quantity.
 */
public class FightItem extends ShopItem implements Serializable {
	/**
	 * Used for inventory records; every field keeps its default, and staticIdentifier stays the
	 * empty string.
	 */
	public FightItem() {
	}

	public FightItem(JSONObject json) {
		super(json);
		// Keys are read in order, so a missing or mistyped key throws at that point and is caught
		// below: fields read before it keep their values and later ones keep their defaults. For
		// example, without "staticIdentifier", quantityPackage and levelUnlocked are set,
		// staticIdentifier stays "", family stays null and nbRounds stays 0.
		try {
			this.quantityPackage = json.getInt("quantity");
			this.levelUnlocked = json.getInt("unlockLevel");
			this.staticIdentifier = json.getString("staticIdentifier");
			// family is the text before the first "_", e.g. "Bandage_free" gives "Bandage". An
			// identifier without "_" drops its trailing tier digits, e.g. "Bandage2" gives "Bandage".
			final int separator = this.staticIdentifier.indexOf("_");
			this.family = separator >= 0 ? this.staticIdentifier.substring(0, separator)
					: this.staticIdentifier.replaceAll("[0-9]+$", "");
			this.nbRounds = json.getInt("nbRounds");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a fresh empty list on each call, so this class declares no downloadable resources.
	 */
	@Override
	public final ArrayList<ResourceItem> getResources() {
		ArrayList<ResourceItem> list = new ArrayList<ResourceItem>();
		return list;
	}

	@Override
	public final void initialize(final Context activity) {
		// Credits one bought package: the stored count for staticIdentifier grows by
		// quantityPackage, so 3 owned plus a package of 5 gives 8.
		FightItem.incrementQuantity(activity, this.staticIdentifier, this.quantityPackage);
	}

	@Override
	public final void bindView(final Context activity, final ImageCache cache, final ShopItemListener2 listener) {
		downloadResources(activity, cache, listener);
	}

	@Override
	public final String getIconPath() {
		// Returns null; the static iconResources table is what maps identifiers to icon drawables.
		return null;
	}

	@Override
	public final String getLabel() {
		return null;
	}

	/**
	 * The level reported to the shop is the value read from "unlockLevel".
	 */
	@Override
	public final int getLevel() {
		return this.levelUnlocked;
	}

	@Override
	public final String getType() {
		return "fightItem";
	}

	/**
	 * Owned count, the value persisted in the "fItems" list; incrementQuantity keeps it at zero or
	 * above when it updates an existing entry.
	 */
	public int quantity;

	/**
	 * Units added per purchase, read from the JSON key "quantity"; distinct from quantity, which
	 * is the owned count.
	 */
	public int quantityPackage;

	public int levelUnlocked;

	public String effect;

	/**
	 * Read from "nbRounds" by the JSON constructor; stays 0 on inventory records.
	 */
	public int nbRounds;

	/**
	 * Set only by the JSON constructor; records made by incrementQuantity leave it null.
	 */
	public String family;

	/**
	 * Maps each identifier to its 100x100 icon: 24 entries, covering eight families in three tiers
	 * (_free, 2, _premium). The map is wrapped as unmodifiable, so put, remove or clear on it
	 * throw UnsupportedOperationException.
	 */
	public static transient Map<String, Integer> iconResources = Collections.unmodifiableMap(new HashMap<String, Integer>() {
		{
			put("Bandage_free", R.drawable.item_bandage_1_100x100);
			put("Bandage2", R.drawable.item_bandage_2_100x100);
			put("Bandage_premium", R.drawable.item_bandage_3_100x100);
			put("Poison_free", R.drawable.item_poison_1_100x100);
			put("Poison2", R.drawable.item_poison_2_100x100);
			put("Poison_premium", R.drawable.item_poison_3_100x100);
			put("Confusion_free", R.drawable.item_confusion_1_100x100);
			put("Confusion2", R.drawable.item_confusion_2_100x100);
			put("Confusion_premium", R.drawable.item_confusion_3_100x100);
			put("Depression_free", R.drawable.item_deprime_1_100x100);
			put("Depression2", R.drawable.item_deprime_2_100x100);
			put("Depression_premium", R.drawable.item_deprime_3_100x100);
			put("Tranquilizer_free", R.drawable.item_relaxant_1_100x100);
			put("Tranquilizer2", R.drawable.item_relaxant_2_100x100);
			put("Tranquilizer_premium", R.drawable.item_relaxant_3_100x100);
			put("Shield_free", R.drawable.item_shield_1_100x100);
			put("Shield2", R.drawable.item_shield_2_100x100);
			put("Shield_premium", R.drawable.item_shield_3_100x100);
			put("Fury_free", R.drawable.item_furie_1_100x100);
			put("Fury2", R.drawable.item_furie_2_100x100);
			put("Fury_premium", R.drawable.item_furie_3_100x100);
			put("Antidote_free", R.drawable.item_antidote_1_100x100);
			put("Antidote2", R.drawable.item_antidote_2_100x100);
			put("Antidote_premium", R.drawable.item_antidote_3_100x100);
		}
	});

	/**
	 * Fifteen identifiers: the three tiers of Tranquilizer, Bandage, Fury, Shield and Antidote.
	 * Poison, Confusion and Depression have icons but are absent here, so isKnownIdentifier
	 * returns false for them.
	 */
	public static final transient String[] itemIdentifiers = { "Tranquilizer_free", "Bandage_free", "Fury_free", "Shield_free",
			"Antidote_free", "Tranquilizer2", "Bandage2", "Fury2", "Shield2", "Antidote2", "Tranquilizer_premium",
			"Bandage_premium", "Fury_premium", "Shield_premium", "Antidote_premium" };

	/**
	 * The key that links a shop item, its inventory record and every static table; it is always
	 * compared with equals.
	 */
	public String staticIdentifier = "";

	/**
	 * The map value is unboxed to int, so an identifier missing from iconResources, such as the
	 * bare family "Bandage", yields null and throws NullPointerException.
	 */
	public static int getIconResourceId(String type) {
		return iconResources.get(type);
	}

	/**
	 * A linear, case-sensitive scan of itemIdentifiers: "Shield2" gives true, while "Poison2" and
	 * "shield2" give false.
	 */
	public static boolean isKnownIdentifier(String type) {
		boolean isReserved = false;
		for (String id : FightItem.itemIdentifiers) {
			if (id.equals(type)) {
				isReserved = true;
				break;
			}
		}
		return isReserved;

	}

	@Override
	public String toString() {
		return "name=" + this.mName + " descr=" + this.mDescription + " price=" + this.mPrice + "  type="
				+ this.staticIdentifier + "  unlocklevel=" + this.levelUnlocked + "";
	}

	/**
	 * Expects a family name like the family field, not a full identifier. "Bandage" maps to its
	 * own string, while "Bandage2" or any other unmatched value falls back to R.string.food; a
	 * null effect throws on equals.
	 */
	public static int getNameResourceId(final String effect) {
		if (effect.equals("Bandage")) {
			return R.string.Bandage;
		} else if (effect.equals("Poison")) {
			return R.string.Poison;
		} else if (effect.equals("Confusion")) {
			return R.string.Confusion;
		} else if (effect.equals("Fury")) {
			return R.string.Fury;
		} else if (effect.equals("Shield")) {
			return R.string.Shield;
		} else if (effect.equals("Depression")) {
			return R.string.Depression;
		} else if (effect.equals("Antidote")) {
			return R.string.Antidote;
		} else if (effect.equals("Tranquilizer")) {
			return R.string.Tranquilizer;
		}
		return R.string.food;
	}

	/**
	 * The three tiers of a family share one ARGB color with full alpha; any other identifier gets
	 * 0, which is fully transparent.
	 */
	public static int getColorForIdentifier(final String identifier) {
		if (identifier.equals("Poison_free") || identifier.equals("Poison2") || identifier.equals("Poison_premium")) {
			return 0xffaa23ff;
		} else if (identifier.equals("Confusion_free") || identifier.equals("Confusion2")
				|| identifier.equals("Confusion_premium")) {
			return 0xffcb2cd1;
		} else if (identifier.equals("Tranquilizer_free") || identifier.equals("Tranquilizer2")
				|| identifier.equals("Tranquilizer_premium")) {
			return 0xffff708e;
		} else if (identifier.equals("Bandage_free") || identifier.equals("Bandage2")
				|| identifier.equals("Bandage_premium")) {
			return 0xff5bdf13;
		} else if (identifier.equals("Antidote_free") || identifier.equals("Antidote2")
				|| identifier.equals("Antidote_premium")) {
			return 0xff28e392;
		} else if (identifier.equals("Fury_free") || identifier.equals("Fury2") || identifier.equals("Fury_premium")) {
			return 0xffff0000;
		} else if (identifier.equals("Depression_free") || identifier.equals("Depression2")
				|| identifier.equals("Depression_premium")) {
			return 0xff202224;
		} else if (identifier.equals("Shield_free") || identifier.equals("Shield2") || identifier.equals("Shield_premium")) {
			return 0xff236bff;
		}
		return 0x00000000;
	}

	/**
	 * Every tier of a family plays the same raw sound. Each call creates a new player, and an
	 * unknown type returns null, so callers must check the result.
	 */
	public static SafeMediaPlayer getSoundForIdentifier(final Context context, final String type) {
		if (type.equals("Poison_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_poison);
		} else if (type.equals("Poison2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_poison);
		} else if (type.equals("Poison_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_poison);
		} else if (type.equals("Confusion_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_confusion);
		} else if (type.equals("Confusion2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_confusion);
		} else if (type.equals("Confusion_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_confusion);
		} else if (type.equals("Tranquilizer_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_tranquilizer);
		} else if (type.equals("Tranquilizer2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_tranquilizer);
		} else if (type.equals("Tranquilizer_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_tranquilizer);
		} else if (type.equals("Bandage_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_bandage);
		} else if (type.equals("Bandage2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_bandage);
		} else if (type.equals("Bandage_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_bandage);
		} else if (type.equals("Antidote_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_antidote);
		} else if (type.equals("Antidote2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_antidote);
		} else if (type.equals("Antidote_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_antidote);
		} else if (type.equals("Fury_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_fury);
		} else if (type.equals("Fury2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_fury);
		} else if (type.equals("Fury_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_fury);
		} else if (type.equals("Depression_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_depression);
		} else if (type.equals("Depression2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_depression);
		} else if (type.equals("Depression_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_depression);
		} else if (type.equals("Shield_free")) {
			return SafeMediaPlayer.create(context, R.raw.psy_shield);
		} else if (type.equals("Shield2")) {
			return SafeMediaPlayer.create(context, R.raw.psy_shield);
		} else if (type.equals("Shield_premium")) {
			return SafeMediaPlayer.create(context, R.raw.psy_shield);
		}
		return null;
	}

	/**
	 * The three tiers of a family share one 500x500 effect drawable; unmatched types reach the
	 * final else and return 0.
	 */
	public static int getDrawableResourceId(final String type) {
		// confusion keeps the initial drawable, unknown types get 0
		int id = R.drawable.fight_fx_fight_confusion_500x500;
		if (type.equals("Poison_free")) {
			id = R.drawable.fight_fx_fight_poison_500x500;
		} else if (type.equals("Poison2")) {
			id = R.drawable.fight_fx_fight_poison_500x500;
		} else if (type.equals("Poison_premium")) {
			id = R.drawable.fight_fx_fight_poison_500x500;
		} else if (type.equals("Confusion_free")) {
			id = R.drawable.fight_fx_fight_confusion_500x500;
		} else if (type.equals("Confusion2")) {
			id = R.drawable.fight_fx_fight_confusion_500x500;
		} else if (type.equals("Confusion_premium")) {
			id = R.drawable.fight_fx_fight_confusion_500x500;
		} else if (type.equals("Tranquilizer_free")) {
			id = R.drawable.fight_fx_fight_appaisant_500x500;
		} else if (type.equals("Tranquilizer2")) {
			id = R.drawable.fight_fx_fight_appaisant_500x500;
		} else if (type.equals("Tranquilizer_premium")) {
			id = R.drawable.fight_fx_fight_appaisant_500x500;
		} else if (type.equals("Bandage_free")) {
			id = R.drawable.fight_fx_fight_soin_500x500;
		} else if (type.equals("Bandage2")) {
			id = R.drawable.fight_fx_fight_soin_500x500;
		} else if (type.equals("Bandage_premium")) {
			id = R.drawable.fight_fx_fight_soin_500x500;
		} else if (type.equals("Antidote_free")) {
			id = R.drawable.fight_fx_fight_antidote_500x500;
		} else if (type.equals("Antidote2")) {
			id = R.drawable.fight_fx_fight_antidote_500x500;
		} else if (type.equals("Antidote_premium")) {
			id = R.drawable.fight_fx_fight_antidote_500x500;
		} else if (type.equals("Fury_free")) {
			id = R.drawable.fight_fx_fight_fury_500x500;
		} else if (type.equals("Fury2")) {
			id = R.drawable.fight_fx_fight_fury_500x500;
		} else if (type.equals("Fury_premium")) {
			id = R.drawable.fight_fx_fight_fury_500x500;
		} else if (type.equals("Depression_free")) {
			id = R.drawable.fight_fx_fight_depression_500x500;
		} else if (type.equals("Depression2")) {
			id = R.drawable.fight_fx_fight_depression_500x500;
		} else if (type.equals("Depression_premium")) {
			id = R.drawable.fight_fx_fight_depression_500x500;
		} else if (type.equals("Shield_free")) {
			id = R.drawable.fight_fx_fight_shield_500x500;
		} else if (type.equals("Shield2")) {
			id = R.drawable.fight_fx_fight_shield_500x500;
		} else if (type.equals("Shield_premium")) {
			id = R.drawable.fight_fx_fight_shield_500x500;
		} else {
			id = 0;
		}
		return id;
	}

	/**
	 * Reads the state's type; Bandage and Antidote identifiers have no emote branch and, like
	 * unknown types, return 0.
	 */
	public static int getDrawableResourceIdForItem(final FightItemState item) {
		int id = 0;
		final String type = item.type;
		if (type.equals("Poison_free")) {
			id = R.drawable.fight_emote_poison_61x61;
		} else if (type.equals("Poison2")) {
			id = R.drawable.fight_emote_poison_61x61;
		} else if (type.equals("Poison_premium")) {
			id = R.drawable.fight_emote_poison_61x61;
		} else if (type.equals("Confusion_free")) {
			id = R.drawable.fight_emote_confusion_61x61;
		} else if (type.equals("Confusion2")) {
			id = R.drawable.fight_emote_confusion_61x61;
		} else if (type.equals("Confusion_premium")) {
			id = R.drawable.fight_emote_confusion_61x61;
		} else if (type.equals("Tranquilizer_free")) {
			id = R.drawable.fight_emote_tranquilizer_61x61;
		} else if (type.equals("Tranquilizer2")) {
			id = R.drawable.fight_emote_tranquilizer_61x61;
		} else if (type.equals("Tranquilizer_premium")) {
			id = R.drawable.fight_emote_tranquilizer_61x61;
		} else if (type.equals("Fury_free")) {
			id = R.drawable.fight_emote_fury_61x61;
		} else if (type.equals("Fury2")) {
			id = R.drawable.fight_emote_fury_61x61;
		} else if (type.equals("Fury_premium")) {
			id = R.drawable.fight_emote_fury_61x61;
		} else if (type.equals("Depression_free")) {
			id = R.drawable.fight_emote_depression_61x61;
		} else if (type.equals("Depression2")) {
			id = R.drawable.fight_emote_depression_61x61;
		} else if (type.equals("Depression_premium")) {
			id = R.drawable.fight_emote_depression_61x61;
		} else if (type.equals("Shield_free")) {
			id = R.drawable.fight_emote_shield_61x61;
		} else if (type.equals("Shield2")) {
			id = R.drawable.fight_emote_shield_61x61;
		} else if (type.equals("Shield_premium")) {
			id = R.drawable.fight_emote_shield_61x61;
		}
		return id;
	}

	/**
	 * Replaces the stored inventory with items and carries over each stored quantity whose
	 * staticIdentifier matches, so counts survive a refreshed item list.
	 */
	public static void syncQuantities(final Context c, final ArrayList<FightItem> items) {
		ArrayList<FightItem> existingItems = null;
		try {
			// A failed read is logged and then handled like an empty store, so items is written
			// with its own quantities.
			existingItems = (ArrayList<FightItem>) ObjectStore.read(c, "fItems");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (existingItems != null) {
			for (final FightItem item : items) {
				// Every matching stored entry is applied in turn, so when identifiers are
				// duplicated the last match sets the quantity.
				for (final FightItem existing : existingItems) {
					if (item.staticIdentifier.equals(existing.staticIdentifier)) {
						item.quantity = existing.quantity;
					}
				}
				final String message = "updateAll descr=" + item.getDescription() + "   qty=" + item.quantity;
			}
			// items replaces the whole stored list, so stored identifiers missing from items are
			// dropped along with their counts.
			ObjectStore.write(c, items, "fItems");
		} else {
			ObjectStore.write(c, items, "fItems");
		}
	}

	/**
	 * Adds amount to the stored count for id, with a negative amount to consume. It creates the
	 * list or the entry when missing, then writes the whole list back.
	 */
	public static void incrementQuantity(final Context c, final String id, final int amount) {
		final String message = "incrementQuantity type=" + id + "  amount=" + amount;
		// This read is not wrapped in a try block, so if ObjectStore.read throws, the exception
		// reaches the caller.
		ArrayList<FightItem> items = (ArrayList<FightItem>) ObjectStore.read(c, "fItems");
		if (items != null) {
			boolean found = false;
			for (final FightItem existing : items) {
				if (existing.staticIdentifier.equals(id)) {
					found = true;
					// Clamped at zero, so 2 owned with an amount of -5 leaves 0, not -3. The loop
					// does not break, so every entry with this identifier is changed.
					existing.quantity = Math.max(0, existing.quantity + amount);
					final String quantityMessage = "existing.quantity=" + existing.quantity;
				}
			}
			if (!found) {
				// A new entry stores amount without the clamp, so a negative amount is written as
				// a negative count.
				final FightItem newItem = new FightItem();
				newItem.staticIdentifier = id;
				newItem.quantity = amount;
				items.add(newItem);
			}
		} else {
			items = new ArrayList<FightItem>();
			final FightItem newItem = new FightItem();
			newItem.staticIdentifier = id;
			newItem.quantity = amount;
			items.add(newItem);
		}
		ObjectStore.write(c, items, "fItems");
	}

	/**
	 * Returns a new list of the stored entries whose quantity is above zero, sorted with
	 * FightItemLevelComparator; when nothing is stored it returns an empty list.
	 */
	public static ArrayList<FightItem> getOwnedItems(final Context activity) {
		final ArrayList<FightItem> items = (ArrayList<FightItem>) ObjectStore.read(activity, "fItems");
		final ArrayList<FightItem> ownedItems = new ArrayList<FightItem>();
		if (items != null) {
			for (final FightItem item : items) {
				if (item.quantity > 0) {
					final String message = "FI " + item.mName + "   qty=" + item.quantity;
					ownedItems.add(item);
				}
			}
		}
		Collections.sort(ownedItems, new FightItemLevelComparator());
		return ownedItems;
	}

}
