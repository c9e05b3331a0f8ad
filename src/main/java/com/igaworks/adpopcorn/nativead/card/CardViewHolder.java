/*
 * Holds one card's views and fills them from a CampaignModel. The constructor reads ApStyleManager
 * once to build the CTA background and the optional reward icon. It then finds the child views by
 * the numeric ids that CardAdapter assigns. bindItem runs on every bind of a recycled holder. It
 * shows primary content and falls back to secondary content where primary is null, picks the CTA
 * label from completion and reward state, loads the card image and shows a report badge that opens
 * a link. Because holders are reused, each branch sets visibility and text explicitly so nothing
 * from the previous item remains.
 */
package com.igaworks.adpopcorn.nativead.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.ApStyleManager;

public class CardViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView ctaView;
    private ImageView badgeView;
    private GradientDrawable ctaBackground;
    /**
     * Stays null unless the style supplies an icon resource. Once loaded, it is reused for every
     * item this holder binds.
     */
    private Drawable rewardIcon = null;


    public CardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        // With the line style, the fill colors are 0xFFFFFF with zero alpha, so the button is
        // transparent and only the 1 dp stroke shows. The stroke color is parsed from the string
        // form of NATIVE_RCPM_CTA_BTN_COLOR. Without the line style, the same key is read as an
        // int and used as a solid fill.
        if(ApStyleManager.getInstance().getBoolean("NATIVE_RCPM_CTA_BTN_LINE_TYPE")) {
            int[] gradient_color = {0xFFFFFF, 0xFFFFFF};
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient_color);
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DisplayUtils.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            ctaBackground.setStroke(DisplayUtils.dpToPx(context, 1), Color.parseColor(ApStyleManager.getInstance().getString("NATIVE_RCPM_CTA_BTN_COLOR")));
        } else {
            int[] gradient_color = {ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_BTN_COLOR"), ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_BTN_COLOR")};
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient_color);
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DisplayUtils.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }

        int resourceId = ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID");
        // The code treats -100 as "no reward icon configured" and skips loading in that case.
        if(resourceId != -100){
            rewardIcon = context.getResources().getDrawable(resourceId);
        }

        // view ids are assigned in CardAdapter.createItemView
        imageView = itemView.findViewById(0);
        titleView = itemView.findViewById(2);
        descView = itemView.findViewById(3);
        ctaView = itemView.findViewById(4);
        badgeView = itemView.findViewById(5);
    }

    /**
     * Title and description each use the primary text when it is non-null, then the secondary
     * text, and are otherwise hidden. INVISIBLE rather than GONE keeps their reserved height, so
     * every card lays out the same. Whether secondary text is used depends only on the primary
     * text being null, not on isSecondary.
     */
    public void bindItem(final CampaignModel item) {
        if (item.getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);
            CommonUtils.setTextStyle(titleView, item.getTitle(), ApStyleManager.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_SIZE_DP"), ApStyleManager.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, true);
        } else {
            if (item.getSecondaryTitle() == null) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                CommonUtils.setTextStyle(titleView, item.getSecondaryTitle(), ApStyleManager.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_SIZE_DP"), ApStyleManager.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, true);
            }
        }

        if (item.getDescription() != null) {
            descView.setVisibility(View.VISIBLE);
            CommonUtils.setTextStyle(descView, item.getDescription(), ApStyleManager.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_SIZE_DP"), ApStyleManager.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
        } else {
            if (item.getSecondaryDescription() == null) {
                descView.setVisibility(View.INVISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                CommonUtils.setTextStyle(descView, item.getSecondaryDescription(), ApStyleManager.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_SIZE_DP"), ApStyleManager.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
            }
        }

        // A completed or participated campaign always shows the configured completion text,
        // whatever its CTA text or reward. All CTA labels use a fixed text size of 14.
        if (item.isCompleted() || item.isParticipated()){
            String completeText = ApStyleManager.getInstance().getString("NATIVE_RCPM_CTA_COMPLETE_DEFAULT_TEXT");
            CommonUtils.setTextStyle(ctaView, completeText, 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
        } else {
            if (item.getCtaText() != null) {
                // A reward is prefixed only when it is positive. For example, reward 50 with CTA
                // text "Install" shows "+50 Install", while reward 0 shows just "Install".
                if(item.getReward() <= 0){
                    CommonUtils.setTextStyle(ctaView, item.getCtaText(), 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                } else {
                    CommonUtils.setTextStyle(ctaView, "+" + item.getReward() + " " + item.getCtaText(), 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                }
            } else {
                // With no CTA text at all, the default text always gets the reward prefix.
                // isSecondary picks the secondary reward, the same way the card image is picked
                // below.
                if (item.getSecondaryCtaText() == null) {
                    String popCashUnit = ApStyleManager.getInstance().getString("NATIVE_RCPM_CTA_DEFAULT_TEXT");
                    if(item.isSecondary()){
                        CommonUtils.setTextStyle(ctaView, "+" + item.getSecondaryReward() + " " + popCashUnit, 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                    } else {
                        CommonUtils.setTextStyle(ctaView, "+" + item.getReward() + " " + popCashUnit, 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                    }
                } else {
                    // With only the secondary CTA text present, the prefix depends on the
                    // secondary reward being positive, in the same way as for the primary text.
                    if(item.getSecondaryReward() <= 0){
                        CommonUtils.setTextStyle(ctaView, item.getSecondaryCtaText(), 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                    } else {
                        CommonUtils.setTextStyle(ctaView, "+" + item.getSecondaryReward() + " " + item.getSecondaryCtaText(), 14, ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), null, Typeface.NORMAL, 1, TruncateAt.END, false);
                    }
                }
            }
        }

        // Padding and the per-holder CTA background are reapplied on every bind, so they do not
        // depend on what an earlier bind did.
        ctaView.setVisibility(View.VISIBLE);
        ctaView.setPadding(DisplayUtils.dpToPx(context, 12), 0, DisplayUtils.dpToPx(context, 12), 0);
        ctaView.setBackgroundDrawable(ctaBackground);
        // Bounds must be set explicitly because setCompoundDrawables draws the icon at its bounds
        // rather than its intrinsic size. Any exception while reading the size or applying the
        // icon is caught and ignored, and the CTA then keeps whatever icon it already had.
        try {
            if(rewardIcon != null) {
                APSize size = ApStyleManager.getInstance().getSize("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE");
                rewardIcon.setBounds(0, 0, DisplayUtils.dpToPx(context, size.width), DisplayUtils.dpToPx(context, size.height));
                ctaView.setCompoundDrawables(rewardIcon, null, null, null);
                ctaView.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 4));
            }
        } catch (Exception e) {
        }
        // isSecondary chooses the image URL, matching the choice of reward in the default CTA
        // text.
        if (item.isSecondary()) {
            ImageLoader.loadImage(context, item.getSecondaryImageUrl(), imageView, 0, 0, null);
        } else {
            ImageLoader.loadImage(context, item.getImageUrl(), imageView, 0, 0, null);
        }

        // The badge appears only when both the icon URL and the link URL are non-empty; otherwise
        // it is hidden, so a recycled holder never keeps a stale badge. The click listener
        // captures this bind's item, and the next bind replaces it.
        if (CommonUtils.isNotEmpty(item.getReportIconUrl()) && CommonUtils.isNotEmpty(item.getReportLinkUrl())) {
            badgeView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, item.getReportIconUrl(), badgeView, 0, 0, null);
            badgeView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // ACTION_VIEW with the report URL as data lets the system choose an app,
                    // typically a browser, to open the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // This lets startActivity run from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse(item.getReportLinkUrl());
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }
}
