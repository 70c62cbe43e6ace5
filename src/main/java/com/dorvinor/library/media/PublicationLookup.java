/*
 * Maps a publication code to a display name through one long chain of exact, case-sensitive string
 * comparisons, and returns an empty string when nothing matches. Codes come in groups of two
 * kinds: positive groups joined with || assign a name directly, while negated groups joined with
 * && !equals send any of their members to the else branch paired with that test, and that branch
 * assigns one shared label. All work happens in one static method with no shared state, and a code
 * takes exactly one path through the nesting.
 */
package com.dorvinor.library.media;

/**
 * Has only a static lookup, so instances are never needed and hold nothing.
 */
public class PublicationLookup {
    public PublicationLookup() {
    }

    /**
     * Returns the name for code, or an empty string when no branch assigns one, for example for a
     * lowercase form of a listed code or a code missing from the chain. A null code throws
     * NullPointerException at the first comparison, because code is the receiver of every equals
     * call. Whitespace is not trimmed, so "NCCM " with a trailing space matches nothing.
     */
    public static String getPublicationName(String code) {
        // Starts empty because the innermost else-if chain has no final else, so any code it does
        // not list reaches the return with this value unchanged.
        String name = "";
        if (code.equals("NCHRS")) {
            name = "Herald Sun";
        } else if (!code.equals("NCHRSCG") && !code.equals("NCTELECG") && !code.equals("NCCMCG") && !code.equals("NCADVCG")) {
            // A positive group: any one of the listed codes is enough to assign the shared name,
            // and the rest of the nested chain is skipped.
            if (code.equals("NCHRSST") || code.equals("NCTELEST") || code.equals("NCCMST")) {
                name = "Stellar";
            } else if (!code.equals("NCHRSTV") && !code.equals("NCTELETV") && !code.equals("NCCMTV") && !code.equals("NCADVTV")) {
                // Third negated group: these four codes receive the label set in this condition's
                // paired else, far below, and never reach the tests nested inside.
                if (!code.equals("NCHRSBS") && !code.equals("NCTELEBS") && !code.equals("NCCMBS") && !code.equals("NCADVBS")) {
                    // Positive group again: a match assigns the name and ends the lookup, because
                    // every other branch is an else of this one.
                    if (code.equals("NCHRSEC") || code.equals("NCCMEC") || code.equals("NCCMEC") || code.equals("NCADVEC")) {
                        name = "Escape";
                    } else if (!code.equals("NCHRSRE") && !code.equals("NCTELERE") && !code.equals("NCCMRE") && !code.equals("NCADVRE")) {
                        // From here single codes are tested one at a time with else-if, and the
                        // first equal test wins. Negated tests still appear inside this chain, and
                        // each one again opens a deeper level.
                        if (code.equals("NCHRSWL")) {
                            name = "Weekend Lifestyle";
                        } else if (code.equals("NCHRSHL")) {
                            // Names are not unique: "Feature A" is assigned again for an NCADV
                            // code further down. The returned name alone therefore cannot identify
                            // the code that produced it.
                            name = "Feature A";
                        } else if (code.equals("NCHRSSL")) {
                            name = "Scene";
                        } else if (code.equals("NCHRSRS")) {
                            name = "Home Living";
                        } else if (code.equals("NCTELE")) {
                            name = "Daily Telegraph";
                        } else if (code.equals("NCTELEWL")) {
                            name = "Best Weekend";
                        } else if (code.equals("NCTELEFTB")) {
                            name = "Decorate";
                        } else if (code.equals("NCTELEHL")) {
                            name = "Home";
                        } else if (code.equals("NCCM")) {
                            name = "Courier Mail";
                        } else if (!code.equals("NCCMCO") && !code.equals("NCADVCO")) {
                            if (code.equals("NCCMWR")) {
                                name = "Weekend Shopper";
                            } else if (code.equals("NCCMHL")) {
                                name = "Home & Lifestyle";
                            } else if (code.equals("NCCMQW")) {
                                name = "Qweekend";
                            } else if (code.equals("NCCMQBM")) {
                                name = "Queensland Business";
                            } else if (code.equals("NCADV")) {
                                name = "The Advertiser";
                            } else if (code.equals("NCADVCH")) {
                                name = "Chill";
                            } else if (code.equals("NCADVHA")) {
                                name = "Feature A";
                            } else if (code.equals("NCADVHB")) {
                                name = "Feature B";
                            } else if (code.equals("NCADVHL")) {
                                name = "Home Magazine";
                            } else if (!code.equals("NCADVFTB") && !code.equals("NCHRSFTA") && !code.equals("NCCMFTC") && !code.equals("NCTELEFTE")) {
                                if (code.equals("NCADVWL")) {
                                    name = "SA Weekend";
                                } else if (!code.equals("NCADVSFL") && !code.equals("NCADVHLE")) {
                                    if (code.equals("NCADVPG")) {
                                        name = "Lifestyle";
                                    } else if (code.equals("NCTELEEC")) {
                                        name = "Escape";
                                    } else if (code.equals("NCTELEFTD")) {
                                        name = "Diana";
                                    } else if (code.equals("NCTELEFTA")) {
                                        name = "Daily Telegraph";
                                    } else if (code.equals("NCGCBFTC")) {
                                        name = "Gold Coast Power 100";
                                    } else if (code.equals("NCGCBRE")) {
                                        name = "Real Estate";
                                    } else if (code.equals("NCGCBPL")) {
                                        name = "Play";
                                    } else if (code.equals("NCGCBEYE")) {
                                        name = "Gold Coast Eye";
                                    } else if (code.equals("NCCPRE")) {
                                        name = "Real Estate";
                                    } else if (!code.equals("NCCPCG")) {
                                        if (code.equals("NCCPGAZ")) {
                                            name = "Port Douglas & Mossman Gazette";
                                        } else if (code.equals("NCCPPL")) {
                                            name = "Play Magazine";
                                        } else if (code.equals("NCCPCS")) {
                                            name = "Cairns Sun";
                                        } else if (code.equals("NCCPEYE")) {
                                            name = "Cairns Eye";
                                        } else if (code.equals("NCCPSAT")) {
                                            name = "Cairns Weekend Post";
                                        } else if (!code.equals("NCGACG")) {
                                            if (code.equals("NCGATV")) {
                                                name = "TV Guide";
                                            } else if (code.equals("NCGARE")) {
                                                name = "Real Estate";
                                            } else if (code.equals("NCGATLS")) {
                                                name = "Geelong Today Lifestyle";
                                            } else if (code.equals("NCGATRE")) {
                                                name = "Geelong Today Real Estate";
                                            } else if (code.equals("NCGASAT")) {
                                                name = "Saturday Edition";
                                            } else if (!code.equals("NCTBCG")) {
                                                if (code.equals("NCTBRE")) {
                                                    name = "Real Estate";
                                                } else if (code.equals("NCTBEYE")) {
                                                    name = "Townsville Eye";
                                                } else if (code.equals("NCTBSAT")) {
                                                    name = "The Weekend Bulletin";
                                                } else if (code.equals("NCNTNRE")) {
                                                    name = "Real Estate";
                                                } else if (!code.equals("NCNTNCG")) {
                                                    // Innermost chain with no trailing else: a code that
                                                    // none of these tests match leaves name empty.
                                                    if (code.equals("NCNTNDS")) {
                                                        name = "Sun Newspapers";
                                                    } else if (code.equals("NCNTNCA")) {
                                                        name = "Centralian Advocate";
                                                    } else if (code.equals("NCNTNRG")) {
                                                        name = "NTFL";
                                                    } else if (code.equals("NCNTNSUN")) {
                                                        name = "Sunday Territorian";
                                                    } else if (code.equals("NCMERRE")) {
                                                        name = "Real Estate";
                                                    } else if (code.equals("NCMERTV")) {
                                                        name = "TV Guide";
                                                    } else if (code.equals("NCMERGAZ")) {
                                                        name = "The Gazette";
                                                    } else if (code.equals("NCMERWL")) {
                                                        name = "TAS Weekend";
                                                    } else if (code.equals("NCMERFTCRE")) {
                                                        name = "2017-18 Big Bash League";
                                                    } else if (code.equals("NCMERPP1")) {
                                                        name = "Pictures of Our Past - School Days";
                                                    } else if (code.equals("NCMERPP2")) {
                                                        name = "Pictures of Our Past - Regattas & Shows";
                                                    } else if (code.equals("NCMERPP3")) {
                                                        name = "Pictures of Our Past - People";
                                                    } else if (code.equals("NCMERPP4")) {
                                                        name = "Pictures of Our Past - Tasmania At War";
                                                    } else if (code.equals("NCMERPP5")) {
                                                        name = "Pictures of Our Past - Sport & Recreation";
                                                    } else if (code.equals("NCMERPP6")) {
                                                        name = "Pictures of Our Past - Defending Our Island";
                                                    } else if (code.equals("NCMERPP7")) {
                                                        name = "Pictures of Our Past - On The Water";
                                                    } else if (code.equals("NCMERPP8")) {
                                                        name = "Pictures of Our Past - Streetscapes";
                                                    } else if (code.equals("NCMERPP9")) {
                                                        name = "Pictures of Our Past - Out & About";
                                                    } else if (code.equals("NCMERPP10")) {
                                                        name = "Pictures of Our Past - Tasmania At Work";
                                                    } else if (code.equals("NCMERSUN")) {
                                                        name = "Sunday Tasmanian";
                                                    } else if (code.equals("NCGCBSAT")) {
                                                        name = "Saturday Edition";
                                                    } else if (code.equals("DECAG")) {
                                                        name = "Decision AG";
                                                    } else if (code.equals("NCWKT")) {
                                                        name = "Farm Magazine";
                                                    } else if (code.equals("CGEAR")) {
                                                        name = "Crop Gear";
                                                    } else if (code.equals("NCEDU")) {
                                                        name = "Education";
                                                    } else if (code.equals("NCCL")) {
                                                        name = "Country Living";
                                                    } else if (code.equals("NCFOC")) {
                                                        name = "Focus";
                                                    } else if (code.equals("NCSHE")) {
                                                        name = "Sheepvention";
                                                    } else if (code.equals("NCMM")) {
                                                        name = "Machinery Market";
                                                    } else if (code.equals("NCASWS")) {
                                                        name = "Australian Sheep and Wool Show";
                                                    } else if (code.equals("NCTWTSC")) {
                                                        name = "Stock Control";
                                                    } else if (code.equals("NCTWTMAL")) {
                                                        name = "Elmore Machinery Field Days";
                                                    } else if (code.equals("NCTWTHS")) {
                                                        name = "Hay & Silage";
                                                    } else if (code.equals("NCTWTHRS")) {
                                                        name = "Horse Magazine";
                                                    } else if (code.equals("NCTWTFOTY")) {
                                                        name = "Farmer of the Year";
                                                    } else if (code.equals("TWTWRP")) {
                                                        // Final test in the chain; if it fails too, the code
                                                        // is unknown and the method returns the empty
                                                        // string.
                                                        name = "Special Safety Report";
                                                    }
                                                } else {
                                                    // Reached only by "NCNTNCG", the one code excluded
                                                    // by the innermost negated test.
                                                    name = "Motoring";
                                                }
                                            } else {
                                                // Reached only by "NCTBCG".
                                                name = "Motoring";
                                            }
                                        } else {
                                            // Reached only by "NCGACG".
                                            name = "Motoring";
                                        }
                                    } else {
                                        // Reached only by "NCCPCG".
                                        name = "Motoring";
                                    }
                                } else {
                                    // Reached only by the two codes of the negated pair that
                                    // starts with "NCADVSFL".
                                    name = "Sunday Mail";
                                }
                            } else {
                                // Reached only by the four mixed-prefix codes of the group that
                                // starts with "NCADVFTB".
                                name = "Featured Lifestyle";
                            }
                        } else {
                            // Reached only by "NCCMCO" or "NCADVCO".
                            name = "Career One";
                        }
                    } else {
                        // Reached only by the four codes of the negated real-estate group.
                        name = "Real Estate";
                    }
                } else {
                    // Reached only by the four codes ending in BS.
                    name = "Body & Soul";
                }
            } else {
                // Reached only by the four codes ending in TV.
                name = "TV Guide";
            }
        } else {
            // Reached only by the four codes ending in CG in the first negated group; it is the
            // outermost fallback after the first code fails.
            name = "Motoring";
        }

        // The only exit: branches above only assign name, so the result is the one label assigned,
        // or the initial empty string.
        return name;
    }
}
