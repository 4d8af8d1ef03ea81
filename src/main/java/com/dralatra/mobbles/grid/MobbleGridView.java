/*
 * View that handles touches for the 3-by-3 room grid and turns them into taps, long presses and
 * drags. onTouchEvent maps each point to a slot with activity.slotAt and to a cell index with the
 * current page, and keeps press, drag and trash state in fields between events. Holding a slot
 * past 500 ms prepares a drag image; holding it still from 1.3 to 2 s starts a room drag. On
 * release the target gets a tap action, a move or swap through moveOrSwapMobble, or a trash
 * dialog, and onDraw paints the drag image under the finger.
 */
package com.dralatra.mobbles.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.StartupChecks;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobbleGridView extends View {

	/**
	 * Must be set before the first touch, because onTouchEvent reads its slotAt, currentPage,
	 * trash view, trash bounds and adapter.
	 */
	public GridActivity activity;

	public GridView gridView;

	/**
	 * All cells of all pages, indexed as page * 9 + slot; moveOrSwapMobble re-sorts it with
	 * ItemComparator.
	 */
	public List<GridCell> cells;
	/**
	 * Set at the 500 ms long-press point and reset on ACTION_UP; onDraw draws the drag bitmap only
	 * while it is true.
	 */
	public boolean longPressed = false;

	private GridCell pressedCell;
	Context context;
	long lastTouchTime;

	// Alert Dialog
	BaseDialog mobbleDialog;
	BaseDialog roomDialog;
	private BaseDialog actionDialog;

	// Haptic feedback
	private VibratorHelper hapticFeedback;

	// Image cache
	private ImageCache imageCache;

	private boolean dragging;
	private int dragX;
	private int dragY;
	private Point pressPoint;
	private Bitmap dragBitmap;
	private long lastScrollTime;
	private int screenWidth;

	// Trash icon
	int trashDistance;
	/**
	 * True when the touch is within 30 px of the trash view's top-left corner and the trash is
	 * visible.
	 */
	boolean overTrash;

	// Tracking touch events on grid views
	private long pressStartTime;
	private int pressSlot = 0;
	private boolean touchActive = false;
	int touchRow;
	int touchColumn;
	int touchSlot;
	int dragSlot; 

	private int[] location = new int[2];

	// drag paint
	private float bitmapScale;
	private Paint dragPaint;
	private Paint highlightPaint;
	private GestureDetector gestureDetector;

	public MobbleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public MobbleGridView(Context context) {
		super(context);
		initialize(context);
	}

	public MobbleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		hapticFeedback = new VibratorHelper((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

		//manage cache
		final MobbleApplication app = (MobbleApplication) context.getApplicationContext();
		imageCache = app.getTaskRunner();
		bitmapScale = MobbleApplication.screenDensity;

		actionDialog = new BaseDialog(this.context, (byte) 0).
				setTitleResource(R.string.move_back).
				setPositiveButtonResource(R.string.button_ok, null);

		//manage drag

		highlightPaint = new Paint(Color.RED);
		// Multiplies by red, which keeps the red channel and drops green and blue, so a bitmap
		// dragged over the trash is tinted red.
		LightingColorFilter f = new LightingColorFilter(Color.RED, 1);
		highlightPaint.setColorFilter(f);

		// create gesture detector
		gestureDetector = new GestureDetector(new GridGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final long actionTime = System.currentTimeMillis();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// Divides by a third of the grid's size; on a 300 px wide grid, x = 250 gives floor(250 /
		// 100) = column 2.
		final int column = (int) FloatMath.floor(x / (gridView.getWidth() / 3F));
		final int row = (int) FloatMath.floor(y / (gridView.getHeight() / 3F));

		final int orderOnThePage = activity.slotAt(x, y);
		// Slot 4 on page 2 gives 4 + 2 * 9 = 22. A slot of -1 still yields a number, so later code
		// checks orderOnThePage against -1 before indexing cells.
		final int order = orderOnThePage + activity.currentPage * 9;
		String vari = "orderOnThePage=" + orderOnThePage;

		// check bounds
		if (order >= cells.size()) {
			return false;
		}

		// check trash bounds
		int distance = ViewHelper.distance(activity.trashBounds.left, activity.trashBounds.top, x, y); 
		// This local shadows the field of the same name; the move and up branches below read this
		// local.
		boolean overTrash = distance <= 30 && activity.trashView.getVisibility() == View.VISIBLE;

		// record drag location
		dragX = (int) event.getX();
		dragY = (int) event.getY();
		touchColumn = (int) FloatMath.floor(x / (gridView.getWidth() / 3F));
		touchRow = (int) FloatMath.floor(y / (gridView.getHeight() / 3F));
		touchSlot = activity.slotAt(x, y);
		dragSlot = order;

		if (order >= cells.size()) {
			return false;
		}

		// record time touched
		lastTouchTime = System.currentTimeMillis();

		// check trash bounds
		trashDistance = ViewHelper.distance(activity.trashBounds.left, activity.trashBounds.top, x, y); 
		this.overTrash = trashDistance <= 30 && activity.trashView.getVisibility() == View.VISIBLE;

		// Gestures that the GridGestureListener recognises bypass the down, move and up handling;
		// the adapter is only asked to redraw.
		if (gestureDetector.onTouchEvent(event)) {
			activity.currentAdapter.notifyDataSetChanged();
		} else if (action == MotionEvent.ACTION_DOWN) {
			pressStartTime = actionTime;
			pressPoint = new Point(x, y);
			pressSlot = orderOnThePage;

			if (orderOnThePage != -1) {
				final GridCell cell = cells.get(order);
				// Only cells without a wallpaper are highlighted on press; ACTION_UP clears the
				// highlight on every cell.
				if (cell.wallpaper == null) {
					cell.selected = true;
					activity.currentAdapter.notifyDataSetChanged();
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (x < 0) return true;

			if (y > getHeight()) {
				return true;
			}
			// check for long press
			if (actionTime - pressStartTime > 500 && !longPressed && orderOnThePage != -1) {
				pressedCell = cells.get(order);
				if (pressedCell.mobble != null) {
					// A busy mobble shows the notice, unless it is already open, and longPressed
					// stays false, so each later move tries again.
					if (cells.get(order).mobble != null && cells.get(order).mobble.isBusy()) {
						if (!actionDialog.isShowing()) {
							actionDialog.show();
						}
						return true;
					}

					activity.trashView.setImageResource(R.drawable.ic_delete);

					// Mobbles in state 12 or 24 do not make the trash visible, and the over-trash
					// test requires it to be visible.
					if(!pressedCell.mobble.isInAnyState(new int[]{12, 24})){
						activity.trashView.setVisibility(View.VISIBLE);
					}

					hapticFeedback.vibrate(20);

					Bitmap b;
					// state 12 is drawn with the egg image
					if (pressedCell.mobble.mState == 12) {
						b = imageCache.getScaledBitmap("egg_" + pressedCell.mobble.mEggId, bitmapScale);
					} else {
						// For example, kind 7 with set 2 gives the key "posing_7_3_0_2".
						final int set = pressedCell.mobble.mCurrentSetId;
						b = imageCache.getScaledBitmap("posing_" + pressedCell.mobble.mKindId + "_3_0_" + set, bitmapScale);
					}

					// A missing image is queued for download again and dragBitmap is not set here,
					// so this stage supplies no mobble image to follow the finger.
					if (b == null) {
						StartupChecks.redownload(
								new ResourceItem(AssetUrls.spriteUrlNoSet(3, pressedCell.mobble.mKindId), 
										Mobble.buildPosingKey(pressedCell.mobble.mKindId, 3, 0, pressedCell.mobble.mCurrentSetId)), 
												imageCache, null);
					} else {
						dragBitmap = b;    	
					}
				} else {
					dragBitmap = null;
				}

				longPressed = true;
				pressedCell.loading = true;    			
				activity.currentAdapter.notifyDataSetChanged();
			} else if (actionTime - pressStartTime > 1300 && actionTime - pressStartTime < 2000 && longPressed && !dragging 
					&& Math.abs(x - pressPoint.x) < 20
					&& Math.abs(y - pressPoint.y) < 20
					&& orderOnThePage != -1) {

				// Second stage, a room drag, requires 1.3 to 2 s after a long press and a finger
				// within 20 px of the start point on both axes. A press at 1000 with a move at
				// 2500 and 5 px away qualifies; a move at 3100 does not.
				hapticFeedback.vibrate(20);

				pressedCell = cells.get(order);

				pressedCell.loading = false;

				// show trash on bottom
				if (pressedCell.mobble == null && pressedCell.wallpaper != null) {
					activity.trashView.setImageResource(R.drawable.ic_plus);
					activity.trashView.setVisibility(View.VISIBLE);
				} else {
					activity.trashView.setVisibility(View.GONE);
				}

				dragging = true;

				// drag the room
				vari = "Start to drag the room, mobble=" + cells.get(order).mobble;

				// Position within the page: cell 22 gives view 22 % 9 = 4. A new view is built,
				// since no convertView or parent is passed.
				View view = activity.currentAdapter.getView((order % 9), null, null);

				if (pressedCell.wallpaper != null && view != null) {
					// Without it the view will have a dimension of 0,0 and 
					// the bitmap will be null          
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()); 

					// Drawn into a bitmap of its own: the drawing cache is null for a view larger
					// than the device's cache size, which a big slot can be.
					Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
					view.draw(new Canvas(b));

					dragBitmap = b;
					cells.get(order).dragging = true;
					activity.currentAdapter.notifyDataSetChanged();
				}
			}

			if (dragBitmap != null) {
				dragX = x;
				dragY = y;
				invalidate();

				if (overTrash) {
					dragPaint = highlightPaint;
				} else {
					dragPaint = null;
				}

				if (screenWidth == 0) {
					final WindowManager wm = activity.getWindowManager();
					final Display display = wm.getDefaultDisplay();
					screenWidth = display.getWidth();
				}

				//scroll to the right
				if (!overTrash && actionTime - lastScrollTime > 1500
						&& (dragX + dragBitmap.getWidth() / 4) > screenWidth) {
					// Turns the page when a quarter of the image passes a screen edge, at most
					// once per 1.5 s. With a 200 px image on a 720 px screen, dragX above 670 goes
					// right and dragX of 50 or less goes left.
					activity.changePage(1);
					lastScrollTime = actionTime;
				} else if (!overTrash && actionTime - lastScrollTime > 1500
						&& (dragX - dragBitmap.getWidth() / 4) <= 0) {
					activity.changePage(-1);
					lastScrollTime = actionTime;
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Clear selected slots
			for (GridCell cell : cells) {
				cell.selected = false;
			}

			touchActive = false;
			activity.trashView.setVisibility(View.INVISIBLE);

			// Dropping on the trash opens a dialog instead of moving: the three-button action
			// dialog for a mobble, or else the wallpaper gift dialog for a room without a mobble.
			if (dragBitmap != null && overTrash) {
				if (pressedCell.mobble != null) {
					final Mobble m = pressedCell.mobble;

					final BaseDialog dialog = new BaseDialog(context, (byte) 0);
					View v = new MobbleActionDialog(
							context,
							new MobbleClickListener(this, m),
							new MobbleTapListener(this, m),
							new DismissClickListener(this)).getView();
					dialog.setContentView(v);
					mobbleDialog = dialog;
					mobbleDialog.show();
				} else if (pressedCell.wallpaper != null) {
					final Wallpaper wall = pressedCell.wallpaper;

					BaseDialog dialog = new BaseDialog(context, (byte) 0);
					dialog.setTitleResource(R.string.wallpaper_gift);
					dialog.setPositiveButtonResource(R.string.wallpaper_gift_yes, new WallpaperClickListener(this, wall));
					dialog.setNegativeButtonResource(R.string.button_cancel, null);
					dialog.show();
				}
			} else {
				String vari2 = "Order on the page : " + orderOnThePage;

				if (orderOnThePage >= 0 && orderOnThePage < 9) {
					// A tap without a long press on a room animates that slot and returns before
					// the reset and refreshGrid below.
					if (!longPressed && cells.get(order).wallpaper != null) {
						activity.animateSlot(cells.get(order).wallpaper, orderOnThePage);
						return true;
					}

					// After a long press the target decides: a busy mobble shows the notice, a
					// room drag moves only the room, and otherwise the mobble moves to the target.
					if (pressedCell != null) {
						if (cells.get(order).mobble != null && cells.get(order).mobble.isBusy()) {
							actionDialog.show();
						} else if (dragging) {
							moveOrSwapMobble(pressedCell, cells.get(order), true);
						} else {
							moveOrSwapMobble(pressedCell, cells.get(order), false);
						}
					} else {
						// A tap on an empty slot offers a wallpaper once the tutorial has unlocked
						// empty slots; the listener gets the absolute cell index.
						if (cells.get(order).wallpaper == null
								&& Tuto.unlockedEmptySlots.value) { 
							WallpaperDialog wd = new WallpaperDialog(context, getHandler(), new ConfirmClickListener(this, order));
							wd.order = order;
							wd.show();
							cells.get(order).selected = true;
							activity.currentAdapter.notifyDataSetChanged();
							hapticFeedback.vibrate(100);
						}
					}
				}
			}

			longPressed = false;
			dragging = false;

			final String vari2 = "Clicked on MOBBLE [" + column + " , " + row + " ]";

			if (pressedCell != null && !overTrash) {
				pressedCell.loading = false;
			}

			this.invalidate();

			pressedCell = null;
			dragBitmap = null;

			activity.refreshGrid();
		}

		return true;
	}

	/**
	 * With no username set, it offers signup instead. Otherwise it shows a cancelable waiting
	 * message and requests friends activity. FriendsResponseCallback gets the waiting dialog, an
	 * empty list, the mobble and a friends dialog that has not been shown yet.
	 */
	static void showFriendsDialog(MobbleGridView view, Mobble mobble) {
		if (PlayerPrefs.username.equals("")) {
			new BaseDialog(view.context, (byte) 0).setMessage("").setPositiveButtonResource(2131296392, new SignupClickListener(view))
					.setNegativeButtonResource(R.string.button_cancel, null).setTitleResource(2131296391).show();
		} else {
			MessageDialog msgDlg = MessageDialog.showMessage(view.context, view.context.getString(R.string.wait_for_opponent));
			msgDlg.setCancelable(true);
			BaseDialog friendsDialog = new BaseDialog(view.context, (byte) 0);
			ArrayList list = new ArrayList();
			SocialRequests.getFriendsActivity(view.context, new FriendsResponseCallback(view, msgDlg, list, mobble, friendsDialog)).execute();
		}
	}

	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * With positionOnly, a room dropped on an empty cell takes that cell's order, and two rooms
	 * swap orders, so 3 and 7 become 7 and 3. Otherwise the mobble id moves between rooms: two
	 * mobbles swap, or a mobble moved into a room without one leaves its old room at id 0 with
	 * lights on.
	 */
	private void moveOrSwapMobble(GridCell dragCell, GridCell dropCell, boolean positionOnly) {
		AnalyticsEvents.trackEmptyEvent();	

		PlayerPrefs.wallpapersChanged = true;
		if (positionOnly) {
			if (dragCell.wallpaper == null) {
				return;
			}
			if (dropCell.mobble == null && dropCell.wallpaper == null) {

				int entryIndex = dropCell.order;
				dragCell.wallpaper.order = entryIndex;
				dragCell.wallpaper.update2();
			} else {
				final int aux = dragCell.wallpaper.order;
				dragCell.wallpaper.order = dropCell.wallpaper.order;
				dropCell.wallpaper.order = aux;


				dragCell.wallpaper.update2();
				dropCell.wallpaper.update2();
			}
		} else {
			// swap mobble in slot (update the wallpaper the mobble is selected to)
			
			if (dropCell.wallpaper == null || dropCell.mobble == null || dragCell.wallpaper == null) {
				if (dropCell.wallpaper != null && dragCell.wallpaper != null) {
					dropCell.wallpaper.mCurrentMobbleId = dragCell.wallpaper.mCurrentMobbleId;
					dragCell.wallpaper.mCurrentMobbleId = 0;
					dragCell.wallpaper.mLightsOn = true;

					dragCell.wallpaper.update2();
					dropCell.wallpaper.update2();
				}
			} else {
				if (dropCell.mobble.isBusy()) {
					return;
				}

				final int aux = dragCell.wallpaper.mCurrentMobbleId;
				dragCell.wallpaper.mCurrentMobbleId = dropCell.wallpaper.mCurrentMobbleId;
				dropCell.wallpaper.mCurrentMobbleId = aux;

				dragCell.wallpaper.update2();
				dropCell.wallpaper.update2();

				String message = "TO Wallpaper " + dropCell.wallpaper.mName + " with Mobble " + dropCell.mobble.mName;
			}
		}

		// re-sort
		Collections.sort(cells, new ItemComparator(this));

		dropCell.dragging = false;
		dragCell.dragging = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			return;
		}
		super.onDraw(canvas);
		// Centred on the finger: a 100 by 80 bitmap at (300, 400) is drawn from (250, 360), and a
		// null dragPaint draws it untinted.
		if (longPressed && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - dragBitmap.getWidth() / 2, dragY - dragBitmap.getHeight() / 2, dragPaint);
		}
	}
}
