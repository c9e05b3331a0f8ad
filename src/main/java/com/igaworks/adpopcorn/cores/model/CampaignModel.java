/*
 * Holds the content of one campaign card as plain mutable fields, each read and written through
 * its own getter and setter with no checks or copying. Most fields come in a primary and a
 * secondary pair, and the secondary flag is one of the inputs the card uses to choose between
 * them. Unset strings stay null, numbers 0 and flags false.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * The campaign that one card shows.
 */
public class CampaignModel {
    /**
     * When both titles are set and the secondary flag is false, the card shows this one; when this
     * is null it shows secondaryTitle instead.
     */
    private String title;
    private String secondaryTitle;
    private String description;
    private String secondaryDescription;
    /**
     * Button label; when null the card uses secondaryCtaText, and when both are null the style's
     * default text.
     */
    private String ctaText;
    private String secondaryCtaText;
    /**
     * Loaded into the card's image; secondaryImageUrl is loaded instead when secondary is true.
     */
    private String imageUrl;
    private String secondaryImageUrl;
    /**
     * The report badge shows only when both this and reportLinkUrl are non-empty; a click on it
     * opens reportLinkUrl.
     */
    private String reportIconUrl;
    private String reportLinkUrl;
    /**
     * Shown as a "+N " prefix on the button, and 0 shows no prefix; it pairs with ctaText, as
     * secondaryReward pairs with secondaryCtaText.
     */
    private int reward;
    private int secondaryReward;
    /**
     * Either this or participated makes the button show the completion text in place of any CTA
     * text or reward.
     */
    private boolean completed;
    private boolean participated;
    /**
     * Chooses the secondary image, and the secondary reward when neither CTA text is set.
     */
    private boolean secondary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public void setSecondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getSecondaryCtaText() {
        return secondaryCtaText;
    }

    public void setSecondaryCtaText(String secondaryCtaText) {
        this.secondaryCtaText = secondaryCtaText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    public void setSecondaryImageUrl(String secondaryImageUrl) {
        this.secondaryImageUrl = secondaryImageUrl;
    }

    public String getReportIconUrl() {
        return reportIconUrl;
    }

    public void setReportIconUrl(String reportIconUrl) {
        this.reportIconUrl = reportIconUrl;
    }

    public String getReportLinkUrl() {
        return reportLinkUrl;
    }

    public void setReportLinkUrl(String reportLinkUrl) {
        this.reportLinkUrl = reportLinkUrl;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getSecondaryReward() {
        return secondaryReward;
    }

    public void setSecondaryReward(int secondaryReward) {
        this.secondaryReward = secondaryReward;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isParticipated() {
        return participated;
    }

    public void setParticipated(boolean participated) {
        this.participated = participated;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }
}
