package com.ironsource.sdk.h;

import org.json.JSONObject;

/**
 * Forwards load callbacks to the wrapped listener and, on success, stamps the
 * entry with the time it was last referenced.
 */
public final class b$1 implements com.ironsource.sdk.k.c {
    public b b;
    public com.ironsource.sdk.k.c a;

    public b$1(b owner, com.ironsource.sdk.k.c listener) {
        this.b = owner;
        this.a = listener;
    }

    @Override
    public final void a(c record) {
        // The wrapped listener is notified before the timestamp is written, so it still hears of
        // success even if building or storing the update throws.
        a.a(record);
        try {
            JSONObject updatedRecord = new JSONObject() {{
                put("lastReferencedTime", System.currentTimeMillis());
            }};
            b.d.a(record.getName(), updatedRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(c record, com.ironsource.sdk.g.e_2 reason) {
        a.a(record, reason);
    }
}
