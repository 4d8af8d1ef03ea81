/*
 * Renders each GridCell of a grid page as a slot view built from the mobble_grid_slot layout. A
 * slot with a wallpaper or a Mobble that is not being dragged shows the wallpaper icon, a light
 * overlay, the name, a mood or busy icon and an animated avatar or egg. Any other slot shows only
 * a locked background, selected or not. While binding, the adapter writes into its GridActivity:
 * slotViews keyed by Mobble id, and, through a posted GridPositionRunnable, the slot's screen
 * position and size.
 */
package com.dralatra.mobbles.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;

import java.util.List;

public final class MobbleGridAdapter extends ArrayAdapter<GridCell> {


    /**
     * The same list handed to ArrayAdapter; getView reads cells from it directly.
     */
    private List<GridCell> items; // items list
    private Context mContext;
    final GridActivity activity;

    /**
     * @param activity The grid activity that owns the slots
     * @param ctx The context used to load the animations
     * @param list The cells with which to populate the grid
     */
    public MobbleGridAdapter(GridActivity activity, Context ctx, List<GridCell> list) {
        super(ctx, 0, list);
        this.activity = activity;
        this.mContext = ctx;
        items = list;
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }


    /**
     * Returning false here and in isEnabled for every position makes the AdapterView treat no slot
     * as an enabled item, so it performs no item clicks or selection for them.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout slotFrame = null;
        TextView mobbleNameTextView = null;
        ImageView imWallpaper = null;
        ImageView imAvatar = null;
        ImageView imBackground = null;
        ImageView imDropShadow = null;
        FrameLayout backLight = null;
        ImageView imState = null;
        GridCell itemCell = items.get(position);
        Mobble mobble = itemCell.mobble;
        ImageView imHouse = null;


        String mobStatus = mobble != null ? "" + mobble.mId : "null";
        new StringBuilder("getview position=").append(position).append(" mobble id = ").append(mobStatus).toString();
        // A view is inflated only when no recycled one is given. Recycled views keep their earlier
        // visibility, alpha and animations, so the code below resets those before deciding what to
        // show.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.mobble_grid_slot, parent, false);
        }
        convertView.setTag(position);
        // Slots without a Mobble are all stored under key 0, so only the last one bound keeps that
        // entry.
        this.activity.slotViews.put(mobble != null ? mobble.mId : 0, convertView); // remember the slot view of this mobble
        slotFrame = (FrameLayout) convertView.findViewById(R.id.gridSlotBackground);
        // Every slot frame takes the size of the activity's scaled frame bitmap, so all slots
        // share its dimensions.
        slotFrame.setLayoutParams(new FrameLayout.LayoutParams(this.activity.scaledBitmap.getWidth(),this.activity.scaledBitmap.getHeight()));
        mobbleNameTextView = (TextView) convertView.findViewById(R.id.hublotMobbleName);
        mobbleNameTextView.setTextColor(Color.WHITE);
        imWallpaper = (ImageView) convertView.findViewById(2131099970);
        imHouse = (ImageView) convertView.findViewById(R.id.gridHouse);
        imHouse.setImageBitmap(this.activity.scaledBitmap);
        backLight = (FrameLayout) convertView.findViewById(R.id.dispalyPlacelight);
        imAvatar = (ImageView) convertView.findViewById(R.id.hublotAvatarMobble);
        // Clears the animation and alpha that a recycled view may carry from a previous cell.
        imAvatar.clearAnimation();
        imAvatar.setAlpha(255);
        imDropShadow = (ImageView) convertView.findViewById(R.id.mobbleGridClickRoom);
        imState = (ImageView) convertView.findViewById(R.id.hublotAvatarStateIcon);
        imState.setVisibility(View.GONE);
        imBackground = (ImageView) convertView.findViewById(R.id.gridIntro);
        backLight.setVisibility(View.GONE);
        // Content branch: the cell has a wallpaper or a Mobble and is not being dragged. A dragged
        // cell falls to the background-only look below.
        if((itemCell.wallpaper!=null||itemCell.mobble!=null)&&!itemCell.dragging)  {

            mobbleNameTextView.setVisibility(View.GONE);
            imBackground.setVisibility(View.GONE);
            slotFrame.setVisibility(View.VISIBLE);


            // The light overlay is visible when the wallpaper's lights are off and hidden when
            // they are on.
            backLight.setVisibility(itemCell.wallpaper.mLightsOn ? View.GONE : View.VISIBLE);
            imWallpaper.setImageBitmap(this.activity.resources.getBitmap("wall_"+itemCell.wallpaper.kindId+"_icon"));
            imWallpaper.setAdjustViewBounds(true);
            // The maximum sizes are 3 pixels under the frame so the image stays inside it; for
            // example, a 120x140 frame allows 117x137.
            imWallpaper.setMaxWidth(this.activity.scaledBitmap.getWidth()-3);
            imWallpaper.setMaxHeight(this.activity.scaledBitmap.getHeight()-3);
            imWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Name, state icon and avatar appear only for a Mobble that is not loading. A loading
            // cell or a wallpaper-only slot takes the else branch, which hides the avatar.
            if ((mobble != null && !itemCell.loading)){
                mobbleNameTextView.setVisibility(View.VISIBLE);
                mobbleNameTextView.setText(mobble.mName.toUpperCase());

                // Names longer than 11 characters drop to 13sp; shorter names keep the size they
                // already have.
                if(mobble.mName.length()>11)mobbleNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mobbleNameTextView.setTypeface(this.activity.typeface);

                // Happiness is refreshed right before it is compared with 200 below.
                mobble.updateHappiness();

                // The mood icon appears only when status is not 1 and state is not 3. Happiness up
                // to 200 shows sad and anything above shows happy; for example, 200 is sad and 201
                // is happy.
                if ((mobble.mStatus != 1)&&(mobble.mState!=3)) {
                    imState.setVisibility(View.VISIBLE);
                    if (mobble.mHappiness <= 200) {

                        imState.setImageResource(R.drawable.avatar_etat_sad);
                    } else {

                        imState.setImageResource(R.drawable.avatar_etat_happy);
                    }
                }

                Bitmap bmpAvatar;
                FrameLayout.LayoutParams mLayoutParams;

                // state 12 shows the mobble's egg instead of its avatar
                if (mobble.mState != 12) {
                    bmpAvatar = this.activity.resources.getScaledBitmap(Mobble.buildPosingKey(mobble.mKindId, 9, 0, mobble.mCurrentSetId), -1337);
                    mLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                } else {
                    mobbleNameTextView.setVisibility(View.INVISIBLE);
                    bmpAvatar = this.activity.resources.getScaledBitmap("egg_" + mobble.mEggId, MobbleApplication.eggScale);
                    mLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Show the state icon once the egg's hatching time has passed
                    if (System.currentTimeMillis() > mobble.mTimeEclosion) {
                        imState.setVisibility(View.VISIBLE);
                    }
                }
                // Both branches end up anchored bottom-center, which replaces the CENTER gravity
                // given to the avatar parameters.
                mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                String size = "mBmpHublotFrame size=" + this.activity.scaledBitmap.getWidth() + "x" + this.activity.scaledBitmap.getHeight();



                imAvatar.setLayoutParams(mLayoutParams);
                imWallpaper.setAdjustViewBounds(true);
                imAvatar.setMaxWidth(this.activity.scaledBitmap.getWidth()-3);
                imAvatar.setMaxHeight(this.activity.scaledBitmap.getHeight()-3);
                imAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imAvatar.setImageBitmap(bmpAvatar);



                // State 3 shakes the drop-shadow view with a random start delay of up to 1 s, so
                // slots do not shake in step. Other states bob the avatar instead.
                if (mobble.mState == 3) {
                    final Animation eggAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_egg_shake);
                    eggAnim.setStartOffset((long) (Math.random() * 1000));
                    imDropShadow.setAnimation(eggAnim);
                    imDropShadow.setVisibility(View.VISIBLE);
                } else {
                    // The avatar moves 4 pixels vertically, from -2 to 2, over 100 to 239 ms. It
                    // plays twice after a start delay of 800 to 1799 ms, and
                    // RepeatAnimationListener restarts it when it ends.
                    Animation anim = new TranslateAnimation(0, 0, -2, 2);
                    anim.setDuration((int) (Math.random() * 140) + 100);
                    anim.setRepeatCount(1);
                    anim.setStartOffset((int) (Math.random() * 1000) + 800);

                    final RepeatAnimationListener repeater = new RepeatAnimationListener(anim, imAvatar);
                    anim.setAnimationListener(repeater);
                    imAvatar.setAnimation(anim);
                    imDropShadow.clearAnimation();
                    imDropShadow.setVisibility(View.INVISIBLE);
                    imAvatar.setAlpha(255);
                }
                imAvatar.setVisibility(View.VISIBLE);
                if (mobble != null) {
                    // Busy overrides the animation and mood: the avatar is dimmed to alpha 120,
                    // the name turns gray and the busy icon replaces the state icon.
                    if (mobble.isBusy()) {
                        imAvatar.setVisibility(View.VISIBLE);
                        imAvatar.setAlpha(120);
                        imAvatar.clearAnimation();
                        mobbleNameTextView.setTextColor(0xFF818181);
                        imDropShadow.clearAnimation();
                        imDropShadow.setVisibility(View.INVISIBLE);
                        imState.setImageResource(R.drawable.avatar_etat_busy);
                        imState.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                imAvatar.setVisibility(View.GONE);
                imDropShadow.clearAnimation();
                imDropShadow.setVisibility(View.INVISIBLE);
            }

            // Loading cells and cells without a Mobble end with a hidden avatar and no image,
            // clearing any bitmap a recycled view still holds.
            if ((mobble != null && itemCell.loading) || mobble == null)  {
                imAvatar.setImageResource(R.drawable.placeholder_mobble);
                imAvatar.setVisibility(View.GONE);
                imAvatar.setImageResource(0);
            }


        } else {
            //display only the background drawable for empty or dragged slots
            imBackground.setLayoutParams(new FrameLayout.LayoutParams(this.activity.scaledBitmap.getWidth(),this.activity.scaledBitmap.getHeight()));
            imBackground.setVisibility(View.VISIBLE);
            slotFrame.setVisibility(View.GONE);
            mobbleNameTextView.setVisibility(View.GONE);
            backLight.setVisibility(View.GONE);

            // The selected flag chooses the locked background image; ConfirmClickListener clears
            // this flag.
            if(itemCell.selected){
                imBackground.setImageResource(R.drawable.wall_lock_sel);
            }else{
                imBackground.setImageResource(R.drawable.wall_lock_unsel);
            }
        }

        // Posted so it runs after layout, when size and screen location are measured. It is posted
        // on every bind, so the stored positions update when a slot is bound again.
        convertView.post(new GridPositionRunnable(this,position,convertView)); // record the slot's size and screen position once laid out

        return convertView;
    }
}
