/*
 * An empty class with no fields or methods.
 */
package selrolio.maharasthra.mworld.app.model;

public class MoreApp2 {
}
