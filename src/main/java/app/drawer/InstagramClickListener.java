/*
 * Handles the two Instagram buttons that DrawerView binds in refreshInstagram: index 0 is the
 * login row and index 1 the follower row, and any other index throws NullPointerException. Login
 * starts WebViewActivity for a result through the weakly held MainActivity, while the follower row
 * opens FollowingActivity with an Account built from the stored insta_ preferences.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.feed.model.Account;

import com.dalmetec.activity.FollowingActivity;
import com.dalmetec.activity.MainActivity;
import com.dalmetec.activity.WebViewActivity;

public final class InstagramClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public InstagramClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                Context context = ((DrawerView) this.owner).getContext();
                Intent intent = new Intent(((DrawerView) this.owner).getContext(), FollowingActivity.class);
                // Fields read from missing preference keys stay null, so the "item" extra then
                // carries sns "instagram" with null user data.
                Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
                account.sns = "instagram";
                account.userId = DrawerView.prefsOf((DrawerView) this.owner).getString("insta_user_id", null);
                account.username = DrawerView.prefsOf((DrawerView) this.owner).getString("insta_username", null);
                account.subinfo = DrawerView.prefsOf((DrawerView) this.owner).getString("insta_subinfo", null);
                account.profilePicUrl = DrawerView.prefsOf((DrawerView) this.owner).getString("insta_profile_pic_url", null);
                intent.putExtra("item", account);
                context.startActivity(intent);
            } else {
                throw null;
            }
        } else {
            MainActivity mainActivity = ((DrawerView) this.owner).activityRef.get();
            if (mainActivity != null) {
                // The result returns to MainActivity under request code 3; nothing starts if the
                // activity has been collected.
                mainActivity.startActivityForResult(new Intent(mainActivity, WebViewActivity.class), 3);
            }
        }
    }
}
