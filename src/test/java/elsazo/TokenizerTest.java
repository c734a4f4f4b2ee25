/*
 * Checks that Tokenizer.tokenize splits text at braces and commas into typed tokens, keeping
 * everything else as data.
 */
package elsazo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TokenizerTest {

    @Test
    public void splitsOnBracesAndCommasAndTrimsOnlyOuterSpace() {
        List<Token> tokens = Tokenizer.tokenize(" a{b c,d} ");
        // The inner space of b c survives; only the outer spaces are trimmed.
        assertEquals("[a, {, b c, ,, d, }]", tokens.toString());
        List<Token.Type> types = new ArrayList<>();
        for (Token token : tokens) types.add(token.getType());
        assertEquals(List.of(Token.Type.DATA, Token.Type.CONTROL_OPEN_BRACE, Token.Type.DATA,
                Token.Type.CONTROL_COMMA, Token.Type.DATA, Token.Type.CONTROL_CLOSE_BRACE), types);
    }
}
