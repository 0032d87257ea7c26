/*
 * Maps short symbolic names to fixed 32-bit integer values, grouped into nested classes such as
 * Drawables, Layouts and Strings. Every value in one nested class shares the same top two bytes:
 * 0x7f, then a second byte that no other nested class uses, so values from different groups can
 * never be equal and only the low 16 bits vary inside a group. There is no state and no logic.
 * Callers read the public static final fields directly, and because these are compile-time
 * constants, javac copies each value into every class that reads it.
 */
package com.garnemex.activity;

/**
 * Declares no fields or methods of its own and only groups the nested constant classes, so callers
 * write a qualified name such as Resources.Layouts.layout_a. A new group goes in as another nested
 * class here and needs a second byte that no existing group uses (0x02 to 0x0b are taken), or its
 * values could match ones already in use.
 */
public final class Resources {
	/**
	 * Has no members, so it supplies nothing; code expecting constants under this name will not
	 * compile until fields are added.
	 */
	public static final class EmptyTypes {
	}
	
	/**
	 * Four constants under the 0x7f08 prefix whose low bits cover 0x0000 to 0x0003, each used
	 * exactly once.
	 */
	public static final class Ids {
		/**
		 * As a static final int set from a literal, this is a constant expression, so it can serve
		 * as a switch case label. Classes that read it hold a copy of 0x7f080000, so changing the
		 * value here only reaches them once they are recompiled.
		 */
		public static final int id_a = 0x7f080000;
		public static final int id_b = 0x7f080001;
		/**
		 * id_c and id_d are swapped relative to name order: id_c holds 0x7f080003 while id_d holds
		 * 0x7f080002. Sorting these names alphabetically does not sort their values, so compare
		 * and look up by value rather than by position in the list.
		 */
		public static final int id_c = 0x7f080003;
		public static final int id_d = 0x7f080002;
	}

