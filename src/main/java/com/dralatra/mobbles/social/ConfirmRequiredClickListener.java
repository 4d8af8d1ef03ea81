package com.dralatra.mobbles.social;

import android.view.View;
import android.widget.Button;

import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.DebouncedClickListener;

/**
 * Runs the given click handler, first asking through a wallpaper dialog when no free wallpaper is
 * found.
 */
final class ConfirmRequiredClickListener extends DebouncedClickListener {
    private final Button button;
    private final DebouncedClickListener clickHandler;
    final TradeRequestAdapter outer;

    ConfirmRequiredClickListener(TradeRequestAdapter tradeRequestAdapter,
            DebouncedClickListener confirmOnResumeClickListener, Button tradeButton) {
        outer = tradeRequestAdapter;
        clickHandler = confirmOnResumeClickListener;
        button = tradeButton;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Without a free wallpaper, the handler runs only from the dialog's confirm button. This
        // listener is re-enabled at once so the button stays usable meanwhile.
        if (Wallpaper.getFirstWithoutMobble() == null) {
            // ask first; the handler runs on confirmation
            new WallpaperDialog(outer.activity, outer.activity.handler,
                    new ConfirmDialogClickListener(this, clickHandler, button)).show();
            // re-enable
            enable();
        } else {
            // go ahead directly
            clickHandler.onClick(button);
        }
    }
}
