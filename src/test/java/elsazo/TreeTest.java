/*
 * Exercises Tree parsing, the deprecated fromString that prints syntax errors instead of throwing,
 * parseTest's printout, building and editing trees in code, compact and indented output, level
 * counting and number conversion; tests of printed output capture System.out through captureOut.
 */
package elsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class TreeTest {

    @Test
    public void parseKeepsSourceOrderAndRejectsBadOrder() throws Exception {
        assertEquals("a{b,c{d},e}", Tree.parse("a{b,c{d},e}").toString());
        // Bad token order makes parse throw rather than return a partial tree.
        assertThrows(Tokenizer.InvalidTokenException.class, () -> Tree.parse("a{,b}"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void fromStringDropsSpaces() {
        assertEquals("a{b,c{d},e}", Tree.fromString("a{b, c{d},e}").toString());
        assertEquals("a", Tree.fromString("a").toString());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void fromStringPrintsSyntaxErrorAndReturnsNullTree() {
        AtomicReference<Tree<String>> tree = new AtomicReference<>();
        String out = captureOut(() -> tree.set(Tree.fromString("a}b")));
        assertEquals("Syntax error at character 1: '}'" + System.lineSeparator(), out);
        // On a syntax error fromString still returns a tree, whose value is the string null rather
        // than a null reference.
        assertEquals("null", tree.get().getValue());
        String n = System.lineSeparator();
        // Positions count tokens: unclosed a{b reports the b at 2, and a,b reports the comma at 1.
        assertEquals("Syntax error at character 2: 'b'" + n + "Syntax error at character 1: ','" + n,
                captureOut(() -> { Tree.fromString("a{b"); Tree.fromString("a,b"); }));
    }

    @Test
    public void parseTestPrintsTokensAndWholeTree() {
        String n = System.lineSeparator();
        assertEquals("Tokens: [a, {, b, ,, c, {, d, }, }]" + n + "Tree: a{b,c{d}}" + n,
                captureOut(() -> Tree.parseTest("a{b,c{d}}")));
        assertEquals("Tokens: [a, {, b, {, c, }, ,, d, }]" + n + "Tree: a{b{c},d}" + n,
                captureOut(() -> Tree.parseTest("a{b{c},d}")));
        // Even without the comma after c}, the printed tree matches a{b{c},d}.
        assertEquals("Tokens: [a, {, b, {, c, }, d, }]" + n + "Tree: a{b{c},d}" + n,
                captureOut(() -> Tree.parseTest("a{b{c}d}")));
        // bad order prints the exception's trace to System.err and no tree
        assertEquals("Tokens: [a, {, b]" + n + "Tokens: [{, a, }]" + n,
                captureOut(() -> { Tree.parseTest("a{b"); Tree.parseTest("{a}"); }));
    }

    @Test
    public void buildsAndChangesTreeInCode() {
        Tree<String> root = new Tree<>("a");
        // addNode returns the parent for chaining, while addNodeWithChildren returns the new child
        // so it can be filled later.
        assertSame(root, root.addNode("b"));
        Tree<String> c = root.addNodeWithChildren("c");
        assertSame(root, root.addNode(new Tree<>("e")));
        c.addNode("d");
        // getChildren gives the live list, so removing index 0 drops b from the tree; setValue on
        // c also shows through root.
        root.getChildren().remove(0);
        c.setValue("x");
        assertEquals("a{x{d},e}", root.toString());
    }

    @Test
    public void writesCompactAndIndented() throws Exception {
        Tree<String> tree = Tree.parse("a{b,c{d}}");
        assertEquals("a{b,c{d}}", tree.toString());
        // Each level indents two more spaces, and lines are joined by a bare newline, not the
        // system separator.
        assertEquals("a\n  b\n  c\n    d", tree.format());
    }

    @Test
    public void countsLevels() throws Exception {
        assertEquals(3, Tree.parse("a{b{c}}").getLevels());
        assertEquals(1, Tree.parse("a").getLevels());
    }

    @Test
    public void turnsValuesIntoNumbers() throws Exception {
        Tree<Long> longs = Tree.parse("1234567{2,3000{4}}").toLongTree();
        assertEquals(Long.valueOf(3000), longs.getChildren().get(1).getValue());
        assertThrows(NumberFormatException.class, () -> Tree.parse("1{x}").toLongTree());
        Locale old = Locale.getDefault();
        // formatNumbers groups digits by the default locale, so English is pinned for the expected
        // commas.
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals("1,234,567{2,3,000{4}}", longs.formatNumbers().toString());
        } finally {
            Locale.setDefault(old);
        }
    }

    // Runs the action and returns what it printed to System.out.
    static String captureOut(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps a failing action from leaving System.out redirected for
            // later tests.
            System.setOut(old);
        }
        return bytes.toString();
    }
}