	/**
	 * The 118 constants here are strictly sequential: each value is 0x7f020000 plus the field's
	 * zero-based position in the list. Names run a through z, then A through Z, then two-letter
	 * names from aa onward, so a field's position, and therefore its value, follows from counting
	 * names.
	 */
	public static final class Drawables {
		/**
		 * Position 0 and the base of the sequence, 0x7f020000.
		 */
		public static final int drawable_a = 0x7f020000;
		public static final int drawable_b = 0x7f020001;
		public static final int drawable_c = 0x7f020002;
		public static final int drawable_d = 0x7f020003;
		public static final int drawable_e = 0x7f020004;
		public static final int drawable_f = 0x7f020005;
		public static final int drawable_g = 0x7f020006;
		public static final int drawable_h = 0x7f020007;
		public static final int drawable_i = 0x7f020008;
		public static final int drawable_j = 0x7f020009;
		public static final int drawable_k = 0x7f02000a;
		public static final int drawable_l = 0x7f02000b;
		public static final int drawable_m = 0x7f02000c;
		public static final int drawable_n = 0x7f02000d;
		public static final int drawable_o = 0x7f02000e;
		public static final int drawable_p = 0x7f02000f;
		public static final int drawable_q = 0x7f020010;
		public static final int drawable_r = 0x7f020011;
		public static final int drawable_s = 0x7f020012;
		public static final int drawable_t = 0x7f020013;
		public static final int drawable_u = 0x7f020014;
		public static final int drawable_v = 0x7f020015;
		public static final int drawable_w = 0x7f020016;
		public static final int drawable_x = 0x7f020017;
		public static final int drawable_y = 0x7f020018;
		/**
		 * Position 25, low bits 0x19; the next field switches to capital letters instead of
		 * starting two-letter names.
		 */
		public static final int drawable_z = 0x7f020019;
		public static final int drawable_A = 0x7f02001a;
		public static final int drawable_B = 0x7f02001b;
		public static final int drawable_C = 0x7f02001c;
		public static final int drawable_D = 0x7f02001d;
		public static final int drawable_E = 0x7f02001e;
		public static final int drawable_F = 0x7f02001f;
		public static final int drawable_G = 0x7f020020;
		public static final int drawable_H = 0x7f020021;
		public static final int drawable_I = 0x7f020022;
		public static final int drawable_J = 0x7f020023;
		public static final int drawable_K = 0x7f020024;
		public static final int drawable_L = 0x7f020025;
		public static final int drawable_M = 0x7f020026;
		public static final int drawable_N = 0x7f020027;
		public static final int drawable_O = 0x7f020028;
		public static final int drawable_P = 0x7f020029;
		public static final int drawable_Q = 0x7f02002a;
		public static final int drawable_R = 0x7f02002b;
		public static final int drawable_S = 0x7f02002c;
		public static final int drawable_T = 0x7f02002d;
		public static final int drawable_U = 0x7f02002e;
		public static final int drawable_V = 0x7f02002f;
		public static final int drawable_W = 0x7f020030;
		public static final int drawable_X = 0x7f020031;
		public static final int drawable_Y = 0x7f020032;
		public static final int drawable_Z = 0x7f020033;
		/**
		 * First two-letter name. It comes after 26 lower-case and 26 upper-case names, so its
		 * position is 52, which is 0x34 and matches the low bits of its value.
		 */
		public static final int drawable_aa = 0x7f020034;
		public static final int drawable_ab = 0x7f020035;
		public static final int drawable_ac = 0x7f020036;
		public static final int drawable_ad = 0x7f020037;
		public static final int drawable_ae = 0x7f020038;
		public static final int drawable_af = 0x7f020039;
		public static final int drawable_ag = 0x7f02003a;
		public static final int drawable_ah = 0x7f02003b;
		public static final int drawable_ai = 0x7f02003c;
		public static final int drawable_aj = 0x7f02003d;
		public static final int drawable_ak = 0x7f02003e;
		public static final int drawable_al = 0x7f02003f;
		public static final int drawable_am = 0x7f020040;
		public static final int drawable_an = 0x7f020041;
		public static final int drawable_ao = 0x7f020042;
		public static final int drawable_ap = 0x7f020043;
		public static final int drawable_aq = 0x7f020044;
		public static final int drawable_ar = 0x7f020045;
		public static final int drawable_as = 0x7f020046;
		public static final int drawable_at = 0x7f020047;
		public static final int drawable_au = 0x7f020048;
		public static final int drawable_av = 0x7f020049;
		public static final int drawable_aw = 0x7f02004a;
		public static final int drawable_ax = 0x7f02004b;
		public static final int drawable_ay = 0x7f02004c;
		public static final int drawable_az = 0x7f02004d;
		/**
		 * aa through az take positions 52 to 77, so aA lands at position 78, written 0x4e.
		 */
		public static final int drawable_aA = 0x7f02004e;
		public static final int drawable_aB = 0x7f02004f;
		public static final int drawable_aC = 0x7f020050;
		public static final int drawable_aD = 0x7f020051;
		public static final int drawable_aE = 0x7f020052;
		public static final int drawable_aF = 0x7f020053;
		public static final int drawable_aG = 0x7f020054;
		public static final int drawable_aH = 0x7f020055;
		public static final int drawable_aI = 0x7f020056;
		public static final int drawable_aJ = 0x7f020057;
		public static final int drawable_aK = 0x7f020058;
		public static final int drawable_aL = 0x7f020059;
		public static final int drawable_aM = 0x7f02005a;
		public static final int drawable_aN = 0x7f02005b;
		public static final int drawable_aO = 0x7f02005c;
		public static final int drawable_aP = 0x7f02005d;
		public static final int drawable_aQ = 0x7f02005e;
		public static final int drawable_aR = 0x7f02005f;
		public static final int drawable_aS = 0x7f020060;
		public static final int drawable_aT = 0x7f020061;
		public static final int drawable_aU = 0x7f020062;
		public static final int drawable_aV = 0x7f020063;
		public static final int drawable_aW = 0x7f020064;
		public static final int drawable_aX = 0x7f020065;
		public static final int drawable_aY = 0x7f020066;
		public static final int drawable_aZ = 0x7f020067;
		/**
		 * aa through aZ take the 52 positions 52 to 103, so ba is at 104, which is 0x68 as its
		 * value shows.
		 */
		public static final int drawable_ba = 0x7f020068;
		public static final int drawable_bb = 0x7f020069;
		public static final int drawable_bc = 0x7f02006a;
		public static final int drawable_bd = 0x7f02006b;
		public static final int drawable_be = 0x7f02006c;
		public static final int drawable_bf = 0x7f02006d;
		public static final int drawable_bg = 0x7f02006e;
		public static final int drawable_bh = 0x7f02006f;
		public static final int drawable_bi = 0x7f020070;
		public static final int drawable_bj = 0x7f020071;
		public static final int drawable_bk = 0x7f020072;
		public static final int drawable_bl = 0x7f020073;
		public static final int drawable_bm = 0x7f020074;
		/**
		 * Last entry, position 117 (0x75), so the class holds 118 values. A drawable appended
		 * after it keeps the sequence only by taking 0x7f020076, and any value without the 0x7f02
		 * prefix would break the rule that the second byte identifies this group.
		 */
		public static final int drawable_bn = 0x7f020075;
	}
		
