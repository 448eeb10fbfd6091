/*
 * Holds integer resource ID constants grouped by resource kind in nested classes, for code in this
 * plugin to look resources up. Each value is a compile-time literal, so it must match the resource
 * table the plugin is packaged with. Nothing here checks that match. Several member names repeat
 * across nested classes with different values, so always qualify a constant by its nested class.
 */
package cn.uc.gamesdk.sa.plugin.account;

/**
 * 资源 ID 常量
 */
public final class R2 {

	/**
	 * Holds a single boolean resource ID.
	 */
	public static final class Bool {
		public static final int he = 2131165184;
	}

	/**
	 * Holds color resource IDs; Color2.bL and Drawable2.bL are distinct constants with different
	 * values.
	 */
	public static final class Color2 {
		public static final int I = 2131034112;
		public static final int J = 2131034113;
		public static final int K = 2131034137;
		public static final int L = 2131034139;
		public static final int M = 2131034138;
		public static final int N = 2131034222;
		public static final int O = 2131034219;
		public static final int P = 2131034221;
		public static final int Q = 2131034220;
		public static final int R = 2131034124;
		public static final int S = 2131034184;
		public static final int T = 2131034176;
		public static final int U = 2131034196;
		public static final int V = 2131034143;
		public static final int W = 2131034183;
		public static final int X = 2131034185;
		public static final int Y = 2131034186;
		public static final int Z = 2131034203;
		public static final int aA = 2131034207;
		public static final int aB = 2131034206;
		public static final int aC = 2131034208;
		public static final int aD = 2131034213;
		public static final int aE = 2131034191;
		public static final int aF = 2131034190;
		public static final int aG = 2131034189;
		public static final int aH = 2131034188;
		public static final int aI = 2131034209;
		public static final int aJ = 2131034161;
		public static final int aK = 2131034158;
		public static final int aL = 2131034162;
		public static final int aM = 2131034160;
		public static final int aN = 2131034159;
		public static final int aO = 2131034156;
		public static final int aP = 2131034154;
		public static final int aQ = 2131034155;
		public static final int aR = 2131034180;
		public static final int aS = 2131034145;
		public static final int aT = 2131034146;
		public static final int aU = 2131034144;
		public static final int aV = 2131034157;
		public static final int aW = 2131034170;
		public static final int aX = 2131034151;
		public static final int aY = 2131034150;
		public static final int aZ = 2131034169;
		public static final int aa = 2131034202;
		public static final int ab = 2131034118;
		public static final int ac = 2131034116;
		public static final int ad = 2131034117;
		public static final int ae = 2131034135;
		public static final int af = 2131034134;
		public static final int ag = 2131034212;
		public static final int ah = 2131034126;
		public static final int ai = 2131034136;
		public static final int aj = 2131034132;
		public static final int ak = 2131034130;
		public static final int al = 2131034131;
		public static final int am = 2131034129;
		public static final int an = 2131034133;
		public static final int ao = 2131034127;
		public static final int ap = 2131034125;
		public static final int aq = 2131034128;
		public static final int ar = 2131034182;
		public static final int as = 2131034195;
		public static final int at = 2131034181;
		public static final int au = 2131034211;
		public static final int av = 2131034200;
		public static final int aw = 2131034201;
		public static final int ax = 2131034199;
		public static final int ay = 2131034205;
		public static final int az = 2131034204;
		public static final int ba = 2131034179;
		public static final int bb = 2131034164;
		public static final int bc = 2131034166;
		public static final int bd = 2131034167;
		public static final int be = 2131034163;
		public static final int bf = 2131034168;
		public static final int bg = 2131034165;
		public static final int bh = 2131034174;
		public static final int bi = 2131034177;
		public static final int bj = 2131034175;
		public static final int bk = 2131034178;
		public static final int bl = 2131034194;
		public static final int bm = 2131034192;
		public static final int bn = 2131034193;
		public static final int bo = 2131034172;
		public static final int bp = 2131034173;
		public static final int bq = 2131034153;
		public static final int br = 2131034152;
		public static final int bs = 2131034148;
		public static final int bt = 2131034149;
		public static final int bu = 2131034147;
		public static final int bv = 2131034171;
		public static final int bw = 2131034198;
		public static final int bx = 2131034141;
		public static final int by = 2131034140;
		public static final int bz = 2131034142;
		public static final int bA = 2131034210;
		public static final int bB = 2131034123;
		public static final int bC = 2131034217;
		public static final int bD = 2131034218;
		public static final int bE = 2131034215;
		public static final int bF = 2131034216;
		public static final int bG = 2131034214;
		public static final int bH = 2131034120;
		public static final int bI = 2131034119;
		public static final int bJ = 2131034121;
		public static final int bK = 2131034122;
		public static final int bL = 2131034197;
		public static final int bM = 2131034187;
		public static final int bN = 2131034114;
		public static final int bO = 2131034115;
	};

