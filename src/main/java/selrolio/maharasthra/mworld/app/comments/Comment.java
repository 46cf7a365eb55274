/*
 * Plain data holder for one comment: its id, text, author screen name, profile link, parent id and
 * line count, all as public fields with no behaviour.
 */
package selrolio.maharasthra.mworld.app.comments;

public class Comment {
    public int id;

    public String text;

    public String username; // screen name

    public String profileUrl;

    // extra things:
    public int parentId;
    public int linesCount;
}
