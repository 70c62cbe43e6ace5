/*
 * Builds, once in its constructor, every RowStyle used for section-level cards from a long list of
 * sizes, font families and spacings. Plain styles are RowStyle instances. Grouped styles are
 * container objects whose own size fields are zero or null and whose child styles are attached by
 * setters: linkedGroup holds left, center and right items, bottomBar holds a linked card and a
 * next card, and sharedCard holds a left card and a right card. Some children are the same objects
 * returned by other getters, so those styles share state. The getters return the stored objects
 * directly.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Layout for section level cards.
 */
public class SectionCards implements Serializable {

    private RowStyle primaryCard;

    private SlotItem linkedGroup;
    private RowStyle subCard;
    private RowStyle secondaryCard;
    private RowStyle tertiaryCard;
    private RowStyle heroCard;
    private RowStyle extraCard;
    private LinkedCard bottomBar;
    private SubCardSet sharedCard;
    private RowStyle footerCard;
    private RowStyle sideCard;

    public SectionCards(Context context,
                        String secondaryFontFamily,
                        String tertiaryFontFamily,
                        String extraFontFamily,
                        String subFontFamily,
                        String primaryFontFamily,
                        String bylineFontFamily,
                        String timeFontFamily,
                        int baseTextSize,
                        int secondaryTextSize,
                        int tertiaryTextSize,
                        int extraTextSize,
                        int subTextSize,
                        int primaryTextSize,
                        int bylineTextSize,
                        int timeTextSize,
                        int secondaryLineSpacing,
                        int tertiaryLineSpacing,
                        int extraLineSpacing,
                        int subLineSpacing,
                        int primaryLineSpacing,
                        int captionTextSize,
                        int captionLineSpacing,
                        int tertiaryOffset,
                        int captionColor,
                        Drawable premiumIcon,
                        float captionLineSpacingMultiplier,
                        int slotRightTextSize,
                        String slotRightFontFamily,
                        int slotRightLineSpacing,
                        int footerTextSize,
                        String footerFontFamily,
                        int footerLineSpacing,
                        int sideCardTextSize,
                        String sideCardFontFamily,
                        int sideCardLineSpacing,
                        int nextCardTextSize,
                        String nextCardFontFamily,
                        int nextCardLineSpacing,
                        int sharedLeftTextSize,
                        String sharedLeftFontFamily,
                        int sharedRightTextSize,
                        String sharedRightFontFamily,
                        int sharedLineSpacing
    ) {


        // RowStyle's constructor takes, in order: context, default text size, font family, text
        // size delta, title line spacing, line spacing, premium icon and slideshow icon, as the
        // subclass constructors below show. primaryCard and heroCard get identical arguments,
        // including the premium icon, yet they are separate objects, so changing one leaves the
        // other alone.
        this.primaryCard = new RowStyle(context,
                baseTextSize,
                primaryFontFamily,
                primaryTextSize,
                primaryLineSpacing,
                0,
                premiumIcon,
                null);

        // The container's own style values are all zero or null. It only carries the three item
        // styles that are set further down.
        this.linkedGroup = new SlotItem(context, 0, null, 0, 0, 0, null, null);

        this.secondaryCard = new RowStyle(context,
                baseTextSize,
                secondaryFontFamily,
                secondaryTextSize,
                secondaryLineSpacing,
                0,
                null,
                null);

        // tertiaryOffset fills the line-spacing slot, which the other plain cards leave at 0.
        this.tertiaryCard = new RowStyle(context,
                baseTextSize,
                tertiaryFontFamily,
                tertiaryTextSize,
                tertiaryLineSpacing,
                tertiaryOffset,
                null,
                null);

        this.subCard = new RowStyle(context,
                baseTextSize,
                subFontFamily,
                subTextSize,
                subLineSpacing,
                0,
                null,
                null);

        RowStyle slotRightCard = new RowStyle(
                context,
                baseTextSize,
                slotRightFontFamily,
                slotRightTextSize,
                slotRightLineSpacing,
                0,
                null,
                null);

        // The center and left items are the very objects held in tertiaryCard and secondaryCard,
        // so getSecondaryCard and the group's left item share state. slotRightCard is reachable
        // only through the group.
        linkedGroup.setRightItem(slotRightCard);
        linkedGroup.setCenterItem(tertiaryCard);
        linkedGroup.setLeftItem(secondaryCard);

        // extraCard and footerCard use a longer RowStyle constructor. It also takes
        // sharedLineSpacing after the card's own spacing, and the caption line-spacing multiplier
        // last.
        this.extraCard = new RowStyle(
                context,
                baseTextSize,
                extraFontFamily,
                extraTextSize,
                extraLineSpacing,
                sharedLineSpacing,
                0,
                null,
                null,
                captionLineSpacingMultiplier);

        this.heroCard = new RowStyle(
                context,
                baseTextSize,
                primaryFontFamily,
                primaryTextSize,
                primaryLineSpacing,
                0,
                premiumIcon,
                null);

        this.footerCard = new RowStyle(
                context,
                baseTextSize,
                footerFontFamily,
                footerTextSize,
                footerLineSpacing,
                sharedLineSpacing,
                0,
                null,
                null,
                captionLineSpacingMultiplier);

        // sideCard uses yet another constructor, in which the font family comes before the base
        // text size. It takes the caption multiplier but no second spacing value.
        this.sideCard = new RowStyle(
                context,
                sideCardFontFamily,
                baseTextSize,
                sideCardTextSize,
                sideCardLineSpacing,
                0,
                null,
                null,
                captionLineSpacingMultiplier);

        RowStyle nextCard = new RowStyle(
                context,
                baseTextSize,
                nextCardFontFamily,
                nextCardTextSize,
                nextCardLineSpacing,
                0,
                null,
                null);

        // bottomBar's own values are zero or null. subCard becomes its linked card, the same
        // object getSubCard returns. nextCard is reachable only through bottomBar's getNextCard.
        this.bottomBar = new LinkedCard(context, 0, null, 0, 0, 0, null, null);

        this.bottomBar.setLinkedCard(subCard);

        this.bottomBar.setNextCard(nextCard);

        // sharedCard is a container in the same way. Its left and right styles are built only from
        // the shared sizes and families, with zero spacing.
        this.sharedCard = new SubCardSet(context, 0, null, 0, 0, 0, null, null);

        RowStyle leftCard = new RowStyle(
                context,
                baseTextSize,
                sharedLeftFontFamily,
                sharedLeftTextSize,
                0,
                0,
                null,
                null);

        RowStyle rightCard = new RowStyle(
                context,
                baseTextSize,
                sharedRightFontFamily,
                sharedRightTextSize,
                0,
                0,
                null,
                null);

        sharedCard.setLeftCard(leftCard);

        sharedCard.setRightCard(rightCard);
    }