	/**
	 * Holds dimension resource IDs; Dimen.F and Strings.F, and Dimen.l and Drawable2.l, share
	 * names but not values.
	 */
	public static final class Dimen {
	    public static final int D = 2130968577;

	    public static final int F = 2130968604;

	    public static final int t = 2130968580;
	    public static final int G = 2130968593;
	    public static final int H = 2130968594;
	    public static final int E = 2130968600;
	    public static final int k = 2130968601;
	    public static final int l = 2130968596;
	    public static final int m = 2130968597;
	    public static final int C = 2130968598;
	    public static final int n = 2130968602;
	    public static final int B = 2130968599;
	    public static final int f = 2130968603;

	    public static final int d = 2130968592;
	    public static final int w = 2130968584;
	    public static final int r = 2130968581;
	    public static final int z = 2130968579;
	    public static final int q = 2130968582;
	    public static final int v = 2130968585;
	    public static final int e = 2130968578;
	    public static final int s = 2130968583;
	    public static final int i = 2130968576;
	    public static final int o = 2130968590;
	    public static final int p = 2130968591;
	    public static final int A = 2130968595;
	    public static final int g = 2130968588;
	    public static final int h = 2130968589;
	    public static final int x = 2130968586;
	    public static final int y = 2130968587;

	}

	/**
	 * Holds drawable resource IDs, including the only members here with word names, divider and
	 * logo.
	 */
	public static final class Drawable2 {
		public static final int cr = 2130837533;
		public static final int cj = 2130837524;
		public static final int ck = 2130837525;
		public static final int bZ = 2130837514;
		public static final int cl = 2130837526;
		public static final int cm = 2130837527;
		public static final int co = 2130837529;
		public static final int bL = 2130837576;
		public static final int cp = 2130837530;
		public static final int cq = 2130837531;
		public static final int ce = 2130837519;
		public static final int divider = 2130837532;
		public static final int bS = 2130837507;
		public static final int cx = 2130837540;
		public static final int cy = 2130837541;
		public static final int cz = 2130837542;
		public static final int cs = 2130837535;
		public static final int cg = 2130837521;
		public static final int ch = 2130837522;
		public static final int ci = 2130837523;
		public static final int bU = 2130837509;
		public static final int bV = 2130837510;
		public static final int bW = 2130837511;
		public static final int bX = 2130837512;
		public static final int bY = 2130837513;
		public static final int db = 2130837568;

		public static final int cW = 2130837563;
		public static final int cX = 2130837564;
		public static final int cY = 2130837565;
		public static final int cZ = 2130837566;
		public static final int da = 2130837567;
		public static final int cN = 2130837553;
		public static final int cO = 2130837554;
		public static final int cP = 2130837555;
		public static final int cQ = 2130837557;
		public static final int bP = 2130837504;
		public static final int cK = 2130837550;
		public static final int cL = 2130837551;

		public static final int cS = 2130837559;
		public static final int ct = 2130837536;
		public static final int cH = 2130837547;
		public static final int cR = 2130837558;
		public static final int de = 2130837571;
		public static final int df = 2130837572;
		public static final int dg = 2130837573;
		public static final int dc = 2130837569;
		public static final int dd = 2130837570;
		public static final int cv = 2130837538;
		public static final int cu = 2130837537;
		public static final int cI = 2130837548;
		public static final int cJ = 2130837549;
		public static final int cn = 2130837528;
		public static final int cT = 2130837560;
		public static final int dk = 2130837578;
		public static final int dl = 2130837579;
		public static final int bQ = 2130837505;
		public static final int bR = 2130837506;
		public static final int cw = 2130837539;
		public static final int ca = 2130837515;
		public static final int cU = 2130837561;
		public static final int cV = 2130837562;
		public static final int dh = 2130837574;
		public static final int di = 2130837575;
		public static final int dj = 2130837577;

