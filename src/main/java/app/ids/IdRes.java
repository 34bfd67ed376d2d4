/*
 * Holds ids as non-final public static ints of an abstract class with no methods, so the class is
 * used only through its static fields. The long res_ block stores literals whose decimal value is
 * the hex number in the name: for example, res_7f0a00a5 holds 2131361957. The readable names at
 * the end are copied from the app's generated R.id class when IdRes is first initialized. No field
 * is final, so none is a compile-time constant: javac does not inline them, they cannot be switch
 * case labels, and an assignment anywhere changes the value for every later reader. No initializer
 * reads another field, so the order of declarations has no effect.
 */
package app.ids;

public abstract class IdRes {

    /**
     * Worked check: 0x7f0a0000 is 2131361792 and 0xa5 is 165, so res_7f0a00a5 holds 2131361957;
     * the same sum can check any res_ field here.
     */
    public static int res_7f0a00a5 = 2131361957;

    public static int res_7f0a016c = 2131362156;

    public static int res_7f0a024a = 2131362378;

    public static int res_7f0a02da = 2131362522;

    public static int res_7f0a03f3 = 2131362803;

    public static int res_7f0a0485 = 2131362949;

    public static int res_7f0a0581 = 2131363201;

    public static int res_7f0a05bb = 2131363259;

    public static int res_7f0a063c = 2131363388;

    /**
     * The fields come in rows, and in the first rows each position carries on its own ascending
     * run: 00a5 is followed by 00a6, 016c by 0171, and 063c by 063f. The numbers are therefore not
     * in declaration order, and a field is found by searching for its name.
     */
    public static int res_7f0a00a6 = 2131361958;

    public static int res_7f0a0171 = 2131362161;

    public static int res_7f0a024b = 2131362379;

    public static int res_7f0a02db = 2131362523;

    public static int res_7f0a03f6 = 2131362806;

    public static int res_7f0a0487 = 2131362951;

    public static int res_7f0a0582 = 2131363202;

    public static int res_7f0a05bc = 2131363260;

    public static int res_7f0a063f = 2131363391;

    public static int res_7f0a00a7 = 2131361959;

    public static int res_7f0a0172 = 2131362162;

    public static int res_7f0a024c = 2131362380;

    public static int res_7f0a02e1 = 2131362529;

    public static int res_7f0a03f9 = 2131362809;

    public static int res_7f0a0488 = 2131362952;

    public static int res_7f0a0584 = 2131363204;

    public static int res_7f0a05bd = 2131363261;

    /**
     * 0x646 is 1606, so res_7f0a0646 holds 2131361792 plus 1606, which is 2131363398.
     */
    public static int res_7f0a0646 = 2131363398;

    public static int res_7f0a00a8 = 2131361960;

    public static int res_7f0a018b = 2131362187;

    public static int res_7f0a024d = 2131362381;

    public static int res_7f0a02e2 = 2131362530;

    public static int res_7f0a03fa = 2131362810;

    public static int res_7f0a0493 = 2131362963;

    public static int res_7f0a0586 = 2131363206;

    public static int res_7f0a05be = 2131363262;

    public static int res_7f0a0649 = 2131363401;

    public static int res_7f0a00a9 = 2131361961;

    public static int res_7f0a018c = 2131362188;

    public static int res_7f0a024e = 2131362382;

    public static int res_7f0a02e3 = 2131362531;

    public static int res_7f0a03fb = 2131362811;

    public static int res_7f0a0494 = 2131362964;

    public static int res_7f0a0587 = 2131363207;

    public static int res_7f0a05bf = 2131363263;

    public static int res_7f0a064e = 2131363406;

    public static int res_7f0a00ab = 2131361963;

    public static int res_7f0a018d = 2131362189;

    public static int res_7f0a024f = 2131362383;

    public static int res_7f0a02e4 = 2131362532;

    public static int res_7f0a03fc = 2131362812;

    public static int res_7f0a0495 = 2131362965;

    public static int res_7f0a0588 = 2131363208;

