package app.callbacks2;

import com.weldalin.uztrains.ui.Main;

public final class MainStateCallback implements t3.b_2 {

    /**
     * Only reads Main.active; the callback has no other effect.
     */
    @Override
    public final void a() {
        boolean active = Main.active;
    }

}
