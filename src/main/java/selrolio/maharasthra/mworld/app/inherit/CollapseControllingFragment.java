/*
 * Implemented by fragments that report, through supportsCollapse, whether collapsing applies to
 * them.
 */
package selrolio.maharasthra.mworld.app.inherit;

public interface CollapseControllingFragment {
    public boolean supportsCollapse();
}
