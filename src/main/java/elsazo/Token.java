package elsazo;

/**
 * A single lexical unit; type is fixed at construction from its text, so equal text always gives
 * equal type.
 */
public class Token {

    private final Type type;
    private final String data;

    public Token(String data) {
        this.data = data;
        // Only the exact one-character strings become control tokens; anything else, including an
        // empty string or "{{", is DATA.
        switch (data) {
            case ",":
                this.type = Type.CONTROL_COMMA;
                break;
            case "{":
                this.type = Type.CONTROL_OPEN_BRACE;
                break;
            case "}":
                this.type = Type.CONTROL_CLOSE_BRACE;
                break;
            default:
                this.type = Type.DATA;
                break;
        }
    }

    /**
     * Delegates so that char and String input classify the same way.
     */
    public Token(char data) {
        this(String.valueOf(data));
    }

    public Type getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return data;
    }

    public enum Type {
        // type of token for open brace
        CONTROL_OPEN_BRACE,
        // type of token for close brace
        CONTROL_CLOSE_BRACE,
        // type of token for comma (nothing special)
        CONTROL_COMMA,
        // type of token for data tokens
        DATA
    }
}