		public static final int bT = 2130837508;
		public static final int cA = 2130837543;
		public static final int cB = 2130837544;
		public static final int cC = 2130837545;
		public static final int cD = 2130837546;
		public static final int logo = 2130837556;
		public static final int cb = 2130837516;
		public static final int cf = 2130837520;
		public static final int cM = 2130837552;
		public static final int cc = 2130837517;
		public static final int cd = 2130837518;
		public static final int l = 2130837534;
	}

	/**
	 * Holds string resource IDs. Str.dG, dK, dL, dM, eq, er and es hold different values from the
	 * members with the same names in Strings, so the two classes are not interchangeable.
	 */
	public static final class Str {
		public static final int dV = 2131230730;
		public static final int dA = 2131230769;
		public static final int dG = 2131230774;
		public static final int dH = 2131230735;
		public static final int eB = 2131230723;
		public static final int ea = 2131230722;
		public static final int eL = 2131230728;
		public static final int en = 2131230720;
		public static final int dn = 2131230737;
		public static final int eJ = 2131230731;
		public static final int ee = 2131230760;
		public static final int dD = 2131230757;
		public static final int dZ = 2131230759;
		public static final int dW = 2131230783;
		public static final int dP = 2131230738;
		public static final int dK = 2131230784;
		public static final int ef = 2131230765;
		public static final int cp = 2131230777;
		public static final int dB = 2131230797;
		public static final int dC = 2131230758;
		public static final int dE = 2131230736;
		public static final int dF = 2131230746;
		public static final int dI = 2131230740;
		public static final int dJ = 2131230782;
		public static final int dL = 2131230785;
		public static final int dM = 2131230791;
		public static final int dN = 2131230744;
		public static final int dO = 2131230751;
		public static final int dQ = 2131230768;
		public static final int dR = 2131230794;
		public static final int dS = 2131230770;
		public static final int dT = 2131230776;
		public static final int dU = 2131230779;
		public static final int dX = 2131230727;
		public static final int dY = 2131230729;
		public static final int dm = 2131230724;
		public static final int do_ = 2131230754;
		public static final int dp = 2131230747;
		public static final int dq = 2131230752;
		public static final int dr = 2131230741;
		public static final int ds = 2131230745;
		public static final int dt = 2131230749;
		public static final int du = 2131230750;
		public static final int dv = 2131230772;
		public static final int dw = 2131230796;
		public static final int dx = 2131230795;
		public static final int dy = 2131230771;
		public static final int dz = 2131230781;
		public static final int eA = 2131230734;
		public static final int eC = 2131230773;
		public static final int eD = 2131230733;
		public static final int eE = 2131230775;
		public static final int eF = 2131230762;
		public static final int eG = 2131230763;
		public static final int eH = 2131230761;
		public static final int eI = 2131230756;
		public static final int eK = 2131230780;
		public static final int eb = 2131230743;
		public static final int ec = 2131230742;
		public static final int ed = 2131230721;
		public static final int eg = 2131230766;
		public static final int eh = 2131230767;
		public static final int ei = 2131230764;
		public static final int ej = 2131230778;
		public static final int ek = 2131230786;
		public static final int el = 2131230793;
		public static final int em = 2131230725;
		public static final int eo = 2131230755;
		public static final int ep = 2131230753;
		public static final int eq = 2131230789;
		public static final int er = 2131230790;
		public static final int es = 2131230788;
		public static final int et = 2131230787;
		public static final int eu = 2131230732;
		public static final int ev = 2131230726;
		public static final int ew = 2131230798;
		public static final int ex = 2131230792;
		public static final int ey = 2131230739;
		public static final int ez = 2131230748;
	}

	/**
	 * Holds layout resource IDs. The values rise by exactly one per member in declaration order,
	 * from eM to fi.
	 */
	public static final class Layout {
	    public static final int eM=2130903040;
	    public static final int eN=2130903041;
	    public static final int eO=2130903042;
	    public static final int eP=2130903043;
	    public static final int eQ=2130903044;
	    public static final int eR=2130903045;
	    public static final int eS=2130903046;
	    public static final int eT=2130903047;
	    public static final int eU=2130903048;
	    public static final int eV=2130903049;
	    public static final int eW=2130903050;
	    public static final int eX=2130903051;
	    public static final int eY=2130903052;
	    public static final int eZ=2130903053;
	    public static final int fa=2130903054;
	    public static final int fb=2130903055;
	    public static final int fc=2130903056;
	    public static final int fd=2130903057;
	    public static final int fe=2130903058;
	    public static final int ff=2130903059;
	    public static final int fg=2130903060;
	    public static final int fh=2130903061;
	    public static final int fi=2130903062;
	}

