package selrolio.maharasthra.mworld.app.model;

/**
 * One knowledge-centre entry. The image url must not be null; an empty pdf url means no PDF.
 */
public class Content {
    private String title;
    private String content;
    private String image;
    private String pdf_url;

    /**
     * Arguments are stored as given; nothing here checks the image-url rule.
     */
    public Content(String title, String content, String image, String pdf_url) {
        this.title = title;
        this.content = content;
        this.image = image;
        this.pdf_url = pdf_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getPdf_url() {
        return pdf_url;
    }
}
