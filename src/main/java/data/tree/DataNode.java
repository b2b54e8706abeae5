package data.tree;

import org.json.JSONObject;

/**
 * A node of a device file's tree; its text is the JSON that MapDataParser reads back.
 */
public class DataNode {
    public final JSONObject json;

    public DataNode(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns null for a missing child, so a chained lookup of a missing path throws.
     */
    public DataNode getChild(String name) {
        JSONObject child = json.optJSONObject(name);
        return child == null ? null : new DataNode(child);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
