/*
 * Maps a sport and a team code to an Android drawable resource id for a flag, and maps a
 * competition type and a numeric venue id to a short venue string. Each TeamFlag constant carries
 * a sport, an optional variant, a code and a drawable. While the class initialises, the constants
 * listed in the teams array are turned into uppercase string keys and loaded into flagIdsByKey,
 * where a later entry with the same key replaces an earlier one. getFlagId builds the same kind of
 * key from its arguments and returns a default drawable when the key is missing. Three separate
 * integer-keyed maps, filled in static blocks, back getAbbreviation, which picks one of them by an
 * exact lowercase competition type.
 */
package com.sylavel.api.sports.flags;

import android.text.TextUtils;

import com.sylavel.api.sports.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up team flag drawables by sport and team code, and venue abbreviations by
 * competition type and venue id.
 */
public class FlagLookup {
    /**
     * Flag returned when no code is given or no flag is registered for the key.
     */
    private static final int FALLBACK_FLAG = R.drawable.flag_default;

    /**
     *  Team flags, keyed by sport, an optional variant and the team code.
     */
    public enum TeamFlag {
        /**
         * Entries built with three arguments have no variant, so this one is keyed AFL_ADE. The
         * sport string matches case-insensitively because key building uppercases it. An entry
         * takes effect only if it is also listed in the teams array.
         */
        AFL_ADE("AFL", "ADE", R.drawable.flag_afl_adelaide),
        AFL_BRI("AFL", "BRI", R.drawable.flag_afl_brisbane),
        AFL_WBD("AFL", "WBD", R.drawable.flag_afl_bulldogs),
        AFL_CAR("AFL", "CAR", R.drawable.flag_afl_carlton),
        AFL_COL("AFL", "COL", R.drawable.flag_afl_collingwood),
        AFL_ESS("AFL", "ESS", R.drawable.flag_afl_essendon),
        AFL_FRE("AFL", "FRE", R.drawable.flag_afl_fremantle),
        AFL_GEE("AFL", "GEE", R.drawable.flag_afl_geelong),
        AFL_GCS("AFL", "GCS", R.drawable.flag_afl_gold_coast),
        AFL_GWS("AFL", "GWS", R.drawable.flag_afl_gws),
        AFL_HAW("AFL", "HAW", R.drawable.flag_afl_hawthorn),
        AFL_MEL("AFL", "MEL", R.drawable.flag_afl_melbourne),
        /**
         * Codes need not be three letters; NM is keyed AFL_NM, and getFlagId finds it only if the
         * caller passes exactly NM in any case.
         */
        AFL_NM("AFL", "NM", R.drawable.flag_afl_north_melbourne),
        AFL_POR("AFL", "POR", R.drawable.flag_afl_port_adelaide),
        AFL_RIC("AFL", "RIC", R.drawable.flag_afl_richmond),
        AFL_STK("AFL", "STK", R.drawable.flag_afl_st_kilda),
        AFL_SYD("AFL", "SYD", R.drawable.flag_afl_sydney),
        AFL_WCE("AFL", "WCE", R.drawable.flag_afl_west_coast),
        /**
         * Football codes reuse strings found under other sports, such as BRI and SYD. The sport
         * prefix keeps them apart, so FOOTBALL_BRI and AFL_BRI are different keys.
         */
        FOOTBALL_AVL("Football", "AVL", R.drawable.flag_football_aston_villa),
        FOOTBALL_NEW("Football", "NEW", R.drawable.flag_football_newcastle),
        FOOTBALL_NOR("Football", "NOR", R.drawable.flag_football_norwich),
        /**
         * The four-argument form takes the variant before the code, so here the variant is HAL and
         * the code is NEW, keyed FOOTBALL_HAL_NEW. It does not clash with FOOTBALL_NEW, which is
         * keyed FOOTBALL_NEW.
         */
        FOOTBALL_HAL_NEW("Football", "HAL", "NEW", R.drawable.flag_football_new),
        FOOTBALL_WEL("Football", "WEL", R.drawable.flag_football_wel),
        FOOTBALL_MCY("Football", "MCY", R.drawable.flag_football_mcy),
        FOOTBALL_SYD("Football", "SYD", R.drawable.flag_football_syd),
        FOOTBALL_PER("Football", "PER", R.drawable.flag_football_per),
        FOOTBALL_CCM("Football", "CCM", R.drawable.flag_football_ccm),
        FOOTBALL_MVC("Football", "MVC", R.drawable.flag_football_mvc),
        FOOTBALL_ADL("Football", "ADL", R.drawable.flag_football_adl),
        FOOTBALL_BRI("Football", "BRI", R.drawable.flag_football_bri),
        FOOTBALL_WSW("Football", "WSW", R.drawable.flag_football_wsw),
        FOOTBALL_AIN("Football", "AIN", R.drawable.flag_football_ain),
        FOOTBALL_JAZ("Football", "JAZ", R.drawable.flag_football_jaz),
        FOOTBALL_TBZ("Football", "TBZ", R.drawable.flag_football_tbz),
        FOOTBALL_HIL("Football", "HIL", R.drawable.flag_football_hil),
        FOOTBALL_PAK("Football", "PAK", R.drawable.flag_football_pak),
        FOOTBALL_POH("Football", "POH", R.drawable.flag_football_poh),
        FOOTBALL_GUA("Football", "GUA", R.drawable.flag_football_gua),
        FOOTBALL_GAM("Football", "GAM", R.drawable.flag_football_gam),
        FOOTBALL_SUW("Football", "SUW", R.drawable.flag_football_suw),
        FOOTBALL_URA("Football", "URA", R.drawable.flag_football_ura),
        FOOTBALL_SHA("Football", "SHA", R.drawable.flag_football_sha),
        FOOTBALL_BUN("Football", "BUN", R.drawable.flag_football_bun),
        FOOTBALL_NSR("Football", "NSR", R.drawable.flag_football_nsr),
        FOOTBALL_ZOB("Football", "ZOB", R.drawable.flag_football_zob),
        FOOTBALL_LEK("Football", "LEK", R.drawable.flag_football_lek),
        FOOTBALL_SEP("Football", "SEP", R.drawable.flag_football_sep),
        FOOTBALL_BUR("Football", "BUR", R.drawable.flag_football_bur),
        FOOTBALL_LOK("Football", "LOK", R.drawable.flag_football_lok),
        FOOTBALL_SHD("Football", "SHD", R.drawable.flag_football_shd),
        FOOTBALL_JIA("Football", "JIA", R.drawable.flag_football_jia),
        FOOTBALL_BIN("Football", "BIN", R.drawable.flag_football_bin),
        FOOTBALL_JEO("Football", "JEO", R.drawable.flag_football_jeo),
        FOOTBALL_LAH("Football", "LAH", R.drawable.flag_football_lah),
        /**
         * EPL entries carry the variant EPL, so their keys have three parts, such as
         * FOOTBALL_EPL_ARS. getFlagId reaches them only when the code argument itself holds the
         * variant, for example getFlagId("football", "epl_ars").
         */
        FOOTBALL_EPL_ARS("Football", "EPL", "ARS", R.drawable.flag_football_epl_ars),
        FOOTBALL_EPL_BOU("Football", "EPL", "BOU", R.drawable.flag_football_epl_bou),
        FOOTBALL_EPL_CHE("Football", "EPL", "CHE", R.drawable.flag_football_epl_che),
        FOOTBALL_EPL_CRY("Football", "EPL", "CRY", R.drawable.flag_football_epl_cry),
        FOOTBALL_EPL_EVE("Football", "EPL", "EVE", R.drawable.flag_football_epl_eve),
        FOOTBALL_EPL_LEI("Football", "EPL", "LEI", R.drawable.flag_football_epl_lei),
        FOOTBALL_EPL_LIV("Football", "EPL", "LIV", R.drawable.flag_football_epl_liv),
        FOOTBALL_EPL_MCI("Football", "EPL", "MCI", R.drawable.flag_football_epl_mci),
        FOOTBALL_EPL_MUN("Football", "EPL", "MUN", R.drawable.flag_football_epl_mun),
        FOOTBALL_EPL_SOU("Football", "EPL", "SOU", R.drawable.flag_football_epl_sou),
        FOOTBALL_EPL_STK("Football", "EPL", "STK", R.drawable.flag_football_epl_stk),
        FOOTBALL_EPL_SUN("Football", "EPL", "SUN", R.drawable.flag_football_epl_sun),
        FOOTBALL_EPL_SWA("Football", "EPL", "SWA", R.drawable.flag_football_epl_swa),
        FOOTBALL_EPL_TOT("Football", "EPL", "TOT", R.drawable.flag_football_epl_tot),
        FOOTBALL_EPL_WAT("Football", "EPL", "WAT", R.drawable.flag_football_epl_wat),
        FOOTBALL_EPL_WBA("Football", "EPL", "WBA", R.drawable.flag_football_epl_wba),
        FOOTBALL_EPL_WHU("Football", "EPL", "WHU", R.drawable.flag_football_epl_whu),
        FOOTBALL_EPL_HUL("Football", "EPL", "HUL", R.drawable.flag_football_epl_hul),
        FOOTBALL_EPL_MID("Football", "EPL", "MID", R.drawable.flag_football_epl_mid),
        FOOTBALL_EPL_BUR("Football", "EPL", "BUR", R.drawable.flag_football_epl_bur),
        /**
         * EUR entries are keyed FOOTBALL_EUR_ plus the code, so FOOTBALL_EUR_POR and the plain
         * FOOTBALL_POR further down are separate keys and can hold different drawables.
         */
        FOOTBALL_EUR_FRA("Football", "EUR", "FRA", R.drawable.flag_football_eur_fra),
        FOOTBALL_EUR_ROU("Football", "EUR", "ROU", R.drawable.flag_football_eur_rou),
        FOOTBALL_EUR_ALB("Football", "EUR", "ALB", R.drawable.flag_football_eur_alb),
        FOOTBALL_EUR_SUI("Football", "EUR", "SUI", R.drawable.flag_football_eur_sui),
        FOOTBALL_EUR_WAL("Football", "EUR", "WAL", R.drawable.flag_football_eur_wal),
        FOOTBALL_EUR_SVK("Football", "EUR", "SVK", R.drawable.flag_football_eur_svk),
        FOOTBALL_EUR_ENG("Football", "EUR", "ENG", R.drawable.flag_football_eur_eng),
        FOOTBALL_EUR_RUS("Football", "EUR", "RUS", R.drawable.flag_football_eur_rus),
        FOOTBALL_EUR_TUR("Football", "EUR", "TUR", R.drawable.flag_football_eur_tur),
        FOOTBALL_EUR_CRO("Football", "EUR", "CRO", R.drawable.flag_football_eur_cro),
        FOOTBALL_EUR_POL("Football", "EUR", "POL", R.drawable.flag_football_eur_pol),
        FOOTBALL_EUR_NIR("Football", "EUR", "NIR", R.drawable.flag_football_eur_nir),
        FOOTBALL_EUR_GER("Football", "EUR", "GER", R.drawable.flag_football_eur_ger),
        FOOTBALL_EUR_UKR("Football", "EUR", "UKR", R.drawable.flag_football_eur_ukr),
        FOOTBALL_EUR_ESP("Football", "EUR", "ESP", R.drawable.flag_football_eur_esp),
        FOOTBALL_EUR_CZE("Football", "EUR", "CZE", R.drawable.flag_football_eur_cze),
        FOOTBALL_EUR_IRL("Football", "EUR", "IRL", R.drawable.flag_football_eur_irl),
        FOOTBALL_EUR_SWE("Football", "EUR", "SWE", R.drawable.flag_football_eur_swe),
        FOOTBALL_EUR_BEL("Football", "EUR", "BEL", R.drawable.flag_football_eur_bel),
        FOOTBALL_EUR_ITA("Football", "EUR", "ITA", R.drawable.flag_football_eur_ita),
        FOOTBALL_EUR_AUT("Football", "EUR", "AUT", R.drawable.flag_football_eur_aut),
        FOOTBALL_EUR_HUN("Football", "EUR", "HUN", R.drawable.flag_football_eur_hun),
        FOOTBALL_EUR_POR("Football", "EUR", "POR", R.drawable.flag_football_eur_por),
        FOOTBALL_EUR_ISL("Football", "EUR", "ISL", R.drawable.flag_football_eur_isl),
        FOOTBALL_MCO("Football", "MCO", R.drawable.flag_football_mco),
        FOOTBALL_VAL("Football", "VAL", R.drawable.flag_football_val),
        FOOTBALL_MAL("Football", "MAL", R.drawable.flag_football_mal),
        FOOTBALL_CEL("Football", "CEL", R.drawable.flag_football_cel),
        FOOTBALL_DZ("Football", "DZ", R.drawable.flag_football_dz),
        FOOTBALL_KOR("Football", "KOR", R.drawable.flag_football_kor),
        FOOTBALL_DON("Football", "DON", R.drawable.flag_football_don),
        FOOTBALL_RW("Football", "RW", R.drawable.flag_football_rw),
        FOOTBALL_BSL("Football", "BSL", R.drawable.flag_football_bsl),
        FOOTBALL_BLV("Football", "BLV", R.drawable.flag_football_blv),
        FOOTBALL_LAZ("Football", "LAZ", R.drawable.flag_football_laz),
        FOOTBALL_CB("Football", "CB", R.drawable.flag_football_cb),
        /**
         * FOOTBALL_UCL_MUN is keyed FOOTBALL_UCL_MUN and FOOTBALL_EPL_MUN is keyed
         * FOOTBALL_EPL_MUN, so both entries survive in the map even though they share the code
         * MUN.
         */
        FOOTBALL_UCL_MUN("Football", "UCL", "MUN", R.drawable.flag_football_mun),
        FOOTBALL_CSK("Football", "CSK", R.drawable.flag_football_csk),
        FOOTBALL_LIS("Football", "LIS", R.drawable.flag_football_lis),
        FOOTBALL_AN("Football", "AN", R.drawable.flag_football_an),
        FOOTBALL_ASN("Football", "ASN", R.drawable.flag_football_asn),
        FOOTBALL_PTZ("Football", "PTZ", R.drawable.flag_football_ptz),
        FOOTBALL_BAT("Football", "BAT", R.drawable.flag_football_bat),
        FOOTBALL_UCL_MCI("Football", "UCL", "MCI", R.drawable.flag_football_mci),
        FOOTBALL_JUV("Football", "JUV", R.drawable.flag_football_juv),
        FOOTBALL_WLF("Football", "WLF", R.drawable.flag_football_wlf),
        FOOTBALL_SEV("Football", "SEV", R.drawable.flag_football_sev),
        FOOTBALL_BMG("Football", "BMG", R.drawable.flag_football_bmg),
        FOOTBALL_PSV("Football", "PSV", R.drawable.flag_football_psv),
        FOOTBALL_RMD("Football", "RMD", R.drawable.flag_football_rmd),
        FOOTBALL_BEN("Football", "BEN", R.drawable.flag_football_ben),
        FOOTBALL_GAL("Football", "GAL", R.drawable.flag_football_gal),
        FOOTBALL_ROM("Football", "ROM", R.drawable.flag_football_rom),
        FOOTBALL_GNT("Football", "GNT", R.drawable.flag_football_gnt),
        FOOTBALL_UCL_CHE("Football", "UCL", "CHE", R.drawable.flag_football_che),
        FOOTBALL_UCL_ARS("Football", "UCL", "ARS", R.drawable.flag_football_ars),
        FOOTBALL_PSG("Football", "PSG", R.drawable.flag_football_psg),
        FOOTBALL_AMD("Football", "AMD", R.drawable.flag_football_amd),
        FOOTBALL_BAR("Football", "BAR", R.drawable.flag_football_bar),
        FOOTBALL_ZSP("Football", "ZSP", R.drawable.flag_football_zsp),
        FOOTBALL_LYN("Football", "LYN", R.drawable.flag_football_lyn),
        FOOTBALL_OLY("Football", "OLY", R.drawable.flag_football_oly),
        FOOTBALL_BAY("Football", "BAY", R.drawable.flag_football_bay),
        FOOTBALL_KIE("Football", "KIE", R.drawable.flag_football_kie),
        /**
         * Keyed FOOTBALL_POR, distinct from AFL_POR and OLYMPIC_POR, because each key starts with
         * its own uppercased sport.
         */
        FOOTBALL_POR("Football", "POR", R.drawable.flag_football_por),
        FOOTBALL_MTA("Football", "MTA", R.drawable.flag_football_mta),
        FOOTBALL_TOK("Football", "TOK", R.drawable.flag_football_tok),
        FOOTBALL_SAN("Football", "SAN", R.drawable.flag_football_san),
        FOOTBALL_SEO("Football", "SEO", R.drawable.flag_football_seo),
        FOOTBALL_ALN("Football", "ALN", R.drawable.flag_football_aln),
        FOOTBALL_NAS("Football", "NAS", R.drawable.flag_football_nas),
        FOOTBALL_JAI("Football", "JAI", R.drawable.flag_football_jai),
        FOOTBALL_ITT("Football", "ITT", R.drawable.flag_football_itt),
        /**
         * The sport is written Rugby here and rugby for the entries further down. Both uppercase
         * to RUGBY, so they share one key space, and a code used in both groups would keep only
         * the drawable registered later in teams.
         */
        RUGBY_BLU("Rugby", "BLU", R.drawable.flag_rugby_blues),
        RUGBY_BRU("Rugby", "BRU", R.drawable.flag_rugby_brumbies),
        RUGBY_BUL("Rugby", "BUL", R.drawable.flag_rugby_bulls),
        RUGBY_CHE("Rugby", "CHE", R.drawable.flag_rugby_cheetahs),
        RUGBY_CHI("Rugby", "CHI", R.drawable.flag_rugby_chiefs),
        RUGBY_CRU("Rugby", "CRU", R.drawable.flag_rugby_crusaders),
        /**
         * WFR and FOR on the next line are distinct keys bound to the same drawable, so either
         * code returns it.
         */
        RUGBY_WFR("Rugby", "WFR", R.drawable.flag_rugby_force),
        RUGBY_FOR("Rugby", "FOR", R.drawable.flag_rugby_force),
        RUGBY_HIG("Rugby", "HIG", R.drawable.flag_rugby_highlanders),
        RUGBY_HUR("Rugby", "HUR", R.drawable.flag_rugby_hurricanes),
        RUGBY_JAG("Rugby", "JAG", R.drawable.flag_rugby_jaguares),
        RUGBY_KIN("Rugby", "KIN", R.drawable.flag_rugby_kings),
        RUGBY_LIO("Rugby", "LIO", R.drawable.flag_rugby_lions),
        RUGBY_REB("Rugby", "REB", R.drawable.flag_rugby_rebels),
        RUGBY_RED("Rugby", "RED", R.drawable.flag_rugby_reds),
        RUGBY_SHA("Rugby", "SHA", R.drawable.flag_rugby_sharks),
        RUGBY_STO("Rugby", "STO", R.drawable.flag_rugby_stormers),
        RUGBY_SUN("Rugby", "SUN", R.drawable.flag_rugby_sunwolves),
        RUGBY_WAR("Rugby", "WAR", R.drawable.flag_rugby_waratahs),
        /**
         * These lowercase rugby entries reuse drawables also used under other sports. Map values
         * may repeat; only the key decides which entry a lookup finds.
         */
        RUGBY_WC_AUS("rugby", "AUS", R.drawable.flag_olympic_australia),
        RUGBY_WC_ARG("rugby", "ARG", R.drawable.flag_olympic_argentina),
        RUGBY_WC_CAN("rugby", "CAN", R.drawable.flag_olympic_canada),
        RUGBY_WC_ENG("rugby", "ENG", R.drawable.flag_commgame_england),
        RUGBY_WC_FIJ("rugby", "FIJ", R.drawable.flag_olympic_fiji),
        RUGBY_WC_FRA("rugby", "FRA", R.drawable.flag_olympic_france),
        RUGBY_WC_GEO("rugby", "GEO", R.drawable.flag_olympic_georgia),
        RUGBY_WC_ITA("rugby", "ITA", R.drawable.flag_olympic_italy),
        RUGBY_WC_IRL("rugby", "IRL", R.drawable.flag_olympic_ireland),
        RUGBY_WC_JPN("rugby", "JPN", R.drawable.flag_olympic_japan),
        RUGBY_WC_NAM("rugby", "NAM", R.drawable.flag_olympic_namibia),
        RUGBY_WC_NZL("rugby", "NZL", R.drawable.flag_olympic_nz),
        RUGBY_WC_RUS("rugby", "RUS", R.drawable.flag_olympic_russia),
        RUGBY_WC_RSA("rugby", "RSA", R.drawable.flag_olympic_sa),
        RUGBY_WC_SCO("rugby", "SCO", R.drawable.flag_commgame_scotland),
        RUGBY_WC_TGA("rugby", "TGA", R.drawable.flag_olympic_tonga),
        RUGBY_WC_URU("rugby", "URU", R.drawable.flag_olympic_uruguay),
        RUGBY_WC_USA("rugby", "USA", R.drawable.flag_olympic_usa),
        RUGBY_WC_WAL("rugby", "WAL", R.drawable.flag_commgame_wales),
        RUGBY_WC_SAM("rugby", "SAM", R.drawable.flag_olympic_samoa),
        /**
         * Test entries build keys such as CRICKET_ENG, the same keys as the plain cricket entries
         * further down. Those are registered later in teams, so their drawables replace these for
         * ENG, SRI, PAK, IND, AUS, NZL, ZIM, RSA and WI. AFG, SCO and IRL keep these drawables.
         */
        CRICKET_TEST_ENG("cricket", "ENG", R.drawable.flag_cricket_eng),
        CRICKET_TEST_SRI("cricket", "SRI", R.drawable.flag_cricket_sri),
        CRICKET_TEST_PAK("cricket", "PAK", R.drawable.flag_cricket_pak),
        CRICKET_TEST_IND("cricket", "IND", R.drawable.flag_cricket_ind),
        CRICKET_TEST_AUS("cricket", "AUS", R.drawable.flag_cricket_aus),
        CRICKET_TEST_NZL("cricket", "NZL", R.drawable.flag_cricket_nzl),
        CRICKET_TEST_ZIM("cricket", "ZIM", R.drawable.flag_cricket_zim),
        CRICKET_TEST_AFG("cricket", "AFG", R.drawable.flag_cricket_afg),
        CRICKET_TEST_SCO("cricket", "SCO", R.drawable.flag_cricket_sco),
        CRICKET_TEST_IRL("cricket", "IRL", R.drawable.flag_cricket_irl),
        CRICKET_TEST_RSA("cricket", "RSA", R.drawable.flag_cricket_rsa),
        CRICKET_TEST_WI("cricket", "WI", R.drawable.flag_cricket_wi),
        /**
         * Club codes share the CRICKET_ prefix with national codes. A new constant whose code
         * matches an existing cricket code will replace it or be replaced by it, depending on
         * where each sits in teams.
         */
        CRICKET_MI("cricket", "MI", R.drawable.flag_cricket_mi),
        CRICKET_KKR("cricket", "KKR", R.drawable.flag_cricket_kkr),
        CRICKET_DD("cricket", "DD", R.drawable.flag_cricket_dd),
        CRICKET_KXI("cricket", "KXI", R.drawable.flag_cricket_kxi),
        CRICKET_RCB("cricket", "RCB", R.drawable.flag_cricket_rcb),
        CRICKET_SH("cricket", "SH", R.drawable.flag_cricket_sh),
        CRICKET_RPS("cricket", "RPS", R.drawable.flag_cricket_rps),
        CRICKET_GL("cricket", "GL", R.drawable.flag_cricket_gl),
        /**
         * Codes may contain digits or run to four characters. buildKey only uppercases, so SYD6 is
         * keyed CRICKET_SYD6.
         */
        CRICKET_MELR("cricket", "MELR", R.drawable.flag_cricket_renegades),
        CRICKET_SYD6("cricket", "SYD6", R.drawable.flag_cricket_sixers),
        /**
         * ADL and ADE on the next line are separate keys for the same drawable, so either code
         * resolves to it.
         */
        CRICKET_ADL("cricket", "ADL", R.drawable.flag_cricket_strikers),
        CRICKET_ADE("cricket", "ADE", R.drawable.flag_cricket_strikers),
        CRICKET_PER("cricket", "PER", R.drawable.flag_cricket_scorchers),
        CRICKET_BNE("cricket", "BNE", R.drawable.flag_cricket_heat),
        CRICKET_SYDT("cricket", "SYDT", R.drawable.flag_cricket_thunder),
        CRICKET_HOB("cricket", "HOB", R.drawable.flag_cricket_hurricanes),
        CRICKET_MELS("cricket", "MELS", R.drawable.flag_cricket_stars),
        /**
         * Olympic entries are keyed OLYMPIC_ plus the code. The COMMGAME constants further down
         * also use the sport olympic and so add to this same key space.
         */
        OLYMPIC_AUS("olympic", "AUS", R.drawable.flag_olympic_australia),
        OLYMPIC_NOR("olympic", "NOR", R.drawable.flag_olympic_norway),
        OLYMPIC_RUS("olympic", "RUS", R.drawable.flag_olympic_russia),
        OLYMPIC_USA("olympic", "USA", R.drawable.flag_olympic_usa),
        OLYMPIC_NED("olympic", "NED", R.drawable.flag_olympic_netherlands),
        OLYMPIC_GER("olympic", "GER", R.drawable.flag_olympic_germany),
        OLYMPIC_SUI("olympic", "SUI", R.drawable.flag_olympic_switzerland),
        OLYMPIC_BLR("olympic", "BLR", R.drawable.flag_olympic_belarus),
        OLYMPIC_AUT("olympic", "AUT", R.drawable.flag_olympic_austria),
        OLYMPIC_FRA("olympic", "FRA", R.drawable.flag_olympic_france),
        OLYMPIC_POL("olympic", "POL", R.drawable.flag_olympic_poland),
        OLYMPIC_CHN("olympic", "CHN", R.drawable.flag_olympic_china),
        OLYMPIC_KOR("olympic", "KOR", R.drawable.flag_olympic_sk),
        OLYMPIC_SWE("olympic", "SWE", R.drawable.flag_olympic_sweden),
        OLYMPIC_CZE("olympic", "CZE", R.drawable.flag_olympic_czech),
        OLYMPIC_SLO("olympic", "SLO", R.drawable.flag_olympic_slovenia),
        OLYMPIC_LAT("olympic", "LAT", R.drawable.flag_olympic_latvia),
        OLYMPIC_JPN("olympic", "JPN", R.drawable.flag_olympic_japan),
        OLYMPIC_FIN("olympic", "FIN", R.drawable.flag_olympic_finland),
        OLYMPIC_GBR("olympic", "GBR", R.drawable.flag_olympic_uk),
        OLYMPIC_UKR("olympic", "UKR", R.drawable.flag_olympic_ukraine),
        OLYMPIC_SVK("olympic", "SVK", R.drawable.flag_olympic_slovakia),
        OLYMPIC_ITA("olympic", "ITA", R.drawable.flag_olympic_italy),
        OLYMPIC_CRO("olympic", "CRO", R.drawable.flag_olympic_croatia),
        OLYMPIC_KAZ("olympic", "KAZ", R.drawable.flag_olympic_kazakhstan),
        OLYMPIC_CAN("olympic", "CAN", R.drawable.flag_olympic_canada),
        OLYMPIC_AFG("olympic", "AFG", R.drawable.flag_olympic_afghanistan),
        OLYMPIC_ALB("olympic", "ALB", R.drawable.flag_olympic_albania),
        OLYMPIC_ALG("olympic", "ALG", R.drawable.flag_olympic_algeria),
        OLYMPIC_AND("olympic", "AND", R.drawable.flag_olympic_andorra),
        OLYMPIC_ANG("olympic", "ANG", R.drawable.flag_olympic_angola),
        OLYMPIC_ANT("olympic", "ANT", R.drawable.flag_olympic_antigua),
        OLYMPIC_ARG("olympic", "ARG", R.drawable.flag_olympic_argentina),
        OLYMPIC_ARM("olympic", "ARM", R.drawable.flag_olympic_armenia),
        OLYMPIC_ARU("olympic", "ARU", R.drawable.flag_olympic_aruba),
        OLYMPIC_AZE("olympic", "AZE", R.drawable.flag_olympic_azerbaijan),
        OLYMPIC_BAH("olympic", "BAH", R.drawable.flag_olympic_bahamas),
        OLYMPIC_BRN("olympic", "BRN", R.drawable.flag_olympic_bahrain),
        OLYMPIC_BAN("olympic", "BAN", R.drawable.flag_olympic_bangladesh),
        OLYMPIC_BAR("olympic", "BAR", R.drawable.flag_olympic_barbados),
        OLYMPIC_BEL("olympic", "BEL", R.drawable.flag_olympic_belgium),
        OLYMPIC_BIZ("olympic", "BIZ", R.drawable.flag_olympic_belize),
        OLYMPIC_BEN("olympic", "BEN", R.drawable.flag_olympic_benin),
        OLYMPIC_BER("olympic", "BER", R.drawable.flag_olympic_bermuda),
        OLYMPIC_BHU("olympic", "BHU", R.drawable.flag_olympic_bhutan),
        OLYMPIC_BOL("olympic", "BOL", R.drawable.flag_olympic_bolivia),
        OLYMPIC_BIH("olympic", "BIH", R.drawable.flag_olympic_bosnia),
        OLYMPIC_BOT("olympic", "BOT", R.drawable.flag_olympic_botswana),
        OLYMPIC_BRA("olympic", "BRA", R.drawable.flag_olympic_brazil),
        OLYMPIC_BRU("olympic", "BRU", R.drawable.flag_olympic_brunei),
        OLYMPIC_BUL("olympic", "BUL", R.drawable.flag_olympic_bulgaria),
        OLYMPIC_BUR("olympic", "BUR", R.drawable.flag_olympic_burkina),
        OLYMPIC_BDI("olympic", "BDI", R.drawable.flag_olympic_burundi),
        OLYMPIC_CAM("olympic", "CAM", R.drawable.flag_olympic_cambodia),
        OLYMPIC_CMR("olympic", "CMR", R.drawable.flag_olympic_cameroon),
        OLYMPIC_CPV("olympic", "CPV", R.drawable.flag_olympic_cape),
        OLYMPIC_CAY("olympic", "CAY", R.drawable.flag_olympic_cayman),
        OLYMPIC_CHA("olympic", "CHA", R.drawable.flag_olympic_chad),
        OLYMPIC_CHI("olympic", "CHI", R.drawable.flag_olympic_chile),
        OLYMPIC_COL("olympic", "COL", R.drawable.flag_olympic_colombia),
        OLYMPIC_COM("olympic", "COM", R.drawable.flag_olympic_comoros),
        OLYMPIC_COK("olympic", "COK", R.drawable.flag_olympic_cook),
        OLYMPIC_CRC("olympic", "CRC", R.drawable.flag_olympic_costarica),
        OLYMPIC_CUB("olympic", "CUB", R.drawable.flag_olympic_cuba),
        OLYMPIC_CYP("olympic", "CYP", R.drawable.flag_olympic_cyprus),
        OLYMPIC_COD("olympic", "COD", R.drawable.flag_olympic_congo_republic),
        OLYMPIC_DEN("olympic", "DEN", R.drawable.flag_olympic_denmark),
        OLYMPIC_DJI("olympic", "DJI", R.drawable.flag_olympic_djibouti),
        OLYMPIC_DMA("olympic", "DMA", R.drawable.flag_olympic_dominica),
        OLYMPIC_DOM("olympic", "DOM", R.drawable.flag_olympic_dominican_republic),
        OLYMPIC_ECU("olympic", "ECU", R.drawable.flag_olympic_ecuador),
        OLYMPIC_EGY("olympic", "EGY", R.drawable.flag_olympic_egypt),
        OLYMPIC_GEQ("olympic", "GEQ", R.drawable.flag_olympic_equatorial),
        OLYMPIC_ERI("olympic", "ERI", R.drawable.flag_olympic_eritrea),
        OLYMPIC_EST("olympic", "EST", R.drawable.flag_olympic_estonia),
        OLYMPIC_ETH("olympic", "ETH", R.drawable.flag_olympic_ethiopia),
        OLYMPIC_FIJ("olympic", "FIJ", R.drawable.flag_olympic_fiji),
        OLYMPIC_GAB("olympic", "GAB", R.drawable.flag_olympic_gabon),
        OLYMPIC_GAM("olympic", "GAM", R.drawable.flag_olympic_gambia),
        OLYMPIC_GEO("olympic", "GEO", R.drawable.flag_olympic_georgia),
        OLYMPIC_GHA("olympic", "GHA", R.drawable.flag_olympic_ghana),
        OLYMPIC_GRE("olympic", "GRE", R.drawable.flag_olympic_greece),
        OLYMPIC_GRN("olympic", "GRN", R.drawable.flag_olympic_grenada),
        OLYMPIC_GUM("olympic", "GUM", R.drawable.flag_olympic_guam),
        OLYMPIC_GUA("olympic", "GUA", R.drawable.flag_olympic_guatemala),
        OLYMPIC_GUI("olympic", "GUI", R.drawable.flag_olympic_guinea),
        OLYMPIC_GBS("olympic", "GBS", R.drawable.flag_olympic_guinea_bissau),
        OLYMPIC_GUY("olympic", "GUY", R.drawable.flag_olympic_guyana),
        OLYMPIC_HAI("olympic", "HAI", R.drawable.flag_olympic_haiti),
        OLYMPIC_HKG("olympic", "HKG", R.drawable.flag_olympic_hk),
        OLYMPIC_HON("olympic", "HON", R.drawable.flag_olympic_honduras),
        OLYMPIC_HUN("olympic", "HUN", R.drawable.flag_olympic_hungary),
        OLYMPIC_ISL("olympic", "ISL", R.drawable.flag_olympic_iceland),
        OLYMPIC_IND("olympic", "IND", R.drawable.flag_olympic_india),
        OLYMPIC_INA("olympic", "INA", R.drawable.flag_olympic_indonesia),
        /**
         * IRI and IRN on the next line are separate keys bound to one drawable, so both codes
         * return it.
         */
        OLYMPIC_IRI("olympic", "IRI", R.drawable.flag_olympic_iran),
        OLYMPIC_IRN("olympic", "IRN", R.drawable.flag_olympic_iran),
        OLYMPIC_IRQ("olympic", "IRQ", R.drawable.flag_olympic_iraq),
        OLYMPIC_IRL("olympic", "IRL", R.drawable.flag_olympic_ireland),
        OLYMPIC_ISR("olympic", "ISR", R.drawable.flag_olympic_israel),
        OLYMPIC_JAM("olympic", "JAM", R.drawable.flag_olympic_jamaica),
        OLYMPIC_JOR("olympic", "JOR", R.drawable.flag_olympic_jordan),
        OLYMPIC_KEN("olympic", "KEN", R.drawable.flag_olympic_kenya),
        OLYMPIC_KIR("olympic", "KIR", R.drawable.flag_olympic_kiribati),
        OLYMPIC_KOS("olympic", "KOS", R.drawable.flag_olympic_kosovo),
        OLYMPIC_KUW("olympic", "KUW", R.drawable.flag_olympic_kuwait),
        OLYMPIC_KGZ("olympic", "KGZ", R.drawable.flag_olympic_kyrgyzstan),
        OLYMPIC_LAO("olympic", "LAO", R.drawable.flag_olympic_laos),
        OLYMPIC_LIB("olympic", "LIB", R.drawable.flag_olympic_lebanon),
        OLYMPIC_LES("olympic", "LES", R.drawable.flag_olympic_lesotho),
        OLYMPIC_LBR("olympic", "LBR", R.drawable.flag_olympic_liberia),
        OLYMPIC_LBA("olympic", "LBA", R.drawable.flag_olympic_libya),
        OLYMPIC_LIE("olympic", "LIE", R.drawable.flag_olympic_liechtenstein),
        OLYMPIC_LTU("olympic", "LTU", R.drawable.flag_olympic_lithuania),
        OLYMPIC_LUX("olympic", "LUX", R.drawable.flag_olympic_luxembourg),
        OLYMPIC_MAD("olympic", "MAD", R.drawable.flag_olympic_madagascar),
        OLYMPIC_MAW("olympic", "MAW", R.drawable.flag_olympic_malawi),
        OLYMPIC_MAS("olympic", "MAS", R.drawable.flag_olympic_malaysia),
        OLYMPIC_MDV("olympic", "MDV", R.drawable.flag_olympic_maldives),
        OLYMPIC_MLI("olympic", "MLI", R.drawable.flag_olympic_mali),
        OLYMPIC_MLT("olympic", "MLT", R.drawable.flag_olympic_malta),
        OLYMPIC_MHL("olympic", "MHL", R.drawable.flag_olympic_marshall),
        OLYMPIC_MTN("olympic", "MTN", R.drawable.flag_olympic_mauritania),
        OLYMPIC_MRI("olympic", "MRI", R.drawable.flag_olympic_mauritius),
        OLYMPIC_MEX("olympic", "MEX", R.drawable.flag_olympic_mexico),
        OLYMPIC_FSM("olympic", "FSM", R.drawable.flag_olympic_micronesia),
        OLYMPIC_MDA("olympic", "MDA", R.drawable.flag_olympic_moldova),
        OLYMPIC_MON("olympic", "MON", R.drawable.flag_olympic_monaco),
        OLYMPIC_MGL("olympic", "MGL", R.drawable.flag_olympic_mongolia),
        OLYMPIC_MNE("olympic", "MNE", R.drawable.flag_olympic_montenegro),
        OLYMPIC_MAR("olympic", "MAR", R.drawable.flag_olympic_morocco),
        OLYMPIC_MOZ("olympic", "MOZ", R.drawable.flag_olympic_mozambique),
        OLYMPIC_MYA("olympic", "MYA", R.drawable.flag_olympic_myanmar),
        OLYMPIC_NAM("olympic", "NAM", R.drawable.flag_olympic_namibia),
        OLYMPIC_NRU("olympic", "NRU", R.drawable.flag_olympic_nauru),
        OLYMPIC_NEP("olympic", "NEP", R.drawable.flag_olympic_nepal),
        OLYMPIC_NCA("olympic", "NCA", R.drawable.flag_olympic_nicaragua),
        OLYMPIC_NIG("olympic", "NIG", R.drawable.flag_olympic_niger),
        /**
         * NGR and NGA on the next line both resolve to the same drawable through two keys.
         */
        OLYMPIC_NGR("olympic", "NGR", R.drawable.flag_olympic_nigeria),
        OLYMPIC_NGA("olympic", "NGA", R.drawable.flag_olympic_nigeria),
        OLYMPIC_PRK("olympic", "PRK", R.drawable.flag_olympic_nk),
        OLYMPIC_NZL("olympic", "NZL", R.drawable.flag_olympic_nz),
        OLYMPIC_OMA("olympic", "OMA", R.drawable.flag_olympic_oman),
        OLYMPIC_PAK("olympic", "PAK", R.drawable.flag_olympic_pakistan),
        OLYMPIC_PLW("olympic", "PLW", R.drawable.flag_olympic_palau),
        OLYMPIC_PLE("olympic", "PLE", R.drawable.flag_olympic_palestine),
        OLYMPIC_PAN("olympic", "PAN", R.drawable.flag_olympic_panama),
        OLYMPIC_PNG("olympic", "PNG", R.drawable.flag_olympic_papua),
        OLYMPIC_PAR("olympic", "PAR", R.drawable.flag_olympic_paraguay),
        OLYMPIC_PER("olympic", "PER", R.drawable.flag_olympic_peru),
        OLYMPIC_PHI("olympic", "PHI", R.drawable.flag_olympic_philippines),
        OLYMPIC_POR("olympic", "POR", R.drawable.flag_olympic_portugal),
        OLYMPIC_PUR("olympic", "PUR", R.drawable.flag_olympic_puertorico),
        OLYMPIC_QAT("olympic", "QAT", R.drawable.flag_olympic_qatar),
        OLYMPIC_ROU("olympic", "ROU", R.drawable.flag_olympic_romania),
        OLYMPIC_RWA("olympic", "RWA", R.drawable.flag_olympic_rwanda),
        OLYMPIC_RSA("olympic", "RSA", R.drawable.flag_olympic_sa),
        OLYMPIC_SKN("olympic", "SKN", R.drawable.flag_olympic_saintkitts),
        OLYMPIC_SAM("olympic", "SAM", R.drawable.flag_olympic_samoa),
        OLYMPIC_SMR("olympic", "SMR", R.drawable.flag_olympic_sanmarino),
        OLYMPIC_STP("olympic", "STP", R.drawable.flag_olympic_saotome),
        OLYMPIC_KSA("olympic", "KSA", R.drawable.flag_olympic_saudi),
        OLYMPIC_SEN("olympic", "SEN", R.drawable.flag_olympic_senegal),
        OLYMPIC_SRB("olympic", "SRB", R.drawable.flag_olympic_serbia),
        OLYMPIC_SEY("olympic", "SEY", R.drawable.flag_olympic_seychelles),
        OLYMPIC_SLE("olympic", "SLE", R.drawable.flag_olympic_sierra),
        OLYMPIC_SGP("olympic", "SGP", R.drawable.flag_olympic_singapore),
        OLYMPIC_SOL("olympic", "SOL", R.drawable.flag_olympic_solomon),
        OLYMPIC_SOM("olympic", "SOM", R.drawable.flag_olympic_somalia),
        OLYMPIC_SSD("olympic", "SSD", R.drawable.flag_olympic_southsudan),
        OLYMPIC_ESP("olympic", "ESP", R.drawable.flag_olympic_spain),
        OLYMPIC_SRI("olympic", "SRI", R.drawable.flag_olympic_srilanka),
        OLYMPIC_VIN("olympic", "VIN", R.drawable.flag_olympic_stvincent),
        OLYMPIC_SUD("olympic", "SUD", R.drawable.flag_olympic_sudan),
        OLYMPIC_SUR("olympic", "SUR", R.drawable.flag_olympic_suriname),
        OLYMPIC_SWZ("olympic", "SWZ", R.drawable.flag_olympic_switzerland),
        OLYMPIC_TPE("olympic", "TPE", R.drawable.flag_olympic_taiwan),
        OLYMPIC_TJK("olympic", "TJK", R.drawable.flag_olympic_tajikistan),
        OLYMPIC_TAN("olympic", "TAN", R.drawable.flag_olympic_tanzania),
        OLYMPIC_THA("olympic", "THA", R.drawable.flag_olympic_thailand),
        OLYMPIC_TOG("olympic", "TOG", R.drawable.flag_olympic_togo),
        OLYMPIC_TGA("olympic", "TGA", R.drawable.flag_olympic_tonga),
        OLYMPIC_TTO("olympic", "TTO", R.drawable.flag_olympic_trinidad),
        OLYMPIC_TUN("olympic", "TUN", R.drawable.flag_olympic_tunisia),
        OLYMPIC_TUR("olympic", "TUR", R.drawable.flag_olympic_turkey),
        OLYMPIC_TKM("olympic", "TKM", R.drawable.flag_olympic_turkmenistan),
        OLYMPIC_TUV("olympic", "TUV", R.drawable.flag_olympic_tuvalu),
        OLYMPIC_UGA("olympic", "UGA", R.drawable.flag_olympic_uganda),
        OLYMPIC_UAE("olympic", "UAE", R.drawable.flag_olympic_united_arab),
        OLYMPIC_URU("olympic", "URU", R.drawable.flag_olympic_uruguay),
        OLYMPIC_UZB("olympic", "UZB", R.drawable.flag_olympic_uzbekistn),
        OLYMPIC_VAN("olympic", "VAN", R.drawable.flag_olympic_vanuatu),
        OLYMPIC_VEN("olympic", "VEN", R.drawable.flag_olympic_venezuela),
        OLYMPIC_VIE("olympic", "VIE", R.drawable.flag_olympic_vietnam),
        OLYMPIC_ISV("olympic", "ISV", R.drawable.flag_olympic_virginislands_us),
        OLYMPIC_YEM("olympic", "YEM", R.drawable.flag_olympic_yemen),
        OLYMPIC_ZAM("olympic", "ZAM", R.drawable.flag_olympic_zambia),
        OLYMPIC_ZIM("olympic", "ZIM", R.drawable.flag_olympic_zimbabwe),
        OLYMPIC_ASA("olympic", "ASA", R.drawable.flag_olympic_american_samoa),
        OLYMPIC_CIV("olympic", "CIV", R.drawable.flag_olympic_ivory),
        OLYMPIC_MKD("olympic", "MKD", R.drawable.flag_olympic_macedonia),
        OLYMPIC_ESA("olympic", "ESA", R.drawable.flag_olympic_salvador),
        OLYMPIC_SYR("olympic", "SYR", R.drawable.flag_olympic_syria),
        OLYMPIC_IVB("olympic", "IVB", R.drawable.flag_olympic_virginislands_uk),
        OLYMPIC_LCA("olympic", "LCA", R.drawable.flag_olympic_st_lucia),
        /**
         * Despite the COMMGAME prefix in the name, these use the sport olympic, so
         * getFlagId("olympic", "ENG") returns this drawable. No OLYMPIC_ constant uses ENG, SCO,
         * WAL, NIR or IOM, so nothing here is replaced.
         */
        COMMGAME_ENG("olympic", "ENG", R.drawable.flag_commgame_england),
        COMMGAME_SCO("olympic", "SCO", R.drawable.flag_commgame_scotland),
        COMMGAME_WAL("olympic", "WAL", R.drawable.flag_commgame_wales),
        COMMGAME_NIR("olympic", "NIR", R.drawable.flag_commgame_northern_ireland),
        COMMGAME_IOM("olympic", "IOM", R.drawable.flag_commgame_isle_man),
        /**
         * Rugby league teams use the sport string league and are keyed like LEAGUE_BRI. This has
         * no link to the league venue map, which is keyed by integer id.
         */
        NRL_BRI("league", "BRI", R.drawable.flag_nrl_broncos),
        NRL_CBY("league", "CBY", R.drawable.flag_nrl_bulldogs),
        NRL_NQL("league", "NQL", R.drawable.flag_nrl_cowboys),
        NRL_STI("league", "STI", R.drawable.flag_nrl_dragons),
        NRL_PAR("league", "PAR", R.drawable.flag_nrl_eels),
        NRL_NEW("league", "NEW", R.drawable.flag_nrl_knights),
        NRL_PEN("league", "PEN", R.drawable.flag_nrl_panthers),
        NRL_SOU("league", "SOU", R.drawable.flag_nrl_rabbitohs),
        NRL_CBR("league", "CBR", R.drawable.flag_nrl_raiders),
        NRL_SYD("league", "SYD", R.drawable.flag_nrl_roosters),
        NRL_MAN("league", "MAN", R.drawable.flag_nrl_sea_eagles),
        NRL_CRO("league", "CRO", R.drawable.flag_nrl_sharks),
        NRL_MEL("league", "MEL", R.drawable.flag_nrl_storm),
        NRL_WST("league", "WST", R.drawable.flag_nrl_tigers),
        NRL_GLD("league", "GLD", R.drawable.flag_nrl_titans),
        NRL_WAR("league", "WAR", R.drawable.flag_nrl_warriors),
        /**
         * NSW and QLD are keyed LEAGUE_NSW and LEAGUE_QLD here, apart from CRICKET_NSW and
         * CRICKET_QLD further down, so the same codes can carry different drawables per sport.
         */
        SOO_NSW("league", "NSW", R.drawable.flag_soo_nsw),
        SOO_QLD("league", "QLD", R.drawable.flag_soo_qld),
        /**
         * These are registered after the CRICKET_TEST_ block in teams, so for codes that both
         * blocks use, these drawables are the ones getFlagId returns.
         */
        CRICKET_ENG("cricket", "ENG", R.drawable.flag_cricket_mc_england),
        CRICKET_SRI("cricket", "SRI", R.drawable.flag_cricket_mc_sri_lanka),
        CRICKET_AUS("cricket", "AUS", R.drawable.flag_cricket_mc_australia),
        CRICKET_IND("cricket", "IND", R.drawable.flag_cricket_mc_india),
        CRICKET_RSA("cricket", "RSA", R.drawable.flag_cricket_mc_south_africa),
        CRICKET_PAK("cricket", "PAK", R.drawable.flag_cricket_mc_pakistan),
        CRICKET_BAN("cricket", "BAN", R.drawable.flag_cricket_mc_bangladesh),
        CRICKET_WI("cricket", "WI", R.drawable.flag_cricket_mc_west_indies),
        CRICKET_ZIM("cricket", "ZIM", R.drawable.flag_cricket_mc_zimbabwe),
        CRICKET_NZL("cricket", "NZL", R.drawable.flag_cricket_mc_new_zealand),
        CRICKET_NEP("cricket", "NEP", R.drawable.flag_cricket_mc_nepal),
        /**
         * BRI here and BNE among the club entries are separate keys for the same drawable.
         */
        CRICKET_BRI("cricket", "BRI", R.drawable.flag_cricket_heat),
        CRICKET_UAE("cricket", "UAE", R.drawable.flag_cricket_uae),
        /**
         * Codes ending in W reuse the drawable of the matching code without W. ENGW is keyed
         * CRICKET_ENGW and returns the same id as CRICKET_ENG.
         */
        CRICKET_ENGW("cricket", "ENGW", R.drawable.flag_cricket_mc_england),
        CRICKET_SRIW("cricket", "SRIW", R.drawable.flag_cricket_mc_sri_lanka),
        CRICKET_AUSW("cricket", "AUSW", R.drawable.flag_cricket_mc_australia),
        CRICKET_INDW("cricket", "INDW", R.drawable.flag_cricket_mc_india),
        CRICKET_RSAW("cricket", "RSAW", R.drawable.flag_cricket_mc_south_africa),
        CRICKET_PAKW("cricket", "PAKW", R.drawable.flag_cricket_mc_pakistan),
        CRICKET_BANW("cricket", "BANW", R.drawable.flag_cricket_mc_bangladesh),
        CRICKET_WIW("cricket", "WIW", R.drawable.flag_cricket_mc_west_indies),
        CRICKET_ZIMW("cricket", "ZIMW", R.drawable.flag_cricket_mc_zimbabwe),
        CRICKET_NZLW("cricket", "NZLW", R.drawable.flag_cricket_mc_new_zealand),
        CRICKET_NEPW("cricket", "NEPW", R.drawable.flag_cricket_mc_nepal),
        CRICKET_NSW("cricket", "NSW", R.drawable.flag_cricket_nsw),
        CRICKET_QLD("cricket", "QLD", R.drawable.flag_cricket_qld),
        CRICKET_SA("cricket", "SA", R.drawable.flag_cricket_sa),
        CRICKET_TAS("cricket", "TAS", R.drawable.flag_cricket_tas),
        CRICKET_VIC("cricket", "VIC", R.drawable.flag_cricket_vic),
        /**
         * The semicolon closes the constant list. A new constant goes before it and must also be
         * added to the teams array, or getFlagId will never find it.
         */
        CRICKET_WA("cricket", "WA", R.drawable.flag_cricket_wa);

