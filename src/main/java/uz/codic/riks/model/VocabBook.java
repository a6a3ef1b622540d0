package uz.codic.riks.model;

/**
 * A vocabulary book of the "vocab_books" collection; level names its sets under "vocabulary-set".
 */
public class VocabBook {
    private String title;
    private String sets;
    private String author;
    private String level;

    public String getTitle() {
        return title;
    }

    public String getSets() {
        return sets;
    }

    public String getAuthor() {
        return author;
    }

    public String getLevel() {
        return level;
    }
}
