// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: push messages. A message's data handed to handleMessage (as the push service delivers it)
// is shown as a notification built by the app's builder.
package com.salesforce.marketingcloud.messages.push;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.salesforce.marketingcloud.h.b;
import com.salesforce.marketingcloud.h.c;
import com.salesforce.marketingcloud.h.d;

import java.util.Map;

public final class PushMessageManager {
    private final Context context;
    private final b options;

    public PushMessageManager(Context context, b options) {
        this.context = context;
        this.options = options;
    }

    /** Shows the message; returns its notification id. */
    public int handleMessage(Map<String, String> data) {
        d message = new d(data);
        NotificationCompat.Builder builder = options != null
                ? options.builder.a(context, message)
                : c.a(context, message, c.a(context), context.getApplicationInfo().icon);
        context.getSystemService(NotificationManager.class).notify(message.e(), builder.build());
        return message.e();
    }
}