        /**
         * Sport as written in the constant. It is compared only after uppercasing, so its
         * capitalisation has no effect on lookups.
         */
        String sport;
        /**
         * Team code, which forms the last part of the key.
         */
        String code;
        /**
         * Null for constants built with three arguments. The static block treats null or empty as
         * no variant.
         */
        String variant;
        /**
         * Android drawable resource id stored as the map value.
         */
        int flagResId;

        /**
         * The three-argument form leaves variant null, which gives a two-part key SPORT_CODE.
         */
        TeamFlag(String sport, String code, int flagResId) {
            this.sport = sport;
            this.code = code;
            this.flagResId = flagResId;
        }

        /**
         * Variant is the second parameter and code the third, the reverse of the field order. This
         * matches constant names such as FOOTBALL_EPL_ARS, where EPL is the variant and ARS the
         * code.
         */
        TeamFlag(String sport, String variant, String code, int flagResId) {
            this.sport = sport;
            this.code = code;
            this.flagResId = flagResId;
            this.variant = variant;
        }
    }

    // Teams registered in the flag map, in registration order
    private static TeamFlag[] teams = new TeamFlag[]{
            TeamFlag.AFL_ADE, TeamFlag.AFL_BRI, TeamFlag.AFL_WBD, TeamFlag.AFL_CAR,
            TeamFlag.AFL_COL, TeamFlag.AFL_ESS, TeamFlag.AFL_FRE, TeamFlag.AFL_GEE,
            TeamFlag.AFL_GCS, TeamFlag.AFL_GWS, TeamFlag.AFL_HAW, TeamFlag.AFL_MEL,
            TeamFlag.AFL_NM,  TeamFlag.AFL_POR, TeamFlag.AFL_RIC, TeamFlag.AFL_STK,
            TeamFlag.AFL_SYD, TeamFlag.AFL_WCE, TeamFlag.FOOTBALL_AVL, TeamFlag.FOOTBALL_NEW,
            TeamFlag.FOOTBALL_NOR, TeamFlag.FOOTBALL_HAL_NEW, TeamFlag.FOOTBALL_WEL , TeamFlag.FOOTBALL_MCY ,
            TeamFlag.FOOTBALL_SYD, TeamFlag.FOOTBALL_PER, TeamFlag.FOOTBALL_CCM, TeamFlag.FOOTBALL_MVC ,
            TeamFlag.FOOTBALL_ADL, TeamFlag.FOOTBALL_BRI, TeamFlag.FOOTBALL_WSW, TeamFlag.FOOTBALL_AIN ,
            TeamFlag.FOOTBALL_JAZ, TeamFlag.FOOTBALL_TBZ, TeamFlag.FOOTBALL_HIL, TeamFlag.FOOTBALL_PAK ,
            TeamFlag.FOOTBALL_POH, TeamFlag.FOOTBALL_GUA, TeamFlag.FOOTBALL_GAM, TeamFlag.FOOTBALL_SUW ,
            TeamFlag.FOOTBALL_URA, TeamFlag.FOOTBALL_SHA, TeamFlag.FOOTBALL_BUN, TeamFlag.FOOTBALL_NSR ,
            TeamFlag.FOOTBALL_ZOB, TeamFlag.FOOTBALL_LEK, TeamFlag.FOOTBALL_SEP, TeamFlag.FOOTBALL_BUR ,
            TeamFlag.FOOTBALL_LOK, TeamFlag.FOOTBALL_SHD, TeamFlag.FOOTBALL_JIA, TeamFlag.FOOTBALL_BIN ,
            TeamFlag.FOOTBALL_JEO, TeamFlag.FOOTBALL_LAH, TeamFlag.FOOTBALL_MCO, TeamFlag.FOOTBALL_VAL,
            TeamFlag.FOOTBALL_MAL, TeamFlag.FOOTBALL_CEL, TeamFlag.FOOTBALL_DZ, TeamFlag.FOOTBALL_KOR,
            TeamFlag.FOOTBALL_DON, TeamFlag.FOOTBALL_RW, TeamFlag.FOOTBALL_BSL, TeamFlag.FOOTBALL_BLV,
            TeamFlag.FOOTBALL_LAZ, TeamFlag.FOOTBALL_CB, TeamFlag.FOOTBALL_UCL_MUN, TeamFlag.FOOTBALL_CSK,
            TeamFlag.FOOTBALL_LIS, TeamFlag.FOOTBALL_AN, TeamFlag.FOOTBALL_ASN, TeamFlag.FOOTBALL_PTZ,
            TeamFlag.FOOTBALL_BAT, TeamFlag.FOOTBALL_UCL_MCI, TeamFlag.FOOTBALL_JUV, TeamFlag.FOOTBALL_WLF,
            TeamFlag.FOOTBALL_SEV, TeamFlag.FOOTBALL_BMG, TeamFlag.FOOTBALL_PSV, TeamFlag.FOOTBALL_RMD,
            TeamFlag.FOOTBALL_BEN, TeamFlag.FOOTBALL_GAL, TeamFlag.FOOTBALL_ROM, TeamFlag.FOOTBALL_GNT,
            TeamFlag.FOOTBALL_UCL_CHE, TeamFlag.FOOTBALL_UCL_ARS, TeamFlag.FOOTBALL_PSG, TeamFlag.FOOTBALL_AMD,
            TeamFlag.FOOTBALL_BAR, TeamFlag.FOOTBALL_ZSP, TeamFlag.FOOTBALL_LYN, TeamFlag.FOOTBALL_OLY,
            TeamFlag.FOOTBALL_BAY, TeamFlag.FOOTBALL_KIE, TeamFlag.FOOTBALL_POR, TeamFlag.FOOTBALL_MTA,
            TeamFlag.FOOTBALL_TOK, TeamFlag.FOOTBALL_SAN, TeamFlag.FOOTBALL_SEO, TeamFlag.FOOTBALL_ALN,
            TeamFlag.FOOTBALL_NAS, TeamFlag.FOOTBALL_JAI, TeamFlag.FOOTBALL_ITT,
            TeamFlag.FOOTBALL_EPL_ARS, TeamFlag.FOOTBALL_EPL_BOU ,
            TeamFlag.FOOTBALL_EPL_CHE, TeamFlag.FOOTBALL_EPL_HUL, TeamFlag.FOOTBALL_EPL_CRY, TeamFlag.FOOTBALL_EPL_EVE ,
            TeamFlag.FOOTBALL_EPL_LEI, TeamFlag.FOOTBALL_EPL_LIV, TeamFlag.FOOTBALL_EPL_MCI, TeamFlag.FOOTBALL_EPL_MUN ,
            TeamFlag.FOOTBALL_EPL_MID, TeamFlag.FOOTBALL_EPL_BUR, TeamFlag.FOOTBALL_EPL_SOU, TeamFlag.FOOTBALL_EPL_STK ,
            TeamFlag.FOOTBALL_EPL_SUN, TeamFlag.FOOTBALL_EPL_SWA, TeamFlag.FOOTBALL_EPL_TOT, TeamFlag.FOOTBALL_EPL_WAT ,
            TeamFlag.FOOTBALL_EPL_WBA, TeamFlag.FOOTBALL_EPL_WHU, TeamFlag.FOOTBALL_EUR_FRA, TeamFlag.FOOTBALL_EUR_ROU ,
            TeamFlag.FOOTBALL_EUR_ALB, TeamFlag.FOOTBALL_EUR_SUI, TeamFlag.FOOTBALL_EUR_WAL, TeamFlag.FOOTBALL_EUR_SVK ,
            TeamFlag.FOOTBALL_EUR_ENG, TeamFlag.FOOTBALL_EUR_RUS, TeamFlag.FOOTBALL_EUR_TUR, TeamFlag.FOOTBALL_EUR_CRO ,
            TeamFlag.FOOTBALL_EUR_POL, TeamFlag.FOOTBALL_EUR_NIR, TeamFlag.FOOTBALL_EUR_GER, TeamFlag.FOOTBALL_EUR_UKR ,
            TeamFlag.FOOTBALL_EUR_ESP, TeamFlag.FOOTBALL_EUR_CZE, TeamFlag.FOOTBALL_EUR_IRL, TeamFlag.FOOTBALL_EUR_SWE ,
            TeamFlag.FOOTBALL_EUR_BEL, TeamFlag.FOOTBALL_EUR_ITA, TeamFlag.FOOTBALL_EUR_AUT, TeamFlag.FOOTBALL_EUR_HUN ,
            TeamFlag.FOOTBALL_EUR_POR, TeamFlag.FOOTBALL_EUR_ISL, TeamFlag.RUGBY_BLU, TeamFlag.RUGBY_BRU ,
            TeamFlag.RUGBY_BUL, TeamFlag.RUGBY_CHE, TeamFlag.RUGBY_CHI, TeamFlag.RUGBY_CRU ,
            TeamFlag.RUGBY_WFR, TeamFlag.RUGBY_HIG, TeamFlag.RUGBY_HUR, TeamFlag.RUGBY_JAG ,
            TeamFlag.RUGBY_KIN, TeamFlag.RUGBY_LIO, TeamFlag.RUGBY_REB, TeamFlag.RUGBY_RED ,
            TeamFlag.RUGBY_SHA, TeamFlag.RUGBY_STO, TeamFlag.RUGBY_SUN, TeamFlag.RUGBY_WAR , TeamFlag.RUGBY_FOR ,
            TeamFlag.CRICKET_TEST_ENG, TeamFlag.CRICKET_TEST_AUS, TeamFlag.CRICKET_TEST_IND, TeamFlag.CRICKET_TEST_NZL ,
            TeamFlag.CRICKET_TEST_PAK, TeamFlag.CRICKET_TEST_SRI, TeamFlag.CRICKET_TEST_ZIM, TeamFlag.CRICKET_TEST_AFG ,
            TeamFlag.CRICKET_TEST_IRL, TeamFlag.CRICKET_TEST_SCO, TeamFlag.CRICKET_TEST_RSA, TeamFlag.CRICKET_TEST_WI,
            TeamFlag.CRICKET_MI, TeamFlag.CRICKET_KKR, TeamFlag.CRICKET_DD, TeamFlag.CRICKET_KXI,
            TeamFlag.CRICKET_RCB, TeamFlag.CRICKET_SH, TeamFlag.CRICKET_RPS, TeamFlag.CRICKET_GL,
            TeamFlag.CRICKET_MELR, TeamFlag.CRICKET_SYD6, TeamFlag.CRICKET_ADL, TeamFlag.CRICKET_PER,
            TeamFlag.CRICKET_BNE, TeamFlag.CRICKET_SYDT, TeamFlag.CRICKET_HOB, TeamFlag.CRICKET_MELS,
            TeamFlag.OLYMPIC_AUS, TeamFlag.OLYMPIC_NOR, TeamFlag.OLYMPIC_RUS, TeamFlag.OLYMPIC_USA,
            TeamFlag.OLYMPIC_NED, TeamFlag.OLYMPIC_GER, TeamFlag.OLYMPIC_SUI, TeamFlag.OLYMPIC_BLR,
            TeamFlag.OLYMPIC_AUT, TeamFlag.OLYMPIC_FRA, TeamFlag.OLYMPIC_POL, TeamFlag.OLYMPIC_CHN,
            TeamFlag.OLYMPIC_KOR, TeamFlag.OLYMPIC_SWE, TeamFlag.OLYMPIC_CZE, TeamFlag.OLYMPIC_SLO,
            TeamFlag.OLYMPIC_LAT, TeamFlag.OLYMPIC_JPN, TeamFlag.OLYMPIC_FIN, TeamFlag.OLYMPIC_GBR,
            TeamFlag.OLYMPIC_UKR, TeamFlag.OLYMPIC_SVK, TeamFlag.OLYMPIC_ITA, TeamFlag.OLYMPIC_CRO,
            TeamFlag.OLYMPIC_KAZ, TeamFlag.OLYMPIC_CAN, TeamFlag.OLYMPIC_AFG, TeamFlag.OLYMPIC_ALB,
            TeamFlag.OLYMPIC_ALG, TeamFlag.OLYMPIC_AND, TeamFlag.OLYMPIC_ANG, TeamFlag.OLYMPIC_ANT,
            TeamFlag.OLYMPIC_ARG, TeamFlag.OLYMPIC_ARM, TeamFlag.OLYMPIC_ARU, TeamFlag.OLYMPIC_AZE,
            TeamFlag.OLYMPIC_BAH, TeamFlag.OLYMPIC_BRN, TeamFlag.OLYMPIC_BAN, TeamFlag.OLYMPIC_BAR,
            TeamFlag.OLYMPIC_BEL, TeamFlag.OLYMPIC_BIZ, TeamFlag.OLYMPIC_BEN, TeamFlag.OLYMPIC_BER,
            TeamFlag.OLYMPIC_BHU, TeamFlag.OLYMPIC_BOL, TeamFlag.OLYMPIC_BIH, TeamFlag.OLYMPIC_BOT,
            TeamFlag.OLYMPIC_BRA, TeamFlag.OLYMPIC_BRU, TeamFlag.OLYMPIC_BUL, TeamFlag.OLYMPIC_BUR,
            TeamFlag.OLYMPIC_BDI, TeamFlag.OLYMPIC_CHI, TeamFlag.OLYMPIC_COL, TeamFlag.OLYMPIC_CPV,
            TeamFlag.OLYMPIC_CAY, TeamFlag.OLYMPIC_CHA, TeamFlag.OLYMPIC_CAN, TeamFlag.OLYMPIC_CAN,
            TeamFlag.OLYMPIC_COM, TeamFlag.OLYMPIC_COK, TeamFlag.OLYMPIC_CRC, TeamFlag.OLYMPIC_CUB,
            TeamFlag.OLYMPIC_CYP, TeamFlag.OLYMPIC_COD, TeamFlag.OLYMPIC_DEN, TeamFlag.OLYMPIC_DJI,
            TeamFlag.OLYMPIC_DMA, TeamFlag.OLYMPIC_DOM, TeamFlag.OLYMPIC_ECU, TeamFlag.OLYMPIC_EGY,
            TeamFlag.OLYMPIC_GEQ, TeamFlag.OLYMPIC_ERI, TeamFlag.OLYMPIC_EST, TeamFlag.OLYMPIC_ETH,
            TeamFlag.OLYMPIC_FIJ, TeamFlag.OLYMPIC_GAB, TeamFlag.OLYMPIC_GAM, TeamFlag.OLYMPIC_GEO,
            TeamFlag.OLYMPIC_GHA, TeamFlag.OLYMPIC_GRE, TeamFlag.OLYMPIC_GRN, TeamFlag.OLYMPIC_GUM,
            TeamFlag.OLYMPIC_GUA, TeamFlag.OLYMPIC_GUI, TeamFlag.OLYMPIC_GBS,TeamFlag.OLYMPIC_GUY,
            TeamFlag.OLYMPIC_HAI, TeamFlag.OLYMPIC_HKG, TeamFlag.OLYMPIC_HON, TeamFlag.OLYMPIC_HUN,
            TeamFlag.OLYMPIC_ISL, TeamFlag.OLYMPIC_IND, TeamFlag.OLYMPIC_INA, TeamFlag.OLYMPIC_IRI,
            TeamFlag.OLYMPIC_IRQ, TeamFlag.OLYMPIC_IRL, TeamFlag.OLYMPIC_ISR,
            TeamFlag.OLYMPIC_JAM, TeamFlag.OLYMPIC_JOR, TeamFlag.OLYMPIC_KEN, TeamFlag.OLYMPIC_KIR,
            TeamFlag.OLYMPIC_KOS, TeamFlag.OLYMPIC_KUW, TeamFlag.OLYMPIC_KGZ, TeamFlag.OLYMPIC_LAO,
            TeamFlag.OLYMPIC_LIB, TeamFlag.OLYMPIC_LES, TeamFlag.OLYMPIC_LBR, TeamFlag.OLYMPIC_LBA,
            TeamFlag.OLYMPIC_LIE, TeamFlag.OLYMPIC_LTU, TeamFlag.OLYMPIC_LUX, TeamFlag.OLYMPIC_MAD,
            TeamFlag.OLYMPIC_MAW, TeamFlag.OLYMPIC_MAS, TeamFlag.OLYMPIC_MDV, TeamFlag.OLYMPIC_MLI,
            TeamFlag.OLYMPIC_MLT, TeamFlag.OLYMPIC_MHL, TeamFlag.OLYMPIC_MTN, TeamFlag.OLYMPIC_MRI,
            TeamFlag.OLYMPIC_MEX, TeamFlag.OLYMPIC_FSM, TeamFlag.OLYMPIC_MDA, TeamFlag.OLYMPIC_MON,
            TeamFlag.OLYMPIC_MGL, TeamFlag.OLYMPIC_MNE, TeamFlag.OLYMPIC_MAR, TeamFlag.OLYMPIC_MOZ,
            TeamFlag.OLYMPIC_MYA, TeamFlag.OLYMPIC_NAM, TeamFlag.OLYMPIC_NRU, TeamFlag.OLYMPIC_NEP,
            TeamFlag.OLYMPIC_NCA, TeamFlag.OLYMPIC_NIG, TeamFlag.OLYMPIC_NGR, TeamFlag.OLYMPIC_PRK,
            TeamFlag.OLYMPIC_NZL, TeamFlag.OLYMPIC_OMA, TeamFlag.OLYMPIC_PAK,
            TeamFlag.OLYMPIC_PLW, TeamFlag.OLYMPIC_PLE, TeamFlag.OLYMPIC_PAN, TeamFlag.OLYMPIC_PNG,
            TeamFlag.OLYMPIC_PAR, TeamFlag.OLYMPIC_PER, TeamFlag.OLYMPIC_PHI, TeamFlag.OLYMPIC_POR,
            TeamFlag.OLYMPIC_PUR, TeamFlag.OLYMPIC_QAT, TeamFlag.OLYMPIC_ROU, TeamFlag.OLYMPIC_RWA,
            TeamFlag.OLYMPIC_RSA, TeamFlag.OLYMPIC_SKN, TeamFlag.OLYMPIC_SAM, TeamFlag.OLYMPIC_SMR,
            TeamFlag.OLYMPIC_STP, TeamFlag.OLYMPIC_KSA, TeamFlag.OLYMPIC_SEN, TeamFlag.OLYMPIC_SRB,
            TeamFlag.OLYMPIC_SEY, TeamFlag.OLYMPIC_SLE, TeamFlag.OLYMPIC_SGP, TeamFlag.OLYMPIC_SOL,
            TeamFlag.OLYMPIC_SOM, TeamFlag.OLYMPIC_SSD, TeamFlag.OLYMPIC_ESP, TeamFlag.OLYMPIC_SRI,
            TeamFlag.OLYMPIC_VIN, TeamFlag.OLYMPIC_SUD, TeamFlag.OLYMPIC_SUR, TeamFlag.OLYMPIC_SWZ,
            TeamFlag.OLYMPIC_TPE, TeamFlag.OLYMPIC_TJK, TeamFlag.OLYMPIC_TAN, TeamFlag.OLYMPIC_THA,
            TeamFlag.OLYMPIC_TOG, TeamFlag.OLYMPIC_TGA, TeamFlag.OLYMPIC_TTO, TeamFlag.OLYMPIC_TUN,
            TeamFlag.OLYMPIC_TUR, TeamFlag.OLYMPIC_TKM, TeamFlag.OLYMPIC_TUV, TeamFlag.OLYMPIC_UGA,
            TeamFlag.OLYMPIC_UAE, TeamFlag.OLYMPIC_URU, TeamFlag.OLYMPIC_UZB, TeamFlag.OLYMPIC_VAN,
            TeamFlag.OLYMPIC_VEN, TeamFlag.OLYMPIC_VIE, TeamFlag.OLYMPIC_ISV, TeamFlag.OLYMPIC_YEM,
            TeamFlag.OLYMPIC_ZAM, TeamFlag.OLYMPIC_ZIM, TeamFlag.OLYMPIC_ASA, TeamFlag.OLYMPIC_CIV,
            TeamFlag.OLYMPIC_MKD, TeamFlag.OLYMPIC_ESA, TeamFlag.OLYMPIC_SYR,
            TeamFlag.OLYMPIC_IVB, TeamFlag.OLYMPIC_IRN, TeamFlag.OLYMPIC_NGA, TeamFlag.OLYMPIC_CAM,
            TeamFlag.OLYMPIC_CMR, TeamFlag.OLYMPIC_LCA, TeamFlag.COMMGAME_ENG,
            TeamFlag.COMMGAME_SCO, TeamFlag.COMMGAME_WAL, TeamFlag.COMMGAME_NIR, TeamFlag.COMMGAME_IOM,
            TeamFlag.NRL_BRI, TeamFlag.NRL_CBY, TeamFlag.NRL_NQL, TeamFlag.NRL_STI,
            TeamFlag.NRL_PAR, TeamFlag.NRL_NEW, TeamFlag.NRL_PEN, TeamFlag.NRL_SOU,
            TeamFlag.NRL_CBR, TeamFlag.NRL_SYD, TeamFlag.NRL_MAN, TeamFlag.NRL_CRO,
            TeamFlag.NRL_MEL, TeamFlag.NRL_WST, TeamFlag.NRL_GLD, TeamFlag.NRL_WAR,
            TeamFlag.SOO_NSW, TeamFlag.SOO_QLD,
            TeamFlag.CRICKET_ENG, TeamFlag.CRICKET_SRI,  TeamFlag.CRICKET_IND,
            TeamFlag.CRICKET_AUS, TeamFlag.CRICKET_ZIM, TeamFlag.CRICKET_NZL,
            TeamFlag.CRICKET_WI, TeamFlag.CRICKET_PAK, TeamFlag.CRICKET_BAN,
            TeamFlag.CRICKET_RSA, TeamFlag.CRICKET_BRI, TeamFlag.CRICKET_ADE,
            TeamFlag.CRICKET_UAE, TeamFlag.CRICKET_NEP,
            TeamFlag.CRICKET_ENGW, TeamFlag.CRICKET_SRIW, TeamFlag.CRICKET_INDW,
            TeamFlag.CRICKET_AUSW, TeamFlag.CRICKET_ZIMW, TeamFlag.CRICKET_NZLW,
            TeamFlag.CRICKET_WIW, TeamFlag.CRICKET_PAKW, TeamFlag.CRICKET_BANW,
            TeamFlag.CRICKET_RSAW, TeamFlag.CRICKET_NEPW,
            TeamFlag.CRICKET_NSW, TeamFlag.CRICKET_QLD, TeamFlag.CRICKET_SA,
            TeamFlag.CRICKET_TAS, TeamFlag.CRICKET_VIC, TeamFlag.CRICKET_WA,
            TeamFlag.RUGBY_WC_AUS, TeamFlag.RUGBY_WC_ARG, TeamFlag.RUGBY_WC_CAN,
            TeamFlag.RUGBY_WC_ENG, TeamFlag.RUGBY_WC_FIJ, TeamFlag.RUGBY_WC_FRA,
            TeamFlag.RUGBY_WC_GEO, TeamFlag.RUGBY_WC_ITA, TeamFlag.RUGBY_WC_IRL,
            TeamFlag.RUGBY_WC_JPN, TeamFlag.RUGBY_WC_NAM, TeamFlag.RUGBY_WC_NZL,
            TeamFlag.RUGBY_WC_RUS, TeamFlag.RUGBY_WC_RSA, TeamFlag.RUGBY_WC_SCO,
            TeamFlag.RUGBY_WC_TGA, TeamFlag.RUGBY_WC_URU, TeamFlag.RUGBY_WC_USA,
            TeamFlag.RUGBY_WC_WAL, TeamFlag.RUGBY_WC_SAM,};

