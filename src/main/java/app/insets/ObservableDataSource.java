/*
 * Abstract data source that keeps a DataSetObservable and one settable observer; subclasses supply
 * the item count.
 */
package app.insets;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservableDataSource {
        public final DataSetObservable observable = new DataSetObservable();
        public DataSetObserver observer;

        public abstract int getCount();

    }