    public static int res_7f0a05c0 = 2131363264;

    public static int res_7f0a064f = 2131363407;

    public static int res_7f0a00ac = 2131361964;

    public static int res_7f0a018e = 2131362190;

    public static int res_7f0a0250 = 2131362384;

    public static int res_7f0a02e7 = 2131362535;

    public static int res_7f0a03fd = 2131362813;

    public static int res_7f0a0496 = 2131362966;

    public static int res_7f0a0589 = 2131363209;

    public static int res_7f0a05c1 = 2131363265;

    public static int res_7f0a0651 = 2131363409;

    public static int res_7f0a00ae = 2131361966;

    public static int res_7f0a0191 = 2131362193;

    public static int res_7f0a0251 = 2131362385;

    public static int res_7f0a02e8 = 2131362536;

    public static int res_7f0a03fe = 2131362814;

    public static int res_7f0a0497 = 2131362967;

    public static int res_7f0a058a = 2131363210;

    public static int res_7f0a05c2 = 2131363266;

    public static int res_7f0a0652 = 2131363410;

    public static int res_7f0a00ba = 2131361978;

    public static int res_7f0a01a4 = 2131362212;

    public static int res_7f0a0252 = 2131362386;

    public static int res_7f0a02e9 = 2131362537;

    public static int res_7f0a03ff = 2131362815;

    public static int res_7f0a049a = 2131362970;

    public static int res_7f0a058b = 2131363211;

    public static int res_7f0a05c3 = 2131363267;

    public static int res_7f0a0653 = 2131363411;

    public static int res_7f0a00bb = 2131361979;

    public static int res_7f0a01a5 = 2131362213;

    public static int res_7f0a0264 = 2131362404;

    public static int res_7f0a02eb = 2131362539;

    /**
     * 0x400 is 1024, so res_7f0a0400 holds 2131362816, exactly 1024 above the 0x7f0a0000 base of
     * 2131361792.
     */
    public static int res_7f0a0400 = 2131362816;

    public static int res_7f0a049b = 2131362971;

    public static int res_7f0a058c = 2131363212;

    public static int res_7f0a05c4 = 2131363268;

    /**
     * The rows that start here hold eight fields rather than nine, from res_7f0a00ca to
     * res_7f0a05c5. The grouping is only textual and changes nothing at run time.
     */
    public static int res_7f0a00ca = 2131361994;

    public static int res_7f0a01ae = 2131362222;

    public static int res_7f0a0273 = 2131362419;

    /**
     * 0x301 is 769, so res_7f0a0301 holds 2131361792 plus 769, which is 2131362561.
     */
    public static int res_7f0a0301 = 2131362561;

    public static int res_7f0a0401 = 2131362817;

    public static int res_7f0a049c = 2131362972;

    public static int res_7f0a058d = 2131363213;

    public static int res_7f0a05c5 = 2131363269;

    public static int res_7f0a00cd = 2131361997;

    public static int res_7f0a01b0 = 2131362224;

    public static int res_7f0a0276 = 2131362422;

    public static int res_7f0a030b = 2131362571;

    public static int res_7f0a0402 = 2131362818;

    public static int res_7f0a049d = 2131362973;

    public static int res_7f0a058e = 2131363214;

    public static int res_7f0a05c6 = 2131363270;

    public static int res_7f0a00db = 2131362011;

    public static int res_7f0a01ba = 2131362234;

    public static int res_7f0a0277 = 2131362423;

    public static int res_7f0a030c = 2131362572;

    public static int res_7f0a0403 = 2131362819;

    public static int res_7f0a04a1 = 2131362977;

    public static int res_7f0a058f = 2131363215;

    public static int res_7f0a05c7 = 2131363271;

    public static int res_7f0a00e3 = 2131362019;

    public static int res_7f0a01ff = 2131362303;

    public static int res_7f0a028f = 2131362447;

    public static int res_7f0a030d = 2131362573;

    public static int res_7f0a0404 = 2131362820;

    public static int res_7f0a04a2 = 2131362978;

    public static int res_7f0a0590 = 2131363216;