    /**
     * Uppercase string keys of the form SPORT_CODE or SPORT_VARIANT_CODE, mapped to drawable ids.
     * The static block below fills it from the teams array, and getFlagId reads it. Lookups need
     * the exact key string; the key builders only normalise its case.
     */
    public static Map<String, Integer> flagIdsByKey;
    /**
     * Construct the team flag id map during static initialization.
     */
    static {
        // build the hash map of team keys -> flag ids
        flagIdsByKey = new HashMap<>();
        // Walks teams in array order. teams must be declared above this block, because static
        // initialisers run in textual order; declared later, teams would still be null here and
        // the loop would throw. Enum constants missing from the array never get a key.
        for (int i = 0; i < teams.length; ++i) {
            String key;
            // TextUtils.isEmpty is true for both null and the empty string, so a constant given an
            // empty variant gets the same two-part key as one with no variant.
            if (TextUtils.isEmpty(teams[i].variant)) {
                // Example: AFL_ADE, with sport AFL and code ADE, becomes key AFL_ADE.
                // RUGBY_WC_AUS, with sport rugby, becomes RUGBY_AUS, because the constant name
                // plays no part in the key.
                key = buildKey(teams[i].sport, teams[i].code);
            } else {
                // Example: FOOTBALL_EPL_ARS becomes FOOTBALL_EPL_ARS, and FOOTBALL_HAL_NEW becomes
                // FOOTBALL_HAL_NEW.
                key = buildKeyWithVariant(teams[i].sport, teams[i].variant, teams[i].code);
            }
            // HashMap.put replaces any value already there, so when two entries build the same
            // key, the one later in teams wins. OLYMPIC_CAN is listed three times with the same
            // drawable and leaves a single entry. CRICKET_TEST_ENG and CRICKET_ENG both build
            // CRICKET_ENG, and the later CRICKET_ENG drawable remains.
            flagIdsByKey.put(key, teams[i].flagResId);
        }
    }

