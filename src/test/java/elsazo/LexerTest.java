/*
 * Checks that Lexer.lex accepts a well-ordered token list and rejects each bad order with an
 * InvalidTokenException naming the offending token and its index.
 */
package elsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.List;
import org.junit.Test;

public class LexerTest {

    @Test
    public void returnsTheGivenListWhenOrderIsGood() throws Exception {
        List<Token> tokens = Tokenizer.tokenize("a{b,c{d}}");
        // assertSame, not assertEquals: lex must hand back the very list it was given rather than
        // a copy.
        assertSame(tokens, Lexer.lex(tokens));
    }

    @Test
    public void rejectsBadOrderNamingTokenAndIndex() {
        assertRejected("a{", "Invalid token '{' at index 1!");      // open brace last
        assertRejected("a{b},c", "Invalid token '}' at index 3!");  // root closed early
        assertRejected("a{,b}", "Invalid token ',' at index 2!");   // comma after open brace
        assertRejected("a{b,}", "Invalid token '}' at index 4!");   // close brace after comma
        assertRejected("{a}", "Invalid token '{' at index 0!");     // brace first
        assertRejected("a,b", "Invalid token ',' at index 1!");     // comma outside braces
        // No single token is out of place here, so the message carries no token or index.
        assertRejected("a{b", "Invalid token!");                    // brace never closed
    }

    /**
     * Tokenizing sits inside the try, so an exception from tokenize would also count as a
     * rejection.
     */
    private static void assertRejected(String text, String message) {
        try {
            Lexer.lex(Tokenizer.tokenize(text));
            fail("accepted " + text);
        } catch (Tokenizer.InvalidTokenException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
