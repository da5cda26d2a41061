/*
 * Supplies fixed tables of integer attribute ids as public static final int arrays, and int
 * constants that name positions in some of them. There are no methods, so callers read the fields
 * directly. In every array the ids rise strictly from first to last. No id repeats within one
 * array, and each array meets the sorted-input precondition of java.util.Arrays.binarySearch. The
 * same id can sit in many arrays at different positions, so each position constant belongs to its
 * own array: ATTRS_011_INDEX_3 reads 2130968976 from ATTRS_011, yet that id is at position 1 of
 * ATTRS_047. Only the array references are final; callers share one instance of each array, so its
 * elements must be treated as read-only.
 */
package resources;

/**
 * Arrays of attribute ids. The int constants that follow an array are positions
 * of attributes within that array.
 */
public final class ResourceIds {
  /**
   * Twenty-nine ids and no position constants, so callers index this array by literal position.
   * For example, 2130968976 sits at position 12 here, at 3 in ATTRS_011 and at 1 in ATTRS_047. A
   * position from one array does not in general carry over to another.
   */
  public static final int[] ATTRS_001 = new int[]{2130968654, 2130968661, 2130968662, 2130968871, 2130968872,
      2130968873, 2130968874, 2130968875, 2130968876, 2130968915, 2130968942, 2130968943, 2130968976, 2130969101,
      2130969109, 2130969115, 2130969116, 2130969120, 2130969140, 2130969164, 2130969288, 2130969417, 2130969470,
      2130969489, 2130969490, 2130969621, 2130969625, 2130969762, 2130969776};

  /**
   * A single id, so 0 is the only valid index. The same id, 16842931, opens ATTRS_043, ATTRS_068
   * and ATTRS_101, and each of those is its own array object.
   */
  public static final int[] ATTRS_002 = new int[]{16842931};

  /**
   * A single id; 16843071 reappears at position 0 of ATTRS_027 and at position 3 of ATTRS_132.
   */
  public static final int[] ATTRS_003 = new int[]{16843071};

  /**
   * Zero-length array: its length is 0, a loop over it runs no iterations, and reading any index
   * throws ArrayIndexOutOfBoundsException. ATTRS_014 has the same empty content but is a separate
   * object, so == between the two is false while Arrays.equals is true.
   */
  public static final int[] ATTRS_004 = new int[0];

  /**
   * Five of these six ids also appear in ATTRS_001, at other positions; 2130969776 is last in
   * both, at position 5 here and 28 there. 2130968805 is the only id here that ATTRS_001 does not
   * hold.
   */
  public static final int[] ATTRS_005 = new int[]{2130968654, 2130968661, 2130968805, 2130969101, 2130969625,
      2130969776};

  public static final int[] ATTRS_006 = new int[]{2130969007, 2130969146};

  /**
   * 16842994 leads this array but sits at position 1 in both ATTRS_128 and ATTRS_142, so its
   * position depends on which array is read.
   */
  public static final int[] ATTRS_007 = new int[]{16842994, 2130968718, 2130968721, 2130969277, 2130969278,
      2130969413, 2130969560, 2130969568};

  /**
   * Same six ids in the same order as ATTRS_123. The two fields still hold separate array objects,
   * so a write through one would not show in the other.
   */
  public static final int[] ATTRS_008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  /**
   * 16843161 is the second of the two ids here, the first id of ATTRS_010 and the only id of
   * ATTRS_124.
   */
  public static final int[] ATTRS_009 = new int[]{16842960, 16843161};

  public static final int[] ATTRS_010 = new int[]{16843161, 16843849, 16843850, 16843851};

  /**
   * Nine ids; the constants below name every position from 0 to 8.
   */
  public static final int[] ATTRS_011 = new int[]{16842964, 16843919, 16844096, 2130968976, 2130969008,
      2130969266, 2130969267, 2130969268, 2130969611};
  /**
   * Each constant's value equals the number in its name. ATTRS_011_INDEX_3 reads 2130968976 and
   * ATTRS_011_INDEX_8 reads 2130969611, the last id; any index of 9 or more falls outside the
   * array.
   */
  public static final int ATTRS_011_INDEX_0 = 0;
  public static final int ATTRS_011_INDEX_1 = 1;
  public static final int ATTRS_011_INDEX_2 = 2;
  public static final int ATTRS_011_INDEX_3 = 3;
  public static final int ATTRS_011_INDEX_4 = 4;
  public static final int ATTRS_011_INDEX_5 = 5;
  public static final int ATTRS_011_INDEX_6 = 6;
  public static final int ATTRS_011_INDEX_7 = 7;
  public static final int ATTRS_011_INDEX_8 = 8;

  public static final int[] ATTRS_012 = new int[]{2130969602, 2130969603, 2130969607, 2130969608};

  /**
   * Three ids, with constants for all positions; ATTRS_013_INDEX_2 reads 2130969264.
   */
  public static final int[] ATTRS_013 = new int[]{2130969262, 2130969263, 2130969264};
  public static final int ATTRS_013_INDEX_0 = 0;
  public static final int ATTRS_013_INDEX_1 = 1;
  public static final int ATTRS_013_INDEX_2 = 2;

  /**
   * Empty like ATTRS_004, with length 0 and no valid index.
   */
  public static final int[] ATTRS_014 = new int[0];

  public static final int[] ATTRS_015 = new int[]{16843033, 2130969591, 2130969759, 2130969760};

  public static final int[] ATTRS_016 = new int[]{16843074, 2130969755, 2130969756, 2130969757};

