/*
 * Title and subtitle pair, both fixed at construction, with no getters.
 */
package unnamed;

public class Highlight {
    private final String title;
    private final String subtitle;

    public Highlight(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
