/*
 * Lets RecyclerView rows be swiped left or right and draws a red background with a cross icon
 * behind the moving row. A release beyond 150 pixels tells the listener which adapter position was
 * chosen for deletion and holds the row open at the release offset; a shorter release lets the row
 * slide back. Release handling runs through touch listeners set on the RecyclerView in turn: a
 * release watcher, then a down watcher, then an up watcher, then one that ignores events. While
 * swipeBack is set, convertToAbsoluteDirection reports no direction, so ItemTouchHelper never
 * completes a swipe.
 */
package com.ralvoza.shuttle_transfer.utils;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.helpers.H;

public class SwipeController extends ItemTouchHelper.Callback{

    enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }

    private RecyclerView recyclerView;
    private SwipeDeleteActionListener listener;
    private boolean swipeBack;

    private ButtonsState buttonShowedState = ButtonsState.GONE;

    /**
     * dY, viewHolder, c and recyclerView keep the values from the latest onChildDraw call, so
     * revertSwipeAnimation can redraw that row.
     */
    private float dY;
    private RecyclerView.ViewHolder viewHolder;
    private Canvas c;
    private Drawable iconInstance = null;

    /**
     * Offset in pixels at which a released row is held. 0 means no row is held, and the sign gives
     * the side, positive for right.
     */
    private float buttonWidth;

    public interface SwipeDeleteActionListener {
        public void onDeleteSelected(int adapterPosition);
        public boolean shouldSwipe(int adapterPosition);
    }

    public SwipeController(SwipeDeleteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // A null listener allows swiping every row. Drag flags are always 0, which matches onMove
        // returning false.
        if(listener != null && !listener.shouldSwipe(viewHolder.getAdapterPosition())) {
            swipeFlags = 0;
        } else {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 while swipeBack is set makes ItemTouchHelper treat the release as no swipe
        // and animate the row back instead of removing it. swipeBack then stays set only while
        // buttonShowedState is not GONE.
        if (swipeBack) {
            swipeBack = buttonShowedState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        updateOnChildDrawParameters(c, recyclerView, viewHolder, dX, dY);

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                if (buttonWidth != 0) {
                        // Clamps the offset so a held row cannot move back past buttonWidth: with
                        // buttonWidth -220, a dX of -40 becomes -220, while -300 stays -300.
                        dX = buttonWidth > 0 ? Math.max(dX, buttonWidth) : Math.min(dX, buttonWidth);
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                } else {
                    // Runs on every swipe frame and replaces the previous listener, so the active
                    // listener holds the latest dX.
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
        }

        // While no row is held, the raw offset is drawn in every action state.
        if (buttonWidth == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        drawButton(c, viewHolder, dX);
    }

    private void updateOnChildDrawParameters(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY) {
        this.c = c;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
    }

    private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swipeBack) {
                    // Example: a release at dX -220 sets buttonWidth to -220 and reports the row.
                    // A release at -90 sets buttonWidth to 0 and draws the row back at offset 0.
                    if (dX < -150.0F || dX > 150.0F) {
                        buttonWidth = dX;
                        if(listener != null) {
                            listener.onDeleteSelected(viewHolder.getAdapterPosition());
                        }
                    } else {
                        buttonWidth = 0;
                        SwipeController.super.onChildDraw(c, recyclerView, viewHolder, buttonWidth, dY, actionState, isCurrentlyActive);
                    }
                    // Clicks on attached rows are disabled while a row is held, and the next
                    // ACTION_DOWN starts watching for the matching ACTION_UP.
                    if (buttonWidth != 0) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        setItemsClickable(recyclerView, false);
                    }
                }
                // Returning false leaves the event to the RecyclerView's own handling.
                return false;
            }
        });
    }

    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }


    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView,
                                    final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
                                    final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Redraws the row at buttonWidth, which is still the held offset unless
                    // revertSwipeAnimation has reset it to 0. It then puts in a listener that
                    // ignores events.
                    SwipeController.super.onChildDraw(c, recyclerView, viewHolder, buttonWidth, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    setItemsClickable(recyclerView, true);
                    swipeBack = false;
                    if(buttonWidth == 0) {
                        buttonShowedState = ButtonsState.GONE;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only rows currently attached as children are changed.
     */
    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    private void drawButton(Canvas c, RecyclerView.ViewHolder viewHolder, float dX) {
        View itemView = viewHolder.itemView;

        Drawable drawable = H.getDrawable(R.drawable.ic_cross_white);
        int itemHeight = itemView.getBottom() - itemView.getTop();
        // Centers the icon vertically and pads it by a quarter of the spare height: a 120-pixel
        // row with a 48-pixel icon gives top = row top + 36 and padding 18.
        int top = itemView.getTop() + (itemHeight - drawable.getIntrinsicHeight()) / 2;
        int bottom = top + drawable.getIntrinsicHeight();

        int padding = (itemHeight - drawable.getIntrinsicHeight()) / 4;

        ColorDrawable swipeBackground = new ColorDrawable();
        swipeBackground.setColor(H.getColor(R.color.red_alert_text));

        // The background spans from the row's edge to the offset, so a dX of 0 takes the else
        // branch with an empty background.
        if (dX > 0) {
            drawable.setBounds(itemView.getLeft() + padding, top, itemView.getLeft() + padding + drawable.getIntrinsicWidth(), bottom);
            swipeBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft()
                    + ((int) dX), itemView.getBottom());
        } else {
            drawable.setBounds(itemView.getRight() - drawable.getIntrinsicWidth() - padding, top, itemView.getRight() - padding, bottom);
            swipeBackground.setBounds(itemView.getRight() + ((int) dX), itemView.getTop(),
                    itemView.getRight(), itemView.getBottom());
        }
        iconInstance = drawable;

        swipeBackground.draw(c);
        drawable.draw(c);
    }

    /**
     * Needs an earlier onChildDraw call for its stored canvas and holder. With buttonWidth at 0,
     * later swipe frames go back to setTouchListener.
     */
    public void revertSwipeAnimation() {
        buttonWidth = 0;
        super.onChildDraw(c, recyclerView, viewHolder, buttonWidth, dY, ItemTouchHelper.ACTION_STATE_SWIPE, false);
    }
}