	/**
	 * 210 constants under the 0x7f0b prefix whose low bits follow no declaration order; they range
	 * from 0x0000 (layout_cT) up to 0x00d1 (layout_U). So the next free value cannot be read off
	 * the last line. Scan the whole class before choosing one, or two names may end up with the
	 * same number.
	 */
	public static final class Layouts {
		/**
		 * layout_a and layout_b run backwards, 0x4d then 0x4c: names and values are ordered
		 * independently here.
		 */
		public static final int layout_a = 0x7f0b004d;
		public static final int layout_b = 0x7f0b004c;
		public static final int layout_c = 0x7f0b007f;
		public static final int layout_d = 0x7f0b00cf;
		public static final int layout_e = 0x7f0b0003;
		public static final int layout_f = 0x7f0b009a;
		public static final int layout_g = 0x7f0b0098;
		public static final int layout_h = 0x7f0b00a5;
		public static final int layout_i = 0x7f0b0009;
		public static final int layout_j = 0x7f0b0092;
		public static final int layout_k = 0x7f0b009d;
		public static final int layout_l = 0x7f0b0096;
		public static final int layout_m = 0x7f0b00a2;
		public static final int layout_n = 0x7f0b0014;
		public static final int layout_o = 0x7f0b003d;
		public static final int layout_p = 0x7f0b0007;
		public static final int layout_q = 0x7f0b0097;
		public static final int layout_r = 0x7f0b00a3;
		public static final int layout_s = 0x7f0b0015;
		public static final int layout_t = 0x7f0b0016;
		public static final int layout_u = 0x7f0b0038;
		public static final int layout_v = 0x7f0b00ab;
		public static final int layout_w = 0x7f0b00cd;
		public static final int layout_x = 0x7f0b0077;
		public static final int layout_y = 0x7f0b006d;
		public static final int layout_z = 0x7f0b0069;
		public static final int layout_A = 0x7f0b006b;
		public static final int layout_B = 0x7f0b003c;
		public static final int layout_C = 0x7f0b003b;
		public static final int layout_D = 0x7f0b0039;
		public static final int layout_E = 0x7f0b0089;
		public static final int layout_F = 0x7f0b0087;
		public static final int layout_G = 0x7f0b0082;
		public static final int layout_H = 0x7f0b0075;
		public static final int layout_I = 0x7f0b0074;
		public static final int layout_J = 0x7f0b008a;
		public static final int layout_K = 0x7f0b0008;
		public static final int layout_L = 0x7f0b0088;
		public static final int layout_M = 0x7f0b0013;
		public static final int layout_N = 0x7f0b0076;
		public static final int layout_O = 0x7f0b0084;
		public static final int layout_P = 0x7f0b0033;
		public static final int layout_Q = 0x7f0b002f;
		public static final int layout_R = 0x7f0b0031;
		public static final int layout_S = 0x7f0b002b;
		public static final int layout_T = 0x7f0b0012;
		/**
		 * Holds 0x7f0b00d1, the largest value in this class, though it sits mid-list.
		 */
		public static final int layout_U = 0x7f0b00d1;
		public static final int layout_V = 0x7f0b00d0;
		public static final int layout_W = 0x7f0b008f;
		public static final int layout_X = 0x7f0b0090;
		public static final int layout_Y = 0x7f0b009b;
		public static final int layout_Z = 0x7f0b00ce;
		public static final int layout_aa = 0x7f0b0044;
		public static final int layout_ab = 0x7f0b0042;
		public static final int layout_ac = 0x7f0b0040;
		public static final int layout_ad = 0x7f0b0048;
		public static final int layout_ae = 0x7f0b004a;
		public static final int layout_af = 0x7f0b0046;
		public static final int layout_ag = 0x7f0b000d;
		public static final int layout_ah = 0x7f0b000f;
		public static final int layout_ai = 0x7f0b0078;
		public static final int layout_aj = 0x7f0b0010;
		public static final int layout_ak = 0x7f0b000e;
		public static final int layout_al = 0x7f0b0002;
		public static final int layout_am = 0x7f0b0043;
		public static final int layout_an = 0x7f0b0041;
		public static final int layout_ao = 0x7f0b003f;
		public static final int layout_ap = 0x7f0b0047;
		public static final int layout_aq = 0x7f0b0049;
		public static final int layout_ar = 0x7f0b0045;
		public static final int layout_as = 0x7f0b007d;
		public static final int layout_at = 0x7f0b000a;
		public static final int layout_au = 0x7f0b0094;
		public static final int layout_av = 0x7f0b0005;
		public static final int layout_aw = 0x7f0b0095;
		public static final int layout_ax = 0x7f0b00a0;
		public static final int layout_ay = 0x7f0b00a1;
		public static final int layout_az = 0x7f0b009f;
		public static final int layout_aA = 0x7f0b0099;
		public static final int layout_aB = 0x7f0b00a6;
		public static final int layout_aC = 0x7f0b0004;
		public static final int layout_aD = 0x7f0b0006;
		public static final int layout_aE = 0x7f0b00a9;
		public static final int layout_aF = 0x7f0b001a;
		public static final int layout_aG = 0x7f0b0022;
		public static final int layout_aH = 0x7f0b001f;
		public static final int layout_aI = 0x7f0b0017;
		public static final int layout_aJ = 0x7f0b00aa;
		public static final int layout_aK = 0x7f0b008c;
		public static final int layout_aL = 0x7f0b008b;
		public static final int layout_aM = 0x7f0b00a8;
		public static final int layout_aN = 0x7f0b001b;
		public static final int layout_aO = 0x7f0b0019;
		public static final int layout_aP = 0x7f0b0023;
		public static final int layout_aQ = 0x7f0b0021;
		public static final int layout_aR = 0x7f0b0020;
		public static final int layout_aS = 0x7f0b001e;
		public static final int layout_aT = 0x7f0b00ae;
		public static final int layout_aU = 0x7f0b00ac;
		public static final int layout_aV = 0x7f0b00ad;
		public static final int layout_aW = 0x7f0b007e;
		public static final int layout_aX = 0x7f0b0080;
		/**
		 * Holds 0x0001, one above the 0x0000 held by layout_cT much further down.
		 */
		public static final int layout_aY = 0x7f0b0001;
		public static final int layout_aZ = 0x7f0b00a4;
		public static final int layout_ba = 0x7f0b0067;
		public static final int layout_bb = 0x7f0b006e;
		public static final int layout_bc = 0x7f0b0072;
		public static final int layout_bd = 0x7f0b0036;
		public static final int layout_be = 0x7f0b006f;
		public static final int layout_bf = 0x7f0b0073;
		public static final int layout_bg = 0x7f0b0037;
		public static final int layout_bh = 0x7f0b0011;
		public static final int layout_bi = 0x7f0b006c;
		public static final int layout_bj = 0x7f0b0068;
		public static final int layout_bk = 0x7f0b006a;
		public static final int layout_bl = 0x7f0b005e;
		public static final int layout_bm = 0x7f0b005d;
		public static final int layout_bn = 0x7f0b005c;
		public static final int layout_bo = 0x7f0b0061;
		public static final int layout_bp = 0x7f0b00bd;
		public static final int layout_bq = 0x7f0b00c3;
		public static final int layout_br = 0x7f0b0059;
		public static final int layout_bs = 0x7f0b005a;
		public static final int layout_bt = 0x7f0b000c;
		public static final int layout_bu = 0x7f0b003a;
		public static final int layout_bv = 0x7f0b0035;
		public static final int layout_bw = 0x7f0b0081;
		public static final int layout_bx = 0x7f0b00b2;
		public static final int layout_by = 0x7f0b008e;
		public static final int layout_bz = 0x7f0b0053;
		public static final int layout_bA = 0x7f0b00b5;
		public static final int layout_bB = 0x7f0b0026;
		public static final int layout_bC = 0x7f0b0083;
		public static final int layout_bD = 0x7f0b0091;
		public static final int layout_bE = 0x7f0b009c;
		public static final int layout_bF = 0x7f0b00a7;
		public static final int layout_bG = 0x7f0b0018;
		public static final int layout_bH = 0x7f0b001d;
		public static final int layout_bI = 0x7f0b0085;
		public static final int layout_bJ = 0x7f0b0028;
		public static final int layout_bK = 0x7f0b0093;
		public static final int layout_bL = 0x7f0b009e;
		public static final int layout_bM = 0x7f0b0071;
		public static final int layout_bN = 0x7f0b0070;
		public static final int layout_bO = 0x7f0b0063;
		public static final int layout_bP = 0x7f0b0052;
		public static final int layout_bQ = 0x7f0b00b1;
		public static final int layout_bR = 0x7f0b00be;
		public static final int layout_bS = 0x7f0b0064;
		public static final int layout_bT = 0x7f0b005f;
		public static final int layout_bU = 0x7f0b00b0;
		public static final int layout_bV = 0x7f0b00b6;
		public static final int layout_bW = 0x7f0b0055;
		public static final int layout_bX = 0x7f0b0066;
		public static final int layout_bY = 0x7f0b00c4;
		public static final int layout_bZ = 0x7f0b007a;
		public static final int layout_ca = 0x7f0b007b;
		public static final int layout_cb = 0x7f0b0079;
		public static final int layout_cc = 0x7f0b007c;
		/**
		 * layout_cd through layout_ck are eight neighbours holding exactly the values 0xc5 to
		 * 0xcc, but shuffled. Adjacent lines here share a small value range without being in
		 * sequence.
		 */
		public static final int layout_cd = 0x7f0b00c9;
		public static final int layout_ce = 0x7f0b00c5;
		public static final int layout_cf = 0x7f0b00c6;
		public static final int layout_cg = 0x7f0b00c8;
		public static final int layout_ch = 0x7f0b00ca;
		public static final int layout_ci = 0x7f0b00cc;
		public static final int layout_cj = 0x7f0b00cb;
		public static final int layout_ck = 0x7f0b00c7;
		public static final int layout_cl = 0x7f0b00b7;
		public static final int layout_cm = 0x7f0b0062;
		public static final int layout_cn = 0x7f0b0032;
		public static final int layout_co = 0x7f0b0034;
		public static final int layout_cp = 0x7f0b002e;
		public static final int layout_cq = 0x7f0b002c;
		public static final int layout_cr = 0x7f0b0030;
		public static final int layout_cs = 0x7f0b002a;
		public static final int layout_ct = 0x7f0b00ba;
		public static final int layout_cu = 0x7f0b00b8;
		public static final int layout_cv = 0x7f0b00b9;
		public static final int layout_cw = 0x7f0b00bb;
		public static final int layout_cx = 0x7f0b00b4;
		public static final int layout_cy = 0x7f0b0025;
		public static final int layout_cz = 0x7f0b008d;
		public static final int layout_cA = 0x7f0b0024;
		public static final int layout_cB = 0x7f0b005b;
		public static final int layout_cC = 0x7f0b00bf;
		public static final int layout_cD = 0x7f0b00b3;
		public static final int layout_cE = 0x7f0b0086;
		public static final int layout_cF = 0x7f0b0056;
		public static final int layout_cG = 0x7f0b00c1;
		public static final int layout_cH = 0x7f0b00c0;
		public static final int layout_cI = 0x7f0b0054;
		public static final int layout_cJ = 0x7f0b0027;
		public static final int layout_cK = 0x7f0b0065;
		public static final int layout_cL = 0x7f0b0060;
		public static final int layout_cM = 0x7f0b002d;
		public static final int layout_cN = 0x7f0b00bc;
		public static final int layout_cO = 0x7f0b0058;
		public static final int layout_cP = 0x7f0b00c2;
		public static final int layout_cQ = 0x7f0b0029;
		public static final int layout_cR = 0x7f0b0057;
		public static final int layout_cS = 0x7f0b000b;
		/**
		 * The smallest value in this class, 0x7f0b0000, declared near the end.
		 */
		public static final int layout_cT = 0x7f0b0000;
		public static final int layout_cU = 0x7f0b001c;
		public static final int layout_cV = 0x7f0b004b;
		public static final int layout_cW = 0x7f0b004e;
		public static final int layout_cX = 0x7f0b004f;
		public static final int layout_cY = 0x7f0b0050;
		public static final int layout_cZ = 0x7f0b0051;
		public static final int layout_da = 0x7f0b003e;
		/**
		 * The last declared layout holds 0x00af, which is neither the highest nor the lowest value
		 * in the class.
		 */
		public static final int layout_db = 0x7f0b00af;
	}