    public RowStyle getPrimaryCard() {
        return primaryCard;
    }

    /**
     * The return type is RowStyle, so a caller that needs the slot item setters must cast back to
     * SlotItem.
     */
    public RowStyle getLinkedGroup() {
        return linkedGroup;
    }

    public RowStyle getSubCard() {
        return subCard;
    }

    public RowStyle getExtraCard() {
        return extraCard;
    }

    public RowStyle getSecondaryCard() {
        return secondaryCard;
    }

    public RowStyle getHeroCard() {
        return heroCard;
    }

    public RowStyle getFooterCard() {
        return footerCard;
    }

    public LinkedCard getBottomBar() {
        return bottomBar;
    }

    public SubCardSet getSharedCard() {
        return sharedCard;
    }

    /* Shared card style.  */
    public static class SubCardSet extends RowStyle {

        /**
         * Both are null until set, and are filled only by the SectionCards constructor. The
         * container's own RowStyle values stay zero or null.
         */
        private RowStyle leftCard;
        private RowStyle rightCard;

        public SubCardSet(Context context, int defaultTextSize, String fontFamily,
                          int textSizeDelta, int titleLineSpacing, int lineSpacing,
                          Drawable premiumIcon, Drawable slideshowIcon) {
            super(context, defaultTextSize, fontFamily, textSizeDelta, titleLineSpacing, lineSpacing, premiumIcon, slideshowIcon);
        }

        public RowStyle getLeftCard() {
            return leftCard;
        }

        public void setLeftCard(RowStyle leftCard) {
            this.leftCard = leftCard;
        }

        public RowStyle getRightCard() {
            return rightCard;
        }

        public void setRightCard(RowStyle rightCard) {
            this.rightCard = rightCard;
        }
    }
}
