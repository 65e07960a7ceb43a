/*
 * Forwards each scroll change to a single listener set through setMyScrollChangeListener, which
 * replaces any earlier one. The listener gets the new offsets l and t and the old ones, and can
 * copy l onto another view.
 */
package com.valmera.price_ishchilar.Korzina.Debit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells its listener each time it scrolls, so a linked view can follow.
 */
public class LinkedHorizontalScrollView extends HorizontalScrollView {

    public interface LinkScrollChangeListener {
        void onscroll(LinkedHorizontalScrollView v, int l, int t, int oldl, int oldt);
    }

    private LinkScrollChangeListener listener;

    public LinkedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollChangeListener(LinkScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The view scrolls first, so the listener sees offsets that are already applied.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, it behaves as a plain HorizontalScrollView.
        if (listener != null) {
            listener.onscroll(this, l, t, oldl, oldt);
        }
    }
}