    /**
     * Returns the drawable for a sport and a code, or FALLBACK_FLAG when code is null or the key
     * is absent. Both arguments match case-insensitively because buildKey uppercases them. Only
     * two-part keys are built, so a variant entry is reached by passing variant and code joined by
     * an underscore as the code: ("Football", "UCL_MUN") builds FOOTBALL_UCL_MUN.
     */
    public static int getFlagId(String sport, String code) {
        // Starts at the fallback, so each path that finds nothing returns it without a separate
        // branch.
        int result = FALLBACK_FLAG;

        // Only code is checked for null. buildKey dereferences sport, so a null sport with a
        // non-null code throws NullPointerException instead of returning the fallback.
        if (code != null) {
            // An empty code gives a key ending in an underscore, such as AFL_, which no entry
            // builds, so the fallback is returned.
            String key = buildKey(sport, code);
            // Map.get returns null for a missing key, and that null is what marks a miss.
            Integer flagResId = flagIdsByKey.get(key);
            // Checking for null before the assignment avoids unboxing a null Integer into an int,
            // which would throw.
            if (flagResId != null) {
                result = flagResId;
            }
        }

        return result;
    }

    /**
     * Joins the uppercased sport, variant and code with underscores; all three must be non-null.
     * Example: ("Football", "EPL", "ars") gives FOOTBALL_EPL_ARS. The separator is the same as in
     * buildKey, so buildKey(sport, variant + "_" + code) yields the identical string, which is how
     * getFlagId reaches variant entries.
     */
    private static String buildKeyWithVariant(String sport, String variant, String code) {
        return sport.toUpperCase() + "_" + variant.toUpperCase() + "_" + code.toUpperCase();
    }

