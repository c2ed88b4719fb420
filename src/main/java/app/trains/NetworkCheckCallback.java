package app.trains;

import android.content.Context;

import app.schedule.ConnectivityChecker;
import com.weldalin.uztrains.R;

public final class NetworkCheckCallback implements ConnectivityChecker.ConnectivityCallback {
  public final Object source;
  public final Object context;

  /**
   * For b() these must be a j3.n_2 and a d3.s_2; for onResult, a TrainSearchLoader and a Context.
   * Any other pairing throws ClassCastException.
   * (The library part b() is kept out of the build in NetworkCheckCallbackLibraryParts.)
   */
  public NetworkCheckCallback(Object source, Object context) {
    this.source = source;
    this.context = context;
  }

  @Override
  public final void onResult(Boolean result) {
    TrainSearchLoader loader = (TrainSearchLoader) source;
    Context context = (Context) this.context;

    CarListViewModel.CarListState state = new CarListViewModel.CarListState();
    // True selects the errload text and false the nonet text. done is set even though no cars are
    // posted.
    state.message = result ? context.getString(R.string.errload) : context.getString(R.string.nonet);
    state.done = true;
    loader.viewModel.carsState.setValue(state);
  }
}
