package app.history;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecentItemsTracker<T> {
    public HashSet<T> seenItems = new HashSet<>();
    public ArrayList<T> items = new ArrayList<>();

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
    }

    /**
     * Returns the current item and up to four following it, skipping anything already returned.
     * For example, with 10 items and current index 3, it checks indices 3 through 7.
     */
    public ArrayList<T> takeNextUnseen(T currentItem) {
        if (items.isEmpty()) return new ArrayList<>();
        int currentIndex = items.indexOf(currentItem);
        int remaining = items.size() - 1 - currentIndex;
        ArrayList<T> result = new ArrayList<>();
        // When the current item is last, this returns an empty list.
        if (remaining > 0) {
            if (remaining >= 4) remaining = 4;
            for (int i = 0; i <= remaining; i++) {
                T nextItem = items.get(currentIndex + i);
                if (!seenItems.contains(nextItem)) {
                    result.add(nextItem);
                    seenItems.add(nextItem);
                }
            }
        }
        return result;
    }

    public void replaceItems(List<T> newItems) {
        items.clear();
        // The seen set is cleared only here, so items stay suppressed until the list is replaced.
        seenItems.clear();
        addItems(newItems);
    }
}