    /**
     * Joins the uppercased sport and code with one underscore; ("cricket", "syd6") gives
     * CRICKET_SYD6. Both registration of entries without a variant and getFlagId use it, so the
     * two agree on the format.
     */
    private static String buildKey(String sport, String code) {
        return sport.toUpperCase() + "_" + code.toUpperCase();
    }

    /**
     * Venue id to short venue string for the competition type league, filled by the static block
     * below. The ids belong to this map alone and carry no meaning in the afl or cricket maps.
     */
    private static Map<Integer, String> leagueAbbreviations = new HashMap<>();

    static {
        // League
        leagueAbbreviations.put(2, "GIO");
        // Keys are not contiguous; ids with no put, such as 6 or 7, make getAbbreviation return
        // null.
        leagueAbbreviations.put(3, "CS");
        // Stored as the text 1300, not as a number, and returned to callers exactly as stored.
        leagueAbbreviations.put(4, "1300");
        leagueAbbreviations.put(5, "MSS");
        leagueAbbreviations.put(8, "PS");
        // Id 9 is AS here but SCG in the afl map, so the same venue id yields different strings
        // for different competition types.
        leagueAbbreviations.put(9, "AS");
        leagueAbbreviations.put(10, "WIN");
        leagueAbbreviations.put(11, "LO");
        leagueAbbreviations.put(13, "MJ");
        leagueAbbreviations.put(16, "SCGS");
        // Id 21 is SCG here but AO in the cricket map.
        leagueAbbreviations.put(21, "SCG");
        leagueAbbreviations.put(23, "ANZ");
        leagueAbbreviations.put(24, "JO");
        leagueAbbreviations.put(25, "SS");
        leagueAbbreviations.put(45, "BS");
        leagueAbbreviations.put(61, "NIB");
        leagueAbbreviations.put(79, "FMG");
        leagueAbbreviations.put(83, "CSS");
        leagueAbbreviations.put(161, "AAMI");
        leagueAbbreviations.put(217, "FBS");
        // Put last and out of numeric order. A HashMap ignores insertion order, so where this line
        // sits does not affect lookups. Id 20 is WACA in the cricket map.
        leagueAbbreviations.put(20, "MCG");
    }

