package c.h.b.c.c.n.q;

/**
 * Stand-in for the Smaato SOMA SDK's settings class (under its shipped obfuscated name), which
 * can't be had here: the style of a companion ad page's body, and whether Moat tracks the
 * companion (off: there is no Moat here).
 */
public class b_2 {
    public static boolean g_3 = false;

    public static String a() {
        return "display:flex; align-items:center; justify-content:center;";
    }
}
