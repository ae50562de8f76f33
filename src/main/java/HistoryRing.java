final class HistoryRing {
    int[][] entries;
    int head;
    int count;
    int lastX;
    int lastY;

    HistoryRing() {
        this.entries = new int[10][2];
        this.head = 0;
        this.count = 0;
    }

    /**
     * Advances head before writing, so head always points at the newest entry. The first push
     * lands in slot 1 and the tenth wraps to slot 0.
     */
    protected final void pushEntry(int x, int y) {
        if (this.head < 9) {
            ++this.head;
        } else {
            this.head = 0;
        }

        this.entries[this.head][0] = x;
        this.entries[this.head][1] = y;
    }
}