    /**
     * Venue id to short venue string for the competition type afl, filled by the following static
     * block.
     */
    private static Map<Integer, String> aflAbbreviations = new HashMap<>();

    static {
        // AFL
        aflAbbreviations.put(2, "US");
        aflAbbreviations.put(3, "MS");
        // MCG sits under id 6 here, under id 20 in the league map and under id 19 in the cricket
        // map, so ids cannot be shared across the three maps.
        aflAbbreviations.put(6, "MCG");
        aflAbbreviations.put(7, "SS");
        // Id 9 gives SCG here and AS in the league map.
        aflAbbreviations.put(9, "SCG");
        aflAbbreviations.put(10, "ES");
        aflAbbreviations.put(12, "TIO");
        aflAbbreviations.put(13, "G");
        // Id 17 is CS here and GABBA in the cricket map; the integer is the same but the maps are
        // separate.
        aflAbbreviations.put(17, "CS");
        aflAbbreviations.put(42, "AO");
        aflAbbreviations.put(43, "SPO");
        aflAbbreviations.put(44, "BA");
        aflAbbreviations.put(48, "TP");
        aflAbbreviations.put(78, "JS");
        // Highest id in this map. Any id above it, or any gap such as 4, returns null.
        aflAbbreviations.put(85, "SPSC");
    }

