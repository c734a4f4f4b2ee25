package elsazo;

import java.util.List;
import java.util.Stack;

public class Lexer {

    /**
     * Checks token order only and returns the same list it was given; the internal stack just
     * records which types came before each token.
     */
    public static List<Token> lex(List<Token> tokens)
            throws Tokenizer.InvalidTokenException {
        // Holds tokens already seen, so peek() gives the previous token's type; a brace or comma
        // in first position is rejected before peek() is called.
        Stack<Token> stack = new Stack<>();
        int activeBraces = 0;

        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            // CHECK PRE-RULES
            switch (token.getType()) {
                // rules for open brace
                case CONTROL_OPEN_BRACE:
                    // token must not be first, unless data is first, and not last
                    // open brace must be preceded by a DATA token
                    if (stack.isEmpty() || stack.peek().getType() != Token.Type.DATA ||
                            i == tokens.size() - 1)
                        throw new Tokenizer.InvalidTokenException(token, i);
                    // Counts braces still open; paired with the decrement on close brace to judge
                    // nesting.
                    activeBraces++;
                    break;
                // rules for close brace
                case CONTROL_CLOSE_BRACE:
                    // Decrement first so the check below sees the depth after this brace closes; a
                    // non-final brace that drops the count below one means the root closed early.
                    activeBraces--;
                    // if closing brace is not last token, active braces must be
                    // at least one, in order to be valid
                    if (i != tokens.size() - 1 && activeBraces < 1)
                        throw new Tokenizer.InvalidTokenException(token, i);
                    // close brace must not be first, and must be preceded by
                    // either a data token, or a valid close brace
                    if (stack.isEmpty() || stack.peek().getType() != Token.Type.DATA &&
                            stack.peek().getType() != Token.Type.CONTROL_CLOSE_BRACE)
                        throw new Tokenizer.InvalidTokenException(token, i);
                    break;
                // comma must be preceded by either data or a valid close brace
                case CONTROL_COMMA:
                    // comma must be inside braces, so not first, and preceded by data or a valid close brace
                    if (activeBraces < 1 || stack.peek().getType() != Token.Type.DATA &&
                            stack.peek().getType() != Token.Type.CONTROL_CLOSE_BRACE)
                        throw new Tokenizer.InvalidTokenException(token, i);
                    break;
                // default rules do nothing
                default:
                    break;
            }

            stack.add(token);
        }
        // no tokens, or a brace left open or closed once too often, is no tree
        if (tokens.isEmpty() || activeBraces != 0)
            throw new Tokenizer.InvalidTokenException();
        return tokens;
    }
}
