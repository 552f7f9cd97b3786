/*
 * LinearLayout that inflates the quote layout and fills its single text view from the "quote"
 * field of a JSON object.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.R;

public class QuoteView extends LinearLayout {
    private TextView txtName;

    public QuoteView(Context context) {
        super(context);
        init(null, 0);
    }

    public QuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QuoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * Every constructor calls this, so txtName exists before loadFromJson runs.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_quote, this);
        txtName=(TextView)findViewById(R.id.txtQuoteName);
    }

    /**
     * getString throws JSONException when "quote" is missing, and the exception goes to the caller
     * with the text left unchanged.
     */
    public void loadFromJson(JSONObject obj) throws JSONException {
        txtName.setText(obj.getString("quote"));
    }
}
