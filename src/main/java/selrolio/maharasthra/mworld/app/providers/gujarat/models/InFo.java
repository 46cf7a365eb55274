/*
 * Plain mutable holder with one getter and setter per field; nothing is checked or copied, and
 * every field is null until set.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.models;

/**
 * A saved land record (survey number, names, type and page HTML), also used as a spinner item
 * (id and name).
 */
public class InFo {
    /**
     * id and name serve the spinner use; the save screens fill only the record fields, from
     * surveyNo to type.
     */
    private String id;
    private String name;
    private String surveyNo;
    private String districtName;
    private String talukaName;
    private String villagetName;
    /**
     * Holds the whole page string that the save screens fetched, not a URL.
     */
    private String htmlString;
    /**
     * Copied from the "type" extra or preference; not interpreted here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurveyNo() {
        return surveyNo;
    }

    public void setSurveyNo(String surveyNo) {
        this.surveyNo = surveyNo;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTalukaName() {
        return talukaName;
    }

    public void setTalukaName(String talukaName) {
        this.talukaName = talukaName;
    }

    public String getVillagetName() {
        return villagetName;
    }

    public void setVillagetName(String villagetName) {
        this.villagetName = villagetName;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
