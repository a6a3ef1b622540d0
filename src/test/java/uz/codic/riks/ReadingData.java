package uz.codic.riks;

/** Reading books as the "reading" node holds them, for the tests. */
public class ReadingData {
    /** n books keyed "0".."n-1", titled "Book i - Author i.pdf", of level "beginner". */
    public static String books(int n) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < n; i++) {
            json.append(i == 0 ? "" : ",").append('"').append(i).append("\":").append(book("Book " + i + " - Author " + i + ".pdf", "http://127.0.0.1:9/b" + i));
        }
        return json.append('}').toString();
    }

    public static String book(String title, String link) {
        return "{\"title\":\"" + title + "\",\"level\":\"beginner\",\"size\":\"2\",\"description\":\"About " + title
                + "\",\"image\":\"\",\"link\":\"" + link + "\"}";
    }
}