	/**
	 * 68 sequential constants: anim_a is 0x7f030000 and each later line adds one. The names follow
	 * the same a to z, A to Z, aa onward pattern as Drawables, so anim_A, at position 26, holds
	 * 0x1a.
	 */
	public static final class Anims {
		public static final int anim_a = 0x7f030000;
		public static final int anim_b = 0x7f030001;
		public static final int anim_c = 0x7f030002;
		public static final int anim_d = 0x7f030003;
		public static final int anim_e = 0x7f030004;
		public static final int anim_f = 0x7f030005;
		public static final int anim_g = 0x7f030006;
		public static final int anim_h = 0x7f030007;
		public static final int anim_i = 0x7f030008;
		public static final int anim_j = 0x7f030009;
		public static final int anim_k = 0x7f03000a;
		public static final int anim_l = 0x7f03000b;
		public static final int anim_m = 0x7f03000c;
		public static final int anim_n = 0x7f03000d;
		public static final int anim_o = 0x7f03000e;
		public static final int anim_p = 0x7f03000f;
		public static final int anim_q = 0x7f030010;
		public static final int anim_r = 0x7f030011;
		public static final int anim_s = 0x7f030012;
		public static final int anim_t = 0x7f030013;
		public static final int anim_u = 0x7f030014;
		public static final int anim_v = 0x7f030015;
		public static final int anim_w = 0x7f030016;
		public static final int anim_x = 0x7f030017;
		public static final int anim_y = 0x7f030018;
		public static final int anim_z = 0x7f030019;
		public static final int anim_A = 0x7f03001a;
		public static final int anim_B = 0x7f03001b;
		public static final int anim_C = 0x7f03001c;
		public static final int anim_D = 0x7f03001d;
		public static final int anim_E = 0x7f03001e;
		public static final int anim_F = 0x7f03001f;
		public static final int anim_G = 0x7f030020;
		public static final int anim_H = 0x7f030021;
		public static final int anim_I = 0x7f030022;
		public static final int anim_J = 0x7f030023;
		public static final int anim_K = 0x7f030024;
		public static final int anim_L = 0x7f030025;
		public static final int anim_M = 0x7f030026;
		public static final int anim_N = 0x7f030027;
		public static final int anim_O = 0x7f030028;
		public static final int anim_P = 0x7f030029;
		public static final int anim_Q = 0x7f03002a;
		public static final int anim_R = 0x7f03002b;
		public static final int anim_S = 0x7f03002c;
		public static final int anim_T = 0x7f03002d;
		public static final int anim_U = 0x7f03002e;
		public static final int anim_V = 0x7f03002f;
		public static final int anim_W = 0x7f030030;
		public static final int anim_X = 0x7f030031;
		public static final int anim_Y = 0x7f030032;
		public static final int anim_Z = 0x7f030033;
		/**
		 * Position 52, value 0x34, the same position-to-value match as drawable_aa.
		 */
		public static final int anim_aa = 0x7f030034;
		public static final int anim_ab = 0x7f030035;
		public static final int anim_ac = 0x7f030036;
		public static final int anim_ad = 0x7f030037;
		public static final int anim_ae = 0x7f030038;
		public static final int anim_af = 0x7f030039;
		public static final int anim_ag = 0x7f03003a;
		public static final int anim_ah = 0x7f03003b;
		public static final int anim_ai = 0x7f03003c;
		public static final int anim_aj = 0x7f03003d;
		public static final int anim_ak = 0x7f03003e;
		public static final int anim_al = 0x7f03003f;
		public static final int anim_am = 0x7f030040;
		public static final int anim_an = 0x7f030041;
		public static final int anim_ao = 0x7f030042;
		/**
		 * Position 67 (0x43), the last one; the next sequential value would be 0x7f030044.
		 */
		public static final int anim_ap = 0x7f030043;
	}

