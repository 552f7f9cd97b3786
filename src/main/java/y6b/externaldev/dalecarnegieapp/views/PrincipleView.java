/*
 * LinearLayout that inflates the principle layout into itself and shows one piece of text, set
 * through setText.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.ConnectionActivity;
import y6b.externaldev.dalecarnegieapp.R;

public class PrincipleView extends LinearLayout {
    private ConnectionActivity activity;
    private TextView lblText;

    public PrincipleView(Context context) {
        super(context);
        init();
    }

    public PrincipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrincipleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so lblText is set before setText can be used.
     */
    private void init() {
        inflate(getContext(), R.layout.view_principle, this);
        lblText = (TextView) findViewById(R.id.lblPrincipleViewText);
    }

    public void setText(String text) {

        lblText.setText(text);
    }
}
