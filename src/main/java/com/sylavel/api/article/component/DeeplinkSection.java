/*
 * Renders a section row that shows an app wordmark, with an optional sponsor logo and "powered by"
 * label, and opens an app when clicked. The constructors store the icon ids and package name.
 * onBindViewHolder pushes the icons into the DeeplinkViewHolder's views. onRowClick tries to
 * launch the app named by packageName, falls back to its store page, and then notifies the
 * caller's listener.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class DeeplinkSection extends Row {
    private View.OnClickListener clickListener;

    private int iconRes;
    /**
     * Drawable id for the sponsor logo. The default of 0, kept by the five-argument constructor,
     * means no logo, and onBindViewHolder then hides both the logo and its label.
     */
    private int secondaryIconRes = 0;
    private String packageName;

    public DeeplinkSection(Context context,
                           RowStyle rowStyle,
                           int iconRes,
                           String packageName,
                           View.OnClickListener clickListener) {
        super(context, RowType.SECTION_DEEPLINK_SC, R.layout.section_item_deeplink_sc, rowStyle);
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.clickListener = clickListener;
    }

    public DeeplinkSection(Context context,
                           RowStyle rowStyle,
                           int iconRes,
                           int secondaryIconRes,
                           String packageName,
                           View.OnClickListener clickListener) {
        this(context, rowStyle, iconRes, packageName, clickListener);
        this.secondaryIconRes = secondaryIconRes;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View root) {
        return new DeeplinkViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        DeeplinkViewHolder deeplinkViewHolder = (DeeplinkViewHolder) viewHolder;
        deeplinkViewHolder.wordmarkView.setImageResource(iconRes);
        // Each branch sets both views because RecyclerView reuses holders: a row without a logo
        // must hide views that an earlier row may have made visible.
        if (secondaryIconRes > 0) {
            deeplinkViewHolder.sponsorLogoView.setImageResource(secondaryIconRes);
            deeplinkViewHolder.sponsorLogoView.setVisibility(View.VISIBLE);
            deeplinkViewHolder.poweredByView.setVisibility(View.VISIBLE);
        } else {
            deeplinkViewHolder.sponsorLogoView.setVisibility(View.GONE);
            deeplinkViewHolder.poweredByView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRowClick(Row item, View view) {
        // Launching needs both a context and a non-empty package name. Without them this step is
        // skipped, but the listener below still runs.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // for example when it is not installed. addCategory then throws, and the catch opens
            // the store page for the same package instead.
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                context.startActivity(launchIntent);
            } catch (Exception ex) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                context.startActivity(intent);
            }
        }

        // Runs after the launch attempt whichever path it took, so the caller hears about every
        // click.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }

    public static class DeeplinkViewHolder extends RecyclerView.ViewHolder {
        private ImageView wordmarkView;
        private ImageView sponsorLogoView;
        private TextView poweredByView;

        public DeeplinkViewHolder(View root) {
            super(root);

            wordmarkView = (ImageView) root.findViewById(R.id.imageview_wordmark);
            sponsorLogoView = (ImageView) root.findViewById(R.id.section_item_deeplink_sc_sponsor_logo);
            poweredByView = (TextView) root.findViewById(R.id.section_item_deeplink_sc_powered_by);
        }
    }
}
