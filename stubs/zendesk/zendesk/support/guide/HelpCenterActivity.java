/*
 * Stand-in for the Zendesk Support SDK's help centre screen (zendesk.support.guide), which is not
 * served here. It shows the help centre address and the name and e-mail address of the identity
 * the session runs under, and whether live chat is offered.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.Engine;

public class HelpCenterActivity extends Activity {

    static final String EXTRA_ENGINES = "zendesk.support.guide.ENGINES";

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the Zendesk Support SDK screen, which loads help centre articles, this stub only
     * lists the stored address, the identity's name and e-mail, and a chat line.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(line("Help centre: " + Zendesk.INSTANCE.getZendeskUrl()));
        Identity identity = Zendesk.INSTANCE.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            layout.addView(line(((AnonymousIdentity) identity).getName()));
            layout.addView(line(((AnonymousIdentity) identity).getEmail()));
        }
        if (getIntent().getIntExtra(EXTRA_ENGINES, 0) > 0)
            layout.addView(line("Chat available"));
        setContentView(layout);
    }

    private TextView line(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        return textView;
    }

    public static class Builder {
        private int engines;

        public Builder withEngines(Engine... engines) {
            // Only the count of engines is kept.
            this.engines = engines == null ? 0 : engines.length;
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(EXTRA_ENGINES, engines);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
