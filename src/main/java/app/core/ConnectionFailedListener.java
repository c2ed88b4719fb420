package app.core;

public final class ConnectionFailedListener implements com.google.android.gms.common.api.c_2.b_2 {
    @Override
    public final void q(o4.b_2 result) {
    }
}
