package com.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * STAND-IN for an obfuscated outside class whose code is not part of this project: the key list
 * hands it its adapter and adds it as a RecyclerView.ItemDecoration. This replacement draws a
 * one-pixel divider under every row of the adapter's list but the last.
 */
public class c_2 extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter adapter;
    private final Paint paint = new Paint();

    public c_2(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        paint.setColor(0xFFBDBDBD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(row) < adapter.getItemCount() - 1) {
                canvas.drawRect(parent.getPaddingLeft(), row.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), row.getBottom() + 1, paint);
            }
        }
    }
}
