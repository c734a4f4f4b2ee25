package elsazo;

import java.util.ArrayList;
import java.util.List;

public class Tokenizer {

    /**
     * Splits on braces and commas only; other characters, including inner spaces, stay inside DATA
     * tokens. Trimming removes only outer whitespace.
     */
    public static List<Token> tokenize(String data) {
        data = data.trim();
        List<Token> tokens = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Example: "a{b,c}" gives a, {, b, ",", c, }. Adjacent separators yield no empty DATA
        // token, because the buffer is flushed only when non-empty.
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            switch (c) {
                case '{':
                case '}':
                case ',':
                    // save data if buffer has data in it
                    if (stringBuilder.length() > 0) {
                        tokens.add(new Token(stringBuilder.toString()));
                        // Reset the buffer so the next DATA token does not carry the previous
                        // text.
                        stringBuilder.delete(0, stringBuilder.length());
                    }
                    tokens.add(new Token(c));
                    break;
                default:
                    stringBuilder.append(c);
                    break;
            }
        }
        // buffer still has data in it after loop is finished if and only if
        // the data was at the end of the string
        if (stringBuilder.length() > 0) {
            tokens.add(new Token(stringBuilder.toString()));
            stringBuilder.delete(0, stringBuilder.length());
        }
        return tokens;
    }

    public static class InvalidTokenException extends Exception {
        public InvalidTokenException() {
            super("Invalid token!");
        }

        public InvalidTokenException(Token token, int index) {
            this(token.getData(), index);
        }

        /**
         * Index is the token's position in the list, not a character offset.
         */
        public InvalidTokenException(String data, int index) {
            super("Invalid token '" + data + "' at index " + index + "!");
        }
    }
}