    public static int res_7f0a05c9 = 2131363273;

    public static int res_7f0a00e6 = 2131362022;

    /**
     * 0x200 is 512, so res_7f0a0200 holds 2131362304; it directly follows res_7f0a01ff, which
     * holds 2131362303.
     */
    public static int res_7f0a0200 = 2131362304;

    public static int res_7f0a0290 = 2131362448;

    public static int res_7f0a032a = 2131362602;

    public static int res_7f0a0405 = 2131362821;

    public static int res_7f0a04b6 = 2131362998;

    public static int res_7f0a0593 = 2131363219;

    public static int res_7f0a05ca = 2131363274;

    public static int res_7f0a00e8 = 2131362024;

    public static int res_7f0a0201 = 2131362305;

    public static int res_7f0a0291 = 2131362449;

    public static int res_7f0a032b = 2131362603;

    public static int res_7f0a0406 = 2131362822;

    public static int res_7f0a04d4 = 2131363028;

    public static int res_7f0a0594 = 2131363220;

    public static int res_7f0a05cb = 2131363275;

    public static int res_7f0a00e9 = 2131362025;

    public static int res_7f0a0202 = 2131362306;

    public static int res_7f0a0292 = 2131362450;

    public static int res_7f0a032e = 2131362606;

    public static int res_7f0a0407 = 2131362823;

    public static int res_7f0a04d5 = 2131363029;

    public static int res_7f0a0595 = 2131363221;

    public static int res_7f0a05cc = 2131363276;

    public static int res_7f0a00ea = 2131362026;

    public static int res_7f0a0203 = 2131362307;

    public static int res_7f0a0293 = 2131362451;

    public static int res_7f0a032f = 2131362607;

    public static int res_7f0a0408 = 2131362824;

    public static int res_7f0a04dd = 2131363037;

    public static int res_7f0a0596 = 2131363222;

    public static int res_7f0a05cd = 2131363277;

    public static int res_7f0a00eb = 2131362027;

    public static int res_7f0a0204 = 2131362308;

    public static int res_7f0a0294 = 2131362452;

    public static int res_7f0a0330 = 2131362608;

    public static int res_7f0a0409 = 2131362825;

    public static int res_7f0a04de = 2131363038;

    public static int res_7f0a0597 = 2131363223;

    public static int res_7f0a05ce = 2131363278;

    public static int res_7f0a00ec = 2131362028;

    public static int res_7f0a0205 = 2131362309;

    public static int res_7f0a0295 = 2131362453;

    public static int res_7f0a0331 = 2131362609;

    public static int res_7f0a0420 = 2131362848;

    public static int res_7f0a04e1 = 2131363041;

    public static int res_7f0a0598 = 2131363224;

    public static int res_7f0a05cf = 2131363279;

    public static int res_7f0a00f5 = 2131362037;

    public static int res_7f0a0206 = 2131362310;

    public static int res_7f0a0296 = 2131362454;

    public static int res_7f0a0332 = 2131362610;

    public static int res_7f0a0421 = 2131362849;

    /**
     * 0x500 is 1280, so res_7f0a0500 holds 2131363072.
     */
    public static int res_7f0a0500 = 2131363072;

    public static int res_7f0a0599 = 2131363225;

    public static int res_7f0a05d0 = 2131363280;

    public static int res_7f0a00f6 = 2131362038;

    public static int res_7f0a0207 = 2131362311;

    public static int res_7f0a0297 = 2131362455;

    public static int res_7f0a0333 = 2131362611;

    public static int res_7f0a0422 = 2131362850;

    public static int res_7f0a0501 = 2131363073;

    public static int res_7f0a059a = 2131363226;

    public static int res_7f0a05d1 = 2131363281;

    /**
     * 0x102 is 258, so res_7f0a0102 holds 2131362050.
     */
    public static int res_7f0a0102 = 2131362050;

    public static int res_7f0a0208 = 2131362312;

    public static int res_7f0a0298 = 2131362456;

    public static int res_7f0a0335 = 2131362613;

