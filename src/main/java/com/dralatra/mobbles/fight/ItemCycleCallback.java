/*
 * Tween callback that, on every event of any type, shows the owner's next item, so the selector
 * steps through the item list and wraps around.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ItemCycleCallback implements TweenCallback {
    final ItemSelectorView owner;

    ItemCycleCallback(ItemSelectorView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Skipped when items is null or empty, which also keeps the modulo from dividing by zero.
        // The post-increment shows the old index: with 3 items, selectedIndex 0, 1, 2, 3 shows
        // items 0, 1, 2, 0.
        if (this.owner.items != null && this.owner.items.size() > 0) {
            this.owner.showItem(this.owner.selectedIndex++ % this.owner.items.size());
        }
    }
}
