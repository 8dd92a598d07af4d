// Stand-in for com.bvapp.arcmenulibrary.ArcMenu, which no registry serves: a hub button in the
// bottom corner opens and closes a quarter arc of items, each over its tooltip label when
// tooltips are on. Tapping an item closes the menu and runs its listener.
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu extends FrameLayout {
    private final float density = getResources().getDisplayMetrics().density;
    private final List<View> items = new ArrayList<>();
    private boolean open;
    private boolean showTooltip;
    private int toolTipBackColor;
    private int toolTipCorner;
    private int toolTipPadding;
    private int toolTipTextSize;
    private int toolTipTextColor;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button hub = new Button(context);
        hub.setText("Menu");
        hub.setOnClickListener(v -> setOpen(!open));
        addView(hub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void showTooltip(boolean showTooltip) {
        this.showTooltip = showTooltip;
    }

    public void setToolTipBackColor(int color) {
        toolTipBackColor = color;
    }

    public void setToolTipCorner(int corner) {
        toolTipCorner = corner;
    }

    public void setToolTipPadding(int padding) {
        toolTipPadding = padding;
    }

    public void setToolTipTextSize(int size) {
        toolTipTextSize = size;
    }

    public void setToolTipTextColor(int color) {
        toolTipTextColor = color;
    }

    public void addItem(View item, String tooltip, final OnClickListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * density);
        row.addView(item, size, size);
        if (showTooltip) {
            TextView label = new TextView(getContext());
            label.setText(tooltip);
            label.setTextSize(toolTipTextSize);
            label.setTextColor(toolTipTextColor);
            int padding = (int) (toolTipPadding * density);
            label.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(toolTipBackColor);
            background.setCornerRadius(toolTipCorner * density);
            label.setBackground(background);
            row.addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        row.setOnClickListener(v -> {
            setOpen(false);
            listener.onClick(v);
        });
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        items.add(row);
        // Spread the items evenly from beside the hub (0 degrees) to above it (90 degrees).
        float radius = 200 * density;
        for (int i = 0; i < items.size(); i++) {
            double angle = Math.PI / 2 * i / Math.max(1, items.size() - 1);
            items.get(i).setTranslationX((float) (-radius * Math.cos(angle)));
            items.get(i).setTranslationY((float) (-radius * Math.sin(angle)));
        }
        setOpen(open);
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (View row : items) {
            row.setVisibility(open ? VISIBLE : GONE);
        }
    }
}