    public static int res_7f0a0423 = 2131362851;

    public static int res_7f0a0512 = 2131363090;

    public static int res_7f0a059b = 2131363227;

    public static int res_7f0a05d2 = 2131363282;

    public static int res_7f0a0106 = 2131362054;

    public static int res_7f0a0209 = 2131362313;

    public static int res_7f0a0299 = 2131362457;

    public static int res_7f0a0336 = 2131362614;

    public static int res_7f0a0424 = 2131362852;

    public static int res_7f0a0524 = 2131363108;

    public static int res_7f0a059c = 2131363228;

    public static int res_7f0a05d3 = 2131363283;

    public static int res_7f0a0107 = 2131362055;

    public static int res_7f0a020a = 2131362314;

    public static int res_7f0a029a = 2131362458;

    public static int res_7f0a0337 = 2131362615;

    public static int res_7f0a0426 = 2131362854;

    public static int res_7f0a0525 = 2131363109;

    public static int res_7f0a059d = 2131363229;

    public static int res_7f0a05d5 = 2131363285;

    public static int res_7f0a0108 = 2131362056;

    public static int res_7f0a020b = 2131362315;

    public static int res_7f0a029b = 2131362459;

    public static int res_7f0a0338 = 2131362616;

    public static int res_7f0a042c = 2131362860;

    public static int res_7f0a0526 = 2131363110;

    public static int res_7f0a059e = 2131363230;

    public static int res_7f0a05db = 2131363291;

    /**
     * Small entry numbers appear midway through the list. 0x0002 adds only 2 to 2131361792, giving
     * 2131361794, the smallest literal in the class. From this row on, rows hold nine fields
     * again.
     */
    public static int res_7f0a0002 = 2131361794;

    public static int res_7f0a0109 = 2131362057;

    public static int res_7f0a020c = 2131362316;

    public static int res_7f0a029c = 2131362460;

    public static int res_7f0a0339 = 2131362617;

    public static int res_7f0a043a = 2131362874;

    public static int res_7f0a0527 = 2131363111;

    public static int res_7f0a059f = 2131363231;

    public static int res_7f0a05dc = 2131363292;

    /**
     * 0x1e is 30, so res_7f0a001e holds 2131361822.
     */
    public static int res_7f0a001e = 2131361822;

    public static int res_7f0a010a = 2131362058;

    public static int res_7f0a020d = 2131362317;

    public static int res_7f0a029d = 2131362461;

    public static int res_7f0a0340 = 2131362624;

    public static int res_7f0a0448 = 2131362888;

    public static int res_7f0a0529 = 2131363113;

    public static int res_7f0a05a0 = 2131363232;

    public static int res_7f0a05df = 2131363295;

    /**
     * 0x5e is 94, so 2131361792 plus 94 gives the literal 2131361886.
     */
    public static int res_7f0a005e = 2131361886;

    public static int res_7f0a010b = 2131362059;

    public static int res_7f0a020e = 2131362318;

    public static int res_7f0a02b9 = 2131362489;

    public static int res_7f0a0342 = 2131362626;

    public static int res_7f0a0449 = 2131362889;

    public static int res_7f0a054f = 2131363151;

    public static int res_7f0a05a1 = 2131363233;

    public static int res_7f0a05e4 = 2131363300;

    public static int res_7f0a0060 = 2131361888;

    public static int res_7f0a010c = 2131362060;

    public static int res_7f0a020f = 2131362319;

    public static int res_7f0a02ba = 2131362490;

    public static int res_7f0a034a = 2131362634;

    public static int res_7f0a044b = 2131362891;

    public static int res_7f0a0550 = 2131363152;

    public static int res_7f0a05a2 = 2131363234;

    public static int res_7f0a05e7 = 2131363303;

    public static int res_7f0a0061 = 2131361889;

    public static int res_7f0a010d = 2131362061;

    public static int res_7f0a0210 = 2131362320;

    public static int res_7f0a02bb = 2131362491;

    public static int res_7f0a034b = 2131362635;