    /**
     * Venue id to short venue string for the competition type cricket. Unlike the other two maps,
     * this field has package access, so other classes in this package can read or change it
     * directly.
     */
    static Map<Integer, String> cricketAbbreviations = new HashMap<>();

    static {
        // Cricket
        cricketAbbreviations.put(15, "VCAS");
        // Id 17 here gives GABBA, while the afl map gives CS for the same id.
        cricketAbbreviations.put(17, "GABBA");
        cricketAbbreviations.put(18, "SCG");
        // MCG is under id 19 here, against 20 in the league map and 6 in the afl map.
        cricketAbbreviations.put(19, "MCG");
        cricketAbbreviations.put(20, "WACA");
        cricketAbbreviations.put(21, "AO");
        cricketAbbreviations.put(22, "BA");
        cricketAbbreviations.put(25, "MO");
        // This value contains a period and a space and is returned exactly as stored. Callers that
        // format or split abbreviations should not assume it holds letters only.
        cricketAbbreviations.put(50, "R.P S");
        cricketAbbreviations.put(51, "SSCG");
        cricketAbbreviations.put(61, "SBNS");
        cricketAbbreviations.put(81, "GMHBA");
        cricketAbbreviations.put(82, "UTS");
        cricketAbbreviations.put(124, "GIS");
        // Id 186 is ES here, while the afl map uses ES for id 10, so the same string can sit under
        // different ids in different maps.
        cricketAbbreviations.put(186, "ES");
        cricketAbbreviations.put(295, "DICS");
        cricketAbbreviations.put(297, "TP");
        cricketAbbreviations.put(313, "PICS");
        cricketAbbreviations.put(344, "SS");
        cricketAbbreviations.put(361, "OS");
        cricketAbbreviations.put(367, "MS");
        // Highest id in this map. Ids between entries, such as 300, have no put and resolve to
        // null.
        cricketAbbreviations.put(368, "TSR");
    }

    /**
     * Chooses one of the three venue maps by competitionType and looks venueId up in it. Returns
     * null when the type is not one of the three or when the id has no entry.
     */
    public static String getAbbreviation(String competitionType, int venueId) {
        // A switch on a String calls hashCode on it, so a null competitionType throws
        // NullPointerException. The match is exact and case-sensitive, so AFL or League fall to
        // default, unlike getFlagId, which uppercases its sport.
        switch (competitionType) {
            // venueId is boxed to an Integer for Map.get. Example: getAbbreviation("league", 20)
            // returns MCG.
            case "league": return leagueAbbreviations.get(venueId);
            // Example: ("afl", 6) returns MCG, while ("afl", 20) returns null because the afl map
            // has no id 20.
            case "afl": return aflAbbreviations.get(venueId);
            // Example: ("cricket", 20) returns WACA, and ("cricket", 18) returns SCG.
            case "cricket": return cricketAbbreviations.get(venueId);
            // Returns null here just as for an unknown id, so a null result does not tell the
            // caller which case occurred.
            default: return null;
        }
    }
}
