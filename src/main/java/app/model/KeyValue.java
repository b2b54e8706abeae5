package app.model;

/**
 * One request parameter. The one-argument form carries a value whose place in the list gives its
 * meaning (AuthTask reads user, password, latitude and longitude by index).
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue(String value) {
        this.value = value;
    }
}
