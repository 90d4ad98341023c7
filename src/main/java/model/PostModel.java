/*
 * Mutable holder for a post's three string values, each kept exactly as set, with no validation,
 * conversion or default other than null.
 */
package model;

public class PostModel {

    private String srno;
    private String posttext;
    private String views;

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getPosttext() {
        return posttext;
    }

    public void setPosttext(String posttext) {
        this.posttext = posttext;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