  /**
   * Seven ids, every one below 17 million. 16842804 at position 0 is also position 0 of ATTRS_018,
   * ATTRS_029, ATTRS_086, ATTRS_113, ATTRS_114, ATTRS_133 and ATTRS_135.
   */
  public static final int[] ATTRS_017 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
      16843667};

  /**
   * Twenty-two ids. 2130969270 sits at position 19 here but at position 2 in ATTRS_085 and
   * ATTRS_086, where their INDEX_2 constants reach it.
   */
  public static final int[] ATTRS_018 = new int[]{16842804, 2130968648, 2130968649, 2130968650, 2130968651,
      2130968652, 2130968955, 2130968956, 2130968957, 2130968958, 2130968960, 2130968961, 2130968962, 2130968963,
      2130968980, 2130969042, 2130969078, 2130969087, 2130969191, 2130969270, 2130969674, 2130969729};

  /**
   * Over a hundred ids and no position constants, so any position a caller uses here has to be
   * counted from the literal list.
   */
  public static final int[] ATTRS_019 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
      2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
      2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
      2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
      2130968609, 2130968610, 2130968615, 2130968622, 2130968623, 2130968624, 2130968625, 2130968646, 2130968691,
      2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968723, 2130968724, 2130968751, 2130968762,
      2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824, 2130968825, 2130968844, 2130968846,
      2130968857, 2130968886, 2130968933, 2130968938, 2130968939, 2130968945, 2130968950, 2130968967, 2130968968,
      2130968972, 2130968973, 2130968975, 2130969115, 2130969134, 2130969273, 2130969274, 2130969275, 2130969276,
      2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
      2130969445, 2130969446, 2130969447, 2130969469, 2130969471, 2130969497, 2130969499, 2130969500, 2130969501,
      2130969526, 2130969531, 2130969533, 2130969534, 2130969579, 2130969580, 2130969637, 2130969697, 2130969699,
      2130969700, 2130969701, 2130969703, 2130969704, 2130969705, 2130969706, 2130969717, 2130969718, 2130969779,
      2130969780, 2130969782, 2130969783, 2130969821, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840,
      2130969841, 2130969842, 2130969843, 2130969844, 2130969845};

  /**
   * Twelve ids with a constant for each position from 0 to 11.
   */
  public static final int[] ATTRS_020 = new int[]{2130968655, 2130968665, 2130968666, 2130968668, 2130968669,
      2130968670, 2130969117, 2130969118, 2130969344, 2130969424, 2130969819, 2130969820};
  /**
   * ATTRS_020_INDEX_6 reads 2130969117, the first id above 2130969000 in this array;
   * ATTRS_020_INDEX_11 reads the last, 2130969820.
   */
  public static final int ATTRS_020_INDEX_0 = 0;
  public static final int ATTRS_020_INDEX_1 = 1;
  public static final int ATTRS_020_INDEX_2 = 2;
  public static final int ATTRS_020_INDEX_3 = 3;
  public static final int ATTRS_020_INDEX_4 = 4;
  public static final int ATTRS_020_INDEX_5 = 5;
  public static final int ATTRS_020_INDEX_6 = 6;
  public static final int ATTRS_020_INDEX_7 = 7;
  public static final int ATTRS_020_INDEX_8 = 8;
  public static final int ATTRS_020_INDEX_9 = 9;
  public static final int ATTRS_020_INDEX_10 = 10;
  public static final int ATTRS_020_INDEX_11 = 11;

  public static final int[] ATTRS_021 = new int[]{16843065, 2130969106, 2130969141, 2130969357, 2130969552,
      2130969554, 2130969791, 2130969794, 2130969799};

  /**
   * Seventeen ids. 2130969438, 2130969440 and 2130969441 also appear back to back in ATTRS_024 at
   * positions 17 to 19 and in ATTRS_060 at positions 3 to 5.
   */
  public static final int[] ATTRS_022 = new int[]{2130968620, 2130968663, 2130968976, 2130969026, 2130969027,
      2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969110, 2130969352, 2130969416, 2130969438,
      2130969440, 2130969441, 2130969511};

  public static final int[] ATTRS_023 = new int[]{16843072, 2130968861, 2130969158};

  /**
   * Twenty-four ids, at positions 0 to 23. The constants below cover 0 through 21 and 23. Position
   * 22, which holds 2130969546, has no named constant and can be read only by a literal index.
   */
  public static final int[] ATTRS_024 = new int[]{16843039, 16843040, 16843840, 2130968663, 2130968677,
      2130968678, 2130968679, 2130968680, 2130968681, 2130968683, 2130968684, 2130968685, 2130968686, 2130969095,
      2130969293, 2130969294, 2130969295, 2130969438, 2130969440, 2130969441, 2130969444, 2130969538, 2130969546,
      2130969551};
  public static final int ATTRS_024_INDEX_0 = 0;
  public static final int ATTRS_024_INDEX_1 = 1;
  public static final int ATTRS_024_INDEX_2 = 2;
  public static final int ATTRS_024_INDEX_3 = 3;
  public static final int ATTRS_024_INDEX_4 = 4;
  public static final int ATTRS_024_INDEX_5 = 5;
  public static final int ATTRS_024_INDEX_6 = 6;
  public static final int ATTRS_024_INDEX_7 = 7;
  public static final int ATTRS_024_INDEX_8 = 8;
  public static final int ATTRS_024_INDEX_9 = 9;
  public static final int ATTRS_024_INDEX_10 = 10;
  public static final int ATTRS_024_INDEX_11 = 11;
  public static final int ATTRS_024_INDEX_12 = 12;
  public static final int ATTRS_024_INDEX_13 = 13;
  public static final int ATTRS_024_INDEX_14 = 14;
  public static final int ATTRS_024_INDEX_15 = 15;
  public static final int ATTRS_024_INDEX_16 = 16;
  public static final int ATTRS_024_INDEX_17 = 17;
  public static final int ATTRS_024_INDEX_18 = 18;
  public static final int ATTRS_024_INDEX_19 = 19;
  public static final int ATTRS_024_INDEX_20 = 20;
  public static final int ATTRS_024_INDEX_21 = 21;
  /**
   * The constant after INDEX_21 is INDEX_23; it reads 2130969551, the last id in the array.
   */
  public static final int ATTRS_024_INDEX_23 = 23;

  public static final int[] ATTRS_025 = new int[]{2130968629};

  public static final int[] ATTRS_026 = new int[]{2130969496, 2130969549};

  /**
   * Thirteen ids. Its tail holds five of the seven consecutive values from 2130968877 to
   * 2130968883, while ATTRS_116 holds all seven.
   */
  public static final int[] ATTRS_027 = new int[]{16843071, 16843072, 2130968727, 2130968728, 2130968729,
      2130968731, 2130968732, 2130968733, 2130968877, 2130968878, 2130968880, 2130968881, 2130968883};

  /**
   * Four ids: 16843016, followed by the consecutive run 2130968748 to 2130968750.
   */
  public static final int[] ATTRS_028 = new int[]{16843016, 2130968748, 2130968749, 2130968750};

  /**
   * Forty-two ids, at positions 0 to 41. Two positions have no named constant: 2, which holds
   * 16842904, and 38, which holds 2130969546.
   */
  public static final int[] ATTRS_029 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
      16843237, 2130968754, 2130968755, 2130968759, 2130968760, 2130968763, 2130968764, 2130968765, 2130968767,
      2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968778, 2130968779, 2130968780,
      2130968782, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968994,
      2130969107, 2130969121, 2130969126, 2130969513, 2130969538, 2130969546, 2130969556, 2130969719,
      2130969734};
  /**
   * ATTRS_029_INDEX_0 reads 16842804, and ATTRS_029_INDEX_41 reads 2130969734, the last id.
   */
  public static final int ATTRS_029_INDEX_0 = 0;
  public static final int ATTRS_029_INDEX_1 = 1;
  /**
   * After INDEX_1 the constants continue at INDEX_3, so ATTRS_029[2] is reached only through a
   * literal 2.
   */
  public static final int ATTRS_029_INDEX_3 = 3;
  public static final int ATTRS_029_INDEX_4 = 4;
  public static final int ATTRS_029_INDEX_5 = 5;
  public static final int ATTRS_029_INDEX_6 = 6;
  public static final int ATTRS_029_INDEX_7 = 7;
  public static final int ATTRS_029_INDEX_8 = 8;
  public static final int ATTRS_029_INDEX_9 = 9;
  public static final int ATTRS_029_INDEX_10 = 10;
  public static final int ATTRS_029_INDEX_11 = 11;
  public static final int ATTRS_029_INDEX_12 = 12;
  public static final int ATTRS_029_INDEX_13 = 13;
  public static final int ATTRS_029_INDEX_14 = 14;
  public static final int ATTRS_029_INDEX_15 = 15;
  public static final int ATTRS_029_INDEX_16 = 16;
  public static final int ATTRS_029_INDEX_17 = 17;
  public static final int ATTRS_029_INDEX_18 = 18;
  public static final int ATTRS_029_INDEX_19 = 19;
  public static final int ATTRS_029_INDEX_20 = 20;
  public static final int ATTRS_029_INDEX_21 = 21;
  public static final int ATTRS_029_INDEX_22 = 22;
  public static final int ATTRS_029_INDEX_23 = 23;
  public static final int ATTRS_029_INDEX_24 = 24;
  public static final int ATTRS_029_INDEX_25 = 25;
  public static final int ATTRS_029_INDEX_26 = 26;
  public static final int ATTRS_029_INDEX_27 = 27;
  public static final int ATTRS_029_INDEX_28 = 28;
  public static final int ATTRS_029_INDEX_29 = 29;
  public static final int ATTRS_029_INDEX_30 = 30;
  public static final int ATTRS_029_INDEX_31 = 31;
  public static final int ATTRS_029_INDEX_32 = 32;
  public static final int ATTRS_029_INDEX_33 = 33;
  public static final int ATTRS_029_INDEX_34 = 34;
  public static final int ATTRS_029_INDEX_35 = 35;
  public static final int ATTRS_029_INDEX_36 = 36;
  public static final int ATTRS_029_INDEX_37 = 37;
  /**
   * INDEX_39 follows INDEX_37. ATTRS_029_INDEX_39 reads 2130969556, and position 38 holds the
   * unnamed 2130969546.
   */
  public static final int ATTRS_029_INDEX_39 = 39;
  public static final int ATTRS_029_INDEX_40 = 40;
  public static final int ATTRS_029_INDEX_41 = 41;

  /**
   * 2130969535 and 2130969571 sit at positions 4 and 6 here; in ATTRS_075 the same ids are read
   * through ATTRS_075_INDEX_2 and ATTRS_075_INDEX_3.
   */
  public static final int[] ATTRS_030 = new int[]{2130968753, 2130968774, 2130968775, 2130968776, 2130969535,
      2130969569, 2130969571};

  public static final int[] ATTRS_031 = new int[]{2130969142, 2130969144, 2130969145};

  /**
   * Two ids, both named; ATTRS_032_INDEX_1 reads 2130968797.
   */
  public static final int[] ATTRS_032 = new int[]{2130968794, 2130968797};
  public static final int ATTRS_032_INDEX_0 = 0;
  public static final int ATTRS_032_INDEX_1 = 1;

  /**
   * ATTRS_033_INDEX_1 reads 2130969324. That id is also the only id of ATTRS_107, where
   * ATTRS_107_INDEX_0 reaches it.
   */
  public static final int[] ATTRS_033 = new int[]{2130968795, 2130969324, 2130969536};
  public static final int ATTRS_033_INDEX_0 = 0;
  public static final int ATTRS_033_INDEX_1 = 1;
  public static final int ATTRS_033_INDEX_2 = 2;

  /**
   * Twenty-four ids with no constants; the consecutive run 2130969010 to 2130969017 fills
   * positions 4 to 11.
   */
  public static final int[] ATTRS_034 = new int[]{2130968809, 2130968810, 2130968811, 2130968884, 2130969010,
      2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969025, 2130969089,
      2130969347, 2130969520, 2130969522, 2130969612, 2130969762, 2130969764, 2130969765, 2130969772, 2130969775,
      2130969778};

  public static final int[] ATTRS_035 = new int[]{2130969200, 2130969201};

  /**
   * 16843173 opens this array and ATTRS_058, and sits at position 2 of ATTRS_098.
   */
  public static final int[] ATTRS_036 = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969187};

  /**
   * Three of these four ids, 16843015, 2130968715 and 2130968725, also occur in ATTRS_079, at
   * positions 0, 1 and 5; 2130968726 does not.
   */
  public static final int[] ATTRS_037 = new int[]{16843015, 2130968715, 2130968725, 2130968726};

  /**
   * ATTRS_038, ATTRS_039, ATTRS_041 and ATTRS_066 are long arrays that share runs such as the one
   * from 2130969202 onward but differ in single ids, so a position in one does not hold in
   * another. For example, this array has 2130969220 and 2130969243, which ATTRS_041 skips.
   */
  public static final int[] ATTRS_038 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
      16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
      16843840, 2130968634, 2130968637, 2130968672, 2130968673, 2130968674, 2130968746, 2130968866, 2130968867,
      2130968954, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065,
      2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969074, 2130969075,
      2130969076, 2130969097, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
      2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
      2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
      2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
      2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
      2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
      2130969255, 2130969256, 2130969257, 2130969260, 2130969265, 2130969407, 2130969408, 2130969453, 2130969461,
      2130969467, 2130969491, 2130969492, 2130969493, 2130969802, 2130969804, 2130969806, 2130969826};

  /**
   * Shares the leading 16842948 and the 2130969202 run with ATTRS_038, adds ids such as 2130968786
   * to 2130968790, and ends at 2130969265 rather than 2130969826.
   */
  public static final int[] ATTRS_039 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
      16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
      16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968672,
      2130968673, 2130968674, 2130968746, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968863,
      2130968866, 2130968867, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
      2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969074,
      2130969075, 2130969076, 2130969097, 2130969194, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
      2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
      2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
      2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
      2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
      2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252,
      2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969261, 2130969265};

  public static final int[] ATTRS_040 = new int[]{2130968869, 2130969466};

  /**
   * Compared with ATTRS_038, adds 16843189, 16843190, 2130968862 and 2130968932, and ends at
   * 2130969806.
   */
  public static final int[] ATTRS_041 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
      16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968672, 2130968673, 2130968674, 2130968746,
      2130968862, 2130968866, 2130968867, 2130968932, 2130968954, 2130969058, 2130969059, 2130969060, 2130969061,
      2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
      2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969097, 2130969202, 2130969203, 2130969204,
      2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
      2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969221, 2130969222, 2130969223,
      2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
      2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
      2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252,
      2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969265, 2130969407, 2130969408,
      2130969453, 2130969461, 2130969467, 2130969493, 2130969804, 2130969806};

  public static final int[] ATTRS_042 = new int[]{2130969186, 2130969610};

  public static final int[] ATTRS_043 = new int[]{16842931, 2130969197, 2130969198, 2130969199, 2130969248,
      2130969258, 2130969259};

  public static final int[] ATTRS_044 = new int[]{2130968644, 2130968909, 2130968910, 2130968911, 2130968912,
      2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130969354};

  public static final int[] ATTRS_045 = new int[]{2130968642, 2130968643, 2130968671, 2130968817, 2130968959,
      2130969094, 2130969578, 2130969740};

  /**
   * Single id 2130968976, which is at position 12 of ATTRS_001, 3 of ATTRS_011 and 1 of ATTRS_047.
   */
  public static final int[] ATTRS_046 = new int[]{2130968976};

  /**
   * Seven ids. Constants name positions 0 and 2 to 6; position 1, which holds 2130968976, has
   * none. So ATTRS_047_INDEX_2 reads 2130969018, which is the third id, not the second.
   */
  public static final int[] ATTRS_047 = new int[]{2130968808, 2130968976, 2130969018, 2130969019, 2130969107,
      2130969556, 2130969561};
  public static final int ATTRS_047_INDEX_0 = 0;
  public static final int ATTRS_047_INDEX_2 = 2;
  public static final int ATTRS_047_INDEX_3 = 3;
  public static final int ATTRS_047_INDEX_4 = 4;
  public static final int ATTRS_047_INDEX_5 = 5;
  public static final int ATTRS_047_INDEX_6 = 6;

  /**
   * ATTRS_048_INDEX_0 and ATTRS_050_INDEX_0 both equal 0 and both read 2130968675, because that id
   * leads each of the two arrays.
   */
  public static final int[] ATTRS_048 = new int[]{2130968675, 2130968676};
  public static final int ATTRS_048_INDEX_0 = 0;
  public static final int ATTRS_048_INDEX_1 = 1;

  public static final int[] ATTRS_049 = new int[]{16842766, 2130968663, 2130968664, 2130968690, 2130968976,
      2130968994, 2130969033, 2130969034, 2130969107, 2130969119, 2130969346, 2130969487, 2130969513, 2130969538,
      2130969546, 2130969556, 2130969814};

  public static final int[] ATTRS_050 = new int[]{2130968675};
  public static final int ATTRS_050_INDEX_0 = 0;

  public static final int[] ATTRS_051 = new int[]{2130969175, 2130969271};

  /**
   * Seven consecutive ids from 2130969079 to 2130969085, so ATTRS_052[i] equals 2130969079 + i for
   * i from 0 to 6.
   */
  public static final int[] ATTRS_052 = new int[]{2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
      2130969084, 2130969085};

  /**
   * 2130969086, 2130969087 and 2130969088 sit at positions 6 to 8 and continue directly after the
   * last id of ATTRS_052.
   */
  public static final int[] ATTRS_053 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969077,
      2130969086, 2130969087, 2130969088, 2130969811};

  /**
   * Three ids, all named; ATTRS_054_INDEX_2 reads 2130969091.
   */
  public static final int[] ATTRS_054 = new int[]{16843017, 16843264, 2130969091};
  public static final int ATTRS_054_INDEX_0 = 0;
  public static final int ATTRS_054_INDEX_1 = 1;
  public static final int ATTRS_054_INDEX_2 = 2;

  /**
   * 16842961 is at position 2 here but at position 1 in ATTRS_056, which has no 16842960.
   */
  public static final int[] ATTRS_055 = new int[]{16842755, 16842960, 16842961};

  public static final int[] ATTRS_056 = new int[]{16842755, 16842961};

  /**
   * Twelve ids, every one below 17 million, with no constants.
   */
  public static final int[] ATTRS_057 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
      16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

  public static final int[] ATTRS_058 = new int[]{16843173, 16844052};

  public static final int[] ATTRS_059 = new int[]{2130968632, 2130968687, 2130968709, 2130968885, 2130968906,
      2130969135, 2130969136, 2130969137, 2130969138, 2130969436, 2130969515, 2130969516, 2130969517,
      2130969828};

  /**
   * These seven ids equal ATTRS_024 positions 14 to 20 in the same order, so ATTRS_060[i] equals
   * ATTRS_024[i + 14]; ATTRS_060[0] and ATTRS_024[14] are both 2130969293.
   */
  public static final int[] ATTRS_060 = new int[]{2130969293, 2130969294, 2130969295, 2130969438, 2130969440,
      2130969441, 2130969444};

  /**
   * Nineteen ids, starting with the full run 16843551 to 16843560. ATTRS_062 and ATTRS_064 jump
   * from 16843551 straight to 16843554 instead.
   */
  public static final int[] ATTRS_061 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968908, 2130969093, 2130969407, 2130969409,
      2130969802, 2130969804, 2130969806};

  /**
   * Matches ATTRS_064 up to position 15, then ends with 2130969830 to 2130969834 where ATTRS_064
   * ends with 2130969829 to 2130969833. From position 16 on, each id here is one higher:
   * ATTRS_062[16] is 2130969830 and ATTRS_064[16] is 2130969829.
   */
  public static final int[] ATTRS_062 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968908, 2130969093, 2130969407, 2130969409, 2130969804,
      2130969806, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834};

  public static final int[] ATTRS_063 = new int[]{2130968908, 2130968954, 2130969093, 2130969184, 2130969409,
      2130969453, 2130969455, 2130969456, 2130969457, 2130969458, 2130969572, 2130969804};

  public static final int[] ATTRS_064 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968908, 2130969093, 2130969407, 2130969409, 2130969804,
      2130969806, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833};

  public static final int[] ATTRS_065 = new int[]{2130969093, 2130969409, 2130969410, 2130969411, 2130969426,
      2130969428, 2130969429, 2130969808, 2130969809, 2130969810, 2130969823, 2130969824, 2130969825};

  /**
   * Shares the 2130969202 run with ATTRS_038 but has no 2130969236 and ends with 2130969345,
   * 2130969349, 2130969356 and 2130969360.
   */
  public static final int[] ATTRS_066 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
      16843002, 16843701, 16843702, 2130968672, 2130968673, 2130968674, 2130968746, 2130968866, 2130968867,
      2130969097, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
      2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
      2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
      2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969237,
      2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
      2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
      2130969257, 2130969260, 2130969265, 2130969345, 2130969349, 2130969356, 2130969360};

  public static final int[] ATTRS_067 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968943,
      2130968948, 2130969350, 2130969555};

  public static final int[] ATTRS_068 = new int[]{16842931, 16842996, 16842997, 16843137};

  public static final int[] ATTRS_069 = new int[]{2130969139, 2130969143};

  public static final int[] ATTRS_070 = new int[]{16843436, 16843437};

  /**
   * Four consecutive ids, 2130968656 to 2130968659, each position named; ATTRS_071_INDEX_k reads
   * 2130968656 + k.
   */
  public static final int[] ATTRS_071 = new int[]{2130968656, 2130968657, 2130968658, 2130968659};
  public static final int ATTRS_071_INDEX_0 = 0;
  public static final int ATTRS_071_INDEX_1 = 1;
  public static final int ATTRS_071_INDEX_2 = 2;
  public static final int ATTRS_071_INDEX_3 = 3;

  /**
   * Six consecutive ids, 2130969296 to 2130969301, with no constants.
   */
  public static final int[] ATTRS_072 = new int[]{2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
      2130969301};

  /**
   * Six ids, all named. ATTRS_073_INDEX_1 reads 16843916, and ATTRS_073_INDEX_2 starts the
   * consecutive run 2130969564 to 2130969567.
   */
  public static final int[] ATTRS_073 = new int[]{16843296, 16843916, 2130969564, 2130969565, 2130969566,
      2130969567};
  public static final int ATTRS_073_INDEX_0 = 0;
  public static final int ATTRS_073_INDEX_1 = 1;
  public static final int ATTRS_073_INDEX_2 = 2;
  public static final int ATTRS_073_INDEX_3 = 3;
  public static final int ATTRS_073_INDEX_4 = 4;
  public static final int ATTRS_073_INDEX_5 = 5;

  /**
   * Twenty-two ids. Constants cover 0 to 16 and 19 to 21; positions 17 and 18 hold 2130969538 and
   * 2130969546 without names. The three ids of ATTRS_140 sit here at positions 0, 6 and 7.
   */
  public static final int[] ATTRS_074 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
      2130968663, 2130968664, 2130968894, 2130968976, 2130969120, 2130969122, 2130969123, 2130969124, 2130969127,
      2130969128, 2130969513, 2130969538, 2130969546, 2130969613, 2130969614, 2130969777};
  public static final int ATTRS_074_INDEX_0 = 0;
  public static final int ATTRS_074_INDEX_1 = 1;
  public static final int ATTRS_074_INDEX_2 = 2;
  public static final int ATTRS_074_INDEX_3 = 3;
  public static final int ATTRS_074_INDEX_4 = 4;
  public static final int ATTRS_074_INDEX_5 = 5;
  public static final int ATTRS_074_INDEX_6 = 6;
  public static final int ATTRS_074_INDEX_7 = 7;
  public static final int ATTRS_074_INDEX_8 = 8;
  public static final int ATTRS_074_INDEX_9 = 9;
  public static final int ATTRS_074_INDEX_10 = 10;
  public static final int ATTRS_074_INDEX_11 = 11;
  public static final int ATTRS_074_INDEX_12 = 12;
  public static final int ATTRS_074_INDEX_13 = 13;
  public static final int ATTRS_074_INDEX_14 = 14;
  public static final int ATTRS_074_INDEX_15 = 15;
  public static final int ATTRS_074_INDEX_16 = 16;
  /**
   * INDEX_19 follows INDEX_16 and reads 2130969613; INDEX_21 reads the last id, 2130969777.
   */
  public static final int ATTRS_074_INDEX_19 = 19;
  public static final int ATTRS_074_INDEX_20 = 20;
  public static final int ATTRS_074_INDEX_21 = 21;

  /**
   * ATTRS_075_INDEX_0 reads 16842766, which also leads ATTRS_049, ATTRS_089 and ATTRS_118.
   */
  public static final int[] ATTRS_075 = new int[]{16842766, 2130968752, 2130969535, 2130969571};
  public static final int ATTRS_075_INDEX_0 = 0;
  public static final int ATTRS_075_INDEX_1 = 1;
  public static final int ATTRS_075_INDEX_2 = 2;
  public static final int ATTRS_075_INDEX_3 = 3;

  /**
   * Ten ids. Constants name positions 1 to 4 and 6 to 9; position 0 (16843277) and position 5
   * (2130969423) have none. ATTRS_076_INDEX_9 reads 2130969848, the largest id in the class, which
   * still fits below Integer.MAX_VALUE, 2147483647.
   */
  public static final int[] ATTRS_076 = new int[]{16843277, 2130968919, 2130968920, 2130968921, 2130968922,
      2130969423, 2130969498, 2130969846, 2130969847, 2130969848};
  public static final int ATTRS_076_INDEX_1 = 1;
  public static final int ATTRS_076_INDEX_2 = 2;
  public static final int ATTRS_076_INDEX_3 = 3;
  public static final int ATTRS_076_INDEX_4 = 4;
  public static final int ATTRS_076_INDEX_6 = 6;
  public static final int ATTRS_076_INDEX_7 = 7;
  public static final int ATTRS_076_INDEX_8 = 8;
  public static final int ATTRS_076_INDEX_9 = 9;

  /**
   * Ten ids, each position named. INDEX_0 to INDEX_3 read 16843191 to 16843194, which ATTRS_074
   * also holds at positions 1 to 4.
   */
  public static final int[] ATTRS_077 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969156, 2130969168,
      2130969169, 2130969176, 2130969177, 2130969181};
  public static final int ATTRS_077_INDEX_0 = 0;
  public static final int ATTRS_077_INDEX_1 = 1;
  public static final int ATTRS_077_INDEX_2 = 2;
  public static final int ATTRS_077_INDEX_3 = 3;
  public static final int ATTRS_077_INDEX_4 = 4;
  public static final int ATTRS_077_INDEX_5 = 5;
  public static final int ATTRS_077_INDEX_6 = 6;
  public static final int ATTRS_077_INDEX_7 = 7;
  public static final int ATTRS_077_INDEX_8 = 8;
  public static final int ATTRS_077_INDEX_9 = 9;

  public static final int[] ATTRS_078 = new int[]{16843237, 2130968730, 2130968754, 2130968756, 2130968757,
      2130968758, 2130968759, 2130969513, 2130969538, 2130969546, 2130969604, 2130969613, 2130969614};

  /**
   * Eleven ids. Constants cover positions 0 to 4 and 6 to 10.
   */
  public static final int[] ATTRS_079 = new int[]{16843015, 2130968715, 2130968717, 2130968719, 2130968720,
      2130968725, 2130968745, 2130968761, 2130968997, 2130969004, 2130969816};
  public static final int ATTRS_079_INDEX_0 = 0;
  public static final int ATTRS_079_INDEX_1 = 1;
  public static final int ATTRS_079_INDEX_2 = 2;
  public static final int ATTRS_079_INDEX_3 = 3;
  public static final int ATTRS_079_INDEX_4 = 4;
  /**
   * INDEX_6 follows INDEX_4. Position 5 holds 2130968725, which ATTRS_082_INDEX_0 names inside
   * ATTRS_082.
   */
  public static final int ATTRS_079_INDEX_6 = 6;
  public static final int ATTRS_079_INDEX_7 = 7;
  public static final int ATTRS_079_INDEX_8 = 8;
  public static final int ATTRS_079_INDEX_9 = 9;
  public static final int ATTRS_079_INDEX_10 = 10;

  public static final int[] ATTRS_080 = new int[]{2130969605, 2130969606};

  public static final int[] ATTRS_081 = new int[]{2130968944, 2130968946, 2130968947, 2130968949, 2130969192};

  /**
   * ATTRS_082_INDEX_1 reads 2130969816, the same id that ATTRS_079_INDEX_10 and ATTRS_127_INDEX_0
   * read from their own arrays.
   */
  public static final int[] ATTRS_082 = new int[]{2130968725, 2130969816};
  public static final int ATTRS_082_INDEX_0 = 0;
  public static final int ATTRS_082_INDEX_1 = 1;

  /**
   * ATTRS_083_INDEX_0 and ATTRS_083_INDEX_1 read 2130969538 and 2130969546. The same pair sits at
   * positions 8 and 9 of ATTRS_120 and at 60 and 61 of ATTRS_132; only ATTRS_120 names them.
   */
  public static final int[] ATTRS_083 = new int[]{2130969538, 2130969546};
  public static final int ATTRS_083_INDEX_0 = 0;
  public static final int ATTRS_083_INDEX_1 = 1;

  public static final int[] ATTRS_084 = new int[]{2130969743, 2130969744, 2130969745, 2130969795, 2130969796,
      2130969797};

  /**
   * Differs from ATTRS_086 only at position 0 (16843958 here, 16842804 there). The INDEX_1 and
   * INDEX_2 constants of both arrays read the same ids, 16844159 and 2130969270.
   */
  public static final int[] ATTRS_085 = new int[]{16843958, 16844159, 2130969270};
  public static final int ATTRS_085_INDEX_0 = 0;
  public static final int ATTRS_085_INDEX_1 = 1;
  public static final int ATTRS_085_INDEX_2 = 2;

  public static final int[] ATTRS_086 = new int[]{16842804, 16844159, 2130969270};
  public static final int ATTRS_086_INDEX_0 = 0;
  public static final int ATTRS_086_INDEX_1 = 1;
  public static final int ATTRS_086_INDEX_2 = 2;

  /**
   * Two ids, both named; ATTRS_087_INDEX_0 reads 2130968796, which falls between the two ids of
   * ATTRS_032.
   */
  public static final int[] ATTRS_087 = new int[]{2130968796, 2130969185};
  public static final int ATTRS_087_INDEX_0 = 0;
  public static final int ATTRS_087_INDEX_1 = 1;

  /**
   * Five ids, all named; ATTRS_088_INDEX_4 reads 2130969763.
   */
  public static final int[] ATTRS_088 = new int[]{2130969289, 2130969291, 2130969416, 2130969622, 2130969763};
  public static final int ATTRS_088_INDEX_0 = 0;
  public static final int ATTRS_088_INDEX_1 = 1;
  public static final int ATTRS_088_INDEX_2 = 2;
  public static final int ATTRS_088_INDEX_3 = 3;
  public static final int ATTRS_088_INDEX_4 = 4;

  public static final int[] ATTRS_089 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

  /**
   * Twenty-three ids without constants. 2130969127 and 2130969128 at positions 18 and 19 are the
   * ids that ATTRS_074_INDEX_14 and ATTRS_074_INDEX_15 read.
   */
  public static final int[] ATTRS_090 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
      16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613,
      2130968631, 2130968870, 2130969127, 2130969128, 2130969425, 2130969553, 2130969785};

  public static final int[] ATTRS_091 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
      16843057, 2130969486, 2130969615};

  public static final int[] ATTRS_092 = new int[]{2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
      2130969366};

  public static final int[] ATTRS_093 = new int[]{2130968634, 2130968637, 2130968954, 2130969406, 2130969408,
      2130969453, 2130969491, 2130969492, 2130969493, 2130969804};

  public static final int[] ATTRS_094 = new int[]{2130969427, 2130969430};

  public static final int[] ATTRS_095 = new int[]{2130968640, 2130968907, 2130969194, 2130969367, 2130969407,
      2130969557};

  public static final int[] ATTRS_096 = new int[]{2130968923, 2130969195};

  public static final int[] ATTRS_097 = new int[]{2130969671, 2130969672, 2130969673};

  public static final int[] ATTRS_098 = new int[]{16843093, 16843097, 16843173, 2130969292, 2130969538};

  public static final int[] ATTRS_099 = new int[]{2130968663, 2130968976, 2130969154, 2130969155, 2130969160,
      2130969161, 2130969165, 2130969166, 2130969167, 2130969179, 2130969180, 2130969181, 2130969190,
      2130969351};

  public static final int[] ATTRS_100 = new int[]{2130969100, 2130969163, 2130969353, 2130969438, 2130969444};

  /**
   * Thirty-five ids and no constants; 2130969538 and 2130969546 appear here as well, back to back.
   */
  public static final int[] ATTRS_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968693, 2130968946,
      2130968947, 2130968965, 2130968976, 2130969100, 2130969155, 2130969157, 2130969159, 2130969160, 2130969161,
      2130969162, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
      2130969178, 2130969181, 2130969182, 2130969351, 2130969538, 2130969546, 2130969616, 2130969617, 2130969618,
      2130969619, 2130969786};

  public static final int[] ATTRS_102 = new int[]{2130968793, 2130969670};

  public static final int[] ATTRS_103 = new int[]{2130968645, 2130968951, 2130968952, 2130968953, 2130969269,
      2130969341, 2130969348, 2130969412, 2130969421, 2130969432, 2130969514, 2130969586, 2130969587, 2130969588,
      2130969589, 2130969590, 2130969787, 2130969788, 2130969789};

  public static final int[] ATTRS_104 = new int[]{16843126, 16843465, 2130969435};

  public static final int[] ATTRS_105 = new int[]{2130969601};

  public static final int[] ATTRS_106 = new int[]{16842972, 16843551, 2130969236, 2130969407, 2130969826};

  public static final int[] ATTRS_107 = new int[]{2130969324};
  public static final int ATTRS_107_INDEX_0 = 0;

  public static final int[] ATTRS_108 = new int[]{2130969358, 2130969818};

  public static final int[] ATTRS_109 = new int[]{2130969437, 2130969443};

  public static final int[] ATTRS_110 = new int[]{16842948, 16842987, 16842993, 2130969035, 2130969036,
      2130969037, 2130969038, 2130969039, 2130969196, 2130969512, 2130969577, 2130969592};

  public static final int[] ATTRS_111 = new int[]{2130969148};

  /**
   * Single id, reached through its one constant, ATTRS_112_INDEX_0 = 0.
   */
  public static final int[] ATTRS_112 = new int[]{2130968682};
  public static final int ATTRS_112_INDEX_0 = 0;

  public static final int[] ATTRS_113 = new int[]{16842804, 16843087, 16843088, 2130968924, 2130968926,
      2130968976, 2130969090, 2130969108, 2130969416, 2130969613, 2130969614, 2130969761};

  public static final int[] ATTRS_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
      16843364, 2130968635, 2130968636, 2130968647, 2130968798, 2130968860, 2130968925, 2130969096, 2130969100,
      2130969108, 2130969129, 2130969193, 2130969494, 2130969495, 2130969523, 2130969524, 2130969525, 2130969620,
      2130969629, 2130969815, 2130969827};

  /**
   * Ten ids covering 2130968889 to 2130968899 except 2130968894, which is position 8 of ATTRS_074.
   * So ATTRS_115_INDEX_5 reads 2130968895, not 2130968894.
   */
  public static final int[] ATTRS_115 = new int[]{2130968889, 2130968890, 2130968891, 2130968892, 2130968893,
      2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
  public static final int ATTRS_115_INDEX_0 = 0;
  public static final int ATTRS_115_INDEX_1 = 1;
  public static final int ATTRS_115_INDEX_2 = 2;
  public static final int ATTRS_115_INDEX_3 = 3;
  public static final int ATTRS_115_INDEX_4 = 4;
  public static final int ATTRS_115_INDEX_5 = 5;
  public static final int ATTRS_115_INDEX_6 = 6;
  public static final int ATTRS_115_INDEX_7 = 7;
  public static final int ATTRS_115_INDEX_8 = 8;
  public static final int ATTRS_115_INDEX_9 = 9;

  /**
   * Eleven ids: all seven from 2130968877 to 2130968883, then 2130969538, 2130969546, 2130969613
   * and 2130969614.
   */
  public static final int[] ATTRS_116 = new int[]{2130968877, 2130968878, 2130968879, 2130968880, 2130968881,
      2130968882, 2130968883, 2130969538, 2130969546, 2130969613, 2130969614};

  /**
   * Eight ids. Constants cover positions 2 to 6 only, so ATTRS_117_INDEX_6 reads 2130969538, and
   * the final 2130969546 at position 7 has no name.
   */
  public static final int[] ATTRS_117 = new int[]{16843039, 16843040, 16843840, 2130968663, 2130968677,
      2130968888, 2130969538, 2130969546};
  public static final int ATTRS_117_INDEX_2 = 2;
  public static final int ATTRS_117_INDEX_3 = 3;
  public static final int ATTRS_117_INDEX_4 = 4;
  public static final int ATTRS_117_INDEX_5 = 5;
  public static final int ATTRS_117_INDEX_6 = 6;

  public static final int[] ATTRS_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969098,
      2130969099, 2130969188, 2130969189, 2130969359, 2130969741, 2130969742, 2130969746, 2130969747, 2130969748,
      2130969752, 2130969753, 2130969754, 2130969758, 2130969791, 2130969792, 2130969793, 2130969798};

  public static final int[] ATTRS_119 = new int[]{2130969574, 2130969575, 2130969576};

  /**
   * Ten ids, each named; ATTRS_120_INDEX_6 reads 2130968976.
   */
  public static final int[] ATTRS_120 = new int[]{16843039, 2130968612, 2130968638, 2130968660, 2130968663,
      2130968664, 2130968976, 2130969342, 2130969538, 2130969546};
  public static final int ATTRS_120_INDEX_0 = 0;
  public static final int ATTRS_120_INDEX_1 = 1;
  public static final int ATTRS_120_INDEX_2 = 2;
  public static final int ATTRS_120_INDEX_3 = 3;
  public static final int ATTRS_120_INDEX_4 = 4;
  public static final int ATTRS_120_INDEX_5 = 5;
  public static final int ATTRS_120_INDEX_6 = 6;
  public static final int ATTRS_120_INDEX_7 = 7;
  public static final int ATTRS_120_INDEX_8 = 8;
  public static final int ATTRS_120_INDEX_9 = 9;

  public static final int[] ATTRS_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969470};

  public static final int[] ATTRS_122 = new int[]{16842960, 2130968868};

  /**
   * Same content as ATTRS_008, held in a separate array object.
   */
  public static final int[] ATTRS_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  public static final int[] ATTRS_124 = new int[]{16843161};

  public static final int[] ATTRS_125 = new int[]{2130968927};

  public static final int[] ATTRS_126 = new int[]{16843044, 16843045, 16843074, 2130969559, 2130969585,
      2130969633, 2130969634, 2130969638, 2130969749, 2130969750, 2130969751, 2130969790, 2130969800,
      2130969801};

  public static final int[] ATTRS_127 = new int[]{2130969816};
  public static final int ATTRS_127_INDEX_0 = 0;

  public static final int[] ATTRS_128 = new int[]{16842754, 16842994, 16843087};

  /**
   * Twenty-seven ids, each named. They run consecutively from 2130969641 but skip 2130969663 and
   * 2130969666, so from position 22 on the id is no longer 2130969641 plus the position.
   * ATTRS_129_INDEX_22 reads 2130969664, and ATTRS_129_INDEX_26 reads 2130969669.
   */
  public static final int[] ATTRS_129 = new int[]{2130969641, 2130969642, 2130969643, 2130969644, 2130969645,
      2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654,
      2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969664,
      2130969665, 2130969667, 2130969668, 2130969669};
  public static final int ATTRS_129_INDEX_0 = 0;
  public static final int ATTRS_129_INDEX_1 = 1;
  public static final int ATTRS_129_INDEX_2 = 2;
  public static final int ATTRS_129_INDEX_3 = 3;
  public static final int ATTRS_129_INDEX_4 = 4;
  public static final int ATTRS_129_INDEX_5 = 5;
  public static final int ATTRS_129_INDEX_6 = 6;
  public static final int ATTRS_129_INDEX_7 = 7;
  public static final int ATTRS_129_INDEX_8 = 8;
  public static final int ATTRS_129_INDEX_9 = 9;
  public static final int ATTRS_129_INDEX_10 = 10;
  public static final int ATTRS_129_INDEX_11 = 11;
  public static final int ATTRS_129_INDEX_12 = 12;
  public static final int ATTRS_129_INDEX_13 = 13;
  public static final int ATTRS_129_INDEX_14 = 14;
  public static final int ATTRS_129_INDEX_15 = 15;
  public static final int ATTRS_129_INDEX_16 = 16;
  public static final int ATTRS_129_INDEX_17 = 17;
  public static final int ATTRS_129_INDEX_18 = 18;
  public static final int ATTRS_129_INDEX_19 = 19;
  public static final int ATTRS_129_INDEX_20 = 20;
  public static final int ATTRS_129_INDEX_21 = 21;
  public static final int ATTRS_129_INDEX_22 = 22;
  public static final int ATTRS_129_INDEX_23 = 23;
  public static final int ATTRS_129_INDEX_24 = 24;
  public static final int ATTRS_129_INDEX_25 = 25;
  public static final int ATTRS_129_INDEX_26 = 26;

  /**
   * Sixteen ids. Constants name 0 to 10, 12 and 14; positions 11, 13 and 15 (16844165, 2130969087
   * and 2130969729) can be read only by literal index. ATTRS_130_INDEX_12 reads 2130969078, and
   * ATTRS_130_INDEX_14 reads 2130969674.
   */
  public static final int[] ATTRS_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
      16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969078, 2130969087, 2130969674,
      2130969729};
  public static final int ATTRS_130_INDEX_0 = 0;
  public static final int ATTRS_130_INDEX_1 = 1;
  public static final int ATTRS_130_INDEX_2 = 2;
  public static final int ATTRS_130_INDEX_3 = 3;
  public static final int ATTRS_130_INDEX_4 = 4;
  public static final int ATTRS_130_INDEX_5 = 5;
  public static final int ATTRS_130_INDEX_6 = 6;
  public static final int ATTRS_130_INDEX_7 = 7;
  public static final int ATTRS_130_INDEX_8 = 8;
  public static final int ATTRS_130_INDEX_9 = 9;
  public static final int ATTRS_130_INDEX_10 = 10;
  public static final int ATTRS_130_INDEX_12 = 12;
  public static final int ATTRS_130_INDEX_14 = 14;

  /**
   * Single id 2130969724, reached through ATTRS_131_INDEX_0.
   */
  public static final int[] ATTRS_131 = new int[]{2130969724};
  public static final int ATTRS_131_INDEX_0 = 0;

  /**
   * Seventy-two ids, at positions 0 to 71. Constants cover 0 to 59 and 62 to 71; positions 60 and
   * 61 hold 2130969538 and 2130969546 without names.
   */
  public static final int[] ATTRS_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
      16843098, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
      2130968706, 2130968707, 2130968708, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
      2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968998,
      2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969005, 2130969006, 2130969009, 2130969102,
      2130969103, 2130969104, 2130969105, 2130969111, 2130969112, 2130969113, 2130969114, 2130969448, 2130969449,
      2130969450, 2130969451, 2130969452, 2130969463, 2130969464, 2130969465, 2130969483, 2130969484, 2130969485,
      2130969538, 2130969546, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600,
      2130969626, 2130969627, 2130969628};
  public static final int ATTRS_132_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_1 = 1;
  public static final int ATTRS_132_INDEX_2 = 2;
  public static final int ATTRS_132_INDEX_3 = 3;
  public static final int ATTRS_132_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_5 = 5;
  public static final int ATTRS_132_INDEX_6 = 6;
  public static final int ATTRS_132_INDEX_7 = 7;
  public static final int ATTRS_132_INDEX_8 = 8;
  public static final int ATTRS_132_INDEX_9 = 9;
  public static final int ATTRS_132_INDEX_10 = 10;
  public static final int ATTRS_132_INDEX_11 = 11;
  public static final int ATTRS_132_INDEX_12 = 12;
  public static final int ATTRS_132_INDEX_13 = 13;
  public static final int ATTRS_132_INDEX_14 = 14;
  public static final int ATTRS_132_INDEX_15 = 15;
  public static final int ATTRS_132_INDEX_16 = 16;
  public static final int ATTRS_132_INDEX_17 = 17;
  public static final int ATTRS_132_INDEX_18 = 18;
  public static final int ATTRS_132_INDEX_19 = 19;
  public static final int ATTRS_132_INDEX_20 = 20;
  public static final int ATTRS_132_INDEX_21 = 21;
  public static final int ATTRS_132_INDEX_22 = 22;
  public static final int ATTRS_132_INDEX_23 = 23;
  public static final int ATTRS_132_INDEX_24 = 24;
  public static final int ATTRS_132_INDEX_25 = 25;
  public static final int ATTRS_132_INDEX_26 = 26;
  public static final int ATTRS_132_INDEX_27 = 27;
  public static final int ATTRS_132_INDEX_28 = 28;
  public static final int ATTRS_132_INDEX_29 = 29;
  public static final int ATTRS_132_INDEX_30 = 30;
  public static final int ATTRS_132_INDEX_31 = 31;
  public static final int ATTRS_132_INDEX_32 = 32;
  public static final int ATTRS_132_INDEX_33 = 33;
  public static final int ATTRS_132_INDEX_34 = 34;
  public static final int ATTRS_132_INDEX_35 = 35;
  public static final int ATTRS_132_INDEX_36 = 36;
  public static final int ATTRS_132_INDEX_37 = 37;
  public static final int ATTRS_132_INDEX_38 = 38;
  public static final int ATTRS_132_INDEX_39 = 39;
  public static final int ATTRS_132_INDEX_40 = 40;
  public static final int ATTRS_132_INDEX_41 = 41;
  public static final int ATTRS_132_INDEX_42 = 42;
  public static final int ATTRS_132_INDEX_43 = 43;
  public static final int ATTRS_132_INDEX_44 = 44;
  public static final int ATTRS_132_INDEX_45 = 45;
  public static final int ATTRS_132_INDEX_46 = 46;
  public static final int ATTRS_132_INDEX_47 = 47;
  public static final int ATTRS_132_INDEX_48 = 48;
  public static final int ATTRS_132_INDEX_49 = 49;
  public static final int ATTRS_132_INDEX_50 = 50;
  public static final int ATTRS_132_INDEX_51 = 51;
  public static final int ATTRS_132_INDEX_52 = 52;
  public static final int ATTRS_132_INDEX_53 = 53;
  public static final int ATTRS_132_INDEX_54 = 54;
  public static final int ATTRS_132_INDEX_55 = 55;
  public static final int ATTRS_132_INDEX_56 = 56;
  public static final int ATTRS_132_INDEX_57 = 57;
  public static final int ATTRS_132_INDEX_58 = 58;
  public static final int ATTRS_132_INDEX_59 = 59;
  /**
   * INDEX_62 follows INDEX_59 and reads 2130969594; ATTRS_132_INDEX_71 reads the last id,
   * 2130969628.
   */
  public static final int ATTRS_132_INDEX_62 = 62;
  public static final int ATTRS_132_INDEX_63 = 63;
  public static final int ATTRS_132_INDEX_64 = 64;
  public static final int ATTRS_132_INDEX_65 = 65;
  public static final int ATTRS_132_INDEX_66 = 66;
  public static final int ATTRS_132_INDEX_67 = 67;
  public static final int ATTRS_132_INDEX_68 = 68;
  public static final int ATTRS_132_INDEX_69 = 69;
  public static final int ATTRS_132_INDEX_70 = 70;
  public static final int ATTRS_132_INDEX_71 = 71;

  /**
   * Three ids, all named; ATTRS_133_INDEX_0 reads 16842804, as ATTRS_086_INDEX_0 does in its own
   * array.
   */
  public static final int[] ATTRS_133 = new int[]{16842804, 2130968992, 2130968993};
  public static final int ATTRS_133_INDEX_0 = 0;
  public static final int ATTRS_133_INDEX_1 = 1;
  public static final int ATTRS_133_INDEX_2 = 2;

  /**
   * Thirty ids without constants. The run 2130968871 to 2130968876 at positions 5 to 10 also
   * appears in ATTRS_001, at positions 3 to 8.
   */
  public static final int[] ATTRS_134 = new int[]{16842927, 16843072, 2130968716, 2130968806, 2130968807,
      2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130969288, 2130969290, 2130969343,
      2130969351, 2130969414, 2130969415, 2130969470, 2130969621, 2130969623, 2130969624, 2130969762, 2130969766,
      2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969773, 2130969774};

  /**
   * Eight ids, with 16842804 first and 2130968663 last.
   */
  public static final int[] ATTRS_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
      16843087, 2130968663};

  /**
   * Twelve ids: the run 16843552 to 16843560, then 16843770, 16843840 and 2130969802.
   */
  public static final int[] ATTRS_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840, 2130969802};

  public static final int[] ATTRS_137 = new int[]{16842960, 2130968653, 2130968864, 2130968865, 2130968970,
      2130969195, 2130969404, 2130969453, 2130969593, 2130969803, 2130969805};

  public static final int[] ATTRS_138 = new int[]{2130968868, 2130969507, 2130969508, 2130969509, 2130969510};

  /**
   * 16842752, at position 0, is the smallest id in the class.
   */
  public static final int[] ATTRS_139 = new int[]{16842752, 16842970, 2130969439, 2130969442, 2130969739};

  /**
   * These three ids are the ones that ATTRS_074_INDEX_0, ATTRS_074_INDEX_6 and ATTRS_074_INDEX_7
   * read from ATTRS_074; here they sit at positions 0, 1 and 2.
   */
  public static final int[] ATTRS_140 = new int[]{16842964, 2130968663, 2130968664};

  public static final int[] ATTRS_141 = new int[]{16842948};

  /**
   * Three ids; 16842994 and 16842995 at positions 1 and 2 are consecutive.
   */
  public static final int[] ATTRS_142 = new int[]{16842960, 16842994, 16842995};
}
