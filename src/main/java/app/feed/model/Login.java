/*
 * Immutable wrapper for a single login flag, with value equality so two instances holding the same
 * flag compare equal.
 */
package app.feed.model;

public final class Login {
    public final boolean isLogin;

    public Login(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Login) {
                Login login = (Login) obj;
                if (this.isLogin == login.isLogin) {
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
        boolean isLogin = this.isLogin;
        if (isLogin) {
            // The hash is 1 for true and 0 for false, which matches equals because it compares
            // only the flag.
            return 1;
        }
        return isLogin ? 1 : 0;
    }

    public String toString() {
        return new StringBuilder("Login(isLogin=").append(this.isLogin).append(")").toString();
    }
}
