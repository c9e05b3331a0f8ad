/*
 * Drives CardAdapter with Robolectric on a laid-out RecyclerView and checks each card's views,
 * text, style, images, report badge and click handling. A local HttpServer on a free port serves
 * blank PNGs whose width comes from the request path, so a bitmap's width tells which URL was
 * loaded. Each test clears the style singleton through reflection, so style changes made in one
 * test do not reach the next. Helpers show a list, scroll to a position and idle the main looper
 * so holders are bound before any assertion.
 */
package com.igaworks.adpopcorn.nativead.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Each job of the card library, through CardAdapter on a laid-out RecyclerView. The screen is
 * 1080px wide at density 3, as in CardAdapter's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CardAdapterTest {
    /**
     * Holds back every /slow/ response until a test or tearDown counts it down, so a test can
     * change a card before its image arrives.
     */
    private final CountDownLatch slowImage = new CountDownLatch(1);
    private Activity activity;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps style changes for the whole process; clearing it makes the next
        // getInstance build a fresh one with the default styles.
        ReflectionHelpers.setStaticField(ApStyleManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port; base reads the chosen one back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /W.png is a W x 2 image; /slow/W.png waits for the test first.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.startsWith("/slow/")) {
                    slowImage.await();
                }
                // Every non-digit is stripped, so both /7.png and /slow/7.png give a width of 7,
                // and the decoded bitmap's width names the URL it came from.
                int width = Integer.parseInt(path.replaceAll("\\D", ""));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", png);
                // The exact length is known because the PNG was encoded into memory first.
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            } catch (InterruptedException e) {
                // Reached only when the wait is interrupted; closing without headers makes the
                // loader's read fail, so it returns without setting an image.
                exchange.close();
            }
        });
        // A cached pool lets a waiting slow request run beside the fast ones instead of blocking
        // them on a single thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Releases any slow handler still waiting, so its thread does not stay blocked once the
        // test ends.
        slowImage.countDown();
        server.stop(0);
    }

    /**
     * Makes a fresh RecyclerView the activity content and idles the main looper so layout runs and
     * the visible holders are created and bound before it returns.
     */
    private RecyclerView show(List<CampaignModel> items, View.OnClickListener listener) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CardAdapter(activity, items, listener));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Scrolling first binds holders that were off screen; without it
     * findViewHolderForAdapterPosition can return null and this line would throw.
     */
    private View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CampaignModel campaign(String title) {
        CampaignModel campaign = new CampaignModel();
        campaign.setTitle(title);
        return campaign;
    }

    private static CampaignModel cta(String ctaText, String secondaryCtaText, int reward, int secondaryReward) {
        CampaignModel campaign = campaign("A");
        campaign.setCtaText(ctaText);
        campaign.setSecondaryCtaText(secondaryCtaText);
        campaign.setReward(reward);
        campaign.setSecondaryReward(secondaryReward);
        return campaign;
    }

    /**
     * Polls up to 500 times at 10ms, about 5 seconds, idling the main looper each round so the
     * loader's posted setImageBitmap runs; if no drawable ever appears the cast of null throws
     * NullPointerException.
     */
    private static Bitmap awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) card(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void cardIsBuiltWithImageTextBoxCtaBadgeAndRoundBackground() {
        // Views are looked up by ids 0 to 5: image, text box, title, description, CTA and report
        // badge. The expected sizes are dp times density 3: 936 and 492px are 312 and 164dp, and
        // the CTA's 333px minimum is 111dp.
        View card = card(show(Arrays.asList(campaign("A")), null), 0);
        ImageView image = card.findViewById(0);
        assertEquals(936, image.getLayoutParams().width);
        assertEquals(492, image.getLayoutParams().height);
        LinearLayout textBox = card.findViewById(1);
        assertSame(textBox, card.findViewById(2).getParent());
        assertSame(textBox, card.findViewById(3).getParent());
        // Without the outline style the text box has a plain white ColorDrawable; the outline
        // style set below swaps it for a GradientDrawable.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) textBox.getBackground()).getColor());
        TextView cta = card.findViewById(4);
        assertEquals(333, cta.getMinWidth());
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) cta.getLayoutParams()).gravity);
        View badge = card.findViewById(5);
        assertSame(card, badge.getParent());
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
        View content = (View) image.getParent();
        // The round background sits on the image's parent, not on the card root that also holds
        // the badge.
        assertEquals(R.drawable.rcpm_card_round_bg, shadowOf(content.getBackground()).getCreatedFromResId());

        // A style change reaches only holders built afterwards, so a new list is shown to see it.
        ApStyleManager.getInstance().setStyle("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE", true);
        card = card(show(Arrays.asList(campaign("A")), null), 0);
        assertTrue(card.findViewById(1).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void primaryTextWinsSecondaryStandsInAndNeitherIsInvisible() {
        CampaignModel both = campaign("Title");
        both.setSecondaryTitle("Second title");
        both.setDescription("Description");
        both.setSecondaryDescription("Second description");
        CampaignModel secondary = campaign(null);
        secondary.setSecondaryTitle("Second title");
        secondary.setSecondaryDescription("Second description");
        RecyclerView list = show(Arrays.asList(both, secondary, campaign(null)), null);

        assertEquals("Title", text(list, 0, 2));
        assertEquals("Description", text(list, 0, 3));
        assertEquals("Second title", text(list, 1, 2));
        assertEquals("Second description", text(list, 1, 3));
        // With no title of either kind the views are INVISIBLE rather than GONE, so they keep
        // their space in the layout.
        assertEquals(View.INVISIBLE, card(list, 2).findViewById(2).getVisibility());
        assertEquals(View.INVISIBLE, card(list, 2).findViewById(3).getVisibility());
    }

    @Test
    public void ctaTextShowsCompletionRewardPrefixOrDefault() {
        CampaignModel completed = cta("Install", null, 50, 0);
        completed.setCompleted(true);
        CampaignModel participated = cta(null, null, 0, 0);
        participated.setParticipated(true);
        // Same values as the row before it but with the secondary flag, so the two rows differ
        // only in which reward is shown.
        CampaignModel noTextSecondary = cta(null, null, 5, 9);
        noTextSecondary.setSecondary(true);
        RecyclerView list = show(Arrays.asList(completed, participated, cta("Install", null, 50, 0),
                cta("Install", null, 0, 0), cta(null, "Play", 1, 7), cta(null, "Play", 1, 0),
                cta(null, null, 5, 9), noTextSecondary), null);

        // Rows 0 and 1: completed or participated replace any text and reward with the completion
        // default text.
        assertEquals("Completed", text(list, 0, 4));
        assertEquals("Completed", text(list, 1, 4));
        // A reward above 0 is put before the text as "+N ", while 0 leaves it bare.
        assertEquals("+50 Install", text(list, 2, 4));
        assertEquals("Install", text(list, 3, 4));
        // With no primary text the secondary text is used together with the secondary reward, so
        // the primary reward 1 is ignored, and secondary reward 0 gives no prefix.
        assertEquals("+7 Play", text(list, 4, 4));
        assertEquals("Play", text(list, 5, 4));
        // With neither text the default Points is used, and the secondary flag picks reward 9 over
        // 5.
        assertEquals("+5 Points", text(list, 6, 4));
        assertEquals("+9 Points", text(list, 7, 4));
    }

    @Test
    public void ctaLookFollowsLineTypeAndRewardIcon() {
        TextView cta = card(show(Arrays.asList(campaign("A")), null), 0).findViewById(4);
        // The filled button's colour is the style's int value, read back from its GradientDrawable
        // fill.
        int blue = ApStyleManager.getInstance().getInt("NATIVE_RCPM_CTA_BTN_COLOR");
        assertEquals(blue, ((GradientDrawable) cta.getBackground()).getColors()[0]);
        // With the default icon id no left compound drawable is set.
        assertNull(cta.getCompoundDrawables()[0]);

        ApStyleManager style = ApStyleManager.getInstance();
        style.setStyle("NATIVE_RCPM_CTA_BTN_LINE_TYPE", true);
        // The outlined button reads the same key as a string for Color.parseColor, so the colour
        // is set here as text.
        style.setStyle("NATIVE_RCPM_CTA_BTN_COLOR", "#3478f6");
        style.setStyle("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID", R.drawable.rcpm_card_round_bg);
        style.setStyle("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE", new APSize(20, 10));
        cta = card(show(Arrays.asList(campaign("A")), null), 0).findViewById(4);
        // Outlined, the fill is 0xFFFFFF, white with zero alpha, so only the outline is drawn.
        assertEquals(0xFFFFFF, ((GradientDrawable) cta.getBackground()).getColors()[0]);
        // The 20 x 10dp icon size becomes 60 x 30px bounds at density 3, on the left compound
        // drawable.
        assertEquals(new Rect(0, 0, 60, 30), cta.getCompoundDrawables()[0].getBounds());

        style.setStyle("NATIVE_RCPM_CTA_BTN_COLOR", "blue-ish");
        RecyclerView list = show(new ArrayList<>(), null);
        // An unparseable colour makes Color.parseColor throw IllegalArgumentException when a
        // holder is built; the list is empty so only this direct createViewHolder call builds one.
        assertThrows(IllegalArgumentException.class, () -> list.getAdapter().createViewHolder(list, 0));
    }

    @Test
    public void cardImageIsPrimaryOrSecondaryAndLateImageOfRecycledCardIsDropped() throws Exception {
        CampaignModel primary = campaign("A");
        // Widths 3 and 5 show which of the two URLs a card loaded.
        primary.setImageUrl(base + "3.png");
        primary.setSecondaryImageUrl(base + "5.png");
        CampaignModel secondary = campaign("A");
        secondary.setImageUrl(base + "3.png");
        secondary.setSecondaryImageUrl(base + "5.png");
        secondary.setSecondary(true);
        RecyclerView list = show(Arrays.asList(primary, secondary), null);
        assertEquals(3, awaitImage(card(list, 0).findViewById(0)).getWidth());
        assertEquals(5, awaitImage(card(list, 1).findViewById(0)).getWidth());

        // The server holds this response, so the load is still pending when the holder is rebound
        // to another campaign.
        CampaignModel slow = campaign("A");
        slow.setImageUrl(base + "slow/7.png");
        list = show(Arrays.asList(slow), null);
        ImageView image = card(list, 0).findViewById(0);
        ((CardAdapter) list.getAdapter()).setItems(Arrays.asList(primary));
        list.getAdapter().notifyDataSetChanged();
        // The same ImageView is reused, so the late slow/7.png result targets a view whose tag now
        // names 3.png.
        assertSame(image, card(list, 0).findViewById(0));
        assertEquals(3, awaitImage(image).getWidth());
        // Releasing the slow response and idling lets its result reach the main thread, where the
        // tag check drops it and the view keeps width 3.
        slowImage.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, awaitImage(image).getWidth());
    }

    @Test
    public void reportBadgeShowsOnlyWithBothUrlsAndOpensTheLink() throws Exception {
        CampaignModel both = campaign("A");
        both.setReportIconUrl(base + "4.png");
        both.setReportLinkUrl("https://example.com/report");
        CampaignModel iconOnly = campaign("A");
        iconOnly.setReportIconUrl(base + "4.png");
        // An empty link counts as missing, like a null one, so this badge stays hidden even with
        // an icon.
        iconOnly.setReportLinkUrl("");
        CampaignModel linkOnly = campaign("A");
        linkOnly.setReportLinkUrl("https://example.com/report");
        RecyclerView list = show(Arrays.asList(both, iconOnly, linkOnly), null);

        ImageView badge = card(list, 0).findViewById(5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(4, awaitImage(badge).getWidth());
        // The click starts an ACTION_VIEW intent for the link with FLAG_ACTIVITY_NEW_TASK as its
        // only flag.
        badge.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/report", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // Hidden badges are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, card(list, 1).findViewById(5).getVisibility());
        assertEquals(View.INVISIBLE, card(list, 2).findViewById(5).getVisibility());
    }

    @Test
    public void oneClickListenerHearsEveryCard() {
        List<View> clicked = new ArrayList<>();
        // One listener is given once; each card's root view reaches it, in the order clicked.
        RecyclerView list = show(Arrays.asList(campaign("A"), campaign("B")), clicked::add);
        View first = card(list, 0);
        first.performClick();
        View second = card(list, 1);
        second.performClick();
        assertEquals(Arrays.asList(first, second), clicked);
    }

    @Test
    public void setItemsThenNotifyShowsTheNewListAndNullShowsNone() {
        RecyclerView list = show(Arrays.asList(campaign("Old")), null);
        CardAdapter adapter = (CardAdapter) list.getAdapter();
        // The new list shows only after notifyDataSetChanged, which rebinds the holders.
        adapter.setItems(Arrays.asList(campaign("New"), campaign("Newer")));
        adapter.notifyDataSetChanged();
        assertEquals("New", text(list, 0, 2));
        assertEquals("Newer", text(list, 1, 2));

        // A null list counts as zero items, so after layout the RecyclerView has no children.
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
