/*
 * Builds a local menu tree in which each node has a title, a content URL, a stylesheet path and
 * its child nodes.
 */
package li.com.bobsonclinic.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local menu node: title, content URL, stylesheet path and ordered child nodes keyed by id.
 */
public class BOBUIRightList {
    private String title;
    private String contentUrl;
    private String css_path;
    /**
     * A LinkedHashMap keeps children in insertion order, and putting an existing id again replaces
     * that child while keeping its place.
     */
    private Map<String, BOBUIRightList> subData = new LinkedHashMap<String, BOBUIRightList>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCss_path(String css_path) {
        this.css_path = css_path;
    }

    /**
     * Returns the live map, so callers add child nodes by putting them into it.
     */
    public Map<String, BOBUIRightList> getSubData() {
        return subData;
    }
}