    public static int res_7f0a044c = 2131362892;

    public static int res_7f0a0559 = 2131363161;

    public static int res_7f0a05a3 = 2131363235;

    public static int res_7f0a05e8 = 2131363304;

    public static int res_7f0a0063 = 2131361891;

    public static int res_7f0a011b = 2131362075;

    public static int res_7f0a0211 = 2131362321;

    public static int res_7f0a02bc = 2131362492;

    public static int res_7f0a034c = 2131362636;

    public static int res_7f0a044d = 2131362893;

    public static int res_7f0a055a = 2131363162;

    public static int res_7f0a05a4 = 2131363236;

    public static int res_7f0a05eb = 2131363307;

    public static int res_7f0a0064 = 2131361892;

    public static int res_7f0a011c = 2131362076;

    public static int res_7f0a0212 = 2131362322;

    public static int res_7f0a02bd = 2131362493;

    public static int res_7f0a034d = 2131362637;

    public static int res_7f0a044e = 2131362894;

    public static int res_7f0a055b = 2131363163;

    public static int res_7f0a05a5 = 2131363237;

    public static int res_7f0a05ec = 2131363308;

    public static int res_7f0a0065 = 2131361893;

    public static int res_7f0a013c = 2131362108;

    public static int res_7f0a0213 = 2131362323;

    public static int res_7f0a02be = 2131362494;

    public static int res_7f0a034e = 2131362638;

    public static int res_7f0a044f = 2131362895;

    public static int res_7f0a055c = 2131363164;

    public static int res_7f0a05a6 = 2131363238;

    public static int res_7f0a05ee = 2131363310;

    public static int res_7f0a0066 = 2131361894;

    public static int res_7f0a0146 = 2131362118;

    public static int res_7f0a022e = 2131362350;

    public static int res_7f0a02c0 = 2131362496;

    public static int res_7f0a034f = 2131362639;

    public static int res_7f0a0450 = 2131362896;

    public static int res_7f0a055d = 2131363165;

    public static int res_7f0a05a7 = 2131363239;

    public static int res_7f0a05ef = 2131363311;

    public static int res_7f0a0068 = 2131361896;

    public static int res_7f0a0148 = 2131362120;

    public static int res_7f0a0238 = 2131362360;

    public static int res_7f0a02c1 = 2131362497;

    public static int res_7f0a0352 = 2131362642;

    public static int res_7f0a0451 = 2131362897;

    public static int res_7f0a055e = 2131363166;

    public static int res_7f0a05a8 = 2131363240;

    public static int res_7f0a05f0 = 2131363312;

    public static int res_7f0a0069 = 2131361897;

    public static int res_7f0a014d = 2131362125;

    public static int res_7f0a0239 = 2131362361;

    public static int res_7f0a02c2 = 2131362498;

    public static int res_7f0a0353 = 2131362643;

    public static int res_7f0a0452 = 2131362898;

    public static int res_7f0a055f = 2131363167;

    public static int res_7f0a05a9 = 2131363241;

    /**
     * 0x600 is 1536, so res_7f0a0600 holds 2131363328.
     */
    public static int res_7f0a0600 = 2131363328;

    public static int res_7f0a006a = 2131361898;

    public static int res_7f0a0155 = 2131362133;

    public static int res_7f0a023a = 2131362362;

    public static int res_7f0a02c3 = 2131362499;

    public static int res_7f0a036d = 2131362669;

    public static int res_7f0a045a = 2131362906;

    public static int res_7f0a0560 = 2131363168;

    public static int res_7f0a05aa = 2131363242;

    public static int res_7f0a0605 = 2131363333;

    public static int res_7f0a006b = 2131361899;

    public static int res_7f0a0156 = 2131362134;

    public static int res_7f0a023b = 2131362363;

    public static int res_7f0a02c4 = 2131362500;

    public static int res_7f0a036e = 2131362670;

    public static int res_7f0a0462 = 2131362914;

    public static int res_7f0a0562 = 2131363170;

    public static int res_7f0a05ab = 2131363243;

