/*
 * Builds a lookup table that maps lowercase letters, digits, punctuation and a blank to their
 * dot-dash codes. Each entry is a Ctm1 holding its counts of dits, dahs and gaps and its total
 * length in dit units. The constructor fills the map and then derives three sorted strings listing
 * the letters, the digits and the punctuation. sgc looks a character up case-insensitively and
 * returns null when no entry exists, and the sound generator uses the code and the length of each
 * entry.
 */
package galnozo.fra.com;

import java.util.Arrays;
import java.util.HashMap;

public class Morse_store {

    /**
     * Keyed by the one-character string, with letters in lowercase.
     */
    HashMap<String, Ctm1> ctm = new HashMap<String, Ctm1>();
    /**
     * Filled by initMs_Components with the characters of each group, sorted.
     */
    String all_chars = "";
    String all_nums = "";
    String all_sz = "";

    public Morse_store() {
         System.out.println("MS    : Constructor");
        initMs_Components();
         System.out.println("MS    : Constructor finished");
    }

// The character to generate as well as their properties
// All are saved as objects in a HashMap and are addressable by
// the character as key. Additional some string variables for check
// of given characters are generated.
    public class Ctm1 {

        String c;
        /**
         * Code string in which '.' is a dit, '-' a dah, and a single blank marks the word space.
         */
        String m;
        /**
         * Group: c is letters, n digits, b punctuation and s the space; only the first three are
         * collected into the sorted strings.
         */
        String tpe;
        int dits;
        int dahs;
        /**
         * Gaps between signs, always one fewer than the signs.
         */
        int izpse;
        /**
         * Length in dit units, including the trailing 3-dit character gap; set by morse_prop.
         */
        int le;

        public Ctm1(String pc, String pm, String ptpe) {
            this.c = pc;
            this.m = pm;
            this.tpe = ptpe;
        }
    }

    private void initMs_Components() {
        ctm.put("a", new Ctm1("a", ".-", "c"));
        ctm.put("b", new Ctm1("b", "-...", "c"));
        ctm.put("c", new Ctm1("c", "-.-.", "c"));
        ctm.put("d", new Ctm1("d", "-..", "c"));
        ctm.put("e", new Ctm1("e", ".", "c"));
        ctm.put("f", new Ctm1("f", "..-.", "c"));
        ctm.put("g", new Ctm1("g", "--.", "c"));
        ctm.put("h", new Ctm1("h", "....", "c"));
        ctm.put("i", new Ctm1("i", "..", "c"));
        ctm.put("j", new Ctm1("j", ".---", "c"));
        ctm.put("k", new Ctm1("k", "-.-", "c"));
        ctm.put("l", new Ctm1("l", ".-..", "c"));
        ctm.put("m", new Ctm1("m", "--", "c"));
        ctm.put("n", new Ctm1("n", "-.", "c"));
        ctm.put("o", new Ctm1("o", "---", "c"));
        ctm.put("p", new Ctm1("p", ".--.", "c"));
        ctm.put("q", new Ctm1("q", "--.-", "c"));
        ctm.put("r", new Ctm1("r", ".-.", "c"));
        ctm.put("s", new Ctm1("s", "...", "c"));
        ctm.put("t", new Ctm1("t", "-", "c"));
        ctm.put("u", new Ctm1("u", "..-", "c"));
        ctm.put("v", new Ctm1("v", "...-", "c"));
        ctm.put("w", new Ctm1("w", ".--", "c"));
        ctm.put("x", new Ctm1("x", "-..-", "c"));
        ctm.put("y", new Ctm1("y", "-.--", "c"));
        ctm.put("z", new Ctm1("z", "--..", "c"));
        ctm.put("0", new Ctm1("0", "-----", "n"));
        ctm.put("1", new Ctm1("1", ".----", "n"));
        ctm.put("2", new Ctm1("2", "..---", "n"));
        ctm.put("3", new Ctm1("3", "...--", "n"));
        ctm.put("4", new Ctm1("4", "....-", "n"));
        ctm.put("5", new Ctm1("5", ".....", "n"));
        ctm.put("6", new Ctm1("6", "-....", "n"));
        ctm.put("7", new Ctm1("7", "--...", "n"));
        ctm.put("8", new Ctm1("8", "---..", "n"));
        ctm.put("9", new Ctm1("9", "----.", "n"));
        ctm.put(".", new Ctm1(".", ".-.-.-", "b"));
        ctm.put(",", new Ctm1(",", "--..--", "b"));
        ctm.put(":", new Ctm1(":", "---...", "b"));
        ctm.put(";", new Ctm1(";", "-.-.-.", "b"));
        ctm.put("?", new Ctm1("?", "..--..", "b"));
        ctm.put("-", new Ctm1("-", "-....-", "b"));
        ctm.put("_", new Ctm1("_", "..--.-", "b"));
        ctm.put("(", new Ctm1("(", "-.--.", "b"));
        ctm.put(")", new Ctm1(")", "-.--.-", "b"));
        ctm.put("'", new Ctm1("'", ".----.", "b"));
        ctm.put("=", new Ctm1("=", "-...-", "b"));
        ctm.put("*", new Ctm1("*", "-..-", "b"));
        ctm.put("+", new Ctm1("+", ".-.-.", "b"));
        ctm.put("/", new Ctm1("/", "-..-.", "b"));
        ctm.put("@", new Ctm1("@", ".--.-.", "b"));
        ctm.put("$", new Ctm1("$", "...-..-", "b"));
        ctm.put("\"", new Ctm1("\"", ".-..-.", "b"));
        ctm.put(" ", new Ctm1(" ", " ", "s"));  // word space
        // generation of a sorted list of all characters
        for (Ctm1 elem : ctm.values()) {
            morse_prop(elem);
            if (elem.tpe.equals("c")) {
                all_chars += elem.c;
            }
            if (elem.tpe.equals("n")) {
                all_nums += elem.c;
            }
            if (elem.tpe.equals("b")) {
                all_sz += elem.c;
            }
            // Puts the same object back under its own key, which replaces only the value and
            // leaves the map's keys as they were during the iteration.
            ctm.put(elem.c, elem);
        }
        // split("") yields one-character strings, which are sorted and joined back, so the letters
        // become "abc…z".
        String[] achr = all_chars.split("");
        Arrays.sort(achr);
        all_chars = join(achr);
        String[] anur = all_nums.split("");
        Arrays.sort(anur);
        all_nums = join(anur);
        String[] abzr = all_sz.split("");
        Arrays.sort(abzr);
        all_sz = join(abzr);
    }

