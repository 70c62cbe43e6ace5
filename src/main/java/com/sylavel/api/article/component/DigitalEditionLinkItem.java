/*
 * Shows a promotional row that links to a separate digital edition app, with a logo, a two-font
 * message and a button. The constructor checks once whether that app's package is installed, and
 * bind uses that cached result to label the button as open or download. The view holder builds the
 * message spannable when it is created, and bind only assigns it. The kicker-hidden flag chooses
 * between a two-line message and a single enlarged line with a rearranged layout. Tapping the
 * button launches the app, and if launching fails it opens the app's market page instead.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.CustomTypefaceSpan;

public class DigitalEditionLinkItem extends ArticleCardComponent {

    private boolean digitalEditionInstalled;
    private int layoutIndex;

    private static class DigitalEditionLinkViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView logoView;
        public TextView messageView;
        public Button startButton;
        public SpannableString messageText;

        /**
         * indexHidden comes from isKickerHidden when the holder is created, so the message layout
         * is fixed for the life of the holder.
         */
        public DigitalEditionLinkViewHolder(View itemView, boolean digitalEditionInstalled, boolean indexHidden) {
            super(itemView);
            Context ctx = itemView.getContext();
            logoView = itemView.findViewById(R.id.imageview_de_link_logo);
            messageView = itemView.findViewById(R.id.textview_de_link_message);
            startButton = itemView.findViewById(R.id.button_de_link_start);

            startButton.setTypeface(TypefaceCache.getTypefaceForAsset(ctx, ctx.getString(R.string.font_roboto_bold)));
            // The lambda captures the holder's context, and the click starts activities from that
            // context.
            startButton.setOnClickListener(view -> {
                launchDigitalEdition(ctx, view);
            });

            String messageString = itemView.getContext().getString(R.string.de_deeplink_title);

            // Break the title onto two lines after its first 16 characters
            String text = !indexHidden ? new StringBuffer().append(messageString.substring(0, 16)).append("\n").append(messageString.substring(16, messageString.length())).toString() : messageString;

            messageText = new SpannableString(text);

            CustomTypefaceSpan robotoBoldSpan = new CustomTypefaceSpan("", TypefaceCache.getTypefaceForAsset(itemView.getContext(),
                    itemView.getContext().getString(R.string.font_roboto_condensed_bold)));
            CustomTypefaceSpan robotoLightSpan = new CustomTypefaceSpan("", TypefaceCache.getTypefaceForAsset(itemView.getContext(),
                    itemView.getContext().getString(R.string.font_roboto_condensed_light)));

            // Bold covers the first 15 characters of the split text, or the first 16 of the whole
            // text. The light font and the sky-blue colour both run from that same index to the
            // end.
            int spanRobotoBoldEndIndex = indexHidden ? 16 : 15;
            messageText.setSpan(robotoBoldSpan, 0, spanRobotoBoldEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            messageText.setSpan(robotoLightSpan, spanRobotoBoldEndIndex, messageText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.sky_blue));
            int spanColorEndIndex = indexHidden ? 16 : 15;
            messageText.setSpan(colorSpan, spanColorEndIndex, messageText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The single-line variant enlarges all the text 1.42 times and moves the button from
            // below the message to its right, centring both vertically. An anchor of 0 in addRule
            // clears the BELOW rule.
            if (indexHidden) {
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.42f);
                messageText.setSpan(sizeSpan, 0, messageText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                buttonParams.addRule(RelativeLayout.RIGHT_OF, R.id.textview_de_link_message);
                buttonParams.addRule(RelativeLayout.BELOW, 0);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);

                RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                messageParams.addRule(RelativeLayout.CENTER_VERTICAL);

                // Only in this variant does the logo get the activity horizontal margin on both
                // its left and right sides.
                int margins = itemView.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                logoParams.setMargins(margins, 0, margins, 0);
            }
        }

        /**
         * Asks the package manager for the app's launch intent and starts it.
         * getLaunchIntentForPackage returns null when the app is absent, so addCategory then
         * throws. Any exception falls through to viewing a market details URI for the same
         * package.
         */
        private static void launchDigitalEdition(Context ctx, View view) {
            String digitalEditionPkg = ctx.getString(R.string.digital_edition_package);
            try {
                Intent appStart = ctx.getPackageManager().getLaunchIntentForPackage(digitalEditionPkg);
                appStart.addCategory(Intent.CATEGORY_LAUNCHER);
                ctx.startActivity(appStart);
            } catch (Exception e) {
                if(digitalEditionPkg != null) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + digitalEditionPkg)));
                }
            }
        }
    }

    public DigitalEditionLinkItem(Context context, int layoutIndex) {
        // Neither a story nor a row style is passed, and the row type and layout are fixed.
        super(context, null, Row.RowType.SECTION_DEEPLINK, R.layout.section_row_de_link, null);
        this.layoutIndex = layoutIndex;
        digitalEditionInstalled = isDigitalEditionInstalled(context);
    }

    /**
     * Returns true when the package manager finds application info for the package, and false when
     * it throws NameNotFoundException.
     */
    private boolean isDigitalEditionInstalled(Context context) {
        String digitalEditionPkg = context.getString(R.string.digital_edition_package);
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(digitalEditionPkg, PackageManager.GET_ACTIVITIES);
            if(info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new DigitalEditionLinkViewHolder(itemView, digitalEditionInstalled, isKickerHidden());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        DigitalEditionLinkViewHolder deLinkHolder = (DigitalEditionLinkViewHolder) holder;

        // The button text follows the install state read in the constructor, so installing the app
        // while this item exists changes nothing until a new item is built.
        if(digitalEditionInstalled) {
            deLinkHolder.startButton.setText(deLinkHolder.itemView.getContext().getString(R.string.open_app));
        } else {
            deLinkHolder.startButton.setText(deLinkHolder.itemView.getContext().getString(R.string.download_app));
        }
        // The logo is loaded from a URI string held in resources.
        deLinkHolder.logoView.setImageURI(context.getString(R.string.digital_edition_image));
        deLinkHolder.messageView.setText(deLinkHolder.messageText);
    }

    @Override
    public boolean isSelectable() {
        // The row itself is not selectable; taps are handled by the button's own listener.
        return false;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }
}