    public static int res_7f0a0607 = 2131363335;

    public static int res_7f0a006c = 2131361900;

    public static int res_7f0a015a = 2131362138;

    public static int res_7f0a023c = 2131362364;

    public static int res_7f0a02c5 = 2131362501;

    public static int res_7f0a036f = 2131362671;

    public static int res_7f0a0467 = 2131362919;

    public static int res_7f0a0574 = 2131363188;

    public static int res_7f0a05ac = 2131363244;

    public static int res_7f0a0612 = 2131363346;

    public static int res_7f0a006d = 2131361901;

    public static int res_7f0a015b = 2131362139;

    public static int res_7f0a023d = 2131362365;

    public static int res_7f0a02c6 = 2131362502;

    public static int res_7f0a0372 = 2131362674;

    public static int res_7f0a0468 = 2131362920;

    public static int res_7f0a0575 = 2131363189;

    public static int res_7f0a05ad = 2131363245;

    public static int res_7f0a0613 = 2131363347;

    public static int res_7f0a006e = 2131361902;

    public static int res_7f0a015c = 2131362140;

    public static int res_7f0a023e = 2131362366;

    public static int res_7f0a02c8 = 2131362504;

    public static int res_7f0a0373 = 2131362675;

    public static int res_7f0a0469 = 2131362921;

    public static int res_7f0a0576 = 2131363190;

    public static int res_7f0a05ae = 2131363246;

    public static int res_7f0a0614 = 2131363348;

    public static int res_7f0a006f = 2131361903;

    public static int res_7f0a015d = 2131362141;

    public static int res_7f0a023f = 2131362367;

    public static int res_7f0a02c9 = 2131362505;

    public static int res_7f0a03b2 = 2131362738;

    public static int res_7f0a046a = 2131362922;

    public static int res_7f0a0577 = 2131363191;

    public static int res_7f0a05af = 2131363247;

    public static int res_7f0a0615 = 2131363349;

    public static int res_7f0a0070 = 2131361904;

    public static int res_7f0a015e = 2131362142;

    public static int res_7f0a0240 = 2131362368;

    public static int res_7f0a02cc = 2131362508;

    public static int res_7f0a03b3 = 2131362739;

    public static int res_7f0a046f = 2131362927;

    public static int res_7f0a0578 = 2131363192;

    public static int res_7f0a05b0 = 2131363248;

    public static int res_7f0a0618 = 2131363352;

    public static int res_7f0a0075 = 2131361909;

    public static int res_7f0a0162 = 2131362146;

    public static int res_7f0a0241 = 2131362369;

    public static int res_7f0a02d2 = 2131362514;

    public static int res_7f0a03ba = 2131362746;

    public static int res_7f0a0470 = 2131362928;

    public static int res_7f0a0579 = 2131363193;

    public static int res_7f0a05b1 = 2131363249;

    public static int res_7f0a0619 = 2131363353;

    public static int res_7f0a0076 = 2131361910;

    public static int res_7f0a0163 = 2131362147;

    public static int res_7f0a0242 = 2131362370;

    public static int res_7f0a02d3 = 2131362515;

    public static int res_7f0a03c9 = 2131362761;

    public static int res_7f0a047a = 2131362938;

    public static int res_7f0a057a = 2131363194;

    public static int res_7f0a05b2 = 2131363250;

    /**
     * 0x635 is 1589, so res_7f0a0635 holds 2131363381. The same column continues with 0636 to
     * 063b, just below the first row's 063c.
     */
    public static int res_7f0a0635 = 2131363381;

    public static int res_7f0a007e = 2131361918;

    public static int res_7f0a0164 = 2131362148;

    public static int res_7f0a0244 = 2131362372;

    public static int res_7f0a02d4 = 2131362516;

    public static int res_7f0a03ca = 2131362762;

    public static int res_7f0a047b = 2131362939;

    public static int res_7f0a057b = 2131363195;

    public static int res_7f0a05b3 = 2131363251;

    public static int res_7f0a0636 = 2131363382;

