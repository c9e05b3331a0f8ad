/*
 * Builds the campaign card views for a RecyclerView entirely in code and binds each CampaignModel
 * to a CardViewHolder. The constructor prepares one shared text-box background. createItemView
 * lays out each card, sizing it from the screen width. onCreateViewHolder hands the new view to a
 * CardViewHolder, which finds its children by the numeric ids set here. onBindViewHolder then
 * attaches the shared click listener and passes the item at that position to bindItem.
 */
package com.igaworks.adpopcorn.nativead.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.style.ApStyleManager;

import java.util.List;

/**
 * Adapter for campaign cards. Every card view is built in code, and CardViewHolder looks up its
 * views by the ids set here.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it may be null, in which case the
     * adapter shows no cards.
     */
    private List<CampaignModel> items;
    private Context context;
    private OnClickListener clickListener;
    /**
     * Built once in the constructor and reused as the background of every card's text box when the
     * outline style is on, so all cards share this one drawable instance.
     */
    private GradientDrawable textBoxBackground;

    public CardAdapter(Context context, List<CampaignModel> items, OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;

        int cornerRadius = DisplayUtils.dpToPx(context, 6);
        int strokeColor = Color.parseColor("#eeeeee");
        int strokeSize = DisplayUtils.dpToPx(context, 1);

        // Both gradient stops are opaque white, so the gradient paints a solid white fill under
        // the stroke.
        textBoxBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFFFF, 0xFFFFFFFF});
        textBoxBackground.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the bottom corners are rounded, so the box joins the image above it
        // with square top edges.
        textBoxBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        textBoxBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        textBoxBackground.setStroke(strokeSize, strokeColor);
    }

    /**
     * Keeps the image at a 312:164 aspect ratio for any card width. For example, a width of 1032
     * px gives scaleX 3.3077 and a height of (int) 542.46 = 542 px; the cast truncates rather than
     * rounds.
     */
    private int scaleHeight(int width) {
        double scaleX = (double) width / 312;
        return (int) (164 * scaleX);
    }

    /**
     * Ids: 0 image, 1 text box, 2 title, 3 description, 4 CTA, 5 report badge. Changing ids 0 or 2–5
     * breaks the lookups in CardViewHolder.
     */
    private View createItemView() {
        FrameLayout itemView = new FrameLayout(context);
        itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout rootContent = new LinearLayout(context);
        rootContent.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootContent.setGravity(Gravity.CENTER_HORIZONTAL);
        rootContent.setOrientation(LinearLayout.VERTICAL);

        //custom-shaped clip round rect of root
        rootContent.setBackgroundResource(com.igaworks.adpopcorn.R.drawable.rcpm_card_round_bg);
        // Clipping to the outline makes the square image corners follow the rounded background. It
        // is applied only on SDK levels above LOLLIPOP, and on older devices the image corners
        // stay square.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            rootContent.setClipToOutline(true);
        }

        // Each card is the screen width less 48 dp of margin. The image, text box and title all
        // use this width, and the image height is derived from it.
        int cardWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(context, 48);
        int cardHeight = scaleHeight(cardWidth);

        ImageView carouselImg = new ImageView(context);
        carouselImg.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
        carouselImg.setId(0);
        rootContent.addView(carouselImg);

        LinearLayout textBox = new LinearLayout(context);
        LinearLayout.LayoutParams textBoxParams = new LinearLayout.LayoutParams(cardWidth, DisplayUtils.dpToPx(context, 75));
        textBoxParams.bottomMargin = DisplayUtils.dpToPx(context, 12);
        textBox.setLayoutParams(textBoxParams);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setGravity(Gravity.CENTER_VERTICAL);
        textBox.setId(1);
        // The style flag chooses between the shared outlined drawable and a plain white
        // background.
        if(ApStyleManager.getInstance().getBoolean("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE")){
            textBox.setBackgroundDrawable(textBoxBackground);
        } else {
            textBox.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        rootContent.addView(textBox);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(cardWidth, DisplayUtils.dpToPx(context, 19));
        titleParams.bottomMargin = DisplayUtils.dpToPx(context, 8);
        title.setPadding(DisplayUtils.dpToPx(context, 16), 0, DisplayUtils.dpToPx(context, 16), 0);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setIncludeFontPadding(false);
        title.setId(2);
        title.setSingleLine();
        textBox.addView(title);

        TextView desc = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(cardWidth, DisplayUtils.dpToPx(context, 16));
        desc.setPadding(DisplayUtils.dpToPx(context, 16), 0, DisplayUtils.dpToPx(context, 16), 0);
        desc.setLayoutParams(descParams);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        desc.setIncludeFontPadding(false);
        desc.setSingleLine();
        desc.setId(3);
        textBox.addView(desc);

        TextView ctaBtn = new TextView(context);
        LinearLayout.LayoutParams ctaBtnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 36));
        // The CTA is a direct child of rootContent, below the text box, and is pushed to the right
        // edge. Its minimum width of 111 dp keeps short labels from shrinking it.
        ctaBtnParams.gravity = Gravity.RIGHT;
        ctaBtn.setLayoutParams(ctaBtnParams);
        ctaBtn.setMinWidth(DisplayUtils.dpToPx(context, 111));
        ctaBtn.setGravity(Gravity.CENTER);
        ctaBtn.setId(4);
        rootContent.addView(ctaBtn);

        itemView.addView(rootContent);

        // The report badge sits on the outer FrameLayout rather than in rootContent. This overlays
        // it on the image's top-right corner without changing the vertical layout.
        ImageView adReportBtn = new ImageView(context);
        FrameLayout.LayoutParams adReportBtnParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 15));
        adReportBtnParams.gravity = Gravity.TOP|Gravity.RIGHT;
        adReportBtnParams.topMargin = DisplayUtils.dpToPx(context, 5);
        adReportBtnParams.rightMargin = DisplayUtils.dpToPx(context, 5);
        adReportBtn.setLayoutParams(adReportBtnParams);
        adReportBtn.setId(5);
        itemView.addView(adReportBtn);

        return itemView;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The view is built with the context passed to the constructor. The holder receives the
        // parent's context, which it uses for dp conversion, image loading and starting the report
        // activity.
        View view = createItemView();

        return new CardViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // The listener is set again on every bind because item views are recycled. The same
        // listener instance is shared by all cards.
        holder.itemView.setOnClickListener(clickListener);
        holder.bindItem(items.get(position));
    }

    /**
     * Only the reference is replaced; getItemCount and onBindViewHolder read the new list on their
     * next calls.
     */
    public void setItems(List<CampaignModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }
}
