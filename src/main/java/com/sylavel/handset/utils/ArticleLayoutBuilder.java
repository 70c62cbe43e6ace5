/*
 * Turns a requested number of item slots into a list of article layouts, each layout taking a
 * fixed number of slots. buildLayout first asks chooseItemCounts for a sequence of row sizes. It
 * then passes sizes to fillRow until one yields a row, honouring the defcon count and the
 * landscape flag, and takes one random unrestricted layout of the right size for each later row.
 * All randomness comes from Collections.shuffle, which reorders in place the static itemSizes
 * list, the shared configsBySize lists and the caller's configs list on every call.
 */
package com.sylavel.handset.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ArticleLayoutBuilder {

    /**
     * Row sizes drawn from in random mode; it is a fixed-size list that is shuffled in place, so
     * its order changes between calls but its five values never do.
     */
    private static List<Integer> itemSizes = Arrays.asList(6, 5, 4, 3, 2);
    /**
     * Maps a slot count to the unrestricted layouts of exactly that size, built once at class
     * load, for example 5 to HERO_CONTAINER and CONTAINER_HERO; there is no entry for 1, so get(1)
     * gives null.
     */
    static HashMap<Integer, List<LayoutType>> configsBySize = new HashMap<>(6);

    static {
        for (int size : itemSizes) {
            configsBySize.put(size, LayoutType.getConfigForItems(size));
        }
        // ADVIEW has size 0, which is not in itemSizes, so it is added by hand for the zero-size
        // rows chooseItemCounts proposes outside random mode.
        configsBySize.put(0, Arrays.asList(LayoutType.ADVIEW));
    }

    public enum LayoutType {
        HERO_CONTAINER(5),
        TWO_HERO1C_CONTAINER(6),
        FOUR_HERO1C(4),
        HERO1C_HERO_HERO1C(3),
        HERO_TWO_HERO1C(3),
        TWO_HERO1C_HERO(3),
        TWO_HERO(2),
        TWO_THUMBNAILS(2),
        CONTAINER_TWO_HERO1C(6),
        HERO1C_CONTAINER_HERO1C(6),
        SIX_THUMBNAILS(6),
        CONTAINER_HERO(5),
        FOUR_THUMBNAILS(4),
        DEFCON(1),
        ADVIEW(0),
        DEFCON_PORT_V2(1,true),
        THREE_HERO(3),
        TWO_CONTAINERS(4, true),
        HERO_THREE_ITEM_CONTAINER(4,true),
        BIG_HERO_SMALL_HERO(2,true),
        LONG_THUMBNAIL_SHORT_THUMBNAIL(2,true),
        FULL_WIDTH_STANDFIRST(1,true),
        THREE_THUMBNAILS(3,true),
        DEFCON_LAND_V2(2,true),
        HERO_HV_CONTAINERS(4,true);

        /**
         * Number of item slots the layout occupies; ADVIEW takes none.
         */
        private int itemCount;

        /**
         * Restricted layouts are left out of getConfigForItems and so of configsBySize; they are
         * placed only when named directly by the defcon lists or as fillRow companions, or when
         * they appear in the caller's configs.
         */
        private boolean restricted = false;


        private LayoutType(int count) {
            this.itemCount = count;
        }

        private LayoutType(int count, boolean restricted){
            this.itemCount = count;
            this.restricted = restricted;
        }

        public int size() {
            return itemCount;
        }

        /**
         * True when a space of the given number of slots can hold this layout, e.g. THREE_HERO
         * fits in 3 or 4 slots but not in 2.
         */
        public boolean hasRequiredSize(int size) {
            return size >= itemCount;
        }

        /**
         * Every layout listed here has a size equal to the defcon count, so the lead layout
         * matches the first size chooseItemCounts proposes; a count of 1 is handled in fillRow
         * before this is reached, and counts other than 2, 3 and 4 give an empty list.
         */
        public static List<LayoutType> getConfigForDefcons(int defcons){

            switch(defcons){

                case 4 :
                    return Arrays.asList(HERO_THREE_ITEM_CONTAINER);

                case 3 :
                    return Arrays.asList(HERO_TWO_HERO1C,THREE_HERO);

                case 2 :
                    return Arrays.asList(BIG_HERO_SMALL_HERO, DEFCON_LAND_V2, TWO_HERO);

                default :
                    return Collections.emptyList();
            }

        }

        /**
         * Scans all values in declaration order, so the result keeps that order until a caller
         * shuffles it.
         */
        public static List<LayoutType> getConfigForItems(int itemCount){
            List<LayoutType> result = new ArrayList<>();
            for(LayoutType type : LayoutType.values()){
                if(!type.restricted && type.size() == itemCount){
                    result.add(type);
                }
            }
            return result;
        }

    }

    /**
     * A null list counts as 0 and null entries are skipped, so a row with failed picks still sums
     * correctly.
     */
    private static int totalSize(List<LayoutType> magList) {
        int total = 0;
        if (magList == null) {
            return 0;
        }
        for (LayoutType config : magList) {
            if (config != null){
                total += config.size();
            }
        }
        return total;
    }

    /**
     * Only an exact size match counts, so no smaller layout is used to fill a larger space; the
     * list must not be null.
     */
    private static LayoutType findConfigOfSize(int requestedSize, List<LayoutType> magList) {
        for (LayoutType config : magList) {
            if (config.size() == requestedSize) {
                return config;
            }
        }
        return null;
    }

    /**
     * The shuffle makes the pick random but also reorders the caller's list; nextBest is searched
     * only when magList has no layout of exactly the requested size, and null is returned when
     * neither has one.
     */
    private static LayoutType pickConfig(int requestedSize, List<LayoutType> magList,
                                                List<LayoutType> nextBest) {
        Collections.shuffle(magList);
        LayoutType config = findConfigOfSize(requestedSize, magList);
        if (config == null && nextBest != null) {
            Collections.shuffle(nextBest);
            config = findConfigOfSize(requestedSize, nextBest);
        }
        return config;
    }

    /**
     * Builds the first row from a lead layout, an optional fixed companion and one more layout for
     * the slots still free, each added only if it fits the space left, so the row's total never
     * exceeds rowSize.
     */
    private static List<LayoutType> fillRow(int rowSize, List<LayoutType> mainConfigs, int defcons, boolean landscape, List<LayoutType> nextBest) {
        List<LayoutType> rowItems = new ArrayList<>();

        LayoutType mag1 = null;
        if (defcons > 0) {
            // With one defcon, landscape uses DEFCON_LAND_V2 (2 slots) only when the row has room
            // for it; otherwise DEFCON_PORT_V2 takes a single slot.
            if (defcons == 1) {
                if (landscape && LayoutType.DEFCON_LAND_V2.hasRequiredSize(rowSize)) {
                    mag1 = LayoutType.DEFCON_LAND_V2;
                } else {
                    mag1 = LayoutType.DEFCON_PORT_V2;
                }

            } else {
                // For defcon counts above 4 this list is empty, mag1 stays null and the lead
                // layout falls back to pickConfig.
                List<LayoutType> configs = LayoutType.getConfigForDefcons(defcons);
                Collections.shuffle(configs);

                if (configs.size() > 0) {
                    mag1 = configs.get(0);
                }
            }
        }

        if (mag1 == null) {
            mag1 = pickConfig(rowSize, mainConfigs, nextBest);
        }

        addIfFits(rowSize, rowItems, mag1);

        int remainder = rowSize - totalSize(rowItems);
        // Example: one defcon in portrait with rowSize 4 gives DEFCON_PORT_V2 (1 slot), remainder
        // 3, THREE_HERO fits, final remainder 0; with rowSize 1, THREE_HERO does not fit and the
        // row is DEFCON_PORT_V2 alone.
        if (mag1 == LayoutType.DEFCON_PORT_V2) {
            addIfFits(remainder, rowItems, LayoutType.THREE_HERO);
        } else if (mag1 == LayoutType.BIG_HERO_SMALL_HERO || mag1 == LayoutType.DEFCON_LAND_V2) {
            addIfFits(remainder, rowItems, LayoutType.LONG_THUMBNAIL_SHORT_THUMBNAIL);
        }else if(mag1 == LayoutType.FULL_WIDTH_STANDFIRST){
            addIfFits(remainder, rowItems, LayoutType.THREE_THUMBNAILS);
        }

        int finalRemainder = rowSize - totalSize(rowItems);
        if (finalRemainder > 0) {
            // nextBest is the unrestricted list for that size, or null for a remainder of 1 or
            // above 6, in which case only mainConfigs is searched.
            addIfFits(finalRemainder, rowItems, pickConfig(finalRemainder, mainConfigs, configsBySize.get(finalRemainder)));
        }

        return rowItems;
    }

    public static List<LayoutType> buildLayout(int itemCount, List<LayoutType> configs, int defcons, boolean randomMode, boolean landscape) {
        List<Integer> itemCounts = chooseItemCounts(itemCount, configs, defcons, randomMode, landscape);
        List<LayoutType> result = new ArrayList<>(6);

        // count stays 0 until fillRow has returned at least one layout, so sizes keep going to
        // fillRow until one row is filled; slots is the running sum of sizes seen.
        int count = 0;
        int slots = 0;
        for (int size : itemCounts) {
            slots += size;
            List<LayoutType> row = configsBySize.get(size);

            // The second size is skipped when the first row's layouts already cover its slots,
            // as fillRow's companion took its place.
            if (count != 1 || totalSize(result) <= slots - size) {
                if (count == 0) {
                    result.addAll(fillRow(size, configs, defcons, landscape, row));
                } else {
                    // Shuffles the shared list for this size in place and takes its first entry,
                    // so each later row is a random unrestricted layout of exactly that size, or
                    // ADVIEW for size 0.
                    Collections.shuffle(row);
                    result.add(row.get(0));
                }

                // True only when fillRow returned nothing, since the other branch always adds one
                // layout; count then stays 0 and the next size goes to fillRow again.
                if (result.size() <= count) {
                    continue;
                }
            }
            count++;
        }

        return result;
    }

    /**
     * A null pick or one larger than the space is dropped without notice.
     */
    private static void addIfFits(int size, List<LayoutType> result, LayoutType layoutType) {
        if (layoutType != null && layoutType.hasRequiredSize(size)) {
            result.add(layoutType);
        }
    }

    /**
     * Returns row sizes whose sum reaches at least expectedSize: step 0 sizes the lead row, step 1
     * its companion, step 2 adds a zero-size row outside random mode, later steps take random
     * sizes. A non-positive expectedSize gives an empty list.
     */
    private static List<Integer> chooseItemCounts(int expectedSize, List<LayoutType> configs, int defcons, boolean randomMode, boolean isLandscape) {
        int count = 0;
        int step = 0;
        List<Integer> items = new ArrayList<>(6);

        // Example: expectedSize 10, no defcons, not random, configs shuffled to TWO_CONTAINERS
        // first: step 0 proposes 4, step 1 is skipped, step 2 adds 0, step 3 has 6 left and picks
        // from 6, 4, 3, 2, say 4, and step 4 takes the last 2, giving [4, 0, 4, 2].
        while (count < expectedSize) {

            int proposedSize = -1;
            switch (step) {
                case 0:
                    if(defcons > 0){

                        if(defcons == 1){
                            proposedSize = isLandscape ? 2 : 1;
                        }else{
                            proposedSize = defcons;
                        }

                    }else if(configs != null && configs.size() > 0){

                        // This shuffle also decides which layout step 1 inspects through
                        // configs.get(0).
                        Collections.shuffle(configs);
                        proposedSize = configs.get(0).size();

                    }else{
                        break;
                    }

                    break;
                case 1:
                    if (defcons == 1){
                        proposedSize = !isLandscape ? LayoutType.THREE_HERO.size() : LayoutType.LONG_THUMBNAIL_SHORT_THUMBNAIL.size();
                    }else if(configs != null && configs.size() > 0){

                        // Jumps straight to step 2, bypassing the leftover rule below.
                        if(configs.get(0) == LayoutType.TWO_CONTAINERS){
                            // nothing is proposed for this step
                            step++;
                            continue;
                        }else if(configs.get(0) == LayoutType.BIG_HERO_SMALL_HERO){
                            proposedSize = LayoutType.LONG_THUMBNAIL_SHORT_THUMBNAIL.size();
                        }else if(configs.get(0) == LayoutType.FULL_WIDTH_STANDFIRST){
                            proposedSize = LayoutType.THREE_THUMBNAILS.size();
                        }else{
                            break;
                        }

                    }else{
                        break;
                    }
                    break;
                case 2:
                    if(!randomMode){
                        proposedSize = 0;
                        break;
                    }
                    // in random mode a random size is taken as in later steps
                default:
                    Collections.shuffle(itemSizes);
                    proposedSize = itemSizes.get(0);
            }

            int leftOver = expectedSize - count;
            // Once fewer than 8 slots remain, the proposal is replaced, even at steps 0 and 1;
            // only step 2's zero outside random mode is kept. With 4 to 7 left, no choice leaves
            // exactly 1 slot, a size configsBySize has no layouts for: with 7 left, 6 is excluded,
            // and with 5 left, 4 is. With 3 or fewer left, the whole remainder is taken.
            if (leftOver < 8 && (randomMode || step != 2)) {
                if (leftOver == 7) {
                    List<Integer> anotherList = Arrays.asList(5,4,3,2);
                    Collections.shuffle(anotherList);
                    proposedSize = anotherList.get(0); // can't be 6
                } else if (leftOver == 6) {
                    List<Integer> anotherList = Arrays.asList(6,4,3,2);
                    Collections.shuffle(anotherList);
                    proposedSize = anotherList.get(0); // can't be 5
                } else if (leftOver == 5) {
                    List<Integer> anotherList = Arrays.asList(5,3,2);
                    Collections.shuffle(anotherList);
                    proposedSize = anotherList.get(0); // can't be 4
                } else if (leftOver == 4) {
                    List<Integer> anotherList = Arrays.asList(4,2);
                    Collections.shuffle(anotherList);
                    proposedSize = anotherList.get(0); // can't be 3
                } else {
                    proposedSize = leftOver;
                }
            }

            // Still -1 here only when 8 or more slots remain; step advances either way.
            if (proposedSize != -1) {
                items.add(proposedSize);
                count += proposedSize;
            }
            step++;
        }

        return items;
    }
}