    public static int res_7f0a007f = 2131361919;

    public static int res_7f0a0165 = 2131362149;

    public static int res_7f0a0245 = 2131362373;

    public static int res_7f0a02d5 = 2131362517;

    public static int res_7f0a03db = 2131362779;

    public static int res_7f0a047c = 2131362940;

    public static int res_7f0a057c = 2131363196;

    public static int res_7f0a05b4 = 2131363252;

    public static int res_7f0a0637 = 2131363383;

    public static int res_7f0a0087 = 2131361927;

    public static int res_7f0a0166 = 2131362150;

    public static int res_7f0a0246 = 2131362374;

    public static int res_7f0a02d6 = 2131362518;

    public static int res_7f0a03e4 = 2131362788;

    public static int res_7f0a047d = 2131362941;

    public static int res_7f0a057d = 2131363197;

    public static int res_7f0a05b5 = 2131363253;

    public static int res_7f0a0638 = 2131363384;

    public static int res_7f0a00a2 = 2131361954;

    public static int res_7f0a0167 = 2131362151;

    public static int res_7f0a0247 = 2131362375;

    public static int res_7f0a02d7 = 2131362519;

    public static int res_7f0a03e5 = 2131362789;

    public static int res_7f0a047e = 2131362942;

    public static int res_7f0a057e = 2131363198;

    public static int res_7f0a05b6 = 2131363254;

    public static int res_7f0a0639 = 2131363385;

    public static int res_7f0a00a3 = 2131361955;

    public static int res_7f0a0168 = 2131362152;

    public static int res_7f0a0248 = 2131362376;

    public static int res_7f0a02d8 = 2131362520;

    public static int res_7f0a03e6 = 2131362790;

    public static int res_7f0a047f = 2131362943;

    public static int res_7f0a057f = 2131363199;

    public static int res_7f0a05b7 = 2131363255;

    public static int res_7f0a063a = 2131363386;

    public static int res_7f0a00a4 = 2131361956;

    public static int res_7f0a0169 = 2131362153;

    public static int res_7f0a0249 = 2131362377;

    public static int res_7f0a02d9 = 2131362521;

    public static int res_7f0a03e7 = 2131362791;

    public static int res_7f0a0480 = 2131362944;

    public static int res_7f0a0580 = 2131363200;

    public static int res_7f0a05b8 = 2131363256;

    /**
     * This is the last literal. 0x63b is 1595, so it holds 2131363387, one below res_7f0a063c in
     * the first row.
     */
    public static int res_7f0a063b = 2131363387;

    /**
     * From here the values are not literals but reads of the app's generated R.id class, done when
     * IdRes is initialized. They follow a rebuilt R, while a res_ literal keeps the number typed
     * above.
     */
    public static int composeView = com.norbelia.flashlight.R.id.compose_view;

    /**
     * search, vip, integral, about and more copy the R.id entries menu_search, menu_vip,
     * menu_integral, menu_about and menu_more. The field names drop the menu_ prefix, so search
     * here is R.id.menu_search.
     */
    public static int search = com.norbelia.flashlight.R.id.menu_search;

    public static int vip = com.norbelia.flashlight.R.id.menu_vip;

    public static int integral = com.norbelia.flashlight.R.id.menu_integral;

    public static int about = com.norbelia.flashlight.R.id.menu_about;

    public static int more = com.norbelia.flashlight.R.id.menu_more;

    /**
     * close, share, rate, logout, exit and cancel copy the six R.id entries prefixed
     * more_options_, again without the prefix, so exit is R.id.more_options_exit.
     */
    public static int close = com.norbelia.flashlight.R.id.more_options_close;
    public static int share = com.norbelia.flashlight.R.id.more_options_share;
    public static int rate = com.norbelia.flashlight.R.id.more_options_rate;
    public static int logout = com.norbelia.flashlight.R.id.more_options_logout;
    public static int exit = com.norbelia.flashlight.R.id.more_options_exit;
    public static int cancel = com.norbelia.flashlight.R.id.more_options_cancel;
}