	/**
	 * Holds a second set of resource IDs whose values lie in a separate numeric range from Str;
	 * see the name overlaps noted on Str.
	 */
	public static final class Strings {
		public static final int F = 2131099743;
		public static final int bM = 2131099722;
		public static final int dG = 2131099704;
		public static final int dK = 2131099720;
		public static final int dL = 2131099721;
		public static final int dM = 2131099733;
		public static final int eq = 2131099736;
		public static final int er = 2131099737;
		public static final int es = 2131099735;
		public static final int fA = 2131099673;
		public static final int fB = 2131099683;
		public static final int fC = 2131099669;
		public static final int fD = 2131099671;
		public static final int fE = 2131099676;
		public static final int fF = 2131099660;
		public static final int fG = 2131099672;
		public static final int fH = 2131099674;
		public static final int fI = 2131099664;
		public static final int fJ = 2131099662;
		public static final int fK = 2131099663;
		public static final int fL = 2131099657;
		public static final int fM = 2131099741;
		public static final int fN = 2131099740;
		public static final int fO = 2131099725;
		public static final int fP = 2131099752;
		public static final int fQ = 2131099753;
		public static final int fR = 2131099706;
		public static final int fS = 2131099726;
		public static final int fT = 2131099727;
		public static final int fU = 2131099708;
		public static final int fV = 2131099707;
		public static final int fW = 2131099744;
		public static final int fX = 2131099738;
		public static final int fY = 2131099739;
		public static final int fZ = 2131099742;
		public static final int fj = 2131099684;
		public static final int fk = 2131099661;
		public static final int fl = 2131099680;
		public static final int fm = 2131099679;
		public static final int fn = 2131099685;
		public static final int fo = 2131099677;
		public static final int fp = 2131099667;
		public static final int fq = 2131099665;
		public static final int fr = 2131099666;
		public static final int fs = 2131099659;
		public static final int ft = 2131099678;
		public static final int fu = 2131099675;
		public static final int fv = 2131099668;
		public static final int fw = 2131099670;
		public static final int fx = 2131099682;
		public static final int fy = 2131099681;
		public static final int fz = 2131099658;
		public static final int gA = 2131099723;
		public static final int gB = 2131099656;
		public static final int gC = 2131099655;
		public static final int gD = 2131099714;
		public static final int gE = 2131099705;
		public static final int gF = 2131099713;
		public static final int gG = 2131099710;
		public static final int gH = 2131099715;
		public static final int gI = 2131099717;
		public static final int gJ = 2131099716;
		public static final int gK = 2131099694;
		public static final int gL = 2131099697;
		public static final int gM = 2131099696;
		public static final int gN = 2131099695;
		public static final int gO = 2131099693;
		public static final int gP = 2131099730;
		public static final int gQ = 2131099728;
		public static final int gR = 2131099732;
		public static final int gS = 2131099731;
		public static final int gT = 2131099734;
		public static final int gU = 2131099750;
		public static final int gV = 2131099751;
		public static final int gW = 2131099701;
		public static final int gX = 2131099699;
		public static final int gY = 2131099698;
		public static final int gZ = 2131099719;
		public static final int ga = 2131099703;
		public static final int gb = 2131099692;
		public static final int gc = 2131099691;
		public static final int gd = 2131099690;
		public static final int ge = 2131099689;
		public static final int gf = 2131099687;
		public static final int gg = 2131099709;
		public static final int gh = 2131099654;
		public static final int gi = 2131099652;
		public static final int gj = 2131099650;
		public static final int gk = 2131099648;
		public static final int gl = 2131099649;
		public static final int gm = 2131099653;
		public static final int gn = 2131099651;
		public static final int go = 2131099746;
		public static final int gp = 2131099745;
		public static final int gq = 2131099747;
		public static final int gr = 2131099748;
		public static final int gs = 2131099749;
		public static final int gt = 2131099729;
		public static final int gu = 2131099702;
		public static final int gv = 2131099688;
		public static final int gw = 2131099700;
		public static final int gx = 2131099724;
		public static final int gy = 2131099712;
		public static final int gz = 2131099711;
		public static final int ha = 2131099718;
		public static final int hb = 2131099756;
		public static final int hc = 2131099755;
		public static final int hd = 2131099754;
		public static final int ok = 2131099686;
	}

	/**
	 * Declares no constants.
	 */
	public static final class Attr {
	}
}
