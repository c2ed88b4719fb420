package app.core;

import android.util.JsonReader;
import android.view.View;

import app.adapters.ItemLongClickListener;

import com.weldalin.uztrains.ui.Sponsor;

public final class SponsorCallbacks implements l2.b_2, ItemLongClickListener, r8.a_2.a_3, pa.r_2.a_2 {
    public SponsorCallbacks() {
    }

    @Override
    public final Object a(JsonReader in) {
        return r8.a_2.b(in);
    }

    @Override
    public final void c() {

    }

    @Override
    public final void b(View view, int position) {
        int size = Sponsor.DEFAULT_LAYOUT;
    }

    @Override
    public final void i(Object a, pa.n_2.a_2 p) {
        pa.g_2 adapter = (pa.g_2) a;

        adapter.a();
    }
}
