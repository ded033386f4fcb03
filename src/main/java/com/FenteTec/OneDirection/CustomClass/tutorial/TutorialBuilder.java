/*
 * with creates a builder whose setters store the highlight and description options. show inflates
 * the description, wires its click listeners by id and adds a full-size TutorialView to the
 * window's decor view. TutorialView recomputes the anchor rectangle on every layout and draw,
 * paints the hole in the highlight colour and the rest in the mask colour, and positions the
 * description. show needs an anchor view and a description layout already set. init must run
 * before with for the dp defaults to apply, because each builder copies them when it is created.
 */
package com.FenteTec.OneDirection.CustomClass.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Coach-mark overlay: masks the screen but for the anchor view, shows a description layout below
 * the anchor (Gravity.BOTTOM) or in the centre, and hides on a touch outside the description.
 * One builder shows again after dismiss with a new anchor and layout.
 */
public class TutorialBuilder {

    /**
     * Shared by all builders and 0 until init runs. Each new builder copies them into its own
     * fields.
     */
    private static float defaultCornerRadius = 0;
    private static float defaultPadding = 0;

    private final Activity activity;
    private View anchorView;
    private int maskColor = 0xCC000000;
    /**
     * A highlight colour of 0 is fully transparent, so the hole shows the screen unchanged.
     */
    private int highlightColor = 0;
    private float cornerRadius = defaultCornerRadius;
    private float highlightPadding = defaultPadding;
    private int descriptionLayout;
    /**
     * Only Gravity.BOTTOM changes placement; any other value centres the description.
     */
    private int gravity = Gravity.CENTER;
    private boolean roundHighlight = false;
    /**
     * Extra vertical pixels between the bottom of the hole and the description, used only with
     * BOTTOM.
     */
    private int offset = 0;
    private View.OnTouchListener outsideTouchListener;
    /**
     * Keyed by view id; setting the same id again replaces the earlier listener.
     */
    private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
    private TutorialView overlay;

    private TutorialBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Sets the default corner radius (4dp) and padding (8dp) of the highlights for this screen size. */
    public static void init(Context context) {
        // On a screen with density 2.0, 4dp becomes 8 pixels and 8dp becomes 16.
        defaultCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        defaultPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    public static TutorialBuilder with(Activity activity) {
        return new TutorialBuilder(activity);
    }

    public TutorialBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public TutorialBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public TutorialBuilder setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public TutorialBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public TutorialBuilder setHighlightPadding(float highlightPadding) {
        this.highlightPadding = highlightPadding;
        return this;
    }

    public TutorialBuilder setDescriptionLayout(int descriptionLayout, int gravity) {
        this.descriptionLayout = descriptionLayout;
        this.gravity = gravity;
        return this;
    }

    public TutorialBuilder setRoundHighlight(boolean roundHighlight) {
        this.roundHighlight = roundHighlight;
        return this;
    }

    public TutorialBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public TutorialBuilder setOutSideTouchHideListener(View.OnTouchListener listener) {
        this.outsideTouchListener = listener;
        return this;
    }

    /** Wires the listener to the view of that id in the description layout. */
    public TutorialBuilder setOnDescriptionClickListener(int id, View.OnClickListener listener) {
        clickListeners.put(id, listener);
        return this;
    }

    public void show() {
        // Calling show while an overlay is up replaces it rather than stacking a second one.
        removeOverlay();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new TutorialView(activity);
        // The description is inflated with the overlay as parent only for its layout params and is
        // added next as child 0. onLayout and onTouchEvent read it through getChildAt(0).
        View description = LayoutInflater.from(activity).inflate(descriptionLayout, overlay, false);
        for (int i = 0; i < clickListeners.size(); i++) {
            View view = description.findViewById(clickListeners.keyAt(i));
            // An id that is not found in the description is skipped.
            if (view != null) {
                view.setOnClickListener(clickListeners.valueAt(i));
            }
        }
        overlay.addView(description);
        // Added to the decor view with match_parent, so the overlay covers the whole window.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay; the description listeners are set anew for the next show. */
    public void dismiss() {
        removeOverlay();
        // Clearing the listeners means they must be set again before the next show.
        clickListeners.clear();
    }

    private void removeOverlay() {
        // The parent is null once the overlay has been removed, so a repeated dismiss does
        // nothing.
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    /** The mask with its hole over the anchor, holding the description layout. */
    private class TutorialView extends FrameLayout {

        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();

        TutorialView(Context context) {
            super(context);
            setClickable(true);
        }

        /** The anchor's bounds in this view, grown by the padding. */
        private void measureHole() {
            int[] anchor = new int[2];
            int[] self = new int[2];
            // Both positions are in window coordinates, so their difference places the anchor
            // inside the overlay. For an anchor at (100, 300) and an overlay at (0, 50), left is
            // 100 and top is 250. With 16 pixels of padding, the hole starts at (84, 234).
            anchorView.getLocationInWindow(anchor);
            getLocationInWindow(self);
            float left = anchor[0] - self[0];
            float top = anchor[1] - self[1];
            hole.set(left - highlightPadding, top - highlightPadding,
                    left + anchorView.getWidth() + highlightPadding, top + anchorView.getHeight() + highlightPadding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            measureHole();
            View description = getChildAt(0);
            // FrameLayout still measures the child, but this method replaces its placement. Any
            // layout gravity set on the description is therefore ignored.
            int width = description.getMeasuredWidth();
            int height = description.getMeasuredHeight();
            int x = (getWidth() - width) / 2;
            int y = (getHeight() - height) / 2;
            if (gravity == Gravity.BOTTOM) {
                // With BOTTOM, the description is centred on the hole and then clamped into the
                // overlay's width. For an overlay 1080 wide, a description 600 wide and a hole
                // centred at 100, the result is -200, clamped to 0. y is the hole bottom plus
                // offset and is not clamped.
                x = Math.max(0, Math.min(getWidth() - width, (int) hole.centerX() - width / 2));
                y = (int) hole.bottom + offset;
            }
            description.layout(x, y, x + width, y + height);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Recomputed on every draw so the hole follows the anchor's current position.
            measureHole();
            Path path = new Path();
            if (roundHighlight) {
                // The circle's diameter is the larger side of the padded rectangle; for example,
                // 120 by 80 gives a radius of 60.
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                path.addRoundRect(hole, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            maskPaint.setColor(maskColor);
            highlightPaint.setColor(highlightColor);
            // The highlight fills the hole first. The fill type is then inverted so the same path
            // paints everything outside it with the mask, and the children are drawn over both.
            canvas.drawPath(path, highlightPaint);
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, maskPaint);
            super.dispatchDraw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View description = getChildAt(0);
            // A half-open bounds test in the overlay's coordinates: a touch exactly on the right
            // or bottom edge counts as outside.
            boolean inDescription = description != null && event.getX() >= description.getLeft() && event.getX() < description.getRight()
                    && event.getY() >= description.getTop() && event.getY() < description.getBottom();
            // Only a touch-down outside the description reacts. The outside-touch listener
            // receives the event after the overlay has been removed.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !inDescription) {
                View.OnTouchListener listener = outsideTouchListener;
                dismiss();
                if (listener != null) {
                    listener.onTouch(this, event);
                }
            }
            // Every touch is consumed, so views under the overlay receive none while it shows.
            return true;
        }
    }
}