    public String getAll_chars() {
        return all_chars;
    }

    public String getAll_nums() {
        return all_nums;
    }

    public String getAll_sz() {
        return all_sz;
    }
 
    // char properties

    public void morse_prop(Ctm1 c) {
        int l = c.m.length();
        c.izpse = l - 1;
        c.dits = 0;
        c.dahs = 0;
        for (int i = 0; i < l; i++) {
            if (c.m.charAt(i) == '.') {
                c.dits++;
            } else if (c.m.charAt(i) == '-') {
                c.dahs++;
            } else {
                // A blank sets dits to 4, so the word space gets le = 4 + 0 + 0 + 3 = 7.
                c.dits = 4;         // space marker
            }
        }
        // period length in dits of this coded sign 
        c.le = c.dits + 3 * c.dahs + c.izpse + 3;
    }

    /**
     * Returns null for a null or empty array; every group built here has entries, so the sorted
     * strings are never null.
     */
    public static <T> String join(T[] array) {
        StringBuffer builder = new StringBuffer();

        if (array == null || array.length == 0) {
            return null;
        }
        for (T t : array) {
            builder.append(t);
        }
        return builder.toString();
    }

    // Searches in the dictionary for the supplied character
    public Ctm1 sgc(String p_sc) {
        // Lowercases the key so that "F" finds "f"; an unknown character gives null.
        return ctm.get(p_sc.toLowerCase());
    }

    // for testing only
    public static void main(String[] args) {
        Morse_store ctm = new Morse_store();
        System.out.println(ctm.sgc("s").m + "  " + ctm.sgc("s").c);
        Morse_store.Ctm1 c = ctm.sgc("F");
        System.out.println(c.c + " " + c.m + " " + c.dits + " " + c.dahs + " " + c.le + " " + c.izpse);
        c = ctm.sgc("y");
        System.out.println(c.c + " " + c.m + " " + c.dits + " " + c.dahs + " " + c.le + " " + c.izpse);
    }
}
