/*
 * Holds the tariff LiveData that TariffInfoParser fills, plus a loaded flag for callers; a tariff
 * that is never read stays 0.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TariffViewModel extends ViewModel {
  public boolean loaded = false;
  public final MutableLiveData<TariffData> tariffData = new MutableLiveData<>();

  public static final class TariffData {
    public String trnNum;
    public long tariff;
  }
}
