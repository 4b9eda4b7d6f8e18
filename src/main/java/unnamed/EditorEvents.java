/*
 * An empty listener interface nested in an otherwise empty class.
 */
package unnamed;

public class EditorEvents {
    public interface Listener {
    }
}
