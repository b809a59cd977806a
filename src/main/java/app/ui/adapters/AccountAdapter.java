/*
 * Adapter for a list of accounts. Each row shows the username as the title and the subinfo as the
 * subtitle. The profile picture is loaded into a ProfileView whose background colour depends on
 * the account's sns value. Rows are inflated from item_account, and each view holder is the click
 * listener for its own row.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import kotlin.jvm.internal.Intrinsics;

public final class AccountAdapter extends SimpleAdapter<Account> {

    public static final class AccountViewHolder extends ItemViewHolder<Account> {
        public AccountViewHolder(View view) {
            super(view);
            // The holder passes itself as the listener, so the base ItemViewHolder receives row
            // taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Account item) {
            // A null item fails the parameter check, which throws, so the throw after it is never
            // reached.
            if (item == null) {
                Intrinsics.checkNotNullParameter(item, "item");
                throw null;
            }
            ThemeManager themeManager = ThemeManager.Companion.getInstance();
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // The theme is applied before the texts and colours are set on the row.
            themeManager.applyThemeToView(view);
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            TextView titleText = (TextView) view2.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleText, "itemView.title");
            titleText.setText(item.username);
            View view4 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view4, "itemView");
            TextView subtitleText = (TextView) view4.findViewById(R.id.subtitle);
            Intrinsics.checkNotNullExpressionValue(subtitleText, "itemView.subtitle");
            subtitleText.setText(item.subinfo);
            // areEqual is null-safe. Only "instagram" and "twitter" set a colour, and any other
            // value, or null, leaves the background as it already was.
            if (Intrinsics.areEqual(item.sns, "instagram")) {
                View view5 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view5, "itemView");
                ((ProfileView) view5.findViewById(R.id.profile_view)).setBackgroundColorResource(R.color.instagram);
            } else if (Intrinsics.areEqual(item.sns, "twitter")) {
                View view6 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view6, "itemView");
                ((ProfileView) view6.findViewById(R.id.profile_view)).setBackgroundColorResource(R.color.twitter);
            }
            View view7 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view7, "itemView");
            // Glide is scoped to the ProfileView's image view, and the picture at profilePicUrl is
            // loaded into that same view.
            RequestBuilder<Drawable> requestBuilder = Glide.with(((ProfileView) view7.findViewById(R.id.profile_view)).getImageView()).load(item.profilePicUrl);
            View view8 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view8, "itemView");
            requestBuilder.into(((ProfileView) view8.findViewById(R.id.profile_view)).getImageView());
        }
    }

    @Override
    public ItemViewHolder<Account> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_account layout.
        return new AccountViewHolder(AppUtilKt.inflateView(parent, R.layout.item_account));
    }
}