	/**
	 * 174 constants under 0x7f06 in no numeric order; their low bits span 0x0000 (string_bt) to
	 * 0x00ad (string_d). As with Layouts, check that a new value is not already used in this class
	 * before adding it.
	 */
	public static final class Strings {
		/**
		 * string_a holds 0x44, which is 68, not zero; name order and value order are unrelated in
		 * this class.
		 */
		public static final int string_a = 0x7f060044;
		public static final int string_b = 0x7f060064;
		public static final int string_c = 0x7f0600ac;
		/**
		 * Holds 0x00ad, the highest value in this class, right after string_c at 0x00ac.
		 */
		public static final int string_d = 0x7f0600ad;
		public static final int string_e = 0x7f06007f;
		public static final int string_f = 0x7f06007e;
		public static final int string_g = 0x7f060027;
		public static final int string_h = 0x7f06002b;
		public static final int string_i = 0x7f0600a0;
		public static final int string_j = 0x7f060097;
		public static final int string_k = 0x7f060098;
		public static final int string_l = 0x7f060091;
		public static final int string_m = 0x7f06009e;
		public static final int string_n = 0x7f060094;
		public static final int string_o = 0x7f060095;
		public static final int string_p = 0x7f060066;
		public static final int string_q = 0x7f060099;
		public static final int string_r = 0x7f0600a1;
		public static final int string_s = 0x7f060096;
		public static final int string_t = 0x7f0600a2;
		public static final int string_u = 0x7f060092;
		public static final int string_v = 0x7f060093;
		public static final int string_w = 0x7f060026;
		public static final int string_x = 0x7f060024;
		public static final int string_y = 0x7f060025;
		public static final int string_z = 0x7f060080;
		public static final int string_A = 0x7f060081;
		public static final int string_B = 0x7f060082;
		public static final int string_C = 0x7f06004d;
		public static final int string_D = 0x7f06002f;
		public static final int string_E = 0x7f06001e;
		public static final int string_F = 0x7f06001f;
		public static final int string_G = 0x7f06001d;
		public static final int string_H = 0x7f060022;
		public static final int string_I = 0x7f060020;
		public static final int string_J = 0x7f060021;
		public static final int string_K = 0x7f060051;
		public static final int string_L = 0x7f060052;
		public static final int string_M = 0x7f060053;
		public static final int string_N = 0x7f060056;
		public static final int string_O = 0x7f060058;
		public static final int string_P = 0x7f06005a;
		public static final int string_Q = 0x7f06005b;
		public static final int string_R = 0x7f060060;
		public static final int string_S = 0x7f060057;
		public static final int string_T = 0x7f06005e;
		public static final int string_U = 0x7f060015;
		public static final int string_V = 0x7f060023;
		public static final int string_W = 0x7f06009a;
		public static final int string_X = 0x7f06001b;
		public static final int string_Y = 0x7f06001c;
		public static final int string_Z = 0x7f060016;
		public static final int string_aa = 0x7f060033;
		public static final int string_ab = 0x7f060034;
		public static final int string_ac = 0x7f060070;
		public static final int string_ad = 0x7f060086;
		public static final int string_ae = 0x7f060085;
		public static final int string_af = 0x7f06005f;
		public static final int string_ag = 0x7f06006b;
		public static final int string_ah = 0x7f06006c;
		public static final int string_ai = 0x7f06006a;
		public static final int string_aj = 0x7f060055;
		public static final int string_ak = 0x7f0600aa;
		public static final int string_al = 0x7f0600a9;
		public static final int string_am = 0x7f0600ab;
		public static final int string_an = 0x7f06009f;
		public static final int string_ao = 0x7f060043;
		public static final int string_ap = 0x7f060042;
		public static final int string_aq = 0x7f060037;
		/**
		 * string_ar through string_az hold exactly the nine values 0x87 to 0x8f, shuffled, so
		 * their source order does not give their numeric order.
		 */
		public static final int string_ar = 0x7f06008c;
		public static final int string_as = 0x7f060088;
		public static final int string_at = 0x7f06008d;
		public static final int string_au = 0x7f06008e;
		public static final int string_av = 0x7f06008f;
		public static final int string_aw = 0x7f060087;
		public static final int string_ax = 0x7f060089;
		public static final int string_ay = 0x7f06008b;
		public static final int string_az = 0x7f06008a;
		public static final int string_aA = 0x7f06005c;
		public static final int string_aB = 0x7f06005d;
		public static final int string_aC = 0x7f060090;
		public static final int string_aD = 0x7f060028;
		public static final int string_aE = 0x7f0600a3;
		public static final int string_aF = 0x7f06006d;
		public static final int string_aG = 0x7f06006e;
		public static final int string_aH = 0x7f06006f;
		public static final int string_aI = 0x7f060013;
		public static final int string_aJ = 0x7f060069;
		public static final int string_aK = 0x7f060068;
		public static final int string_aL = 0x7f060059;
		public static final int string_aM = 0x7f06002d;
		public static final int string_aN = 0x7f060061;
		public static final int string_aO = 0x7f060063;
		public static final int string_aP = 0x7f06004c;
		public static final int string_aQ = 0x7f06002c;
		public static final int string_aR = 0x7f060075;
		public static final int string_aS = 0x7f060002;
		public static final int string_aT = 0x7f060001;
		public static final int string_aU = 0x7f060003;
		public static final int string_aV = 0x7f060031;
		public static final int string_aW = 0x7f06002a;
		public static final int string_aX = 0x7f060067;
		public static final int string_aY = 0x7f060029;
		public static final int string_aZ = 0x7f060054;
		public static final int string_ba = 0x7f060004;
		public static final int string_bb = 0x7f0600a4;
		public static final int string_bc = 0x7f060050;
		public static final int string_bd = 0x7f060038;
		public static final int string_be = 0x7f060035;
		public static final int string_bf = 0x7f060036;
		public static final int string_bg = 0x7f060008;
		public static final int string_bh = 0x7f06007a;
		public static final int string_bi = 0x7f060032;
		public static final int string_bj = 0x7f06007d;
		public static final int string_bk = 0x7f06007c;
		public static final int string_bl = 0x7f06007b;
		public static final int string_bm = 0x7f060076;
		public static final int string_bn = 0x7f060077;
		public static final int string_bo = 0x7f060078;
		public static final int string_bp = 0x7f060079;
		public static final int string_bq = 0x7f06004b;
		public static final int string_br = 0x7f060084;
		public static final int string_bs = 0x7f060083;
		/**
		 * Holds 0x0000, the lowest value in this class.
		 */
		public static final int string_bt = 0x7f060000;
		public static final int string_bu = 0x7f0600a7;
		public static final int string_bv = 0x7f0600a8;
		public static final int string_bw = 0x7f0600a6;
		public static final int string_bx = 0x7f060039;
		public static final int string_by = 0x7f06003a;
		public static final int string_bz = 0x7f06003b;
		public static final int string_bA = 0x7f060007;
		/**
		 * string_bB through string_bK are ten neighbours whose values are the ten numbers 0x09 to
		 * 0x12, each once but shuffled; being next to each other in the source says nothing about
		 * being next to each other in value.
		 */
		public static final int string_bB = 0x7f06000f;
		public static final int string_bC = 0x7f06000b;
		public static final int string_bD = 0x7f06000d;
		public static final int string_bE = 0x7f06000c;
		public static final int string_bF = 0x7f06000e;
		public static final int string_bG = 0x7f060010;
		public static final int string_bH = 0x7f060009;
		public static final int string_bI = 0x7f06000a;
		public static final int string_bJ = 0x7f060012;
		public static final int string_bK = 0x7f060011;
		public static final int string_bL = 0x7f06003c;
		public static final int string_bM = 0x7f06003f;
		public static final int string_bN = 0x7f06003d;
		public static final int string_bO = 0x7f06003e;
		public static final int string_bP = 0x7f060040;
		public static final int string_bQ = 0x7f0600a5;
		public static final int string_bR = 0x7f06009c;
		public static final int string_bS = 0x7f06009d;
		public static final int string_bT = 0x7f06009b;
		public static final int string_bU = 0x7f06002e;
		public static final int string_bV = 0x7f060071;
		public static final int string_bW = 0x7f060065;
		public static final int string_bX = 0x7f060072;
		public static final int string_bY = 0x7f060073;
		public static final int string_bZ = 0x7f060074;
		public static final int string_ca = 0x7f060062;
		public static final int string_cb = 0x7f06004f;
		public static final int string_cc = 0x7f06004e;
		public static final int string_cd = 0x7f060046;
		public static final int string_ce = 0x7f06004a;
		public static final int string_cf = 0x7f060048;
		public static final int string_cg = 0x7f060049;
		public static final int string_ch = 0x7f060047;
		public static final int string_ci = 0x7f060045;
		public static final int string_cj = 0x7f060006;
		public static final int string_ck = 0x7f060005;
		public static final int string_cl = 0x7f060014;
		public static final int string_cm = 0x7f060041;
		public static final int string_cn = 0x7f060017;
		public static final int string_co = 0x7f060018;
		public static final int string_cp = 0x7f060030;
		public static final int string_cq = 0x7f060019;
		/**
		 * The last declared string holds 0x001a; like the first, it is not an end of the value
		 * range.
		 */
		public static final int string_cr = 0x7f06001a;
	}

