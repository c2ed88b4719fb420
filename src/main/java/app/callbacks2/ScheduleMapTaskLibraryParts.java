package app.callbacks2;

import ads.uj;

/**
 * Kept out of the build: the kinds of ScheduleMapTask other than 0, which R8 merged in from
 * library code (Firestore's watch registration, y9.m_2). No job of the app reaches them; their
 * lines stand here unchanged.
 */
final class ScheduleMapTaskLibraryParts {
    public final Object first = null;
    public final Object second = null;
    public final Object third = null;

    public final void run() {
                y9.m_2 that = (y9.m_2) first;
                y9.m_2.a_2 holder = (y9.m_2.a_2) second;
                w9.e0_2 request = (w9.e0_2) third;

                // reserve the next target id
                uj ids = that.l;
                int i = ids.a;
                // Ids advance by 2, so a counter at 4 hands out 4 and the next call gets 6; the
                // parity of the start value is kept.
                ids.a = i + 2;
                holder.b = i;
                y9.k1_2 watch = new y9.k1_2(request,
                        i, that.a.C().d(), y9.d0_2.LISTEN);
                holder.a = watch;

                that.i.b(watch);
                return;
    }
}
