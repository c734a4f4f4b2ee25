import elsazo.Tokenizer;
import elsazo.Tree;

// Parses its argument and prints the tree compact, indented and its level count.
public class Example {

    public static void main(String[] args) {
        try {
            Tree<String> tree = Tree.parse(args[0]);
            System.out.println(tree);
            System.out.println(tree.format());
            System.out.println(tree.getLevels());
        } catch (Tokenizer.InvalidTokenException e) {
            System.out.println(e.getMessage());
        }
    }
}
