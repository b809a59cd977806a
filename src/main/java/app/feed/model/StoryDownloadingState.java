/*
 * Immutable wrapper for one int state, with value equality so equal states compare equal and hash
 * alike.
 */
package app.feed.model;

public final class StoryDownloadingState {
    public final int state;

    public StoryDownloadingState(int state) {
        this.state = state;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StoryDownloadingState) {
                if (this.state == ((StoryDownloadingState) obj).state) {
                    return true;
                }
                return false;
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The state itself is the hash, so two different states never share a hash code.
        return this.state;
    }

    public String toString() {
        return new StringBuilder("StoryDownloadingState(state=").append(this.state).append(")").toString();
    }
}
