package menu;

/**
 * One entry of a popup menu: the text it shows and the value it stands for.
 */
public class PopupMenuItem {
    private final String title;
    private String value;

    public PopupMenuItem(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return title;
    }
}
