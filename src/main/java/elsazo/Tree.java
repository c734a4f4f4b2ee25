package elsazo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Structure that represents a tree.<br>
 * <br>
 * A Tree object can have other Trees as children, which can have their own
 * children, and so on. That's what makes a tree a tree, duh.<br>
 * {@link #getValue()} returns the tree's value.<br>
 * {@link #getChildren()} returns the trees below the current tree.<br>
 * {@link #getLevels()} returns the amount of levels the tree has.
 */
public class Tree<E> {

    private E value;
    private List<Tree<E>> children;

    public Tree(E value) {
        this.children = new ArrayList<>();
        this.value = value;
    }

    /**
     * Creates a new Tree from the specified String.
     * @param string the String that the Tree will be made out of
     * @return the newly created Tree
     * @deprecated See {@link #parse(String)}
     */
    @Deprecated
    public static Tree<String> fromString(String string) {
        // expected form: value{child,child{grandchild,...},...}
        string = string.replace(" ", ""); // remove space chars
        // Holds values and "{" markers; a marker delimits the children of the tree just below it
        // on treeStack.
        Stack<String> stack = new Stack<>(); // defined stack for later use
        Stack<Tree<String>> treeStack = new Stack<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            try {
                switch (c) {
                    case '{':
                        if (stringBuilder.length() > 0) {
                            stack.push(stringBuilder.toString());
                            stringBuilder.delete(0, stringBuilder.length());
                            treeStack.add(new Tree<>(stack.peek()));
                        }
                        stack.push("{");
                        break;
                    case '}':
                        // A close brace with no open marker is a syntax error reported below
                        // instead of an empty-stack exception.
                        if (stack.contains("{")) {
                            if (stringBuilder.length() > 0) {
                                stack.push(stringBuilder.toString());
                                stringBuilder.delete(0, stringBuilder.length());
                                treeStack.add(new Tree<>(stack.peek()));
                            }
                            List<Tree<String>> children = new ArrayList<>();
                            // Each value above the marker matches one tree on treeStack, so
                            // popping both in step collects this level's children in reverse
                            // order.
                            while (!stack.peek().equals("{")) {
                                stack.pop();
                                children.add(treeStack.pop());
                            }
                            stack.pop();
                            // Iterate backwards to restore the original left-to-right child order.
                            for (int k = children.size() - 1; k >= 0; k--)
                                treeStack.peek().addNode(children.get(k)); // add as node
                            // The break sits inside the if; the else returns, so no case falls
                            // through into the comma handling.
                            break;
                        }
                        else {
                            return syntaxError(i, c);
                        }
                    case ',':
                        // A comma outside any braces is a syntax error, as a stray '}' is.
                        if (!stack.contains("{")) {
                            return syntaxError(i, c);
                        }
                        if (stringBuilder.length() > 0) {
                            stack.push(stringBuilder.toString());
                            stringBuilder.delete(0, stringBuilder.length());
                            treeStack.add(new Tree<>(stack.peek()));
                        }
                        break;
                    default:
                        stringBuilder.append(c);
                        break;
                }
            }
            catch (EmptyStackException e) {
                return syntaxError(i, c);
            }
        }
        // After a well-formed input only the root remains; a "{" never closed, or text after the
        // root, is a syntax error at the last character, and text with no brace is a single value.
        int last = string.length() - 1;
        if (stack.contains("{") || stringBuilder.length() > 0 && !treeStack.isEmpty()) {
            return syntaxError(last, string.charAt(last));
        }
        return treeStack.isEmpty() ? new Tree<>(stringBuilder.toString()) : treeStack.pop();
    }

    // fromString's answer to bad input: a message naming the character, and the "null" tree
    private static Tree<String> syntaxError(int index, char c) {
        System.out.println("Syntax error at character " + index + ": '" + c + "'");
        return new Tree<>("null");
    }

    public static void parseTest(String s) {
        try {
            List<Token> tokens = Tokenizer.tokenize(s);
            System.out.println("Tokens: " + tokens);

            int activeBraces = 0;
            Stack<Tree<String>> stack = new Stack<>();
            Token.Type previous = null;

            for (int i = 0; i < tokens.size(); i++) {
                Token token = tokens.get(i);
                switch (token.getType()) {
                    // rules for open brace
                    case CONTROL_OPEN_BRACE:
                        activeBraces++;
                        // open brace must not be first, unless data is first, and not last
                        // open brace must be preceded by a data token
                        if (i == 0 || tokens.get(i - 1).getType() != Token.Type.DATA ||
                                i == tokens.size() - 1)
                            throw new Tokenizer.InvalidTokenException(token, i);
                        previous = Token.Type.CONTROL_OPEN_BRACE;
                        break;
                    // rules for close brace
                    case CONTROL_CLOSE_BRACE:
                        activeBraces--;
                        // if closing brace is not last token, active braces must be
                        // at least one, in order to be valid
                        if (i != tokens.size() - 1 && activeBraces < 1)
                            throw new Tokenizer.InvalidTokenException(token, i);
                        // close brace must not be first, and must be preceded by
                        // either a data token, or a valid close brace
                        if (i == 0 || tokens.get(i - 1).getType() != Token.Type.DATA &&
                                tokens.get(i - 1).getType() != Token.Type.CONTROL_CLOSE_BRACE)
                            throw new Tokenizer.InvalidTokenException(token, i);
                        // step back up: the parent of the closed level is on top again
                        stack.pop();
                        previous = Token.Type.CONTROL_CLOSE_BRACE;
                        break;
                    // rules for comma
                    case CONTROL_COMMA:
                        // comma must be inside braces, so not first, and preceded by data or a valid close brace
                        if (activeBraces < 1 || tokens.get(i - 1).getType() != Token.Type.DATA &&
                                tokens.get(i - 1).getType() != Token.Type.CONTROL_CLOSE_BRACE)
                            throw new Tokenizer.InvalidTokenException(token, i);
                        previous = Token.Type.CONTROL_COMMA;
                        break;
                    case DATA:
                        if (!stack.isEmpty()) {
                            switch (previous) {
                                // data after a comma or close brace replaces the sibling before it on the stack
                                case CONTROL_CLOSE_BRACE:
                                case CONTROL_COMMA:
                                    stack.pop();
                                    // fall through: it is a child of the tree now on top
                                // data after an open brace is a child of the tree before the brace
                                case CONTROL_OPEN_BRACE:
                                    stack.push(stack.peek().addNodeWithChildren(token.getData()));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            stack.add(new Tree<>(token.getData()));
                        }
                        previous = Token.Type.DATA;
                        break;
                    default:
                        break;
                }
            }
            // no tokens, or a brace left open or closed once too often, is no tree
            if (tokens.isEmpty() || activeBraces != 0)
                throw new Tokenizer.InvalidTokenException();

            System.out.println("Tree: " + stack.pop());
        } catch (Tokenizer.InvalidTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new Tree from the specified String.
     * This is the new, improved way of {@link #fromString(String)}.
     * @param string the String that the Tree will be made out of
     * @return the newly created Tree
     */
    public static Tree<String> parse(String string) throws Tokenizer.InvalidTokenException {
        // Lex validates order first, so the stack walk below assumes balanced braces with a DATA
        // value before each "{".
        List<Token> tokens = Lexer.lex(Tokenizer.tokenize(string));
        Stack<String> stack = new Stack<>();
        Stack<Tree<String>> treeStack = new Stack<>();
        for (Token token : tokens) {
            switch (token.getType()) {
                case DATA:
                    // The value and its tree are pushed together, keeping stack and treeStack
                    // aligned one to one for non-marker entries.
                    stack.add(token.getData());
                    treeStack.add(new Tree<>(token.getData()));
                    break;
                case CONTROL_OPEN_BRACE:
                    stack.push("{");
                    break;
                case CONTROL_CLOSE_BRACE:
                    List<Tree<String>> children = new ArrayList<>();
                    while (!stack.peek().equals("{")) {
                        stack.pop();
                        children.add(treeStack.pop());
                    }
                    // Removes the marker so the parent value becomes the top and receives the
                    // children.
                    stack.pop();
                    // Children were popped last-first; adding in reverse keeps source order, e.g.
                    // a{b,c} gives b then c.
                    for (int k = children.size() - 1; k >= 0; k--)
                        treeStack.peek().addNode(children.get(k));
                    break;
                default:
                    break;
            }
        }
        return treeStack.pop();
    }

    public Tree<Long> toLongTree() {
        // Converts through the string form, so every value must read as a long or
        // NumberFormatException is thrown.
        Tree<Long> longTree = new Tree<>(Long.valueOf(String.valueOf(getValue())));
        toLong(this, longTree);
        return longTree;
    }

    /**
     * Walks in and out in parallel: each new out child becomes the target for that input child's
     * own children.
     */
    private void toLong(Tree<?> in, Tree<Long> out) {
        for (int i = 0; i < in.getChildren().size(); i++) {
            toLong(in.getChildren().get(i),
                    out.addNodeWithChildren(Long.valueOf(String.valueOf(in.getChildren().get(i).getValue()))));
        }
    }

    public Tree<String> formatNumbers() {
        // Formatting depends on the default locale, e.g. 1234567 gives "1,234,567" under an
        // English locale; non-numeric values throw IllegalArgumentException.
        Tree<String> formattedTree =
                new Tree<>(NumberFormat.getInstance(Locale.getDefault()).format(getValue()));
        formatNumbers(this, formattedTree);
        return formattedTree;
    }

    private void formatNumbers(Tree<?> in, Tree<String> out) {
        for (int i = 0; i < in.getChildren().size(); i++) {
            formatNumbers(in.getChildren().get(i),
                    out.addNodeWithChildren(NumberFormat.getInstance(Locale.getDefault()).format(in.getChildren().get(i).getValue())));
        }
    }

    public E getValue() {
        return value;
    }

    public void setValue(E value) {
        this.value = value;
    }

    /**
     * Returns the live list, so callers can change the children directly.
     */
    public List<Tree<E>> getChildren() {
        return children;
    }

    public Tree<E> addNode(Tree<E> node) {
        children.add(node);
        return this;
    }

    public Tree<E> addNode(E value) {
        return addNode(new Tree<E>(value));
    }

    /**
     * Unlike addNode, returns the new child rather than this, so further nodes can be added
     * beneath it.
     */
    public Tree<E> addNodeWithChildren(E value) {
        Tree<E> node = new Tree<E>(value);
        addNode(node);
        return node;
    }

    public int getLevels() {
        return countLevels(1);
    }

    /**
     * The levels argument is the depth of this node; the result is the deepest depth below, e.g.
     * a{b{c}} gives 3.
     */
    private int countLevels(int levels) {
        int highest = levels;
        for (Tree<E> node : children) {
            int nodeLevels = node.countLevels(levels + 1);
            if (nodeLevels > highest) highest = nodeLevels;
        }
        return highest;
    }

    /**
     * Formats the Tree into a more readable string by adding indentation, e.g.
     * <pre>
     * root
     *   E1
     *     E1.1
     *   E2
     *     E2.1
     * </pre>
     * @return formatted Tree
     */
    public String format() {
        StringBuilder builder = new StringBuilder();
        printTree(builder, 0);
        // Drops the newline that printTree appends after the last line.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Formats the Tree into a tiny String, e.g.<br>
     * {@code value{value,value{value,value},value}}
     * @return the tiny String.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        writeTree(builder, 0);
        return builder.toString();
    }

    private StringBuilder printTree(StringBuilder builder, int levels) {
        for (int i = 0; i < levels; i++) {
            builder.append("  ");
        }
        builder.append(value);
        builder.append("\n");
        for (Tree<E> node : children) {
            node.printTree(builder, levels + 1);
        }
        return builder;
    }

    private void writeTree(StringBuilder builder, int levels) {
        builder.append(value);
        if (children.size() > 0) {
            builder.append("{");
            for (Tree<E> node : children) {
                node.writeTree(builder, levels + 1);
                // indexOf finds the first equal child, so with duplicate children the comma
                // placement can follow the earlier match.
                if (children.indexOf(node) != children.size() - 1) builder.append(",");
            }
            builder.append("}");
        }
    }
}
