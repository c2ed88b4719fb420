/*
 * Receives TrainLoader search outcomes for a station and publishes them to the StationViewModel,
 * setting transfer on every result, whether success or error.
 */
package app.trains;

import app.core.TrainLoader;
import com.weldalin.uztrains.data.STN;

public final class StopsCallback implements TrainLoader.SearchCallback {
  public final StationViewModel viewModel;

  public StopsCallback(StationViewModel viewModel, STN stn) {
    this.viewModel = viewModel;
  }

  @Override
  public final void onResult(TrainLoader.SearchResult result) {
    result.transfer = true;
    viewModel.results.setValue(result);
  }

  @Override
  public final void onError(TrainLoader.SearchResult result) {
    result.transfer = true;
    viewModel.results.setValue(result);
  }
}