	/**
	 * 24 constants. Checking each one shows the low bits take every value from 0x00 through 0x17
	 * exactly once, so the class has no gaps or duplicates and the next free value is 0x7f050018.
	 */
	public static final class Dimens {
		public static final int dimen_a = 0x7f05000d;
		public static final int dimen_b = 0x7f050014;
		public static final int dimen_c = 0x7f050015;
		public static final int dimen_d = 0x7f050016;
		public static final int dimen_e = 0x7f05000c;
		public static final int dimen_f = 0x7f050012;
		public static final int dimen_g = 0x7f050007;
		public static final int dimen_h = 0x7f050005;
		public static final int dimen_i = 0x7f050004;
		public static final int dimen_j = 0x7f050006;
		public static final int dimen_k = 0x7f050002;
		public static final int dimen_l = 0x7f050003;
		/**
		 * Holds 0x17, the maximum of this class.
		 */
		public static final int dimen_m = 0x7f050017;
		public static final int dimen_n = 0x7f050008;
		public static final int dimen_o = 0x7f05000a;
		public static final int dimen_p = 0x7f050013;
		public static final int dimen_q = 0x7f05000e;
		public static final int dimen_r = 0x7f05000f;
		public static final int dimen_s = 0x7f050010;
		public static final int dimen_t = 0x7f050011;
		public static final int dimen_u = 0x7f050009;
		/**
		 * Holds 0x00, the minimum of this class.
		 */
		public static final int dimen_v = 0x7f050000;
		public static final int dimen_w = 0x7f05000b;
		public static final int dimen_x = 0x7f050001;
	}

