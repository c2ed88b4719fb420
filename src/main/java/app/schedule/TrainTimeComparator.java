/*
 * Orders TRN objects ascending by one time each: getOutS when it is above -1 and the train is not
 * arriving, otherwise getInnE.
 */
package app.schedule;

import com.weldalin.uztrains.data.TRN;

import java.util.Comparator;

public final class TrainTimeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        TRN train1 = (TRN) o1;
        TRN train2 = (TRN) o2;
        int time1 = train1.getOutS() > -1 ? !train1.isArriving() ? train1.getOutS() : train1.getInnE() : train1.getInnE();
        return time1 - (train2.getOutS() > -1 ? !train2.isArriving() ? train2.getOutS() : train2.getInnE() : train2.getInnE());
    }
}
