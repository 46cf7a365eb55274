package selrolio.maharasthra.mworld.app.model;

/**
 * One sub-menu entry of a state: its name and the url it opens.
 */
public class SubStateModel {
    /**
     * Both fields stay null until their setters run.
     */
    private String s_name;
    private String s_url;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_url() {
        return s_url;
    }

    public void setS_url(String s_url) {
        this.s_url = s_url;
    }
}
