// Stand-in for androidx.appcompat.widget.SearchView (AndroidX AppCompat): a query field and a
// close button (id search_close_btn, which the app's R declares as the merged AppCompat R would).
// Editing the text reports onQueryTextChange; the keyboard's search or enter action reports
// onQueryTextSubmit; the close button clears the query.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText queryText;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView closeButton = new ImageView(context);
        closeButton.setId(context.getResources().getIdentifier("search_close_btn", "id", context.getPackageName()));
        closeButton.setOnClickListener(view -> queryText.setText(""));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This stub reports every text change; AndroidX calls onQueryTextChange only when
                // the text differs from the last query it reported.
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener((view, actionId, event) -> {
            // The untrimmed length is checked, so a query of spaces is submitted here, while
            // AndroidX submits only a query whose trimmed length is above zero.
            if (listener != null && queryText.length() > 0) {
                listener.onQueryTextSubmit(queryText.getText().toString());
            }
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        queryText.clearFocus();
    }
}
