package com.evdelor.android.balmoral;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A-Z index beside the stand list. A touch picks the letter at that share of the height and
 * moves the list to the position its SectionIndexer adapter gives for that section.
 */
public class SideSelector extends View {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private ListView list;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        list = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int section = (int) (event.getY() / getHeight() * ALPHABET.length);
        section = Math.max(0, Math.min(ALPHABET.length - 1, section));
        list.setSelection(((SectionIndexer) list.getAdapter()).getPositionForSection(section));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float letterHeight = (float) getHeight() / ALPHABET.length;
        for (int i = 0; i < ALPHABET.length; i++) {
            canvas.drawText(String.valueOf(ALPHABET[i]), getWidth() / 2f, letterHeight * (i + 1), paint);
        }
    }
}
