package app.lifecycle;

import androidx.lifecycle.MutableLiveData;

import app.core.TrainLoader;

import com.weldalin.uztrains.data.TRN;

/**
 * Hands a train that TrainLoader.fetchTrain has loaded on to a LiveData, whose observers open it.
 */
public final class LiveDataForwarder implements TrainLoader.TrainCallback {
    public final MutableLiveData<TRN> liveData;

    public LiveDataForwarder(MutableLiveData<TRN> liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onTrain(TRN trn) {
        liveData.setValue(trn);
    }
}
