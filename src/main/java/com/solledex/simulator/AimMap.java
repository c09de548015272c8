/*
 * Maps an integer remainder to a pair of a number and a TDSB constant, using a fixed table built
 * once in the constructor and a default pair of 20 with Triple for any remainder the table lacks.
 * The constructor calls FillAimMap, which puts every entry into one HashMap; ContainsKey and
 * GetAim then only read that map. GetAim is the lookup callers use: it checks ContainsKey first
 * and falls back to a fresh default tuple, so it never returns null. The stored tuples are shared
 * objects handed out by reference.
 */
package com.solledex.simulator;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds its own table; nothing is static, so every new AimMap repeats the full fill.
 */
public class AimMap {

    /**
     * Keys are remainders from 2 to 303 with gaps; in each value x is the number and y the TDSB
     * constant. Package-private and not final, so other classes in this package can read or
     * replace it without going through GetAim.
     */
    Map<Integer, MyTuple<Integer, TDSB>> map = new HashMap<>();

    /**
     * Filling here means a new instance sees the complete table; without it ContainsKey would be
     * false for every key and GetAim would return only the default.
     */
    public AimMap() {
        FillAimMap();
    }

    /**
     * Every key is put once here, and each put replaces any earlier value for its key, so calling
     * this again rewrites the same entries rather than adding duplicates, though it also discards
     * any changes made to those entries since.
     */
    public void FillAimMap() {
        // The three largest keys, 303, 246 and 189, map to 19; the keys put from 170 down to 130
        // all map to 20, each with Triple.
        map.put(303, new MyTuple<>(19, TDSB.Triple));
        map.put(246, new MyTuple<>(19, TDSB.Triple));
        map.put(189, new MyTuple<>(19, TDSB.Triple));
        // Keys 169, 168, 166, 165, 163 and 159 are not put, nor are 171 to 188, so ContainsKey is
        // false for them and GetAim returns the default 20 with Triple.
        map.put(170, new MyTuple<>(20, TDSB.Triple));
        map.put(167, new MyTuple<>(20, TDSB.Triple));
        map.put(164, new MyTuple<>(20, TDSB.Triple));
        map.put(162, new MyTuple<>(20, TDSB.Triple));
        map.put(161, new MyTuple<>(20, TDSB.Triple));
        map.put(160, new MyTuple<>(20, TDSB.Triple));
        map.put(158, new MyTuple<>(20, TDSB.Triple));
        map.put(157, new MyTuple<>(20, TDSB.Triple));
        map.put(156, new MyTuple<>(20, TDSB.Triple));
        map.put(155, new MyTuple<>(20, TDSB.Triple));
        map.put(154, new MyTuple<>(20, TDSB.Triple));
        map.put(153, new MyTuple<>(20, TDSB.Triple));
        map.put(152, new MyTuple<>(20, TDSB.Triple));
        map.put(151, new MyTuple<>(20, TDSB.Triple));
        map.put(150, new MyTuple<>(20, TDSB.Triple));
        map.put(149, new MyTuple<>(20, TDSB.Triple));
        map.put(148, new MyTuple<>(20, TDSB.Triple));
        map.put(147, new MyTuple<>(20, TDSB.Triple));
        map.put(146, new MyTuple<>(20, TDSB.Triple));
        map.put(145, new MyTuple<>(20, TDSB.Triple));
        map.put(144, new MyTuple<>(20, TDSB.Triple));
        map.put(143, new MyTuple<>(20, TDSB.Triple));
        map.put(142, new MyTuple<>(20, TDSB.Triple));
        map.put(141, new MyTuple<>(20, TDSB.Triple));
        map.put(140, new MyTuple<>(20, TDSB.Triple));
        map.put(139, new MyTuple<>(20, TDSB.Triple));
        map.put(138, new MyTuple<>(20, TDSB.Triple));
        map.put(137, new MyTuple<>(20, TDSB.Triple));
        map.put(136, new MyTuple<>(20, TDSB.Triple));
        map.put(135, new MyTuple<>(20, TDSB.Triple));
        map.put(134, new MyTuple<>(20, TDSB.Triple));
        map.put(133, new MyTuple<>(20, TDSB.Triple));
        map.put(132, new MyTuple<>(20, TDSB.Triple));
        map.put(131, new MyTuple<>(20, TDSB.Triple));
        map.put(130, new MyTuple<>(20, TDSB.Triple));

        // Below 130 the number varies from key to key and Triple is no longer the only constant:
        // 125, 115, 65 and 61 map to 25 with Bull, and 82 maps to 50 with Bull.
        map.put(129, new MyTuple<>(19, TDSB.Triple));
        map.put(128, new MyTuple<>(18, TDSB.Triple));
        map.put(127, new MyTuple<>(20, TDSB.Triple));
        map.put(126, new MyTuple<>(19, TDSB.Triple));
        map.put(125, new MyTuple<>(25, TDSB.Bull));
        map.put(124, new MyTuple<>(20, TDSB.Triple));
        map.put(123, new MyTuple<>(19, TDSB.Triple));
        map.put(122, new MyTuple<>(18, TDSB.Triple));
        map.put(121, new MyTuple<>(20, TDSB.Triple));
        map.put(120, new MyTuple<>(20, TDSB.Triple));
        map.put(119, new MyTuple<>(19, TDSB.Triple));
        map.put(118, new MyTuple<>(18, TDSB.Triple));
        map.put(117, new MyTuple<>(20, TDSB.Triple));
        map.put(116, new MyTuple<>(20, TDSB.Triple));
        map.put(115, new MyTuple<>(25, TDSB.Bull));
        map.put(114, new MyTuple<>(20, TDSB.Triple));
        map.put(113, new MyTuple<>(19, TDSB.Triple));
        map.put(112, new MyTuple<>(20, TDSB.Triple));
        map.put(111, new MyTuple<>(20, TDSB.Triple));
        map.put(110, new MyTuple<>(20, TDSB.Triple));
        map.put(109, new MyTuple<>(19, TDSB.Triple));
        map.put(108, new MyTuple<>(18, TDSB.Triple));
        map.put(107, new MyTuple<>(20, TDSB.Triple));
        map.put(106, new MyTuple<>(20, TDSB.Triple));
        map.put(105, new MyTuple<>(20, TDSB.Triple));
        map.put(104, new MyTuple<>(20, TDSB.Triple));
        map.put(103, new MyTuple<>(19, TDSB.Triple));
        map.put(102, new MyTuple<>(20, TDSB.Triple));
        map.put(101, new MyTuple<>(17, TDSB.Triple));
        map.put(100, new MyTuple<>(20, TDSB.Triple));
        map.put(99, new MyTuple<>(19, TDSB.Triple));
        map.put(98, new MyTuple<>(20, TDSB.Triple));
        map.put(97, new MyTuple<>(19, TDSB.Triple));
        map.put(96, new MyTuple<>(20, TDSB.Triple));
        map.put(95, new MyTuple<>(19, TDSB.Triple));
        map.put(94, new MyTuple<>(18, TDSB.Triple));
        map.put(93, new MyTuple<>(19, TDSB.Triple));
        map.put(92, new MyTuple<>(20, TDSB.Triple));
        map.put(91, new MyTuple<>(17, TDSB.Triple));
        map.put(90, new MyTuple<>(18, TDSB.Triple));
        map.put(89, new MyTuple<>(19, TDSB.Triple));
        map.put(88, new MyTuple<>(16, TDSB.Triple));
        map.put(87, new MyTuple<>(17, TDSB.Triple));
        map.put(86, new MyTuple<>(18, TDSB.Triple));
        map.put(85, new MyTuple<>(15, TDSB.Triple));
        map.put(84, new MyTuple<>(20, TDSB.Triple));
        map.put(83, new MyTuple<>(17, TDSB.Triple));
        map.put(82, new MyTuple<>(50, TDSB.Bull));
        map.put(81, new MyTuple<>(19, TDSB.Triple));
        map.put(80, new MyTuple<>(20, TDSB.Triple));
        map.put(79, new MyTuple<>(17, TDSB.Triple));
        map.put(78, new MyTuple<>(18, TDSB.Triple));
        map.put(77, new MyTuple<>(19, TDSB.Triple));
        map.put(76, new MyTuple<>(20, TDSB.Triple));
        map.put(75, new MyTuple<>(17, TDSB.Triple));
        map.put(74, new MyTuple<>(14, TDSB.Triple));
        map.put(73, new MyTuple<>(19, TDSB.Triple));
        map.put(72, new MyTuple<>(16, TDSB.Triple));
        map.put(71, new MyTuple<>(17, TDSB.Triple));
        map.put(70, new MyTuple<>(18, TDSB.Triple));
        map.put(69, new MyTuple<>(15, TDSB.Triple));
        map.put(68, new MyTuple<>(20, TDSB.Triple));
        map.put(67, new MyTuple<>(17, TDSB.Triple));
        map.put(66, new MyTuple<>(10, TDSB.Triple));
        map.put(65, new MyTuple<>(25, TDSB.Bull));
        map.put(64, new MyTuple<>(16, TDSB.Triple));
        map.put(63, new MyTuple<>(17, TDSB.Triple));
        map.put(62, new MyTuple<>(10, TDSB.Triple));
        map.put(61, new MyTuple<>(25, TDSB.Bull));
        // For each Single entry from here down, the key minus the number is itself a key whose
        // entry holds Double; for example 60 minus 20 gives 40, which maps to 20 with Double, and
        // 33 minus 17 gives 16, which maps to 8 with Double.
        map.put(60, new MyTuple<>(20, TDSB.Single));
        map.put(59, new MyTuple<>(19, TDSB.Single));
        map.put(58, new MyTuple<>(18, TDSB.Single));
        map.put(57, new MyTuple<>(17, TDSB.Single));
        map.put(56, new MyTuple<>(16, TDSB.Single));
        map.put(55, new MyTuple<>(15, TDSB.Single));
        map.put(54, new MyTuple<>(14, TDSB.Single));
        map.put(53, new MyTuple<>(13, TDSB.Single));
        map.put(52, new MyTuple<>(20, TDSB.Single));
        map.put(51, new MyTuple<>(19, TDSB.Single));
        map.put(50, new MyTuple<>(18, TDSB.Single));
        map.put(49, new MyTuple<>(17, TDSB.Single));
        map.put(48, new MyTuple<>(16, TDSB.Single));
        map.put(47, new MyTuple<>(15, TDSB.Single));
        map.put(46, new MyTuple<>(14, TDSB.Single));
        map.put(45, new MyTuple<>(13, TDSB.Single));
        map.put(44, new MyTuple<>(12, TDSB.Single));
        map.put(43, new MyTuple<>(11, TDSB.Single));
        map.put(42, new MyTuple<>(10, TDSB.Single));
        map.put(41, new MyTuple<>(9, TDSB.Single));
        // Every Double entry has a key exactly twice its number, from 40 mapping to 20 down to 2
        // mapping to 1; no odd key holds Double.
        map.put(40, new MyTuple<>(20, TDSB.Double));
        map.put(39, new MyTuple<>(7, TDSB.Single));
        map.put(38, new MyTuple<>(6, TDSB.Single));
        map.put(37, new MyTuple<>(5, TDSB.Single));
        map.put(36, new MyTuple<>(18, TDSB.Double));
        map.put(35, new MyTuple<>(3, TDSB.Single));
        map.put(34, new MyTuple<>(2, TDSB.Single));
        map.put(33, new MyTuple<>(17, TDSB.Single));
        map.put(32, new MyTuple<>(16, TDSB.Double));
        map.put(31, new MyTuple<>(15, TDSB.Single));
        map.put(30, new MyTuple<>(10, TDSB.Single));
        map.put(29, new MyTuple<>(5, TDSB.Single));
        map.put(28, new MyTuple<>(14, TDSB.Double));
        map.put(27, new MyTuple<>(3, TDSB.Single));
        map.put(26, new MyTuple<>(13, TDSB.Double));
        map.put(25, new MyTuple<>(17, TDSB.Single));
        map.put(24, new MyTuple<>(12, TDSB.Double));
        map.put(23, new MyTuple<>(7, TDSB.Single));
        map.put(22, new MyTuple<>(11, TDSB.Double));
        map.put(21, new MyTuple<>(5, TDSB.Single));
        map.put(20, new MyTuple<>(10, TDSB.Double));
        map.put(19, new MyTuple<>(3, TDSB.Single));
        map.put(18, new MyTuple<>(9, TDSB.Double));
        map.put(17, new MyTuple<>(1, TDSB.Single));
        map.put(16, new MyTuple<>(8, TDSB.Double));
        map.put(15, new MyTuple<>(7, TDSB.Single));
        map.put(14, new MyTuple<>(7, TDSB.Double));
        map.put(13, new MyTuple<>(7, TDSB.Single));
        map.put(12, new MyTuple<>(6, TDSB.Double));
        map.put(11, new MyTuple<>(3, TDSB.Single));
        map.put(10, new MyTuple<>(5, TDSB.Double));
        map.put(9, new MyTuple<>(5, TDSB.Single));
        map.put(8, new MyTuple<>(4, TDSB.Double));
        map.put(7, new MyTuple<>(3, TDSB.Single));
        map.put(6, new MyTuple<>(3, TDSB.Double));
        map.put(5, new MyTuple<>(1, TDSB.Single));
        map.put(4, new MyTuple<>(2, TDSB.Double));
        map.put(3, new MyTuple<>(1, TDSB.Single));
        // 2 is the smallest key; 1, 0 and negative remainders are absent and so get the default
        // from GetAim.
        map.put(2, new MyTuple<>(1, TDSB.Double));
    }

    /**
     * Delegates to HashMap.containsKey, so it reports false for the gaps above 130, for keys above
     * 303 or below 2, and for null, since no null key is ever put.
     */
    public boolean ContainsKey(Integer key) {
        return map.containsKey(key);
    }

    /**
     * For keys in the table this returns the stored tuple itself, so a caller that assigns its
     * public x or y changes what every later lookup of that remainder returns on this instance;
     * missing keys get a new tuple on each call.
     */
    public MyTuple<Integer, TDSB> GetAim(Integer remainder) {
        // The ContainsKey test comes first so that a missing key yields the default instead of the
        // null that map.get would return; for example 171 and 1 both give 20 with Triple, as does
        // null.
        return !ContainsKey(remainder) ? new MyTuple<>(20, TDSB.Triple) : map.get(remainder);

    }
}
