/*
 * Callback that SwipeItemManager invokes after it changes which positions are open.
 */
package unnamed;

public interface DataSetNotifier {
    void notifyDatasetChanged();
}
