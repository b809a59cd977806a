// Stand-in for androidx.recyclerview.widget.DiffUtil (AndroidX RecyclerView, not served here): the
// longest run of items the Callback calls the same, in order, stays; the rest of the old list is
// removed and the rest of the new list inserted, and kept items whose contents differ are changed.
package androidx.recyclerview.widget;

import java.util.ArrayList;

public class DiffUtil {
    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback cb) {
        int oldSize = cb.getOldListSize();
        int newSize = cb.getNewListSize();
        // common[i][j]: how many items old[i..] and new[j..] keep in common.
        int[][] common = new int[oldSize + 1][newSize + 1];
        boolean[][] same = new boolean[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                same[i][j] = cb.areItemsTheSame(i, j);
                common[i][j] = same[i][j] ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        // Walked front to back; each step's position is where it falls once the earlier steps are done.
        ArrayList<int[]> steps = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < oldSize || j < newSize) {
            if (i < oldSize && j < newSize && same[i][j]) {
                if (!cb.areContentsTheSame(i, j)) {
                    steps.add(new int[] {DiffResult.CHANGE, j});
                }
                i++;
                j++;
            } else if (j < newSize && (i == oldSize || common[i][j + 1] >= common[i + 1][j])) {
                steps.add(new int[] {DiffResult.INSERT, j});
                j++;
            } else {
                steps.add(new int[] {DiffResult.REMOVE, j});
                i++;
            }
        }
        return new DiffResult(steps);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static class DiffResult {
        static final int INSERT = 0;
        static final int REMOVE = 1;
        static final int CHANGE = 2;
        private final ArrayList<int[]> mSteps;

        DiffResult(ArrayList<int[]> steps) {
            mSteps = steps;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            for (int[] step : mSteps) {
                if (step[0] == INSERT) {
                    adapter.notifyItemRangeInserted(step[1], 1);
                } else if (step[0] == REMOVE) {
                    adapter.notifyItemRangeRemoved(step[1], 1);
                } else {
                    adapter.notifyItemChanged(step[1]);
                }
            }
        }
    }
}