	/**
	 * 22 constants whose low bits take each value from 0x00 through 0x15 exactly once, so the next
	 * free value is 0x7f090016. The fields are int, not boolean, so none of them can be used
	 * directly as a condition.
	 */
	public static final class Bools {
		/**
		 * Holds 0x15, the highest value, yet is declared first.
		 */
		public static final int bool_a = 0x7f090015;
		public static final int bool_b = 0x7f090002;
		/**
		 * Holds 0x00, the lowest value.
		 */
		public static final int bool_c = 0x7f090000;
		public static final int bool_d = 0x7f090001;
		public static final int bool_e = 0x7f09000b;
		public static final int bool_f = 0x7f09000f;
		public static final int bool_g = 0x7f090004;
		public static final int bool_h = 0x7f090010;
		public static final int bool_i = 0x7f090007;
		public static final int bool_j = 0x7f090003;
		public static final int bool_k = 0x7f090006;
		public static final int bool_l = 0x7f090011;
		public static final int bool_m = 0x7f09000c;
		public static final int bool_n = 0x7f09000a;
		public static final int bool_o = 0x7f090013;
		public static final int bool_p = 0x7f090014;
		public static final int bool_q = 0x7f09000e;
		public static final int bool_r = 0x7f090009;
		public static final int bool_s = 0x7f090012;
		public static final int bool_t = 0x7f090008;
		public static final int bool_u = 0x7f09000d;
		public static final int bool_v = 0x7f090005;
	}

