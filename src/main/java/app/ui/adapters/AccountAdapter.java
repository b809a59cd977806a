package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.feed.model.Account;
import app.theme.ThemeManager;

import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import app.collections.g;

/**
 * Adapter listing signed-in accounts with name, sub info and profile picture.
 */
public final class AccountAdapter extends SimpleAdapter<Account> {

    /**
     * Only click is registered; long click is not handled for accounts.
     */
    public static final class AccountViewHolder extends ItemViewHolder {
        public AccountViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Object o) {
            Account item = (Account) o;
            // A null item ends in a NullPointerException from throw null.
            if (item == null) {
                g.f("item");
                throw null;
            }
            ThemeManager instance = ThemeManager.Companion.getInstance();
            View view = this.itemView;
            g.b(view, "itemView");
            instance.applyThemeToView(view);
            View view2 = this.itemView;
            g.b(view2, "itemView");
            TextView textView = (TextView) view2.findViewById(R.id.title);
            g.b(textView, "itemView.title");
            textView.setText(item.username);
            View view4 = this.itemView;
            g.b(view4, "itemView");
            TextView textView2 = (TextView) view4.findViewById(R.id.subtitle);
            g.b(textView2, "itemView.subtitle");
            textView2.setText(item.subinfo);
            // Only "instagram" and "twitter" set the profile background. Any other sns value
            // leaves the colour the view already had.
            if (g.a(item.sns, "instagram")) {
                View view5 = this.itemView;
                g.b(view5, "itemView");
                ((ProfileView) view5.findViewById(R.id.profile_view)).setBackgroundColorResource(R.color.instagram);
            } else if (g.a(item.sns, "twitter")) {
                View view6 = this.itemView;
                g.b(view6, "itemView");
                ((ProfileView) view6.findViewById(R.id.profile_view)).setBackgroundColorResource(R.color.twitter);
            }
            View view7 = this.itemView;
            g.b(view7, "itemView");
            // The picture is loaded into the ProfileView's inner image view. The same view is
            // passed as the target so the request and its target match.
            c.e.a.g<Drawable> requestBuilder = c.e.a.b.e(((ProfileView) view7.findViewById(R.id.profile_view)).getImageView()).l(item.profilePicUrl);
            View view8 = this.itemView;
            g.b(view8, "itemView");
            requestBuilder.v(((ProfileView) view8.findViewById(R.id.profile_view)).getImageView());
        }
    }

    @Override
    public ItemViewHolder<Account> createViewHolder(ViewGroup viewGroup, int i) {
        return new AccountViewHolder(AppUtilKt.inflateView(viewGroup, R.layout.item_account));
    }
}
