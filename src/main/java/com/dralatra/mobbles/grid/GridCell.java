package com.dralatra.mobbles.grid;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;

/**
 * A cell containing a mobble and/or wallpaper.
 */
public final class GridCell {
    /** any wallpaper present. */
    public Wallpaper wallpaper;
    /** any mobble present */
    public Mobble mobble;
    /**
     * Set by MobbleGridView during touch handling and read when the adapter redraws.
     */
    public boolean loading;
    public boolean selected;
    public boolean dragging;

    /**
     * Copied into wallpaper.order when a room is moved onto this empty cell.
     */
    public int order;

    public GridCell(final Wallpaper w, final Mobble m) {
        wallpaper = w;
        mobble = m;
    }
}