	/**
	 * Ten constants whose low bits are 0 through 9, each used once, in shuffled order: color_d
	 * holds 0x7f070000 and color_b holds the top value, 0x7f070009. The next free value is
	 * 0x7f07000a.
	 */
	public static final class Colors {
		public static final int color_a = 0x7f070008;
		public static final int color_b = 0x7f070009;
		public static final int color_c = 0x7f070001;
		public static final int color_d = 0x7f070000;
		public static final int color_e = 0x7f070002;
		public static final int color_f = 0x7f070003;
		public static final int color_g = 0x7f070005;
		public static final int color_h = 0x7f070007;
		public static final int color_i = 0x7f070006;
		public static final int color_j = 0x7f070004;
	}

	/**
	 * Two constants, 0x7f040000 and 0x7f040001, in declaration order.
	 */
	public static final class Arrays2 {
		public static final int array_a = 0x7f040000;
		public static final int array_b = 0x7f040001;
	}

	/**
	 * Seven sequential constants: attr_a is 0x7f0a0000 and each following line adds one.
	 */
	public static final class Attrs {
		public static final int attr_a = 0x7f0a0000;
		public static final int attr_b = 0x7f0a0001;
		public static final int attr_c = 0x7f0a0002;
		public static final int attr_d = 0x7f0a0003;
		public static final int attr_e = 0x7f0a0004;
		public static final int attr_f = 0x7f0a0005;
		/**
		 * Last value, 0x7f0a0006; the next sequential one is 0x7f0a0007.
		 */
		public static final int attr_g = 0x7f0a0006;
	}
}
