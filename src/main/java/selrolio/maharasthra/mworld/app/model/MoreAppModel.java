package selrolio.maharasthra.mworld.app.model;

/**
 * One entry of the apps list: "android" is the app's store link, "image" its icon url.
 */
public class MoreAppModel {
    /**
     * Write-only here: setId has no matching getter.
     */
    private String id;
    private String title;
    private String android;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
