/*
 * Holds fixed tables of attribute ids as int arrays, plus int constants that give the position of
 * one id inside one array. Array names come from the hex low bits of the lowest and highest 0x7F03
 * ids in the array. When an array has no 0x7F03 id, its 0x0101 ids are used instead. So a name
 * shows the ends of a range, not which ids are members. A constant named ARRAY_INDEX_OF_X holds
 * the zero-based position of id X in ARRAY and means nothing against another array. There are no
 * methods, and every constant must keep matching its array after an edit.
 */
package app.resources;

/**
 * Attribute arrays for styled views and the index of each attribute within its array.
 * Names carry the low bits of attribute ids in hex: plain for 0x7F03xxxx ids,
 * prefixed with A for 0x0101xxxx ids.
 */
public abstract class ResourceIds {
    /**
     * The first three ids are 0x0101 ids, for example 16842964, which is 0x010100D4, and the name
     * leaves them out. The ends come from the 0x7F03 ids: 2130903515 minus 0x7F030000 (2130903040)
     * is 475, or 0x1DB, and 2130904256 gives 1216, or 0x4C0. This array has no index constants, so
     * a reader has to count to find a position.
     */
    public static final int[] ATTRS_1DB_4C0 = new int[]{16842964, 16843919, 16844096, 2130903515, 2130903550, 2130903859, 2130903860, 2130903861, 2130904256};
    /**
     * Despite the range-like name, this holds only four ids: 0x4B7, 0x4B8, 0x4BC and 0x4BD. The
     * name records just the two end points.
     */
    public static final int[] ATTRS_4B7_4BD = new int[]{2130904247, 2130904248, 2130904252, 2130904253};
    public static final int[] ATTRS_32F_331 = new int[]{2130903855, 2130903856, 2130903857};
    /**
     * Twenty-eight ids, with a constant for every position from 0 to 27. The ids are not
     * contiguous because 0x064 is absent. So INDEX_OF_063 is 7 and INDEX_OF_065 is 8: 2130903141
     * minus 2130903040 is 101, or 0x65.
     */
    public static final int[] ATTRS_048_5BA = new int[]{2130903112, 2130903124, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903696, 2130903697, 2130903782, 2130903950, 2130903954, 2130904041, 2130904043, 2130904505, 2130904506};
    /**
     * Each INDEX_OF constant below is the zero-based slot of its id in ATTRS_048_5BA. Inserting or
     * removing an id before a slot shifts every later constant by one, so the array and these
     * constants have to change together.
     */
    public static final int ATTRS_048_5BA_INDEX_OF_048 = 0;
    public static final int ATTRS_048_5BA_INDEX_OF_054 = 1;
    public static final int ATTRS_048_5BA_INDEX_OF_05E = 2;
    public static final int ATTRS_048_5BA_INDEX_OF_05F = 3;
    public static final int ATTRS_048_5BA_INDEX_OF_060 = 4;
    public static final int ATTRS_048_5BA_INDEX_OF_061 = 5;
    public static final int ATTRS_048_5BA_INDEX_OF_062 = 6;
    public static final int ATTRS_048_5BA_INDEX_OF_063 = 7;
    public static final int ATTRS_048_5BA_INDEX_OF_065 = 8;
    public static final int ATTRS_048_5BA_INDEX_OF_066 = 9;
    public static final int ATTRS_048_5BA_INDEX_OF_067 = 10;
    public static final int ATTRS_048_5BA_INDEX_OF_068 = 11;
    public static final int ATTRS_048_5BA_INDEX_OF_069 = 12;
    public static final int ATTRS_048_5BA_INDEX_OF_06A = 13;
    public static final int ATTRS_048_5BA_INDEX_OF_06B = 14;
    public static final int ATTRS_048_5BA_INDEX_OF_06C = 15;
    public static final int ATTRS_048_5BA_INDEX_OF_06D = 16;
    public static final int ATTRS_048_5BA_INDEX_OF_06E = 17;
    public static final int ATTRS_048_5BA_INDEX_OF_06F = 18;
    /**
     * Index 19 is where the contiguous block 0x048 to 0x06F gives way to the sparse tail. That
     * tail starts at 2130903696, which is 0x290.
     */
    public static final int ATTRS_048_5BA_INDEX_OF_290 = 19;
    public static final int ATTRS_048_5BA_INDEX_OF_291 = 20;
    public static final int ATTRS_048_5BA_INDEX_OF_2E6 = 21;
    public static final int ATTRS_048_5BA_INDEX_OF_38E = 22;
    public static final int ATTRS_048_5BA_INDEX_OF_392 = 23;
    public static final int ATTRS_048_5BA_INDEX_OF_3E9 = 24;
    public static final int ATTRS_048_5BA_INDEX_OF_3EB = 25;
    public static final int ATTRS_048_5BA_INDEX_OF_5B9 = 26;
    public static final int ATTRS_048_5BA_INDEX_OF_5BA = 27;
    /**
     * The name leaves out the single 0x0101 id at the front, 16843065 (0x01010139). The 0x7F03 ids
     * run from 0x281 to 0x5CD.
     */
    public static final int[] ATTRS_281_5CD = new int[]{16843065, 2130903681, 2130903721, 2130903724, 2130903729, 2130903966, 2130904192, 2130904194, 2130904464, 2130904467, 2130904484, 2130904515, 2130904521, 2130904523, 2130904524, 2130904525};
    public static final int[] ATTRS_02E_449 = new int[]{2130903086, 2130903132, 2130903515, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903685, 2130903960, 2130904032, 2130904057, 2130904059, 2130904060, 2130904137};
    /**
     * Only positions 0 and 2 have constants. Positions 1, 3 and 4 hold 0x14C, 0x467 and 0x472 but
     * have no named index. For example, position 2 holds 2130903744; minus 2130903040 that is 704,
     * or 0x2C0.
     */
    public static final int[] ATTRS_14C_472 = new int[]{16843072, 2130903372, 2130903744, 2130904167, 2130904178};
    public static final int ATTRS_14C_472_INDEX_OF_A140 = 0;
    public static final int ATTRS_14C_472_INDEX_OF_2C0 = 2;
    /**
     * Twenty-five ids, with three 0x0101 ids at positions 0 to 2. Position 23 holds 2130904178
     * (0x472) and has no constant. That is why INDEX_OF_467 is 22 but INDEX_OF_47F jumps to 24.
     */
    public static final int[] ATTRS_05C_47F = new int[]{16843039, 16843040, 16843840, 2130903132, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 2130903165, 2130903166, 2130903167, 2130903168, 2130903657, 2130903888, 2130903889, 2130903890, 2130904057, 2130904059, 2130904060, 2130904064, 2130904167, 2130904178, 2130904191};
    /**
     * Names with an A prefix are decoded from 0x01010000, which is 16842752. Here 16843039 minus
     * 16842752 is 287, or 0x11F, so INDEX_OF_A11F is 0.
     */
    public static final int ATTRS_05C_47F_INDEX_OF_A11F = 0;
    public static final int ATTRS_05C_47F_INDEX_OF_A120 = 1;
    public static final int ATTRS_05C_47F_INDEX_OF_A440 = 2;
    public static final int ATTRS_05C_47F_INDEX_OF_05C = 3;
    public static final int ATTRS_05C_47F_INDEX_OF_076 = 4;
    public static final int ATTRS_05C_47F_INDEX_OF_077 = 5;
    public static final int ATTRS_05C_47F_INDEX_OF_078 = 6;
    public static final int ATTRS_05C_47F_INDEX_OF_079 = 7;
    public static final int ATTRS_05C_47F_INDEX_OF_07A = 8;
    public static final int ATTRS_05C_47F_INDEX_OF_07B = 9;
    public static final int ATTRS_05C_47F_INDEX_OF_07D = 10;
    public static final int ATTRS_05C_47F_INDEX_OF_07E = 11;
    public static final int ATTRS_05C_47F_INDEX_OF_07F = 12;
    public static final int ATTRS_05C_47F_INDEX_OF_080 = 13;
    public static final int ATTRS_05C_47F_INDEX_OF_269 = 14;
    public static final int ATTRS_05C_47F_INDEX_OF_350 = 15;
    public static final int ATTRS_05C_47F_INDEX_OF_351 = 16;
    public static final int ATTRS_05C_47F_INDEX_OF_352 = 17;
    public static final int ATTRS_05C_47F_INDEX_OF_3F9 = 18;
    public static final int ATTRS_05C_47F_INDEX_OF_3FB = 19;
    public static final int ATTRS_05C_47F_INDEX_OF_3FC = 20;
    public static final int ATTRS_05C_47F_INDEX_OF_400 = 21;
    public static final int ATTRS_05C_47F_INDEX_OF_467 = 22;
    public static final int ATTRS_05C_47F_INDEX_OF_47F = 24;
    /**
     * Eleven consecutive ids, 0x0B2 through 0x0BC, but only the first position has a constant. The
     * other ten can only be reached by counting on from index 0.
     */
    public static final int[] ATTRS_0B2_0BC = new int[]{2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228};
    public static final int ATTRS_0B2_0BC_INDEX_OF_0B2 = 0;
    /**
     * Forty-two ids, seven of them 0x0101 ids at positions 0 to 6. Positions 2 (16842904,
     * 0x01010098) and 38 (0x472) have no constants. This explains the jumps from 1 to 3 and from
     * 37 to 39 below.
     */
    public static final int[] ATTRS_0C7_54F = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903239, 2130903240, 2130903244, 2130903245, 2130903248, 2130903249, 2130903250, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903263, 2130903264, 2130903265, 2130903267, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903534, 2130903682, 2130903700, 2130903706, 2130904140, 2130904167, 2130904178, 2130904197, 2130904384, 2130904399};
    public static final int ATTRS_0C7_54F_INDEX_OF_A034 = 0;
    public static final int ATTRS_0C7_54F_INDEX_OF_A095 = 1;
    public static final int ATTRS_0C7_54F_INDEX_OF_A0AB = 3;
    public static final int ATTRS_0C7_54F_INDEX_OF_A11F = 4;
    public static final int ATTRS_0C7_54F_INDEX_OF_A14F = 5;
    public static final int ATTRS_0C7_54F_INDEX_OF_A1E5 = 6;
    public static final int ATTRS_0C7_54F_INDEX_OF_0C7 = 7;
    public static final int ATTRS_0C7_54F_INDEX_OF_0C8 = 8;
    public static final int ATTRS_0C7_54F_INDEX_OF_0CC = 9;
    public static final int ATTRS_0C7_54F_INDEX_OF_0CD = 10;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D0 = 11;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D1 = 12;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D2 = 13;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D4 = 14;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D5 = 15;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D6 = 16;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D7 = 17;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D8 = 18;
    public static final int ATTRS_0C7_54F_INDEX_OF_0D9 = 19;
    public static final int ATTRS_0C7_54F_INDEX_OF_0DA = 20;
    public static final int ATTRS_0C7_54F_INDEX_OF_0DF = 21;
    public static final int ATTRS_0C7_54F_INDEX_OF_0E0 = 22;
    public static final int ATTRS_0C7_54F_INDEX_OF_0E1 = 23;
    public static final int ATTRS_0C7_54F_INDEX_OF_0E3 = 24;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F3 = 25;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F4 = 26;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F5 = 27;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F6 = 28;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F7 = 29;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F8 = 30;
    public static final int ATTRS_0C7_54F_INDEX_OF_0F9 = 31;
    public static final int ATTRS_0C7_54F_INDEX_OF_1EE = 32;
    public static final int ATTRS_0C7_54F_INDEX_OF_282 = 33;
    public static final int ATTRS_0C7_54F_INDEX_OF_294 = 34;
    public static final int ATTRS_0C7_54F_INDEX_OF_29A = 35;
    public static final int ATTRS_0C7_54F_INDEX_OF_44C = 36;
    public static final int ATTRS_0C7_54F_INDEX_OF_467 = 37;
    public static final int ATTRS_0C7_54F_INDEX_OF_485 = 39;
    public static final int ATTRS_0C7_54F_INDEX_OF_540 = 40;
    public static final int ATTRS_0C7_54F_INDEX_OF_54F = 41;
    /**
     * Seven ids from 0x0C6 to 0x494, with no index constants. Like several arrays after it, it can
     * only be read by position counted from the literal.
     */
    public static final int[] ATTRS_0C6_494 = new int[]{2130903238, 2130903259, 2130903260, 2130903261, 2130904164, 2130904210, 2130904212};
    public static final int[] ATTRS_2A8_2B0 = new int[]{2130903720, 2130903723, 2130903725, 2130903727, 2130903728};
    /**
     * Two ids, 2130903279 (0x0EF) and 2130903282 (0x0F2). The three ids between them are not
     * members, despite the name.
     */
    public static final int[] ATTRS_0EF_0F2 = new int[]{2130903279, 2130903282};
    public static final int ATTRS_0EF_0F2_INDEX_OF_0EF = 0;
    public static final int ATTRS_0EF_0F2_INDEX_OF_0F2 = 1;
    /**
     * Position 1 holds 2130903922, the same id that ATTRS_372 holds alone. So 0x372 has index 1
     * here and index 0 there.
     */
    public static final int[] ATTRS_0F0_465 = new int[]{2130903280, 2130903922, 2130904165};
    public static final int ATTRS_0F0_465_INDEX_OF_0F0 = 0;
    public static final int ATTRS_0F0_465_INDEX_OF_372 = 1;
    public static final int ATTRS_0F0_465_INDEX_OF_465 = 2;
    /**
     * Thirty-three ids from 0x0FF to 0x583, with no index constants.
     */
    public static final int[] ATTRS_0FF_583 = new int[]{2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903413, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903583, 2130903651, 2130903953, 2130904148, 2130904150, 2130904257, 2130904268, 2130904270, 2130904434, 2130904436, 2130904437, 2130904444, 2130904445, 2130904448, 2130904451};
    public static final int[] ATTRS_2F1_2F2 = new int[]{2130903793, 2130903794};
    /**
     * Three ids: 0x05C, then 0x3F9 (2130904057 minus 2130903040 is 1017), then 0x400.
     */
    public static final int[] ATTRS_05C_400 = new int[]{2130903132, 2130904057, 2130904064};
    public static final int[] ATTRS_0FE_48A = new int[]{2130903294, 2130903515, 2130903573, 2130903574, 2130903682, 2130904197, 2130904202};
    /**
     * ATTRS_074 further down holds only the first of these two ids, so both arrays give 0x074
     * index 0.
     */
    public static final int[] ATTRS_074_075 = new int[]{2130903156, 2130903157};
    public static final int ATTRS_074_075_INDEX_OF_074 = 0;
    public static final int ATTRS_074_075_INDEX_OF_075 = 1;
    /**
     * Seventeen ids, with one 0x0101 id at position 0. Positions 13 and 14 hold 0x467 and 0x472
     * and have no constants. So INDEX_OF_44C is 12 and INDEX_OF_485 is 15 (2130904197 minus
     * 2130903040 is 1157, or 0x485).
     */
    public static final int[] ATTRS_05C_5B4 = new int[]{16842766, 2130903132, 2130903133, 2130903172, 2130903515, 2130903534, 2130903591, 2130903592, 2130903682, 2130903698, 2130903952, 2130904113, 2130904140, 2130904167, 2130904178, 2130904197, 2130904500};
    public static final int ATTRS_05C_5B4_INDEX_OF_A00E = 0;
    /**
     * 0x05C appears in other arrays at other positions, for example index 3 in ATTRS_05C_47F and
     * index 4 in ATTRS_055_05C. This constant gives the wrong slot if used with those arrays.
     */
    public static final int ATTRS_05C_5B4_INDEX_OF_05C = 1;
    public static final int ATTRS_05C_5B4_INDEX_OF_05D = 2;
    public static final int ATTRS_05C_5B4_INDEX_OF_084 = 3;
    public static final int ATTRS_05C_5B4_INDEX_OF_1DB = 4;
    public static final int ATTRS_05C_5B4_INDEX_OF_1EE = 5;
    public static final int ATTRS_05C_5B4_INDEX_OF_227 = 6;
    public static final int ATTRS_05C_5B4_INDEX_OF_228 = 7;
    public static final int ATTRS_05C_5B4_INDEX_OF_282 = 8;
    public static final int ATTRS_05C_5B4_INDEX_OF_292 = 9;
    public static final int ATTRS_05C_5B4_INDEX_OF_390 = 10;
    public static final int ATTRS_05C_5B4_INDEX_OF_431 = 11;
    public static final int ATTRS_05C_5B4_INDEX_OF_44C = 12;
    public static final int ATTRS_05C_5B4_INDEX_OF_485 = 15;
    public static final int ATTRS_05C_5B4_INDEX_OF_5B4 = 16;
    /**
     * A one-element array, so its only constant is 0.
     */
    public static final int[] ATTRS_074 = new int[]{2130903156};
    public static final int ATTRS_074_INDEX_OF_074 = 0;
    public static final int[] ATTRS_05C_352 = new int[]{2130903132, 2130903886, 2130903888, 2130903889, 2130903890};
    public static final int[] ATTRS_28D_338 = new int[]{2130903693, 2130903864};
    /**
     * Two 0x0101 ids (0x109 and 0x200) followed by one 0x7F03 id, 2130903653, which is 0x265. With
     * a single 0x7F03 id the name has one suffix instead of two.
     */
    public static final int[] ATTRS_265 = new int[]{16843017, 16843264, 2130903653};
    public static final int ATTRS_265_INDEX_OF_A109 = 0;
    public static final int ATTRS_265_INDEX_OF_A200 = 1;
    public static final int ATTRS_265_INDEX_OF_265 = 2;
    public static final int[] ATTRS_34E_400 = new int[]{2130903886, 2130903888, 2130903889, 2130903890, 2130904057, 2130904059, 2130904060, 2130904062, 2130904064};
    public static final int[] ATTRS_2A7_5A3 = new int[]{2130903719, 2130903726, 2130904480, 2130904482, 2130904483};
    public static final int[] ATTRS_154_2B0 = new int[]{2130903380, 2130903381, 2130903396, 2130903724, 2130903728};
    /**
     * The first four ids run without a break from 0x055 to 0x058. Then 0x059 to 0x05B are skipped,
     * which is why 0x05C sits at index 4.
     */
    public static final int[] ATTRS_055_05C = new int[]{2130903125, 2130903126, 2130903127, 2130903128, 2130903132};
    public static final int ATTRS_055_05C_INDEX_OF_055 = 0;
    public static final int ATTRS_055_05C_INDEX_OF_056 = 1;
    public static final int ATTRS_055_05C_INDEX_OF_057 = 2;
    public static final int ATTRS_055_05C_INDEX_OF_058 = 3;
    public static final int ATTRS_055_05C_INDEX_OF_05C = 4;
    public static final int[] ATTRS_353_358 = new int[]{2130903891, 2130903892, 2130903893, 2130903894, 2130903895, 2130903896};
    /**
     * A worked example for an A name: 16843296 minus 16842752 is 544, or 0x220, which gives
     * INDEX_OF_A220 = 0. The next id, 16843916, gives 1164, or 0x48C, at index 1.
     */
    public static final int[] ATTRS_1D1_490 = new int[]{16843296, 16843916, 2130903505, 2130904205, 2130904206, 2130904207, 2130904208};
    public static final int ATTRS_1D1_490_INDEX_OF_A220 = 0;
    public static final int ATTRS_1D1_490_INDEX_OF_A48C = 1;
    public static final int ATTRS_1D1_490_INDEX_OF_1D1 = 2;
    public static final int ATTRS_1D1_490_INDEX_OF_48D = 3;
    public static final int ATTRS_1D1_490_INDEX_OF_48E = 4;
    public static final int ATTRS_1D1_490_INDEX_OF_48F = 5;
    public static final int ATTRS_1D1_490_INDEX_OF_490 = 6;
    /**
     * Twenty-four ids. Positions 2 to 5 hold the 0x0101 ids 0x1B7 to 0x1BA, the same ones
     * ATTRS_2BD_2D9 holds at positions 0 to 3. Position 20 (0x472) has no constant, so
     * INDEX_OF_467 is 19 and INDEX_OF_4C3 is 21.
     */
    public static final int[] ATTRS_05C_582 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903132, 2130903133, 2130903423, 2130903515, 2130903699, 2130903701, 2130903703, 2130903704, 2130903707, 2130903708, 2130904051, 2130904140, 2130904167, 2130904178, 2130904259, 2130904260, 2130904450};
    public static final int ATTRS_05C_582_INDEX_OF_A0D4 = 0;
    public static final int ATTRS_05C_582_INDEX_OF_A106 = 1;
    public static final int ATTRS_05C_582_INDEX_OF_A1B7 = 2;
    public static final int ATTRS_05C_582_INDEX_OF_A1B8 = 3;
    public static final int ATTRS_05C_582_INDEX_OF_A1B9 = 4;
    public static final int ATTRS_05C_582_INDEX_OF_A1BA = 5;
    public static final int ATTRS_05C_582_INDEX_OF_A1E5 = 6;
    public static final int ATTRS_05C_582_INDEX_OF_05C = 7;
    public static final int ATTRS_05C_582_INDEX_OF_05D = 8;
    public static final int ATTRS_05C_582_INDEX_OF_17F = 9;
    public static final int ATTRS_05C_582_INDEX_OF_1DB = 10;
    public static final int ATTRS_05C_582_INDEX_OF_293 = 11;
    public static final int ATTRS_05C_582_INDEX_OF_295 = 12;
    public static final int ATTRS_05C_582_INDEX_OF_297 = 13;
    public static final int ATTRS_05C_582_INDEX_OF_298 = 14;
    public static final int ATTRS_05C_582_INDEX_OF_29B = 15;
    public static final int ATTRS_05C_582_INDEX_OF_29C = 16;
    public static final int ATTRS_05C_582_INDEX_OF_3F3 = 17;
    public static final int ATTRS_05C_582_INDEX_OF_44C = 18;
    public static final int ATTRS_05C_582_INDEX_OF_467 = 19;
    public static final int ATTRS_05C_582_INDEX_OF_4C3 = 21;
    public static final int ATTRS_05C_582_INDEX_OF_4C4 = 22;
    public static final int ATTRS_05C_582_INDEX_OF_582 = 23;
    /**
     * Six ids, each with its own constant; the first two are 0x0101 ids.
     */
    public static final int[] ATTRS_0A5_472 = new int[]{16842766, 16843027, 2130903205, 2130903732, 2130904167, 2130904178};
    public static final int ATTRS_0A5_472_INDEX_OF_A00E = 0;
    public static final int ATTRS_0A5_472_INDEX_OF_A113 = 1;
    public static final int ATTRS_0A5_472_INDEX_OF_0A5 = 2;
    public static final int ATTRS_0A5_472_INDEX_OF_2B4 = 3;
    public static final int ATTRS_0A5_472_INDEX_OF_467 = 4;
    public static final int ATTRS_0A5_472_INDEX_OF_472 = 5;
    /**
     * Eight ids, but constants only for positions 0, 2, 4 and 7. Position 4 holds 2130904164;
     * minus 2130903040 that is 1124, or 0x464.
     */
    public static final int[] ATTRS_0C5_494 = new int[]{16842766, 16843027, 2130903237, 2130903732, 2130904164, 2130904167, 2130904178, 2130904212};
    public static final int ATTRS_0C5_494_INDEX_OF_A00E = 0;
    public static final int ATTRS_0C5_494_INDEX_OF_0C5 = 2;
    public static final int ATTRS_0C5_494_INDEX_OF_464 = 4;
    public static final int ATTRS_0C5_494_INDEX_OF_494 = 7;
    /**
     * Position 0 (16843277) and position 6 (2130904039, or 0x3E7) have no constants. That is why
     * the constants below skip from 5 to 7.
     */
    public static final int[] ATTRS_05C_5E0 = new int[]{16843277, 2130903132, 2130903453, 2130903454, 2130903455, 2130903456, 2130904039, 2130904124, 2130904542, 2130904543, 2130904544};
    public static final int ATTRS_05C_5E0_INDEX_OF_05C = 1;
    public static final int ATTRS_05C_5E0_INDEX_OF_19D = 2;
    public static final int ATTRS_05C_5E0_INDEX_OF_19E = 3;
    public static final int ATTRS_05C_5E0_INDEX_OF_19F = 4;
    public static final int ATTRS_05C_5E0_INDEX_OF_1A0 = 5;
    public static final int ATTRS_05C_5E0_INDEX_OF_43C = 7;
    public static final int ATTRS_05C_5E0_INDEX_OF_5DE = 8;
    public static final int ATTRS_05C_5E0_INDEX_OF_5DF = 9;
    public static final int ATTRS_05C_5E0_INDEX_OF_5E0 = 10;
    /**
     * Here the shared 0x0101 ids A1B7 to A1BA take indices 0 to 3. In ATTRS_05C_582 they take 2 to
     * 5, so these constants cannot be swapped between the two arrays.
     */
    public static final int[] ATTRS_2BD_2D9 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903741, 2130903755, 2130903756, 2130903763, 2130903764, 2130903769};
    public static final int ATTRS_2BD_2D9_INDEX_OF_A1B7 = 0;
    public static final int ATTRS_2BD_2D9_INDEX_OF_A1B8 = 1;
    public static final int ATTRS_2BD_2D9_INDEX_OF_A1B9 = 2;
    public static final int ATTRS_2BD_2D9_INDEX_OF_A1BA = 3;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2BD = 4;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2CB = 5;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2CC = 6;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2D3 = 7;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2D4 = 8;
    public static final int ATTRS_2BD_2D9_INDEX_OF_2D9 = 9;
    /**
     * Positions 8 to 10 hold 0x467, 0x472 and 0x4B9 and have no names. So INDEX_OF_44C is 7 and
     * INDEX_OF_4C3 is 11.
     */
    public static final int[] ATTRS_0AD_4C4 = new int[]{16843237, 2130903213, 2130903239, 2130903241, 2130903242, 2130903243, 2130903244, 2130904140, 2130904167, 2130904178, 2130904249, 2130904259, 2130904260};
    public static final int ATTRS_0AD_4C4_INDEX_OF_A1E5 = 0;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0AD = 1;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0C7 = 2;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0C9 = 3;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0CA = 4;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0CB = 5;
    public static final int ATTRS_0AD_4C4_INDEX_OF_0CC = 6;
    public static final int ATTRS_0AD_4C4_INDEX_OF_44C = 7;
    public static final int ATTRS_0AD_4C4_INDEX_OF_4C3 = 11;
    public static final int ATTRS_0AD_4C4_INDEX_OF_4C4 = 12;
    /**
     * Position 5 holds 2130903208 (0x0A8) without a constant. ATTRS_0A8_5B6 below holds that id
     * and the last id here, 0x5B6, as a pair.
     */
    public static final int[] ATTRS_09D_5B6 = new int[]{16843015, 2130903197, 2130903199, 2130903201, 2130903202, 2130903208, 2130903229, 2130903246, 2130903538, 2130903545, 2130904502};
    public static final int ATTRS_09D_5B6_INDEX_OF_A107 = 0;
    public static final int ATTRS_09D_5B6_INDEX_OF_09D = 1;
    public static final int ATTRS_09D_5B6_INDEX_OF_09F = 2;
    public static final int ATTRS_09D_5B6_INDEX_OF_0A1 = 3;
    public static final int ATTRS_09D_5B6_INDEX_OF_0A2 = 4;
    public static final int ATTRS_09D_5B6_INDEX_OF_0BD = 6;
    public static final int ATTRS_09D_5B6_INDEX_OF_0CE = 7;
    public static final int ATTRS_09D_5B6_INDEX_OF_1F2 = 8;
    public static final int ATTRS_09D_5B6_INDEX_OF_1F9 = 9;
    public static final int ATTRS_09D_5B6_INDEX_OF_5B6 = 10;
    public static final int[] ATTRS_4BA_4BB = new int[]{2130904250, 2130904251};
    /**
     * Five ids. The last one, 2130903784 (0x2E8), has no constant even though it supplies the
     * upper end of the name.
     */
    public static final int[] ATTRS_1B8_2E8 = new int[]{2130903480, 2130903482, 2130903483, 2130903485, 2130903784};
    public static final int ATTRS_1B8_2E8_INDEX_OF_1B8 = 0;
    public static final int ATTRS_1B8_2E8_INDEX_OF_1BA = 1;
    public static final int ATTRS_1B8_2E8_INDEX_OF_1BB = 2;
    public static final int ATTRS_1B8_2E8_INDEX_OF_1BD = 3;
    public static final int[] ATTRS_0A8_5B6 = new int[]{2130903208, 2130904502};
    public static final int ATTRS_0A8_5B6_INDEX_OF_0A8 = 0;
    public static final int ATTRS_0A8_5B6_INDEX_OF_5B6 = 1;
    /**
     * 0x467 and 0x472 together, the same pair found near the end of many arrays above. For
     * example, they sit at positions 13 and 14 of ATTRS_05C_5B4.
     */
    public static final int[] ATTRS_467_472 = new int[]{2130904167, 2130904178};
    public static final int ATTRS_467_472_INDEX_OF_467 = 0;
    public static final int ATTRS_467_472_INDEX_OF_472 = 1;
    /**
     * 2130903450 is 0x19A and 2130904258 is 0x4C2; only these two ids are members.
     */
    public static final int[] ATTRS_19A_4C2 = new int[]{2130903450, 2130904258};
    public static final int ATTRS_19A_4C2_INDEX_OF_19A = 0;
    public static final int ATTRS_19A_4C2_INDEX_OF_4C2 = 1;
    /**
     * Seven ids in two runs, 0x559 to 0x55C and 0x595 to 0x597, with no constants.
     */
    public static final int[] ATTRS_559_597 = new int[]{2130904409, 2130904410, 2130904411, 2130904412, 2130904469, 2130904470, 2130904471};
    /**
     * Three 0x0101 ids (0x4B6, 0x570 and 0x57F) come before two 0x7F03 ids. ATTRS_337 below shares
     * 0x57F and 0x337, but at positions 1 and 2 instead of 2 and 4.
     */
    public static final int[] ATTRS_261_337 = new int[]{16843958, 16844144, 16844159, 2130903649, 2130903863};
    public static final int ATTRS_261_337_INDEX_OF_A4B6 = 0;
    public static final int ATTRS_261_337_INDEX_OF_A570 = 1;
    public static final int ATTRS_261_337_INDEX_OF_A57F = 2;
    public static final int ATTRS_261_337_INDEX_OF_261 = 3;
    public static final int ATTRS_261_337_INDEX_OF_337 = 4;
    public static final int[] ATTRS_337 = new int[]{16842804, 16844159, 2130903863};
    public static final int ATTRS_337_INDEX_OF_A034 = 0;
    public static final int ATTRS_337_INDEX_OF_A57F = 1;
    public static final int ATTRS_337_INDEX_OF_337 = 2;
    public static final int[] ATTRS_05C_2DD = new int[]{2130903132, 2130903281, 2130903773};
    /**
     * A worked decode: 2130904269 minus 2130903040 is 1229, or 0x4CD, found at index 3.
     */
    public static final int[] ATTRS_34B_573 = new int[]{2130903883, 2130903885, 2130904032, 2130904269, 2130904435};
    public static final int ATTRS_34B_573_INDEX_OF_34B = 0;
    public static final int ATTRS_34B_573_INDEX_OF_34D = 1;
    public static final int ATTRS_34B_573_INDEX_OF_3E0 = 2;
    public static final int ATTRS_34B_573_INDEX_OF_4CD = 3;
    public static final int ATTRS_34B_573_INDEX_OF_573 = 4;
    /**
     * Twelve ids, all named. Three 0x0101 ids come first. They are followed by the run 0x1FF to
     * 0x203, then 0x206, 0x214, 0x34F and 0x467.
     */
    public static final int[] ATTRS_1FF_467 = new int[]{16843093, 16843097, 16843173, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903558, 2130903572, 2130903887, 2130904167};
    public static final int ATTRS_1FF_467_INDEX_OF_A155 = 0;
    public static final int ATTRS_1FF_467_INDEX_OF_A159 = 1;
    public static final int ATTRS_1FF_467_INDEX_OF_A1A5 = 2;
    public static final int ATTRS_1FF_467_INDEX_OF_1FF = 3;
    public static final int ATTRS_1FF_467_INDEX_OF_200 = 4;
    public static final int ATTRS_1FF_467_INDEX_OF_201 = 5;
    public static final int ATTRS_1FF_467_INDEX_OF_202 = 6;
    public static final int ATTRS_1FF_467_INDEX_OF_203 = 7;
    public static final int ATTRS_1FF_467_INDEX_OF_206 = 8;
    public static final int ATTRS_1FF_467_INDEX_OF_214 = 9;
    public static final int ATTRS_1FF_467_INDEX_OF_34F = 10;
    public static final int ATTRS_1FF_467_INDEX_OF_467 = 11;
    /**
     * Twenty-four ids, with a constant for each position. The first id, 2130903079, is 0x027.
     */
    public static final int[] ATTRS_027_397 = new int[]{2130903079, 2130903132, 2130903515, 2130903694, 2130903695, 2130903702, 2130903739, 2130903740, 2130903742, 2130903745, 2130903747, 2130903748, 2130903752, 2130903753, 2130903754, 2130903766, 2130903767, 2130903768, 2130903769, 2130903777, 2130903778, 2130903781, 2130903957, 2130903959};
    public static final int ATTRS_027_397_INDEX_OF_027 = 0;
    public static final int ATTRS_027_397_INDEX_OF_05C = 1;
    public static final int ATTRS_027_397_INDEX_OF_1DB = 2;
    public static final int ATTRS_027_397_INDEX_OF_28E = 3;
    public static final int ATTRS_027_397_INDEX_OF_28F = 4;
    public static final int ATTRS_027_397_INDEX_OF_296 = 5;
    public static final int ATTRS_027_397_INDEX_OF_2BB = 6;
    public static final int ATTRS_027_397_INDEX_OF_2BC = 7;
    public static final int ATTRS_027_397_INDEX_OF_2BE = 8;
    public static final int ATTRS_027_397_INDEX_OF_2C1 = 9;
    public static final int ATTRS_027_397_INDEX_OF_2C3 = 10;
    public static final int ATTRS_027_397_INDEX_OF_2C4 = 11;
    public static final int ATTRS_027_397_INDEX_OF_2C8 = 12;
    public static final int ATTRS_027_397_INDEX_OF_2C9 = 13;
    public static final int ATTRS_027_397_INDEX_OF_2CA = 14;
    public static final int ATTRS_027_397_INDEX_OF_2D6 = 15;
    public static final int ATTRS_027_397_INDEX_OF_2D7 = 16;
    public static final int ATTRS_027_397_INDEX_OF_2D8 = 17;
    public static final int ATTRS_027_397_INDEX_OF_2D9 = 18;
    public static final int ATTRS_027_397_INDEX_OF_2E1 = 19;
    public static final int ATTRS_027_397_INDEX_OF_2E2 = 20;
    public static final int ATTRS_027_397_INDEX_OF_2E5 = 21;
    public static final int ATTRS_027_397_INDEX_OF_395 = 22;
    public static final int ATTRS_027_397_INDEX_OF_397 = 23;
    /**
     * Eighteen ids from 0x0FD to 0x4CA, with no index constants.
     */
    public static final int[] ATTRS_0FD_4CA = new int[]{2130903293, 2130903405, 2130903550, 2130903557, 2130903559, 2130903560, 2130903674, 2130903675, 2130903750, 2130903762, 2130903961, 2130904057, 2130904062, 2130904064, 2130904151, 2130904167, 2130904178, 2130904266};
    /**
     * Thirty-eight ids, four of them 0x0101 ids at the front, with no constants.
     */
    public static final int[] ATTRS_087_58B = new int[]{16842931, 16842964, 16842973, 16843039, 2130903175, 2130903482, 2130903483, 2130903503, 2130903515, 2130903531, 2130903674, 2130903740, 2130903743, 2130903746, 2130903747, 2130903748, 2130903749, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903765, 2130903767, 2130903769, 2130903770, 2130903959, 2130904167, 2130904178, 2130904244, 2130904262, 2130904263, 2130904264, 2130904265, 2130904459};
    /**
     * A single id, 0x372, at index 0. ATTRS_0F0_465 holds the same id at index 1.
     */
    public static final int[] ATTRS_372 = new int[]{2130903922};
    public static final int ATTRS_372_INDEX_OF_372 = 0;
    public static final int[] ATTRS_39F_5B8 = new int[]{2130903967, 2130904504};
    public static final int[] ATTRS_2B5 = new int[]{2130903733};
    public static final int[] ATTRS_07C = new int[]{2130903164};
    public static final int ATTRS_07C_INDEX_OF_07C = 0;
    public static final int[] ATTRS_05C_571 = new int[]{16842804, 16843039, 16843087, 16843088, 2130903132, 2130903458, 2130903461, 2130903515, 2130903652, 2130903683, 2130903859, 2130903860, 2130904032, 2130904259, 2130904260, 2130904381, 2130904433};
    public static final int[] ATTRS_03D_5C1 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903101, 2130903102, 2130903115, 2130903122, 2130903132, 2130903283, 2130903371, 2130903460, 2130903658, 2130903674, 2130903683, 2130903709, 2130903786, 2130904120, 2130904121, 2130904152, 2130904153, 2130904154, 2130904267, 2130904277, 2130904501, 2130904513};
    /**
     * Ten ids covering 0x17A to 0x184 except 0x17F. So INDEX_OF_17E is 4 and INDEX_OF_180 is 5.
     * The skipped 0x17F appears in ATTRS_05C_582 at position 9.
     */
    public static final int[] ATTRS_17A_184 = new int[]{2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428};
    public static final int ATTRS_17A_184_INDEX_OF_17A = 0;
    public static final int ATTRS_17A_184_INDEX_OF_17B = 1;
    public static final int ATTRS_17A_184_INDEX_OF_17C = 2;
    public static final int ATTRS_17A_184_INDEX_OF_17D = 3;
    public static final int ATTRS_17A_184_INDEX_OF_17E = 4;
    public static final int ATTRS_17A_184_INDEX_OF_180 = 5;
    public static final int ATTRS_17A_184_INDEX_OF_181 = 6;
    public static final int ATTRS_17A_184_INDEX_OF_182 = 7;
    public static final int ATTRS_17A_184_INDEX_OF_183 = 8;
    public static final int ATTRS_17A_184_INDEX_OF_184 = 9;
    public static final int[] ATTRS_16E_4C4 = new int[]{2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411, 2130903412, 2130904167, 2130904178, 2130904259, 2130904260};
    /**
     * The first five ids match the first five of ATTRS_05C_47F. So INDEX_OF_A440, INDEX_OF_05C and
     * INDEX_OF_076 have the same values, 2, 3 and 4, in both arrays. Positions 0, 1 and 7 have no
     * constants here.
     */
    public static final int[] ATTRS_05C_472 = new int[]{16843039, 16843040, 16843840, 2130903132, 2130903158, 2130903417, 2130904167, 2130904178};
    public static final int ATTRS_05C_472_INDEX_OF_A440 = 2;
    public static final int ATTRS_05C_472_INDEX_OF_05C = 3;
    public static final int ATTRS_05C_472_INDEX_OF_076 = 4;
    public static final int ATTRS_05C_472_INDEX_OF_179 = 5;
    public static final int ATTRS_05C_472_INDEX_OF_467 = 6;
    /**
     * Forty-one ids, six of them 0x0101 ids, running up to 2130904483 (0x5A3). None of them has a
     * constant.
     */
    public static final int[] ATTRS_0BE_5A3 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130903230, 2130903672, 2130903673, 2130903776, 2130903779, 2130903968, 2130904406, 2130904407, 2130904408, 2130904413, 2130904414, 2130904415, 2130904419, 2130904420, 2130904421, 2130904422, 2130904423, 2130904427, 2130904428, 2130904429, 2130904430, 2130904464, 2130904465, 2130904466, 2130904468, 2130904472, 2130904473, 2130904474, 2130904475, 2130904476, 2130904477, 2130904478, 2130904479, 2130904481, 2130904483};
    public static final int[] ATTRS_497_499 = new int[]{2130904215, 2130904216, 2130904217};
    /**
     * Ten ids, each with a constant; 0x05C is at index 4 here.
     */
    public static final int[] ATTRS_025_472 = new int[]{16843039, 2130903077, 2130903104, 2130903129, 2130903132, 2130903133, 2130903515, 2130903948, 2130904167, 2130904178};
    public static final int ATTRS_025_472_INDEX_OF_A11F = 0;
    public static final int ATTRS_025_472_INDEX_OF_025 = 1;
    public static final int ATTRS_025_472_INDEX_OF_040 = 2;
    public static final int ATTRS_025_472_INDEX_OF_059 = 3;
    public static final int ATTRS_025_472_INDEX_OF_05C = 4;
    public static final int ATTRS_025_472_INDEX_OF_05D = 5;
    public static final int ATTRS_025_472_INDEX_OF_1DB = 6;
    public static final int ATTRS_025_472_INDEX_OF_38C = 7;
    public static final int ATTRS_025_472_INDEX_OF_467 = 8;
    public static final int ATTRS_025_472_INDEX_OF_472 = 9;
    public static final int[] ATTRS_5CF = new int[]{2130904527};
    public static final int ATTRS_5CF_INDEX_OF_5CF = 0;
    public static final int[] ATTRS_5B6 = new int[]{2130904502};
    /**
     * Only 0x0101 ids, so the name uses ends with an A prefix. 16842754 is 0x01010002 and 16843087
     * is 0x0101014F.
     */
    public static final int[] ATTRS_A002_A14F = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids from 0x4E1 to 0x4FD, skipping 0x4F7 and 0x4FA, with no constants.
     */
    public static final int[] ATTRS_4E1_4FD = new int[]{2130904289, 2130904290, 2130904291, 2130904292, 2130904293, 2130904294, 2130904295, 2130904296, 2130904297, 2130904298, 2130904299, 2130904300, 2130904301, 2130904302, 2130904303, 2130904304, 2130904305, 2130904306, 2130904307, 2130904308, 2130904309, 2130904310, 2130904312, 2130904313, 2130904315, 2130904316, 2130904317};
    public static final int[] ATTRS_545 = new int[]{2130904389};
    public static final int ATTRS_545_INDEX_OF_545 = 0;
    /**
     * Seventy-five ids, the longest array here. Positions 63 and 64 hold 0x467 and 0x472 and have
     * no constants. So INDEX_OF_42F is 62 and INDEX_OF_4AD is 65.
     */
    public static final int[] ATTRS_08C_4D4 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903437, 2130903438, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903546, 2130903547, 2130903556, 2130903677, 2130903678, 2130903679, 2130903680, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130904068, 2130904069, 2130904070, 2130904071, 2130904072, 2130904083, 2130904084, 2130904085, 2130904109, 2130904110, 2130904111, 2130904167, 2130904178, 2130904237, 2130904238, 2130904239, 2130904240, 2130904241, 2130904242, 2130904243, 2130904274, 2130904275, 2130904276};
    /**
     * The seven 0x0101 ids fill positions 0 to 6, so the first 0x7F03 id, 0x08C, starts at index
     * 7.
     */
    public static final int ATTRS_08C_4D4_INDEX_OF_A00E = 0;
    public static final int ATTRS_08C_4D4_INDEX_OF_A09A = 1;
    public static final int ATTRS_08C_4D4_INDEX_OF_A11F = 2;
    public static final int ATTRS_08C_4D4_INDEX_OF_A13F = 3;
    public static final int ATTRS_08C_4D4_INDEX_OF_A150 = 4;
    public static final int ATTRS_08C_4D4_INDEX_OF_A157 = 5;
    public static final int ATTRS_08C_4D4_INDEX_OF_A15A = 6;
    public static final int ATTRS_08C_4D4_INDEX_OF_08C = 7;
    public static final int ATTRS_08C_4D4_INDEX_OF_08D = 8;
    public static final int ATTRS_08C_4D4_INDEX_OF_08E = 9;
    public static final int ATTRS_08C_4D4_INDEX_OF_08F = 10;
    public static final int ATTRS_08C_4D4_INDEX_OF_090 = 11;
    public static final int ATTRS_08C_4D4_INDEX_OF_091 = 12;
    public static final int ATTRS_08C_4D4_INDEX_OF_092 = 13;
    public static final int ATTRS_08C_4D4_INDEX_OF_093 = 14;
    public static final int ATTRS_08C_4D4_INDEX_OF_094 = 15;
    public static final int ATTRS_08C_4D4_INDEX_OF_095 = 16;
    public static final int ATTRS_08C_4D4_INDEX_OF_096 = 17;
    public static final int ATTRS_08C_4D4_INDEX_OF_185 = 18;
    public static final int ATTRS_08C_4D4_INDEX_OF_186 = 19;
    public static final int ATTRS_08C_4D4_INDEX_OF_187 = 20;
    public static final int ATTRS_08C_4D4_INDEX_OF_188 = 21;
    public static final int ATTRS_08C_4D4_INDEX_OF_189 = 22;
    public static final int ATTRS_08C_4D4_INDEX_OF_18A = 23;
    public static final int ATTRS_08C_4D4_INDEX_OF_18D = 24;
    public static final int ATTRS_08C_4D4_INDEX_OF_18E = 25;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E3 = 26;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E4 = 27;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E5 = 28;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E6 = 29;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E7 = 30;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E8 = 31;
    public static final int ATTRS_08C_4D4_INDEX_OF_1E9 = 32;
    public static final int ATTRS_08C_4D4_INDEX_OF_1EA = 33;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F3 = 34;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F4 = 35;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F5 = 36;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F6 = 37;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F7 = 38;
    public static final int ATTRS_08C_4D4_INDEX_OF_1F8 = 39;
    public static final int ATTRS_08C_4D4_INDEX_OF_1FA = 40;
    public static final int ATTRS_08C_4D4_INDEX_OF_1FB = 41;
    public static final int ATTRS_08C_4D4_INDEX_OF_204 = 42;
    public static final int ATTRS_08C_4D4_INDEX_OF_27D = 43;
    public static final int ATTRS_08C_4D4_INDEX_OF_27E = 44;
    public static final int ATTRS_08C_4D4_INDEX_OF_27F = 45;
    public static final int ATTRS_08C_4D4_INDEX_OF_280 = 46;
    public static final int ATTRS_08C_4D4_INDEX_OF_286 = 47;
    public static final int ATTRS_08C_4D4_INDEX_OF_287 = 48;
    public static final int ATTRS_08C_4D4_INDEX_OF_288 = 49;
    public static final int ATTRS_08C_4D4_INDEX_OF_289 = 50;
    public static final int ATTRS_08C_4D4_INDEX_OF_28A = 51;
    public static final int ATTRS_08C_4D4_INDEX_OF_404 = 52;
    public static final int ATTRS_08C_4D4_INDEX_OF_405 = 53;
    public static final int ATTRS_08C_4D4_INDEX_OF_406 = 54;
    public static final int ATTRS_08C_4D4_INDEX_OF_407 = 55;
    public static final int ATTRS_08C_4D4_INDEX_OF_408 = 56;
    public static final int ATTRS_08C_4D4_INDEX_OF_413 = 57;
    public static final int ATTRS_08C_4D4_INDEX_OF_414 = 58;
    public static final int ATTRS_08C_4D4_INDEX_OF_415 = 59;
    public static final int ATTRS_08C_4D4_INDEX_OF_42D = 60;
    public static final int ATTRS_08C_4D4_INDEX_OF_42E = 61;
    public static final int ATTRS_08C_4D4_INDEX_OF_42F = 62;
    public static final int ATTRS_08C_4D4_INDEX_OF_4AD = 65;
    public static final int ATTRS_08C_4D4_INDEX_OF_4AE = 66;
    public static final int ATTRS_08C_4D4_INDEX_OF_4AF = 67;
    public static final int ATTRS_08C_4D4_INDEX_OF_4B0 = 68;
    public static final int ATTRS_08C_4D4_INDEX_OF_4B1 = 69;
    public static final int ATTRS_08C_4D4_INDEX_OF_4B2 = 70;
    public static final int ATTRS_08C_4D4_INDEX_OF_4B3 = 71;
    public static final int ATTRS_08C_4D4_INDEX_OF_4D2 = 72;
    public static final int ATTRS_08C_4D4_INDEX_OF_4D3 = 73;
    public static final int ATTRS_08C_4D4_INDEX_OF_4D4 = 74;
    /**
     * One 0x0101 id, 0x034, followed by 0x1EC and 0x1ED. Each of the three has a constant.
     */
    public static final int[] ATTRS_1EC_1ED = new int[]{16842804, 2130903532, 2130903533};
    public static final int ATTRS_1EC_1ED_INDEX_OF_A034 = 0;
    public static final int ATTRS_1EC_1ED_INDEX_OF_1EC = 1;
    public static final int ATTRS_1EC_1ED_INDEX_OF_1ED = 2;
    /**
     * Nine ids, seven of them 0x0101 ids, ending with 2130904196 (0x484). There are no constants.
     */
    public static final int[] ATTRS_05C_484 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903132, 2130904196};
}
