package app.core;

/**
 * Kept out of the build: the DataSnapshot child-iterator internals that R8 inlined into
 * StationReportLoader.SaveReportsTask (Realtime Database's getChildren iterator over its node
 * entries). SaveReportsTask now loops over DataSnapshot.getChildren(); these lines stand here
 * unchanged and do not compile.
 */
final class StationReportLoaderLibraryParts {

    static void walkChildren(x8.b_2 source) {
                x8.a_2 it = source.a();
                while (it.z.hasNext()) {
                    k9.m_2 entry2 = (k9.m_2) it.z.next();
                    x8.b_2 stationEntry = new x8.b_2(it.A.b.c(entry2.a.z), k9.i_2.f(entry2.b));
                    x8.a_2 trainIterator = stationEntry.a();
                    while (trainIterator.z.hasNext()) {
                        k9.m_2 entry3 = (k9.m_2) trainIterator.z.next();
                        x8.b_2 trainEntry = new x8.b_2(trainIterator.A.b.c(entry3.a.z), k9.i_2.f(entry3.b));
                        x8.a_2 changeIterator = trainEntry.a();

                        while (changeIterator.z.hasNext()) {
                            k9.m_2 entry = (k9.m_2) changeIterator.z.next();
                            x8.b_2 changeItem = new x8.b_2(changeIterator.A.b.c(entry.a.z), k9.i_2.f(entry.b));
                        }
                    }
                }
    }
}
