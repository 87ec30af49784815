// Stand-in for the shrinker's outlined StringBuilder helper (obfuscated name b.c.a.a.a_2): a(s) is new StringBuilder(s).
package b.c.a.a;

public class a_2 {

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
